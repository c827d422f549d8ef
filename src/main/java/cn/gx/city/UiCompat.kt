package cn.gx.city

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import cn.com.zennotor.ct.sdk.helper.StatusBarHelper
import com.google.android.material.appbar.CollapsingToolbarLayout

object DrawableUtil {
    /** A tintable copy of the drawable. */
    fun wrap(drawable: Drawable): Drawable? = DrawableCompat.wrap(drawable).mutate()
}

object ColorMixer {
    /** from blended towards to by ratio (0..1), channel by channel. */
    fun blend(from: Int, to: Int, ratio: Float): Int = ColorUtils.blendARGB(from, to, ratio)
}

object HtmlCompat {
    @Suppress("DEPRECATION")
    fun fromHtml(source: String, flags: Int): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(source, flags) else Html.fromHtml(source)
}

object InsetsCompat {
    class InsetsController(private val controller: WindowInsetsControllerCompat) {
        /** Dark navigation bar buttons (for a light navigation bar) when true. */
        fun setLightNavigationBars(light: Boolean) {
            controller.isAppearanceLightNavigationBars = light
        }
    }

    /** The system bars' controller of the view's window, or null when it is not in one. */
    fun getInsetsController(view: View): InsetsController? =
        ViewCompat.getWindowInsetsController(view)?.let { InsetsController(it) }
}

object SdkConfig {
    /** The toolbar's background colour before the header scrolls away. */
    fun toolbarStyle(): Int = Color.TRANSPARENT
}

object ViewStyler {
    /** The collapsing header shows no title of its own (the toolbar has one). */
    fun styleCollapsing(layout: CollapsingToolbarLayout) {
        layout.isTitleEnabled = false
    }

    /** Gives the view a background colour; optionally no elevation and room for the status bar. */
    fun style(view: View, backgroundColor: Int, flat: Boolean, belowStatusBar: Boolean) {
        view.setBackgroundColor(backgroundColor)
        if (flat) ViewCompat.setElevation(view, 0f)
        if (belowStatusBar) {
            view.setPadding(view.paddingLeft, StatusBarHelper.getStatusBarHeight(view.context), view.paddingRight, view.paddingBottom)
        }
    }
}
