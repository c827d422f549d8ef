/*
 * Holds one second-level comment reply as a Serializable bean whose equality and hash depend on id
 * alone, so beans with the same id match in sets and list lookups.
 */
package com.test.commentdialog.bean

import java.io.Serializable

class SecondLevelBean : Serializable {
    var id: String? = null
    var member_id: String? = null
    var member_name: String? = null
    var to_member_id: String? = null
    var to_member_name: String? = null
    var content: String? = null
    var isLike = 0
    var likes: Long = 0
    var parentId: String = ""
    var isReply = 0
    var totalCount: Long = 0
    var position = 0
    var childPosition = 0
    var positionCount = 0
    var avatar_url:String? = null
    var nick_name:String? = null
    var to_nick_name:String? = null
    var time:String = ""
    /**
     * Two beans with null ids count as equal, since null == null holds.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null) return false
        return if (obj !is SecondLevelBean) false else obj.id == id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }
}
