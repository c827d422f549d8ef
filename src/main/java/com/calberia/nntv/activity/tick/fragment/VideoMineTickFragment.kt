/*
 * Shows a three-column grid of short videos for one category, loaded page by page through the view
 * model. The category id comes from the arguments set by newInstance. initData parses it to Int,
 * requests page 1 and observes videosLiveData. Each result stops the refresh and load-more
 * spinners, then either replaces or extends the list. Pull-to-refresh resets the shared page
 * counter, load-more reuses it, and only the observer advances it. Tapping a cell opens
 * TickVideoActivity.
 */
package com.calberia.nntv.activity.tick.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.renmefen.mvvm.base.BaseFragment
import com.calberia.nntv.R
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.activity.tick.activity.TickVideoActivity
import com.calberia.nntv.activity.tick.adapter.NewsVideoMineTickAdapter
import com.calberia.nntv.activity.tick.api.VideoViewModel
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.databinding.FragmentTitleNewsListHBinding
import com.calberia.nntv.widget.DividerGridItemDecoration
import com.calberia.nntv.widget.LoadMoreFooterView

/**
 * 视频类别  短视频
 */
class VideoMineTickFragment : BaseFragment<VideoViewModel, FragmentTitleNewsListHBinding>() {
    private val KEY = "TID"
    private var cate_id: String? = null
    /**
     * Next page to request. It is 0 until initData sets it to 1, and only the observer advances
     * it.
     */
    private var page = 0
    private var video_id = ""
    private val newsItemList = ArrayList<NewsItemBean>()
    /**
     * Built lazily over newsItemList; the observer changes that list and then calls
     * notifyDataSetChanged.
     */
    private val mNewsListAdapter: NewsVideoMineTickAdapter by lazy {
        NewsVideoMineTickAdapter(
            activity, newsItemList
        )
    }
    private var mLoadMoreFooterView: LoadMoreFooterView? = null

    /**
     * This is an instance method, so callers need an existing fragment to build one. Both values
     * are read back later with getString.
     */
    fun newInstance(tid: String, video_id: String): VideoMineTickFragment {
        val args = Bundle()
        args.putSerializable(KEY, tid)
        args.putSerializable("video_id", video_id)
        val fragment = VideoMineTickFragment()
        fragment.arguments = args
        return fragment
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        activity!!.window.navigationBarColor = ContextCompat.getColor(
            activity!!, R.color.white
        )
        if (arguments != null) {
            // Missing keys fall back to empty strings; an empty or non-numeric TID makes every
            // later toInt call throw NumberFormatException.
            cate_id = arguments!!.getString(KEY, "")
            video_id = arguments!!.getString("video_id", "")
        }

        mBinding!!.iRecyclerView.layoutManager = GridLayoutManager(context, 3)
        mBinding!!.iRecyclerView.addItemDecoration(
            DividerGridItemDecoration(
                activity
            )
        )
        mBinding!!.iRecyclerView.adapter = mNewsListAdapter
    }

    override fun initData() {
        super.initData()
        page = 1
        viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 1)
        // The first request is sent before observing; LiveData hands the latest value to a newly
        // active observer.
        viewModel.videosLiveData.observe(this, object : Observer<ArrayList<NewsItemBean>> {
            override fun onChanged(list: ArrayList<NewsItemBean>) {
                mBinding!!.iRecyclerView.refreshComplete()
                mBinding!!.iRecyclerView.loadMoreComplete()
                // Page 1 means an initial load or refresh, so old items are dropped. For example,
                // after a refresh from page 3, the next result replaces all 40 shown items.
                if (page == 1) {
                    newsItemList.clear()
                }
                newsItemList.addAll(list)
                LogUtils.e("krm", "加载完毕")
                mNewsListAdapter.notifyDataSetChanged()
                // A short page means there is nothing more to load
                if (list.size < 20) {
                    mBinding!!.iRecyclerView.setLoadingMoreEnabled(false)
                } else {
                    // A full page of 20 at page 1 moves page to 2, so the next onLoadMore asks for
                    // page 2.
                    page++
                    mBinding!!.iRecyclerView.setLoadingMoreEnabled(true)
                }
            }
        })
    }

    override fun setListener() {
        super.setListener()
        mBinding!!.iRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 1)
            }

            override fun onLoadMore() {
                // Uses page as the observer left it, so a load-more fired before the last result
                // arrives repeats the same page.
                viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 1)
            }
        })
        mNewsListAdapter.setOnItemClickListener(object :
            NewsVideoMineTickAdapter.OnItemClickListener<NewsItemBean> {
            override fun onItemClick(position: Int, t: NewsItemBean, v: View) {
                val mBundle = Bundle()
                mBundle.putSerializable("object", t)
                // Passes the position reported by the adapter, together with the tapped item and
                // the parsed category id.
                mBundle.putInt("index", position)
                mBundle.putInt("cate_id", cate_id!!.toInt())
                skip(TickVideoActivity::class.java, mBundle, false)
            }
        })
    }

    override fun onClick(v: View) {}
    override fun layoutId(): Int {
        return R.layout.fragment_title_news_list_h
    }
}
