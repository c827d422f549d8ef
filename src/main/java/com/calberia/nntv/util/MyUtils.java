package com.calberia.nntv.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion for the old screens.
 */
public class MyUtils {

    /** dp to pixels on this device's display. */
    public static float fromDPToPix(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
