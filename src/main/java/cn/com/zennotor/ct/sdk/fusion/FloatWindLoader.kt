/*
 * Shows an image in a PopupWindow beside an anchor view, and slides it between an on-screen x and
 * a partly off-screen x. The object registers itself for fusion config and mode changes when it is
 * first accessed. attachToAnchor must run first: it stores the config, keeps a weak reference to
 * the anchor and its attach listener, then posts a task that records the anchor's visible rect and
 * loads the image. loadFloatImage sizes the image view, measures the content and calls showPopup.
 * showPopup computes shownX, hiddenX and windowY, which animateShown later moves between.
 */
package cn.com.zennotor.ct.sdk.fusion

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.R
import cn.com.zennotor.ct.sdk.fusion.model.Align
import cn.com.zennotor.ct.sdk.fusion.model.FloatWindConf
import cn.com.zennotor.ct.sdk.fusion.model.Position
import cn.com.zennotor.ct.sdk.helper.CtUtils
import cn.gx.city.FusionConf
import cn.gx.city.FusionListener
import cn.gx.city.ImageInfo

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.ceil
import kotlin.properties.Delegates

/**
 * 浮窗加载器，提供图片浮窗显示能力。
 *
 * 说明：浮窗为内部逻辑；
 * 原理：使用 [PopupWindow] 在主线程调用实现；
 * 位置：位置和对齐均与绑定的 [View] 有关 ；
 * 动画：浮窗显示或隐藏时均取 100ms 的位移动画；
 */
object FloatWindLoader : FusionListener {

    /**
     * 浮窗变更回调。
     */
    internal var floatWindCallback: (() -> Unit) by Delegates.notNull()

    /**
     * 浮窗配置。
     */
    private lateinit var windConf: FloatWindConf

    /**
     * 视图绑定对象
     */
    private var anchorRef: WeakReference<View>? = null

    /**
     * [anchorRef] 可为空的快捷访问。
     */
    private val anchorView get() = anchorRef?.get()

    /**
     * [anchorView] 的屏幕可见区域。
     */
    private val globalRect = Rect()

    /**
     * 浮窗显示状态。
     */
    private var shown = false

    /**
     * 屏幕宽度。
     */
    private var screenWidth = 0

    /**
     * 浮窗显示时 [popupWin] 的布局位置。
     */
    private var shownX = 0

    /**
     * 浮窗隐藏时 [popupWin] 的布局位置。
     */
    private var hiddenX = 0

    /**
     * 浮窗永远处在 [windowY] 的位置。
     */
    private var windowY = 0

    /**
     * 已加载到浮窗的图片路径。
     */
    private var loadedImagePath: String? = null

    /**
     * 浮窗组件。
     */
    private val popupWin by lazy {
        // Runs once, on first access, and builds the window with the application context rather
        // than the anchor's context.
        anchorView?.run {
            createPopupWindow(CtSdk.getApplication())
        }
    }

    /**
     * 绑定图片信息到图片布局
     * @param view ImageView
     * @param info ImageInfo
     */
    @SuppressLint("RtlHardcoded")
    private fun bindFixedImage(view: ImageView, info: ImageInfo) {
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        (view.layoutParams as FrameLayout.LayoutParams).run {
            width = windConf.maxWidth
            // Ignores the image's size and uses a 16:9 box, rounded up: maxWidth 300 gives 168.75,
            // so the height is 169.
            height = ceil(windConf.maxWidth.toFloat() * 9 / 16).toInt()
        }
    }

    /**
     * 绑定图片信息到图片布局
     * @param view ImageView
     * @param info ImageInfo
     */
    @SuppressLint("RtlHardcoded")
    private fun bindFlexImage(view: ImageView, info: ImageInfo) {
        (view.layoutParams as FrameLayout.LayoutParams).run {
            // Narrower images keep their own size; wider ones are scaled to maxWidth and keep
            // their aspect ratio. For example, 600x400 with maxWidth 300 gives ratio 0.667 and
            // height 200, since the result is truncated by toInt.
            when {
                // 图片宽度小于浮窗最大宽度
                info.width < windConf.maxWidth -> {
                    width = info.width
                    height = info.height
                }
                // 图片宽度大于浮窗最大宽度
                info.width > windConf.maxWidth -> {
                    width = windConf.maxWidth
                    val by = info.height.toFloat() / info.width
                    height = (by * windConf.maxWidth).toInt()
                }

                else -> {

                }
            }
        }
    }

    /**
     * 绑定图片信息到图片布局
     * @param view ImageView
     * @param info ImageInfo
     */
    private fun bindImage(view: ImageView, info: ImageInfo) {
        // flexImage picks between the image's own proportions and a fixed 16:9 box.
        if (windConf.flexImage) {
            bindFlexImage(view, info)
        } else {
            bindFixedImage(view, info)
        }
        // Gravity is applied after sizing because updateGravity also re-measures the content,
        // using the new layout params.
        updateGravity(view)
    }

