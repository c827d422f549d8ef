package cn.gx.city

import android.content.Context

object DisplayUtil {
    /** Device px of a CSS px length in a page shown at the default scale. */
    fun cssToPx(context: Context, css: Int): Int = (css * context.resources.displayMetrics.density).toInt()

    fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Height of the topic screen's header image: 16:9 over the screen width. */
    fun headerHeight(context: Context): Int = screenWidth(context) * 9 / 16
}

typealias DisplayUtils = DisplayUtil
