package cn.gx.city

/**
 * The topic ("联动专题") configuration from the topic reply: its id, texts, float icon, cover and
 * columns (id to name).
 */
class TopicInfo(
    private val topicId: String,
    private val title: String,
    private val summary: String,
    private val iconUrl: String,
    private val coverUrl: String,
    private val sortName: String,
    private val columns: List<Pair<Int, String>>
) {
    fun topicId() = topicId
    fun title() = title
    fun summary() = summary
    fun iconUrl() = iconUrl
    fun coverUrl() = coverUrl
    fun sortName() = sortName
    fun columns() = columns

    override fun toString() = "TopicInfo(topicId=$topicId, title=$title, iconUrl=$iconUrl, coverUrl=$coverUrl, columns=$columns)"
}
