package com.calberia.nntv.activity.mine;

import android.util.Log;

import com.calberia.nntv.Utils.StringUtils;

/**
 * Small helpers of the old account screens.
 */
public class MyUtils {

    /** True for an 11-digit mainland mobile number (same rule as StringUtils.isPhoneNumber). */
    public static boolean isMobileNumber(String mobile) {
        return StringUtils.isPhoneNumber(mobile);
    }

    public static void showLog(String msg) {
        Log.d("nntv", String.valueOf(msg));
    }
}
