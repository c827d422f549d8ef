/*
 * Keeps one loader per feed type, or per subject and column pair for "联动专题", and loads pages of
 * feed items into the feed list and adapter it inherits. loadFeeds uses loadCode to ignore a
 * repeat request, cancel a running load of the other kind, or start a new one. loadFeedsInner
 * fetches on the IO dispatcher and applies the result on Main only if loadCode still matches its
 * own code. A refresh replaces the list and resets pageIndex to 1, while load-more inserts items
 * before the trailing moreType entry. Clicks on error-state tail or holder items trigger a reload,
 * and clicks on content items go to FusionAgent.feedClickedCallback.
 */
package cn.com.zennotor.ct.sdk.fusion

import android.annotation.SuppressLint

import cn.com.zennotor.ct.sdk.CtSdk
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle0
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle1
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle2
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle3
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleHolder
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleTail
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader
import cn.com.zennotor.ct.sdk.fusion.net.FusionHttpTools
import cn.com.zennotor.ct.sdk.tracking.Tracking

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * type selects the request parameters in buildParams and the branches in loadFeedsInner, and it is
 * the first part of the cache key in getLoader.
 */
internal class FeedsLoader private constructor(private val type:String) : FeedsBaseLoader() {
    private var subjectId = ""
    private var columnId = ""

    /**
     * Used only for "联动专题", so the stored ids can be sent in every request for that subject and
     * column.
     */
    private constructor(subjectId: String, columnId: String) : this("联动专题"){
        this.subjectId = subjectId
        this.columnId = columnId
    }

    companion object{
        /**
         * Cached loaders are never removed here, so each one keeps its page state and feed list
         * for the life of the process.
         */
        private val loaders = LinkedHashMap<String,FeedsLoader>()

        @JvmStatic
        fun getLoader(type: String,subjectId: String = "",columnId: String = "") :FeedsLoader{
            when(type){
                "智荐广西", "市县精选" -> {
                    val key = type
                    return loaders[key] ?: FeedsLoader(type).also { loaders[key]=it }
                }
                "联动专题" -> {
                    // For example, subjectId "a" and columnId "b" give the key "联动专题:a:b", so each
                    // pair gets its own loader and page count.
                    val key = "$type:$subjectId:$columnId"
                    return loaders[key] ?: FeedsLoader(subjectId, columnId).also { loaders[key]=it }
                }
                else -> {
                    // Any other type string fails here. getSdkLoader passes the default empty ids,
                    // so "联动专题" through it maps to the key "联动专题::".
                    throw Throwable("Not support feed type: $type")
                }
            }
        }

        @JvmStatic
        fun getSdkLoader(type: String):ISdkFeedLoader{
            return getLoader(type)
        }
    }

    override fun clickFeedItem(feedItem: IFeedType) {
        onItemClick(feedItem,0)
    }

