package com.calberia.nntv.video;

import android.content.Context;

import com.calberia.nntv.Utils.DensityUtils;

/**
 * Size helper of the old video players (the same conversion as Utils.DensityUtils).
 */
public class Utils {
    public static int dip2px(Context context, float dpValue) {
        return DensityUtils.dip2px(context, dpValue);
    }
}
