package com.calberia.nntv.picture.util;

import android.content.Context;
import android.content.Intent;

import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.data.DataModule;

/**
 * Helpers of the photo shop screens.
 */
public class MyUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Opens the login screen. */
    public static void goLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Forgets the logged-in user (the server no longer knows the token). */
    public static void clearUserInfo(Context context) {
        DataModule.getInstance().logout();
    }

    public static String getVersionName(Context context) {
        return StringUtils.getVersion(context);
    }
}
