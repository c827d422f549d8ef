/*
 * Shows a paged, auto-playing video feed for one category in an XRecyclerView and sends taps on
 * its rows to video screens. initData fires the first request and observes videosLiveData. Each
 * emission replaces or extends newsItemList, which the adapter shares, while page counts which
 * page to ask for next. The refresh and load-more listeners repeat the same request with the
 * current page. Play state lives in playposition plus each item's isplay flag, updated by scroll
 * settling, playback end and onResume; recycler rows sit one position after their newsItemList
 * index, so every notify adds one.
 */
package com.calberia.nntv.activity.tick.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.renmefen.mvvm.base.BaseFragment
import com.calberia.nntv.R
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.activity.tick.activity.TickVideoActivity
import com.calberia.nntv.activity.tick.activity.VideoListActivity
import com.calberia.nntv.activity.tick.activity.VideoMineActivity
import com.calberia.nntv.activity.tick.adapter.VideoMineHListAdapter
import com.calberia.nntv.activity.tick.api.VideoViewModel
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.databinding.FragmentTitleNewsListHBinding
import com.calberia.nntv.widget.LoadMoreFooterView

class VideoMineHragment : BaseFragment<VideoViewModel, FragmentTitleNewsListHBinding>() {

    /**
     * Category id read from the arguments; it must hold a numeric string, since every request and
     * click bundle parses it with toInt, which throws otherwise.
     */
    private var cate_id: String? = null
    private val KEY = "TID"
    /**
     * Handed to the adapter by reference, so changes here show on screen only after a notify call.
     */
    private val newsItemList = ArrayList<NewsItemBean>()
    private var video_id = ""
    /**
     * Next page to request; reset to 1 on refresh and increased only after a full page of 20 items
     * arrives.
     */
    private var page = 0
    private var mLoadMoreFooterView: LoadMoreFooterView? = null
    private val mNewsListAdapter by lazy {
        VideoMineHListAdapter(activity, newsItemList)
    }
    /**
     * newsItemList index of the item marked to play; its row in the recycler is playposition + 1.
     */
    var playposition = 0
    /**
     * Builds a new fragment rather than setting up this one; both values are stored as
     * Serializable Strings, which getString in initView can read back.
     */
    fun newInstance(tid: String, video_id: String): VideoMineHragment {
        val bundle = Bundle()
        bundle.putSerializable(KEY, tid)
        bundle.putSerializable("video_id", video_id)
        val fragment = VideoMineHragment()
        fragment.setArguments(bundle)
        return fragment
    }

    override fun onResume() {
        super.onResume()
        // Re-marks the current item and redraws its row, e.g. playposition 0 redraws row 1; with
        // an empty list the test is 0 < -1 and nothing happens.
        if (playposition < newsItemList.size - 1) {
            newsItemList.get(playposition).isplay = 1
            mNewsListAdapter.notifyItemChanged(playposition + 1)

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //设置导航栏颜色


        activity!!.window.navigationBarColor = ContextCompat.getColor(activity!!, R.color.white)
        val bundle: Bundle? = this.arguments
        if (bundle != null) {
            cate_id = bundle.getString(KEY, "")
            video_id=bundle.getString("video_id", "")
        }
        mBinding!!.iRecyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding!!.iRecyclerView.adapter = mNewsListAdapter

    }

    override fun initData() {
        super.initData()
        page = 1
        // The request goes out before the observer is registered; LiveData hands a newly added
        // observer its latest value, so an early result still arrives.
        viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 0)
        viewModel.videosLiveData.observe(this, object : Observer<ArrayList<NewsItemBean>> {
            override fun onChanged(list: ArrayList<NewsItemBean>) {
                mBinding!!.iRecyclerView.refreshComplete()
                mBinding!!.iRecyclerView.loadMoreComplete()
                if (page == 1) {
                    newsItemList.clear()
                }
                newsItemList.addAll(list)
                // list and newsItemList hold the same item objects, so flagging list[0] makes the
                // first row of a fresh first page play.
                if (page == 1 && list.isNotEmpty()) {
                    list.get(0).setIsplay(1);
                }
                LogUtils.e("krm", "加载完毕")
                mNewsListAdapter.notifyDataSetChanged()
                // A short page means no more data. For example, 20 items move page from 1 to 2 and
                // keep load-more on; a following reply of 7 items turns load-more off and leaves
                // page at 2.
                if (list.size < 20) {
                    mBinding!!.iRecyclerView.isLoadingMoreEnabled = false
                } else {
                    page++
                    mBinding!!.iRecyclerView.isLoadingMoreEnabled = true
                }
            }

        })

    }

