/*
 * Wraps the HomeApi service in a process-wide singleton so callers pass only the values that vary
 * between requests. Each method forwards to the matching HomeApi call and fills in the rest:
 * WAPI.SITE_ID, a page size of 20, content type 1, and the token read from DataModule at call
 * time. Results come back unchanged as BaseResult, so callers inspect them and handle any
 * exception thrown by the request.
 */
package com.calberia.nntv.activity.tick.api

import com.renmefen.mvvm.network.BaseResult
import com.renmefen.mvvm.network.RetrofitClient
import com.renmefen.mvvm.network.WAPI
import com.test.commentdialog.bean.FirstLevelBean
import com.calberia.nntv.activity.tick.bean.VideoInfoBean
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.bean.TitleBean
import com.calberia.nntv.data.DataModule

import java.util.ArrayList

class VideoRepository {
    /**
     * Created on first use, so RetrofitClient is not touched until a request is first made; it is
     * then reused for every later call.
     */
    private val mService by lazy {
        RetrofitClient.getInstance().create(HomeApi::class.java)
    }

    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that read it
         * without taking the lock.
         */
        @Volatile
        private var videoRepository: VideoRepository? = null

        // Double-checked locking singleton
        fun getInstance(): VideoRepository {
            return videoRepository ?: synchronized(this) {
                // The second null check runs inside the lock, so two threads that both saw null
                // cannot each build an instance.
                videoRepository ?: VideoRepository().also { videoRepository = it }
            }
        }
    }

    suspend fun getTitle(cateId: Int): BaseResult<ArrayList<TitleBean>> {
        return mService.getTitle(WAPI.SITE_ID, cateId)
    }

    suspend fun getVideo(cateId: Int, page: Int): BaseResult<ArrayList<NewsItemBean>> {
        return mService.getVideos(WAPI.SITE_ID, cateId, 20, page)
    }

    suspend fun getRecommendVideos(
        cateId: Int,
        videoid: String,
        page: Int,
        lans: Int
    ): BaseResult<ArrayList<NewsItemBean>> {
        // Argument order differs from the parameters: videoid is sent as id, cateId as category_id
        // and lans as mode.
        return mService.getRecommendVideos(WAPI.SITE_ID, videoid, cateId, 20, page, lans)
    }

    suspend fun getCommentList(
        content_id: String,
        page: Int
    ): BaseResult<ArrayList<FirstLevelBean>> {
        // Sends content_type 1 and is_admin 0, with 20 comments per page.
        return mService.getCommentList(content_id, 1, 0, 20, page)
    }


    suspend fun commentCreate(content_id: String, content: String): BaseResult<FirstLevelBean> {
        // Uses content_type 1, the same value the comment list queries, and reads the token at
        // call time.
        return mService.commentCreate(
            WAPI.SITE_ID,
            content_id,
            1,
            content,
            DataModule.getInstance().getToken(),
        )
    }

    suspend fun commentReply(
        id: String,
        to_member_id: String,
        content: String
    ): BaseResult<FirstLevelBean> {
        return mService.commentReply(
            id,
            to_member_id,
            content,
            DataModule.getInstance().getToken(),
        )
    }

    suspend fun contentLike(id: String, type: Int): BaseResult<String> {
        return mService.contentLike(
            id,
            type,
            DataModule.getInstance().getToken(),
        )
    }

    suspend fun commentLike(id: String, type: Int): BaseResult<String> {
        return mService.commentLike(
            id,
            type,
            DataModule.getInstance().getToken(),
        )
    }

    /**
     * The value named content_id is sent as the category_id query.
     */
    suspend fun videoInfo(content_id: Int): BaseResult<VideoInfoBean> {
        return mService.videoInfo(WAPI.SITE_ID, content_id)
    }


}
