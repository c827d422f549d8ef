package com.calberia.nntv.Utils;

import android.app.Activity;

import com.renmefen.mvvm.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Finishes screens by instance or by class. It works on BaseApplication.listActivity, the list
 * every activity.BaseActivity adds itself to when created and leaves when destroyed.
 */
public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    /**
     * Finishes the given screen (whether or not it is in the list) and drops it from the list.
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        BaseApplication.Companion.getListActivity().remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Finishes every listed screen of exactly this class.
     */
    public void finishActivity(Class<?> cls) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : BaseApplication.Companion.getListActivity()) {
            if (activity != null && activity.getClass().equals(cls)) {
                found.add(activity);
            }
        }
        for (Activity activity : found) {
            finishActivity(activity);
        }
    }
}
