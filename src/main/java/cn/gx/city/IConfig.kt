package cn.gx.city

/**
 * Hears topic-configuration and sad-mode changes from FusionAgent. A mode change is passed on to
 * [updateSadMode], which is what the feed loaders implement.
 */
interface IConfig {
    fun onFusionConfChanged(fusionConf: FusionConf) {}

    fun onFusionModeChanged(fusion: Boolean) = updateSadMode(fusion)

    fun updateSadMode(isSadMode: Boolean) {}
}

/** The float window's name for the same listener. */
typealias FusionListener = IConfig
