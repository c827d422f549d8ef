package cn.com.zennotor.ct.sdk.model

/** The host's SDK settings: its app key, channel id and whether debug logs are written. */
class CtConf @JvmOverloads constructor(
    val appKey: String,
    val channel: String = "",
    val debugMode: Boolean = false
)
