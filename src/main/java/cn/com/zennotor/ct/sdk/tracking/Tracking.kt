package cn.com.zennotor.ct.sdk.tracking

import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.model.CtConf
import java.util.UUID

/** The SDK's install id ("gid"), kept in the "ctsdk" preferences; the tracking service itself is not reached. */
object Tracking {
    var gid: String = ""
        private set

    /** Sets up the install id; false when the configuration has no app key. */
    fun init(conf: CtConf): Boolean {
        gid = CtSdk.prefs.getString("gid", null)
            ?: UUID.randomUUID().toString().also { CtSdk.prefs.edit().putString("gid", it).apply() }
        return conf.appKey.isNotEmpty()
    }
}
