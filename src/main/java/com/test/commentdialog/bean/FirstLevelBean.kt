package com.test.commentdialog.bean

import java.io.Serializable

/**
 * A first-level comment of comments/list (read by Gson, fields named as the JSON keys) with its
 * replies in children. like is the local like flag (1 liked), set from the stored liked ids.
 */
class FirstLevelBean : Serializable {
    var id: String? = null
    var member_id: String? = null
    var nick_name: String? = null
    var avatar_url: String? = null
    var content: String? = null
    var time: String = ""
    var likes: Long = 0
    var like = 0
    var children: List<SecondLevelBean>? = null

    /** Equal when the ids are equal, like SecondLevelBean. */
    override fun equals(other: Any?): Boolean {
        return other is FirstLevelBean && other.id == id
    }

    override fun hashCode(): Int = id?.hashCode() ?: 0
}
