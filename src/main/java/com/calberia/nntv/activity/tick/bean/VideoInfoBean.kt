/*
 * Holds video details returned by HomeApi.videoInfo, defaulting to zero and empty strings.
 */
package com.calberia.nntv.activity.tick.bean

import java.util.ArrayList

class VideoInfoBean {
    var id: Int = 0
    var name: String = ""
    var description: String = ""
    var image_url: String = ""
    var time: String = ""
    var likes: String = ""
    val children: ArrayList<String>? = null

}
