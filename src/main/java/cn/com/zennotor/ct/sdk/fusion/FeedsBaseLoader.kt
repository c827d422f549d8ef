/*
 * Base for feed loaders that drive a RecyclerView through a MultiTypeAdapter built over the shared
 * feeds list. A loader must be attached once with attachRv before detachRv, and it registers with
 * FusionAgent for config updates while it is attached. Subclasses fill feeds, then call
 * updateLoadState, which turns the result into one of the three state codes for the listener. A
 * placeholder item and a tail item carry their own display states, which are pushed to the adapter
 * by position.
 */
package cn.com.zennotor.ct.sdk.fusion

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleHolder
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyleTail
import cn.com.zennotor.ct.sdk.fusion.model.IFeedType
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader
import cn.com.zennotor.ct.sdk.helper.CtUtils
import cn.gx.city.IConfig
import cn.gx.city.ItemClickCallback
import cn.gx.city.MultiTypeAdapter
import cn.gx.city.initAdapter
import kotlinx.coroutines.Job

abstract class FeedsBaseLoader : ISdkFeedLoader, ItemClickCallback, IConfig {
    companion object {
        /**
         * These are the codes passed to IFeedState.onLoadResult.
         */
        const val STATE_ERROR = 0 //error load
        const val STATE_HAS_MORE = 1 //still has more data
        const val STATE_NO_MORE = 2 //no more data
        const val PAGE_SIZE = 10
    }

    var recyclerView: RecyclerView? = null

    /**
     * Last code given to updateLoadState; any nonzero value is reported as STATE_ERROR.
     */
    var loadCode = 0
    var pageIndex = 0
    var loadJob: Job? = null

    private var placeHolderEnabled = true
    private var feedState: ISdkFeedLoader.IFeedState? = null

    override fun addPlaceHolder(enableHolder: Boolean) {
        placeHolderEnabled = enableHolder
    }

    override fun attachRv(recyclerView: RecyclerView) {
        // Attaching a second RecyclerView without detachRv throws.
        if (this.recyclerView != null) throw Throwable("recyclerView is already attached!")
        this.recyclerView = recyclerView.apply {
            CtUtils.applySadMode(recyclerView, Fusion.sadMode)
        }
        FusionAgent.addIConfig(this)
        attachAdapter(recyclerView)
    }

    @SuppressLint("NotifyDataSetChanged")
    protected fun addPlaceHolderIfEmpty() {
        if (!placeHolderEnabled) return
        // The placeholder is added only to an empty list, so clear here removes nothing.
        if (feeds.isEmpty()) {
            feeds.clear()
            feeds.add(holderType)
            adapter.notifyDataChanged()
        }
    }

    override fun detachRv(recyclerView: RecyclerView) {
        FusionAgent.removeIConfig(this)
        recyclerView.adapter = null
        this.recyclerView = null
    }

    private fun attachAdapter(rv: RecyclerView) {
        // Only a MultiTypeAdapter may be replaced; any other adapter already set makes this throw.
        if (rv.adapter != null && rv.adapter !is MultiTypeAdapter) {
            throw Throwable("adapter is already set!")
        }
        // Re-attaching to a view that already holds this adapter reports STATE_HAS_MORE at once,
        // without the checks below.
        if (rv.adapter == adapter) {
            updateLoadState(true, 0)
            return
        }
        rv.adapter = adapter
        // On a fresh attach, the state is reported only when real feeds are already loaded and no
        // load job is still running.
        if (getFeedsCount() != 0 && loadJob?.isActive != true) {
            updateLoadState(true, 0)
        }
    }

    override fun getFeedsCount(): Int {
        // Returns 0 when the list is empty or holds the placeholder, otherwise the size minus one;
        // for example, 11 items give 10.
        return if (feeds.size > 0 && !feeds.contains(holderType)) feeds.size - 1 else 0
    }

    var feeds: MutableList<IFeedType> = mutableListOf()
    val adapter: MultiTypeAdapter by lazy {
        // Built on first access from whatever feeds refers to at that moment.
        MultiTypeAdapter(feeds).initAdapter(this)
    }
    val moreType: FeedStyleTail by lazy { FeedStyleTail(0) }
    private val holderType: FeedStyleHolder by lazy { FeedStyleHolder(0) }

    fun updateLoadState(
        isFull: Boolean = false,
        code: Int = 0,
        added: List<IFeedType> = listOf()
    ) {
        loadCode = code
        // A nonzero code wins over isFull. For example, code 3 with isFull true gives STATE_ERROR,
        // and code 0 with isFull false gives STATE_NO_MORE.
        val loadState = if (code != 0) {
            STATE_ERROR
        } else if (isFull) {
            STATE_HAS_MORE
        } else {
            STATE_NO_MORE
        }
        // With no listener set, nothing is reported, but loadCode is still stored.
        feedState?.onLoadResult(loadState, added)
    }

    protected fun updateHolderState(newState: Int) {
        if (!placeHolderEnabled) return
        holderType.state = newState
        val index = feeds.indexOf(holderType)
        // The state is stored even when the placeholder is absent (indexOf gives -1); the adapter
        // is notified only when the placeholder is at index 0.
        if (index == 0)
            adapter.notifyStateChanged(index, newState)
    }

    protected fun updateTailState(newState: Int) {
        moreType.state = newState
        val index = feeds.indexOf(moreType)
        // The state is always stored, but the adapter is notified only when the tail sits after
        // the first position.
        if (index > 0)
            adapter.notifyStateChanged(index, newState)
    }

    override fun onItemClick(position: Int) {
        val item = feeds[position]
        // Clicking the tail in state 0, the same value as STATE_ERROR, calls loadFeeds(false)
        // again.
        if (item is FeedStyleTail && item.state == 0) {
            loadFeeds(false)
        }
    }

    override fun updateSadMode(isSadMode: Boolean) {
        // Does nothing while no RecyclerView is attached.
        recyclerView?.also {
            CtUtils.applySadMode(it, Fusion.sadMode)
        }
    }

    override fun setLoadFeedListener(feedState: ISdkFeedLoader.IFeedState?) {
        this.feedState = feedState
    }

}
