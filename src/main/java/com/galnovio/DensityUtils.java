package com.galnovio;

import android.content.Context;

/**
 * dp to px conversion used with the player rows.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