    override fun setListener() {
        super.setListener()
        mBinding!!.iRecyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager == null || layoutManager !is LinearLayoutManager) {
                        return
                    }
                    //查找第一个可见的Item
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                    LogUtils.e("krm3", firstVisibleItemPosition.toString())
                    // Position 0 has no list index under the one-row offset, so it is skipped.
                    if (firstVisibleItemPosition > 0) {
                        val viewHolder = mBinding!!.iRecyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition) as VideoMineHListAdapter.VideoHolder?
                        val xy = IntArray(2);
                        // Screen coordinates, so the -50 pixel threshold is measured from the top
                        // of the display, not from the top of the list.
                        viewHolder!!.itemView.getLocationOnScreen(xy)

                        LogUtils.e("krm2", xy[1].toString())
                        // While the first visible row is mostly on screen, its own item (index
                        // first - 1) plays; otherwise the next item does. E.g. row 3 at y = -10
                        // gives playposition 2 and redraws row 3, while at y = -200 it gives
                        // playposition 3 and redraws row 4.
                        if (xy[1] > -50) {
                            if (firstVisibleItemPosition - 1 != playposition) {
                                playposition = firstVisibleItemPosition - 1
                                newsItemList.get(firstVisibleItemPosition - 1).isplay = 1
                                mNewsListAdapter.notifyItemChanged(firstVisibleItemPosition)
                                LogUtils.e("krm4", firstVisibleItemPosition.toString())

                            }

                        } else {
                            LogUtils.e("krm5", firstVisibleItemPosition.toString()+" "+playposition)
                            // The last data row has no next item (the load-more footer follows it).
                            if (firstVisibleItemPosition != playposition && firstVisibleItemPosition < newsItemList.size) {
                                playposition = firstVisibleItemPosition
                                newsItemList.get(firstVisibleItemPosition).isplay = 1
                                mNewsListAdapter.notifyItemChanged(firstVisibleItemPosition + 1)
                            }
                        }
                    }
                }
            }
        )
        mBinding!!.iRecyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                // Going back to page 1 makes the observer clear the list before adding the new
                // results.
                viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 0)
            }

            override fun onLoadMore() {
                // Uses page as the observer left it after the last full page.
                viewModel.getRecommendVideos(cate_id!!.toInt(), "0", page, 0)
            }
        })
        mNewsListAdapter.setOnItemClickListener(object : VideoMineHListAdapter.OnItemClickListener<NewsItemBean> {

            // display_mode 1 or 2 opens TickVideoActivity and any other value opens
            // VideoListActivity; the bundle carries the item, its index and the numeric category.
            override fun onItemClick(v: View, t: NewsItemBean, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", t)
                bundle.putInt("index", position)
                bundle.putInt("cate_id", cate_id!!.toInt())
                if (t.display_mode == 2 || t.display_mode == 1) {
                    skip(TickVideoActivity::class.java, bundle, false)
                } else {
                    skip(VideoListActivity::class.java, bundle, false)
                }
            }

            override fun onCommentClick(v: View, t: NewsItemBean, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", t)
                bundle.putInt("index", position)
                bundle.putInt("cate_id", cate_id!!.toInt())
                // The extra "ping" flag is the only difference from a plain item click.
                bundle.putInt("ping", 1)
                if (t.display_mode == 2 || t.display_mode == 1) {
                    skip(TickVideoActivity::class.java, bundle, false)
                } else {
                    skip(VideoListActivity::class.java, bundle, false)
                }
            }

            override fun onPlayOver(v: View, t: NewsItemBean, position: Int) {
                // position is a newsItemList index; the finished item is unmarked first.
                newsItemList.get(position).isplay = 0
                playposition = position
                if (position + 1 < newsItemList.size) {
                    playposition = position + 1
                    (mBinding!!.iRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position + 2, 0)
                    newsItemList.get((position + 1)).setIsplay(1)
                    mNewsListAdapter.notifyItemChanged(position + 2)
                } else {
                    mNewsListAdapter.notifyItemChanged(position + 1)
                }
            }

            override fun onPhotoMine(v: View, t: NewsItemBean, position: Int) {
                // Opens VideoMineActivity with no extras; the tapped item is not passed on.
                skip( VideoMineActivity::class.java,  false)

            }

            override fun onShareClick(v: View, t: NewsItemBean, position: Int) {

            }

            override fun onLikeClick(v: View, t: NewsItemBean, position: Int) {

            }


        })

    }

    override fun onClick(v: View) {
    }

    override fun layoutId(): Int = R.layout.fragment_title_news_list_h
}