    /**
     * 更新对齐
     * @param view ImageView
     */
    fun updateGravity(view: ImageView) {
        (view.layoutParams as FrameLayout.LayoutParams).run {
            // The vertical gravity is the opposite of position, so a Top window keeps the image at
            // the bottom of its content. The horizontal gravity follows align.
            when {
                windConf.align == Align.Left && windConf.position == Position.Top -> {
                    gravity = Gravity.BOTTOM or Gravity.LEFT
                }

                windConf.align == Align.Right && windConf.position == Position.Top -> {
                    gravity = Gravity.BOTTOM or Gravity.RIGHT
                }

                windConf.align == Align.Left && windConf.position == Position.Bottom -> {
                    gravity = Gravity.TOP or Gravity.LEFT
                }

                windConf.align == Align.Right && windConf.position == Position.Bottom -> {
                    gravity = Gravity.TOP or Gravity.RIGHT
                }

                else -> {

                }
            }
        }
        view.invalidate()
        // Adding maxWidth to the EXACTLY mode bits gives an exact width spec, and the height stays
        // unspecified. showPopup reads the resulting measuredWidth and measuredHeight, so this
        // must run before it.
        popupWin?.contentView?.measure(
            View.MeasureSpec.EXACTLY + windConf.maxWidth, View.MeasureSpec.UNSPECIFIED
        )

        popupWin?.contentView?.invalidate()
        // Sad mode is applied again after each rebind, so the current Fusion.sadMode is kept.
        popupWin?.contentView?.let { CtUtils.applySadMode(it, Fusion.sadMode) }
    }

    /**
     * 创建浮窗。
     * @param context Context
     * @return PopupWindow
     */
    private fun createPopupWindow(context: Context): PopupWindow {
        val contentView = View.inflate(context, R.layout.ct_float_window, null)
        // The close button only slides the window to hiddenX; it does not dismiss it.
        contentView.findViewById<ImageView>(R.id.close).setOnClickListener {
            animateShown(false)
        }
        // When the window is fully shown, a tap fires floatWindCallback. When it is slid out, a
        // tap only slides it back, because animateShown returns early once the state matches.
        contentView.setOnClickListener {
            if (shown) floatWindCallback.invoke()
            animateShown(true)
        }
        return PopupWindow(
            contentView,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            // A background drawable is set on the window.
            setBackgroundDrawable(ColorDrawable())
            contentView.alpha = 1f

            // With clipping off, the window can sit partly off screen, which hiddenX relies on
            // with a negative x or one near screenWidth.
            isClippingEnabled = false
            isFocusable = false
            isOutsideTouchable = false
        }
    }

    /**
     * 监听融合配置变更，绑定控件加载完成后重新绘制。
     * @param fusionConf FusionConf
     */
    override fun onFusionConfChanged(fusionConf: FusionConf) {
        // Reloads only while the anchor is still attached. It reuses the globalRect recorded at
        // the last attachToAnchor call.
        if (anchorView != null && anchorView?.isAttachedToWindow == true) {
            loadFloatImage()
        }
    }

    /**
     * 监听融合模式变更，重新应用浮窗样式。
     * @param fusion Boolean
     */
    override fun onFusionModeChanged(fusion: Boolean) {
        if (anchorView != null) {
            popupWin?.contentView?.let { CtUtils.applySadMode(it, Fusion.sadMode) }
        }
    }

    /**
     * 绑定 [anchorView] 添加监听及初始化宽度信息。
     * @param anchorView [anchorView]您的浮窗显示将与该视图有关。
     * @param conf 浮窗配置
     */
    fun attachToAnchor(anchorView: View, conf: FloatWindConf) {
        // A maxWidth of 0 is replaced by 300; any other value is kept.
        windConf = conf.run {
            copy(maxWidth = if (conf.maxWidth == 0) 300 else conf.maxWidth)
        }
        // The listener is removed before it is added, so calling again with the same view
        // adds no duplicate.
        if (anchorView != this.anchorView) {
            // The listener is taken off the previous anchor before the weak reference is switched
            // to the new one.
            this.anchorView?.removeOnAttachStateChangeListener(attachListener)
            anchorRef = WeakReference(anchorView)
        }
        CtSdk.logDebug("==>addOnAttachStateChangeListener")
        anchorView.removeOnAttachStateChangeListener(attachListener)
        anchorView.addOnAttachStateChangeListener(attachListener)
        // The screen width is read only once, from the first anchor's display metrics, and kept
        // for every later anchor.
        if (screenWidth == 0)
            screenWidth = anchorView.context.resources.displayMetrics.widthPixels
        // 视图在初始化完成后再执行图片渲染操作。
        this.anchorView?.post {
            if (this.anchorView != null && this.anchorView?.isAttachedToWindow == true) {
                anchorView.getGlobalVisibleRect(globalRect)
                loadFloatImage()
            }
        }
    }

