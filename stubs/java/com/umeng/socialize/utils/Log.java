// Stand-in for the UMeng share SDK's logger (com.umeng.socialize.utils.Log): only the members this app calls.
// Writes to the Android log.
package com.umeng.socialize.utils;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
