/*
 * Static shorthands for android.util.Log debug and error calls, taking a tag with a message or a
 * Throwable.
 */
package com.calberia.nntv.Utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable tr) {
        // The throwable's toString is the message, and the throwable itself is passed for its
        // stack trace.
        Log.e(tag, String.valueOf(tr), tr);
    }
}
