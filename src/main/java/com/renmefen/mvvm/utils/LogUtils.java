package com.renmefen.mvvm.utils;

import android.util.Log;

/**
 * Log shortcut of the MVVM module.
 */
public class LogUtils {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
