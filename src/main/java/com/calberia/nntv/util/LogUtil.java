package com.calberia.nntv.util;

import android.util.Log;

/**
 * Log helper of the old screens.
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
