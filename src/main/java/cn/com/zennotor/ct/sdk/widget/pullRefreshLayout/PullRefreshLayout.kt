/*
 * onInterceptTouchEvent watches for a downward move past the touch slop while the content cannot
 * scroll up, and then claims the gesture from the child. onTouchEvent turns the finger's distance
 * times the drag rate into an offset through moveTo. moveTo is the only place that shifts the
 * content, fades the indicator and reports the offset. On release the offset decides between
 * refreshing and returning, and animateTo slides there over 200 ms. After onRefresh the host must
 * call finishRefresh to bring the content back and allow new pulls.
 */
package cn.com.zennotor.ct.sdk.widget.pullRefreshLayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Pull-to-refresh around one content view: dragging down while the content is at its top moves
 * it down (by the drag rate) over a progress indicator; letting go past the indicator's height
 * starts a refresh (OnPullListener.onRefresh) that lasts until [finishRefresh].
 */
class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface OnPullListener {
        /** The offset while the finger drags. */
        fun onPulling(i: Int)

        /** Every change of the content's offset, 0 when back in place. */
        fun onPullOffset(i: Int)

        fun onRefresh()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * 64 dp: both the offset needed to trigger a refresh and where the content rests while
     * refreshing.
     */
    private val headerHeight = (64 * resources.displayMetrics.density).toInt()
    /**
     * Starts invisible; its alpha follows the offset.
     */
    private val indicator = ProgressBar(context).apply { alpha = 0f }
    private var listener: OnPullListener? = null
    private var dragRate = 0.5f
    private var refreshing = false
    private var dragging = false
    private var startY = 0f
    private var offset = 0
    private var animator: ValueAnimator? = null

    init {
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(indicator, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            // Centres the indicator in the header band: at density 3 the header is 192 px, the
            // indicator 108 px and the margin 42 px.
            topMargin = (headerHeight - size) / 2
        })
    }

    /**
     * Recomputed on each access as the last child other than the indicator; when there is none,
     * moves touch only the indicator.
     */
    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.lastOrNull { it !== indicator }

    fun isRefreshing() = refreshing

    fun finishRefresh() {
        refreshing = false
        // Animates back to 0 even when no refresh was running.
        animateTo(0)
    }

    fun setDragRate(rate: Float) {
        dragRate = rate
    }

    fun setOnPullListener(listener: OnPullListener?) {
        this.listener = listener
    }

    /**
     * canScrollVertically(-1) is true while the content can still scroll up; a missing content
     * counts as at the top. Moves within the slop stay with the child.
     */
    private fun canStartDrag(dy: Float) =
        isEnabled && !refreshing && dy > touchSlop && content?.canScrollVertically(-1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && canStartDrag(ev.y - startY)) {
                dragging = true
                // Restarting from the current point keeps the offset from jumping by the slop
                // distance.
                startY = ev.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Returning true takes the rest of the gesture away from the child and sends it to
        // onTouchEvent.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startY = ev.y
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && canStartDrag(ev.y - startY)) {
                    dragging = true
                    startY = ev.y
                }
                if (dragging) {
                    animator?.cancel()
                    // Stops any running animation so it does not fight the finger. At rate 0.5, a
                    // finger 200 px below startY gives offset 100; dragging back up stops at 0.
                    moveTo(((ev.y - startY) * dragRate).toInt().coerceAtLeast(0))
                    listener?.onPulling(offset)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                // With a 192 px header and rate 0.5, the finger has to travel 384 px.
                if (offset >= headerHeight) {
                    refreshing = true
                    animateTo(headerHeight)
                    listener?.onRefresh()
                } else {
                    animateTo(0)
                }
            }
        }
        // Keeps every event of the gesture while enabled, including a DOWN that no child took.
        return true
    }

    private fun animateTo(target: Int) {
        animator?.cancel()
        // Starts from the current offset, so an interrupted animation continues from where it
        // stopped.
        animator = ValueAnimator.ofInt(offset, target).apply {
            duration = 200
            addUpdateListener { moveTo(it.animatedValue as Int) }
            start()
        }
    }

    private fun moveTo(y: Int) {
        offset = y
        content?.translationY = y.toFloat()
        indicator.alpha = (y.toFloat() / headerHeight).coerceIn(0f, 1f)
        // Reports every drag step and every animation frame.
        listener?.onPullOffset(y)
    }
}
