package com.calberia.nntv.activity.mine.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * The old screens' dialog helper. It is com.calberia.nntv.Utils.DialogUtil under the old package.
 */
public class DialogUtil extends com.calberia.nntv.Utils.DialogUtil {

    public static Dialog createLoadingDialog(Context ctx, String message) {
        return com.calberia.nntv.Utils.DialogUtil.createLoadingDialog(ctx, message);
    }
}
