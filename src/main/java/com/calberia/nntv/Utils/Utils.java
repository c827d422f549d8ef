package com.calberia.nntv.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class Utils {

    /**
     * How long ago a server time was: 刚刚, N分钟前, N小时前, N天前, then the date.
     */
    public static String getTime(String time) {
        return StringUtils.getTimeRange(time);
    }

    /**
     * Detaches view from its parent, if it has one, so that it can be added elsewhere.
     */
    public static void removeViewFormParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
