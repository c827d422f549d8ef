package com.calberia.nntv.picture.util;

import android.content.Context;

import com.calberia.nntv.picture.api.Constants;

/**
 * Text and size helpers of the photo shop screens.
 */
public class StringUtil {

    /**
     * Makes a server image path absolute by putting Constants.MAINURL in front of it. Full URLs
     * (http/https) and local paths are returned unchanged, so applying it twice is harmless;
     * null gives "".
     */
    public static String addHomeUrl(String url) {
        if (url == null) {
            return "";
        }
        String u = url.trim();
        if (u.isEmpty() || u.startsWith("http://") || u.startsWith("https://") || u.startsWith("file:")) {
            return u;
        }
        return Constants.MAINURL + (u.startsWith("/") ? "" : "/") + u;
    }

    /**
     * dp to whole pixels, rounded to nearest.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