    private fun cancelLoadJob(){
        if(loadJob?.isActive == true){
            loadJob?.cancel()
        }
        loadJob = null
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateFeeds(refresh: Boolean, list: List<IFeedType>){
        // An empty refresh result keeps the old items and only calls updateHolderState(1), but
        // pageIndex is still reset to 1.
        if(refresh){
            pageIndex = 1
            if(list.isNotEmpty()){
                feeds.clear()
                feeds.addAll(list + moreType)
                adapter.notifyDataSetChanged()
            }else{
                updateHolderState(1)
            }
        }else{
            pageIndex++
            val size = feeds.size
            // With 11 items and moreType last, 10 new items go in at index 10, so moreType ends up
            // at index 20.
            if(feeds.lastOrNull() == moreType){
                feeds.addAll(size - 1,list)
                adapter.notifyItemRangeInserted(size - 1,list.size)
            }else{
                feeds.addAll(list)
                adapter.notifyItemRangeInserted(size,list.size)
            }
        }
    }

    private fun buildParams(refresh: Boolean): Map<String,Any>{
        val map = LinkedHashMap<String, Any>()
        // Load-more asks for the page after the last one applied. pageIndex 2 gives page 3,
        // because pageIndex only advances when updateFeeds accepts a result.
        map["page"] = if(refresh) 1 else pageIndex + 1
        map["size"] = 10
        // "市县精选" sends only page and size.
        when(type){
            "智荐广西" -> {
                map["appkey"] = CtSdk.ctConf.appKey
                map["bid"] = "YOUR_MSTAR_APP_ID"
                map["gid"] = Tracking.gid
            }
            "联动专题" ->{
                map["subjectId"] = subjectId
                map["columnId"] = columnId
            }
            "市县精选" -> {}
        }
        return map
    }

    private fun loadFeedsInner(refresh: Boolean){
        // The job is kept so that cancelLoadJob can stop it when a load of the other kind replaces
        // it.
        loadJob = GlobalScope.launch(Dispatchers.Main){
                // load code: 1 = refresh, 2 = load more
                val code = if(refresh) 1 else 2
                if(refresh){
                    addPlaceHolderIfEmpty()
                }

                try {
                    val list = withContext(Dispatchers.IO){
                        //智荐广西需等待话题加载成功后
                        if(type == "智荐广西"){
                            // Polls every 100 ms with no time limit. Cancelling the job ends the
                            // wait because delay is cancellable.
                            while(!FusionAgent.topicLoaded){
                                delay(100)
                            }
                        }
                        FusionHttpTools.loadFeeds(type,buildParams(refresh))
                    }
                    // If loadFeeds switched to the other kind of load meanwhile, this result is
                    // dropped and pageIndex stays unchanged.
                    if(code == loadCode){
                        updateFeeds(refresh,list)
                        updateTailState(if(list.isEmpty()) 1 else 0)
                        updateLoadState(true, 0, list)
                    }else{
                        CtSdk.logDebug("加载任务已变更")
                    }
                }catch (e :Throwable){
                    CtSdk.logDebug(e.message ?: e.toString())
                    if (code == loadCode){
                        updateTailState(2)
                        updateHolderState(2)
                        // Reports STATE_ERROR; a code other than 1 or 2 lets the next load start.
                        updateLoadState(code = -1)
                    }else{
                        CtSdk.logDebug("加载任务已变更")
                    }
                }
        }
    }

    override fun loadFeeds(refresh: Boolean){
        // A request of the same kind as the running one is ignored, not queued.
        if(( refresh && loadCode == 1) ||  (!refresh && loadCode == 2)){
            CtSdk.logDebug("data Loading!!!")
        }else if( (refresh && loadCode == 2) || (!refresh && loadCode == 1) ){
            CtSdk.logDebug("取消旧的加载任务: $refresh")
            cancelLoadJob()
            if(refresh){
                updateTailState(1)
            }else{
                updateLoadState(false)
            }
            loadCode = if(refresh) 1 else 2
            loadFeedsInner(refresh)
        }else{
            // Any other loadCode, such as -1 after an error, starts the load straight away.
            loadCode = if(refresh) 1 else 2
            loadFeedsInner(refresh)
        }
    }

    override fun onItemClick(itemData: IFeedType, position: Int) {
        // State 2 on the tail is the error state set in the catch block, so clicking it retries
        // load-more.
        if(itemData is FeedStyleTail && itemData.state == 2){
            updateTailState(0)
            loadFeeds(false)
        }else if(itemData is FeedStyleHolder && itemData.state > 0){
            updateHolderState(0)
            loadFeeds(true)
        }else if(itemData is FeedStyle0 || itemData is FeedStyle1 || itemData is FeedStyle2 || itemData is FeedStyle3){
            // A null conversion result means no callback is made.
            toFeedInfoShared(itemData)?.let {
                FusionAgent.feedClickedCallback(type, it, subjectId)
            }
        }else{
            CtSdk.logDebug("Not support itemData: $itemData")
        }
    }
}
