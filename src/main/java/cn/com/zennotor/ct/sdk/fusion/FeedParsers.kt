package cn.com.zennotor.ct.sdk.fusion

import cn.com.zennotor.ct.sdk.fusion.model.FeedInfoShared
import cn.com.zennotor.ct.sdk.fusion.model.FeedItem
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle0
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle1
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle2
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle3
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType
import cn.gx.city.TopicInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The articles of a feeds reply: "data" is the array of items, or an object holding it as "list".
 * Each item's "style" (0..3) picks FeedStyle0..3.
 */
internal fun parseFeeds(reply: JSONObject): List<IFeedType> {
    val array = reply.optJSONArray("data") ?: reply.optJSONObject("data")?.optJSONArray("list") ?: JSONArray()
    return (0 until array.length()).mapNotNull { array.optJSONObject(it) }.map { item ->
        when (item.optInt("style")) {
            1 -> FeedStyle1(item)
            2 -> FeedStyle2(item)
            3 -> FeedStyle3(item)
            else -> FeedStyle0(item)
        }
    }
}

/**
 * The topic of a topic reply ("data", or the reply itself): topicId, title, summary, iconUrl,
 * coverUrl, sortName and columns [{id, name}]. Null when the reply has no topicId.
 */
internal fun JSONObject.parseTopicInfo(): TopicInfo? {
    val data = optJSONObject("data") ?: this
    val topicId = data.optString("topicId")
    if (topicId.isEmpty()) return null
    val columns = data.optJSONArray("columns") ?: JSONArray()
    return TopicInfo(
        topicId,
        data.optString("title"),
        data.optString("summary"),
        data.optString("iconUrl"),
        data.optString("coverUrl"),
        data.optString("sortName"),
        (0 until columns.length()).mapNotNull { columns.optJSONObject(it) }
            .map { it.optInt("id") to it.optString("name") }
    )
}

/** The shareable fields of an article item; null for the placeholder and tail items. */
internal fun toFeedInfoShared(item: IFeedType): FeedInfoShared? = (item as? FeedItem)?.run {
    FeedInfoShared(id, title, source, original, type, publishTime, url, outId)
}

private fun feedParams(info: FeedInfoShared, sortName: String?): Map<String, Any> =
    mapOf("id" to info.id, "outId" to info.outId, "title" to info.title, "sortName" to (sortName ?: ""))

internal fun readCountParams(info: FeedInfoShared, sortName: String?) = feedParams(info, sortName)

internal fun feedOpenParams(info: FeedInfoShared, sortName: String?) = feedParams(info, sortName) + ("source" to info.source)

internal fun pageParams(info: FeedInfoShared, sortName: String?) = feedParams(info, sortName) + ("type" to info.type)

internal fun TopicInfo.toTrackProperties(): Map<String, Any> =
    mapOf("topicId" to topicId(), "title" to title(), "sortName" to sortName())
