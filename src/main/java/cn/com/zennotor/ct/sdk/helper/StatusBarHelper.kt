package cn.com.zennotor.ct.sdk.helper

import android.content.Context

object StatusBarHelper {
    /** The system status bar height in px (0 when the system does not say). */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
