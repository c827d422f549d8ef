package com.calberia.nntv.util;

import android.content.Context;

/**
 * Holds the screen a popup window belongs to.
 */
public class PopupWindowUtil {

    private final Context context;

    public PopupWindowUtil(Context context) {
        this.context = context;
    }
}
