/*
 * Static getters and setters for boolean and long values, each call naming its preferences file.
 * Reads return defValue when the key is absent.
 */
package com.calberia.nntv.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named SharedPreferences file.
 */
public class PrefUtils {

    /**
     * Private mode. The Context returns the same instance for the same fileName, so nothing is
     * cached here.
     */
    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean defValue) {
        return getPreferences(context, fileName).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String fileName, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the new value but no write error is reported.
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key, long defValue) {
        return getPreferences(context, fileName).getLong(key, defValue);
    }

    public static void setLong(Context context, String fileName, String key, long value) {
        getPreferences(context, fileName).edit().putLong(key, value).apply();
    }
}
