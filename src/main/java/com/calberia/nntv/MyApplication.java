package com.calberia.nntv;

import android.app.Activity;
import android.content.Context;

import com.renmefen.mvvm.base.BaseApplication;

import org.xutils.x;

import java.util.ArrayList;

/**
 * The application (the manifest's android:name). Gives static, context-free code its Context and
 * runs the start-up inits that code relies on.
 */
public class MyApplication extends BaseApplication {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // x.http() is used from the splash screen on.
        x.Ext.init(this);
        // For com.blankj.utilcode.util.Utils.getApp() (NotifyBuilderManager).
        com.blankj.utilcode.util.Utils.init(this);
    }

    /**
     * With finishActivities true, finishes every activity in BaseApplication.listActivity and
     * empties the list.
     */
    public static void exit(boolean finishActivities) {
        if (!finishActivities) {
            return;
        }
        ArrayList<Activity> activities = BaseApplication.Companion.getListActivity();
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
