/*
 * Holds process-wide SDK state (application, config, preferences, debug flag) that init fills
 * once. The lateinit fields throw if they are read before init runs.
 */
package cn.com.zennotor.ct.sdk

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import cn.com.zennotor.ct.sdk.model.CtConf
import cn.com.zennotor.ct.sdk.tracking.Tracking

object CtSdk {
    lateinit var app: Application
    lateinit var ctConf: CtConf
    lateinit var prefs: SharedPreferences
    var debugMode = false

    var initialized = false

    @JvmStatic
    fun init(
        appContext: Context,
        conf: CtConf
    ) {
        // initialized only becomes true when Tracking.init returns true, so an init whose tracking
        // setup failed can be run again.
        if (initialized) return
        // Throws ClassCastException if the application context is not an Application.
        app = appContext.applicationContext as Application
        ctConf = conf
        debugMode = ctConf.debugMode
        prefs = app.getSharedPreferences("ctsdk", Context.MODE_PRIVATE)

        initialized = Tracking.init(ctConf)
    }

    fun getApplication(): Application = app

    fun logDebug(content: String) {
        // Logs at error level, and only in debug mode.
        if (CtSdk.debugMode) Log.e("CtSdk", content)
    }

}
