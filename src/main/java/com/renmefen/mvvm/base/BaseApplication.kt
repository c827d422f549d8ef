/*
 * Application subclass holding a process-wide activity list that BaseActivity.onCreate appends to.
 */
package com.renmefen.mvvm.base

import android.app.Activity
import android.app.Application

open class BaseApplication : Application(){

    companion object {
        var listActivity: ArrayList<Activity> = arrayListOf()
    }
}
