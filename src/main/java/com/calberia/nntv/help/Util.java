package com.calberia.nntv.help;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks for the small-window (overlay) permission.
 */
public class Util {

    /** True when the app may draw over other apps (always true before Android 6). */
    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
