package cn.gx.city

/** A loaded topic configuration: the downloaded float icon, the cover (page background) and the topic. */
class FusionConf(val floatImagePath: String, val coverUrl: String, val topicInfo: TopicInfo) {
    fun topic(): TopicInfo = topicInfo

    fun backgroundUrl(): String = coverUrl
}
