/*
 * A floating frame that hosts a Jzvd player, hiding its progress bar, fullscreen button and time
 * labels while hosted and restoring them when removed. attachVideo saves those visibilities and
 * the player's layout size into private fields, and detachedVideo writes them back, so the calls
 * pair up per player; a second attach first overwrites the saved values. Touches are taken from
 * the children once a move passes 8 pixels, then reported as raw-pixel deltas through onDrag.
 */
package com.calberia.nntv.help

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.galnovio.Jzvd
import com.calberia.nntv.R
import kotlin.math.abs

class WindowContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * With attachToRoot true, inflate returns this view itself; the init block's use of fullscreen
     * forces inflation during construction.
     */
    private val container: View by lazy {
        LayoutInflater.from(context)
            .inflate(R.layout.view_window_container, this, true)
    }
    private val rootLayout: ConstraintLayout by lazy {
        container.findViewById(R.id.rootView)
    }
    private val fullscreen: View by lazy {
        container.findViewById(R.id.fullscreen)
    }
    private val delete: View by lazy {
        container.findViewById(R.id.delete)
    }
    /**
     * Gets the x and y change in raw screen pixels since the previous move; when null, drags are
     * still consumed but ignored.
     */
    var onDrag: ((Float, Float) -> Unit)? = null
    var onFullscreenClick: () -> Unit = { }
    var onDeleteClick: () -> Unit = { }

    init {
        fullscreen.setOnClickListener {
            onFullscreenClick()
        }

        delete.setOnClickListener {
           onDeleteClick()
        }
    }

    fun attachVideo(videoView: Jzvd) {
        progressBarVisibility = videoView.progressBar.visibility
        fullscreenButtonVisibility = videoView.fullscreenButton.visibility
        currentTimeTextViewVisibility = videoView.currentTimeTextView.visibility
        totalTimeTextViewViewVisibility = videoView.totalTimeTextView.visibility
        videoWidth = videoView.layoutParams.width
        videoHeight = videoView.layoutParams.height
        videoView.progressBar.visibility = View.INVISIBLE
        videoView.fullscreenButton.visibility = View.INVISIBLE
        videoView.currentTimeTextView.visibility = View.INVISIBLE
        videoView.totalTimeTextView.visibility = View.INVISIBLE

        // Index 0 places the player beneath the frame's buttons, and getVideoView depends on that
        // position.
        rootLayout.addView(videoView, 0)
    }

    fun detachedVideo(videoView: Jzvd) {
        rootLayout.removeView(videoView)
        videoView.fullscreenButton.visibility = fullscreenButtonVisibility
        videoView.progressBar.visibility = progressBarVisibility
        videoView.currentTimeTextView.visibility = currentTimeTextViewVisibility
        videoView.totalTimeTextView.visibility = totalTimeTextViewViewVisibility
        videoView.layoutParams.width = videoWidth
        videoView.layoutParams.height = videoHeight
    }

    fun getVideoView(): Jzvd {
        // Throws when no Jzvd is attached, since child 0 is then absent or another view.
        return rootLayout.getChildAt(0) as Jzvd
    }

    private var progressBarVisibility = 0
    private var fullscreenButtonVisibility = 0
    private var currentTimeTextViewVisibility = 0
    private var totalTimeTextViewViewVisibility = 0
    private var videoWidth = 0
    private var videoHeight = 0

    private var moveX = 0f
    private var moveY = 0f

    // Take over the gesture once the finger has moved more than 8px, so the window can be dragged
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                moveX = ev.rawX
                moveY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val xD = abs(ev.rawX - moveX)
                val yD = abs(ev.rawY - moveY)
                // Example: down at (100,100), move to (105,109) gives yD 9 > 8, so the gesture
                // leaves the children and later moves arrive at onTouchEvent.
                if (xD > 8 || yD > 8) return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE -> {
                // The first delta is measured from the down point, so it includes the travel
                // before interception; after that, deltas are per event.
                val dx = event.rawX - moveX
                val dy = event.rawY - moveY
                moveX = event.rawX
                moveY = event.rawY
                onDrag?.invoke(dx, dy)
            }
        }
        // Returning true for every action keeps this view receiving the rest of the gesture.
        return true
    }
}
