package cn.com.zennotor.ct.sdk.fusion.model

/** The host's signed-in user, as handed to pages (getUserInfo). */
data class UserProfile(
    val userId: String?,
    val nickName: String?,
    val avatar: String?,
    val phoneNumber: String?
)
