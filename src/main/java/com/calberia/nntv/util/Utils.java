package com.calberia.nntv.util;

import android.content.Context;

/**
 * Size helper of the old video players.
 */
public class Utils {
    /** Pixels to dp for the screen's density, rounded. */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
