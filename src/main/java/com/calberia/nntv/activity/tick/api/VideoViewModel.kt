/*
 * Turns video-feed repository calls into LiveData updates that the screen observes. Each public
 * method launches one request through the BaseViewModel helpers and posts the result to a matching
 * MutableLiveData. getVideo and getRecommendVideos both write videosLiveData, so observers see
 * whichever result posted last. Comment creation and replies both report through
 * commentCreateLiveData. postValue is used, so results can be delivered from a background thread.
 */
package com.calberia.nntv.activity.tick.api

import androidx.lifecycle.MutableLiveData
import com.renmefen.mvvm.base.BaseViewModel
import com.test.commentdialog.bean.FirstLevelBean
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.Utils.ToastUtils
import com.calberia.nntv.activity.tick.bean.VideoInfoBean
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.bean.TitleBean

class VideoViewModel : BaseViewModel() {
    /**
     * Created on the first request, not when the view model is built.
     */
    private val videoRepository: VideoRepository by lazy { VideoRepository() }
    var titlesLiveData = MutableLiveData<ArrayList<TitleBean>>()
    var videosLiveData = MutableLiveData<ArrayList<NewsItemBean>>()
    var commentLiveData = MutableLiveData<ArrayList<FirstLevelBean>>()
    var videoInfoData =MutableLiveData<VideoInfoBean>()
    var commentCreateLiveData = MutableLiveData<Boolean>()
    /**
     * Carries the type passed to commentLike, so observers can tell which like action succeeded.
     */
    var commentLikeLiveData = MutableLiveData<Int>()

    fun getTitle(cateid: Int) {
        launchOnlyresult({ videoRepository.getTitle(cateid) }, {
            // Null results are dropped, so the LiveData keeps its previous list.
            it?.let {
                titlesLiveData.postValue(it)
            }
        }, {
        }, { }, true)
    }

    fun getVideo(cateid: Int, page: Int, isShowDialog: Boolean) {
        launchOnlyresult({ videoRepository.getVideo(cateid, page) }, {
            it?.let {
                videosLiveData.postValue(it)
            }
        }, {
        }, { }, isShowDialog)
    }

    fun getCommentList(content_id: String, page: Int, isShowDialog: Boolean) {
        launchOnlyresult({ videoRepository.getCommentList(content_id, page) }, {
            it?.let {
                commentLiveData.postValue(it)
            }
        }, {
        }, { }, isShowDialog)
    }

    /**
     * Passes false where getVideo passes its isShowDialog argument, and shares videosLiveData with
     * getVideo.
     */
    fun getRecommendVideos(cateid: Int, videoid: String, page: Int, lans: Int) {
        launchOnlyresult(
            { videoRepository.getRecommendVideos(cateid, videoid, page, lans) },
            {
                it?.let {
                    videosLiveData.postValue(it)
                }
            },
            {
            },
            { }, false
        )
    }

    fun commentCreate(content_id: String, content: String) {
        // Uses launchGo rather than launchOnlyresult because the status code is inspected
        // directly.
        launchGo {
            val result = videoRepository.commentCreate(content_id, content)
            // A 200 posts true and a 404 posts false without a toast. Any other code only shows
            // the server message and posts nothing, so observers get no update.
            if(result.status_code == 200){
                commentCreateLiveData.postValue(true)
                ToastUtils.showShort("发送成功")
            }else if(result.status_code == 404){
                commentCreateLiveData.postValue(false)
            }else{
                ToastUtils.showShort(result.message)
            }
        }
    }

    fun commentReply(id: String, to_member_id: String, content: String) {
        launchOnlyresult(
            { videoRepository.commentReply(id, to_member_id, content) },
            {
                // Posts true without looking at the result, giving replies the same signal as
                // commentCreate.
                commentCreateLiveData.postValue(true)
                LogUtils.e("krm","发送成功")
            },
            {
                ToastUtils.showShort("发送失败")
                LogUtils.e("krm","评论失败")
            },
            { }, true
        )
    }
    fun commentLike(id: String,type:Int) {
        launchOnlyresult(
            { videoRepository.commentLike(id,type) },
            {
                commentLikeLiveData.postValue(type)
                LogUtils.e("krm","点赞成功")
            },
            {
                LogUtils.e("krm","点赞失败")
            },
            { }, true
        )
    }

    /**
     * Uses the launchOnlyresult call with only a request block and a success block.
     */
    fun videoInfo(id: Int) {
        launchOnlyresult(
            { videoRepository.videoInfo(id) },
            {
                it?.let {
                    videoInfoData.postValue(it)
                }
            }
        )
    }


}
