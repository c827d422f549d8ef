package cn.gx.city

import cn.com.zennotor.ct.sdk.CtSdk

/** Reading statistics of feed pages. The statistics service is not reached: events go to the debug log. */
object StatsReporter {
    fun report(feedType: String, event: String, params: Map<String, Any>) =
        CtSdk.logDebug("stats $feedType $event $params")

    fun reportCount(name: String, params: Map<String, Any>) = CtSdk.logDebug("stats count $name $params")

    fun reportFeedOpen(feedType: String, params: Map<String, Any>) = CtSdk.logDebug("stats open $feedType $params")
}

/** Page events of the topic screen. The tracking service is not reached: events go to the debug log. */
object EventTracker {
    fun track(event: String, properties: Map<String, Any>) = CtSdk.logDebug("track $event $properties")
}