    /**
     * 加载浮窗图片。
     */
    private fun loadFloatImage() {
        if (anchorView == null) {
            CtSdk.logDebug("call initFloatWindow function first!!")
            return
        }
        // Any window already showing is dismissed without detaching, so showPopup can place it
        // again from scratch.
        dismissPopup(false)

        // If there is no float image path, the window stays dismissed.
        FusionAgent.topicInfo?.floatImagePath?.run {
            try {
                val imgInfo = ImageInfo(File(this))
                CtSdk.logDebug("imgInfo：$imgInfo")
                // The window width is fixed to maxWidth, and -2 is WRAP_CONTENT for the height.
                val imgView = popupWin?.run {
                    width = windConf.maxWidth
                    height = -2

                    contentView?.findViewById<ImageView>(R.id.img)
                }
                when {
                    // An ImageView that already shows this image only gets its layout rebound, with
                    // no new image load.
                    imgView?.drawable != null && loadedImagePath == this -> {
                        bindImage(imgView, imgInfo)
                        showPopup()
                    }

                    else -> {
                        // If onImageLoad throws, loadedImagePath is not updated and the window is
                        // not shown.
                        try {
                            imgView?.let {
                                bindImage(it, imgInfo)
                                FusionAgent.fusionInf.onImageLoad(
                                    it,
                                    this,
                                    1
                                )
                                loadedImagePath = this
                                showPopup()
                            }
                        } catch (throwable: Throwable) {
                            CtSdk.logDebug(throwable.message.toString())
                        }
                    }
                }
            } catch (throwable: Throwable) {
                CtSdk.logDebug(throwable.message.toString())
            }
        }
    }

    /**
     * 显示[popupWin]。
     */
    private fun showPopup() {
        if (popupWin == null) return
        val anchorTop = globalRect.top
        val anchorBottom = globalRect.bottom
        val anchorLeft = globalRect.left
        val anchorRight = globalRect.right
        val anchorWidth = anchorRight - anchorLeft

        val w = popupWin?.contentView?.measuredWidth ?: 0
        val h = popupWin?.contentView?.measuredHeight ?: 0

        // Left: an anchorLeft of 0 with xOffset 20 gives x 20. Right: an anchor spanning 0..1080,
        // w 300 and xOffset 20 give 1080-300-20 = 760.
        shownX = when (windConf.align) {
            Align.Left -> anchorLeft + windConf.xOffset
            Align.Right -> anchorLeft + anchorWidth - w - windConf.xOffset
        }
        // hiddenX leaves ratio of the width on screen. With w 300 and ratio 0.3, Left gives -210,
        // so 90px stay visible, and Right gives screenWidth-90. Right is measured from the screen
        // edge, not from the anchor.
        hiddenX = when (windConf.align) {
            Align.Left -> -(w.toFloat() * (1 - windConf.ratio)).toInt()
            Align.Right -> screenWidth - (w.toFloat() * windConf.ratio).toInt()
        }
        // alignInner places the window inside the anchor's edge, otherwise outside it. Top outside
        // with anchorTop 200, h 169 and yOffset 10 gives 21.
        windowY = if (windConf.alignInner) {
            when (windConf.position) {
                Position.Top -> anchorTop + windConf.yOffset
                Position.Bottom -> anchorBottom - h - windConf.yOffset
            }
        } else {
            when (windConf.position) {
                Position.Top -> anchorTop - h - windConf.yOffset
                Position.Bottom -> anchorBottom + windConf.yOffset
            }
        }

        // Every show starts at shownX and resets shown to true, whatever the earlier slide state
        // was.
        anchorView?.run {
            popupWin?.contentView?.alpha = 1f
            popupWin?.showAtLocation(this, Gravity.NO_GRAVITY, shownX, windowY)
            shown = true
        }
    }

    /**
     * 隐藏[popupWin]。
     * @param deAttach Boolean
     */
    private fun dismissPopup(deAttach: Boolean) {
        popupWin?.dismiss()
        if (deAttach) {
            anchorView?.removeOnAttachStateChangeListener(attachListener)
            CtSdk.logDebug("<==removeOnAttachStateChangeListener")
        }
    }

    /**
     * 执行浮窗关闭|显示动画。
     * @param showing Boolean
     */
    private fun animateShown(showing: Boolean) {
        // Returns when the window is already in the requested state, so repeated taps start no
        // animation.
        if (showing == shown) return
        ValueAnimator.ofInt(
            if (showing) hiddenX else shownX,
            if (showing) shownX else hiddenX
        ).apply {
            duration = 100

            addUpdateListener {
                // A width and height of -1 keep the current size, so only x changes while y stays
                // at windowY.
                popupWin?.update(animatedValue as Int, windowY, -1, -1)
            }
        }.start()
        // shown flips as soon as the animation starts, not when it ends.
        shown = showing
    }

    /**
     * 隐藏[popupWin]并将[attachListener]与[anchorView]分离
     */
    fun dismissAndDetach() {
        dismissPopup(true)
    }

    // 注册融合配置变更监听
    init {
        // This runs on first access to the object and registers it with FusionAgent for both
        // config and mode callbacks.
        FusionAgent.addIConfig(this)
    }

    /**
     * [anchorView] 监听
     */
    private val attachListener: View.OnAttachStateChangeListener by lazy {
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            /**
             * Detaching the anchor dismisses the window and removes this listener, so a view that
             * is attached again needs another attachToAnchor call.
             */
            override fun onViewDetachedFromWindow(v: View) {
                dismissPopup(true)
            }
        }
    }
}
