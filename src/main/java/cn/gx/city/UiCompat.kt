package cn.gx.city

import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import cn.com.zennotor.ct.sdk.helper.StatusBarHelper
import com.google.android.material.appbar.CollapsingToolbarLayout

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
