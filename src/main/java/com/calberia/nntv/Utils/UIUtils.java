/*
 * Static shortcuts to the application Context and the shared ThreadManager pool.
 */
package com.calberia.nntv.Utils;

import android.content.Context;

import com.calberia.nntv.MyApplication;

public class UIUtils {

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static ThreadManager.ThreadPool getThreadPool() {
        return ThreadManager.getThreadPool();
    }
}
