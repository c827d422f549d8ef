package com.calberia.nntv.widget.bdvideoplayer.utils;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    /**
     * dp to whole pixels, rounded to nearest.
     */
    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
