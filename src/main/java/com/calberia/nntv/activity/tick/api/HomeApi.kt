/*
 * Declares a Retrofit service whose suspend functions each send a GET request built from query
 * parameters and return the decoded body wrapped in BaseResult. It covers category titles, paged
 * video lists and recommendations, comment listing, creation and replies, likes on content and
 * comments, and video info. Retrofit generates the implementation, and in this code
 * VideoRepository is its caller, filling in the site id, fixed paging and the token.
 */
package com.calberia.nntv.activity.tick.api

import com.renmefen.mvvm.network.BaseResult
import com.test.commentdialog.bean.FirstLevelBean
import com.calberia.nntv.activity.tick.bean.VideoInfoBean
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.bean.TitleBean

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Each function is suspend, so it must be called from a coroutine; the query names are sent
 * exactly as given, so renaming a Kotlin parameter leaves the request unchanged.
 */
interface HomeApi {

    /**
     * Returns the titles under the category_id given as a query value.
     */
    @GET("categories/list")
    suspend fun getTitle(
        @Query("site_id") site_id: String,
        @Query("category_id") category_id: Int,
    ): BaseResult<ArrayList<TitleBean>>

    /**
     * Paging is driven by page and page_size; VideoRepository always passes 20 as page_size, so
     * page N covers items from 20·(N−1) onward if the server counts pages from 1.
     */
    @GET("videos/ly")
    suspend fun getVideos(
        @Query("site_id") site_id: String,
        @Query("category_id") category_id: Int,
        @Query("page_size") page_size: Int,
        @Query("page") page: Int,
    ): BaseResult<ArrayList<NewsItemBean>>

    //    推荐视频
    @GET("videos/ly/recommend")
    suspend fun getRecommendVideos(
        @Query("site_id") site_id: String,
        @Query("id") id: String,
        @Query("category_id") category_id: Int,
        @Query("page_size") page_size: Int,
        @Query("page") page: Int,
        @Query("mode") mode: Int,
    ): BaseResult<ArrayList<NewsItemBean>>

    //  评论列表
    @GET("comments/list")
    suspend fun getCommentList(
        @Query("content_id") content_id: String,
        @Query("content_type") content_type: Int,
        @Query("is_admin") is_admin: Int,
        @Query("page_size") page_size: Int,
        @Query("page") page: Int
    ): BaseResult<ArrayList<FirstLevelBean>>

    //  评论创建
    @GET("comments/create")
    suspend fun commentCreate(
        @Query("site_id") site_id: String,
        @Query("content_id") content_id: String,
        @Query("content_type") content_type: Int,
        @Query("content") content: String,
        @Query("token") token: String
    ): BaseResult<FirstLevelBean>

    //  评论回复
    @GET("comments/reply")
    suspend fun commentReply(
        @Query("id") id: String,
        @Query("to_member_id") to_member_id: String,
        @Query("content") content: String,
        @Query("token") token: String
    ): BaseResult<FirstLevelBean>

    //内容点赞
    @GET("contents/likes")
    suspend fun contentLike(
        @Query("id") id: String,
        @Query("type") type: Int,
        @Query("token") token: String
    ): BaseResult<String>

    //评论点赞
    @GET("comments/likes")
    suspend fun commentLike(
        @Query("comment_id") comment_id: String,
        @Query("type") type: Int,
        @Query("token") token: String
    ): BaseResult<String>

    //视频信息
    @GET("videos/ly/info")
    suspend fun videoInfo(
        @Query("site_id") site_id: String,
        @Query("category_id") category_id: Int
    ): BaseResult<VideoInfoBean>


}
