package com.calberia.nntv.widget.cardbanner.utils;

import android.content.Context;

/**
 * Size helpers of the card banner.
 */
public class BannerUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
