package cn.com.zennotor.ct.sdk.fusion.model

import org.json.JSONObject

/** An entry of a feed list: an article (FeedStyle0..3), the placeholder or the tail item. */
interface IFeedType

/**
 * One article of a feeds reply, read from its JSON object (the field names are the keys; "images"
 * is an array of image URLs). FeedStyle0..3 differ only in how the list shows them.
 */
abstract class FeedItem(json: JSONObject) : IFeedType {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val source: String = json.optString("source")
    val original: Boolean = json.optBoolean("original")
    val type: Int = json.optInt("type")
    val publishTime: Long = json.optLong("publishTime")
    val url: String = json.optString("url")
    val outId: String = json.optString("outId")
    val images: List<String> = json.optJSONArray("images")?.let { array ->
        (0 until array.length()).map { array.optString(it) }
    } ?: emptyList()

    override fun toString() = "${javaClass.simpleName}(id=$id, title=$title)"
}

/** Text only. */
class FeedStyle0(json: JSONObject) : FeedItem(json)

/** Text with one small image. */
class FeedStyle1(json: JSONObject) : FeedItem(json)

/** Text with three images. */
class FeedStyle2(json: JSONObject) : FeedItem(json)

/** Text with one large image. */
class FeedStyle3(json: JSONObject) : FeedItem(json)
