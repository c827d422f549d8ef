package cn.com.zennotor.ct.sdk.fusion.model

/** What a page asks the host to share ("sharePost"). */
data class ShareInfo(
    val title: String,
    val summary: String,
    val pic: String,
    val link: String,
    val shareType: Int,
    val extra0: String,
    val extra1: String,
    val extra2: String
)
