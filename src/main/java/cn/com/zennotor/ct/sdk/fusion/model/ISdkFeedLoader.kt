/*
 * Loads feed items and reports a state code with an item list through the registered IFeedState.
 * attachRv and detachRv tie the loader to a RecyclerView.
 */
package cn.com.zennotor.ct.sdk.fusion.model

import androidx.recyclerview.widget.RecyclerView

interface ISdkFeedLoader {
     interface IFeedState{
        fun onLoadResult(state:Int,increase: List<IFeedType>)
    }
    fun getFeedsCount():Int
    fun loadFeeds(refresh:Boolean)
    fun setLoadFeedListener(iFeedState: IFeedState?)
    fun attachRv(recyclerView:RecyclerView)
    fun detachRv(recyclerView:RecyclerView)
    fun addPlaceHolder(add:Boolean)
    fun clickFeedItem(feedItem: IFeedType)
}
