/*
 * Shows a paged feed of videos for one category, with a horizontal strip of category titles that
 * is shown only when there are several. initData sends a first request, then observes
 * titlesLiveData and videosLiveData: a title update selects the first title, resets page to 1 and
 * reloads. Each video page is reshaped so that two adjacent display_mode 1 items become one paired
 * entry, then appended to the list. The fields page, cate_id, newsItemList and titleList are
 * shared by these observers and by the listeners in setListener. Every getVideo call uses the
 * current cate_id and page, and the videos observer clears the list when page is 1 and increments
 * page afterwards.
 */
package com.calberia.nntv.activity.tick.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.renmefen.mvvm.base.BaseFragment
import com.renmefen.mvvm.network.APITest
import com.renmefen.mvvm.utils.DensityUtil
import com.calberia.nntv.R
import com.calberia.nntv.Utils.DensityUtils
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.Utils.StringUtils
import com.calberia.nntv.activity.tick.activity.TickVideoActivity
import com.calberia.nntv.activity.tick.activity.VideoListActivity
import com.calberia.nntv.activity.tick.activity.VideoMineActivity
import com.calberia.nntv.activity.tick.adapter.VideoFriendListAdapter
import com.calberia.nntv.activity.tick.api.VideoViewModel
import com.calberia.nntv.adapter.HorizontalListViewAdapter
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.bean.TitleBean
import com.calberia.nntv.databinding.FragmentTitleNewsListBinding
import com.calberia.nntv.widget.ClassicRefreshHeaderView
import com.calberia.nntv.widget.LoadMoreFooterView

class VideoFrindFragment : BaseFragment<VideoViewModel, FragmentTitleNewsListBinding>() {
    /**
     * Bundle key written by newInstance and read back in initView.
     */
    private val KEY = "TID"
    /**
     * One-based page for the next request; the videos observer increments it after each delivery,
     * so after page 1 arrives a load-more asks for page 2.
     */
    private var page: Int = 1
    private var tid: String? = null
    /**
     * Starts as APITest.CID_HOME_LYSP_LIST in initData and is then replaced by the first title's
     * id or by the tapped title's id.
     */
    private var cate_id: Int = 0
    private val titleList = arrayListOf<TitleBean>()
    private val horizontalListViewAdapter by lazy {
        HorizontalListViewAdapter(context, titleList, DensityUtil.getWith(context))
    }
    private val newsItemList = arrayListOf<NewsItemBean>()
    private val mNewsListAdapter by lazy {
        VideoFriendListAdapter(activity, newsItemList)
    }
    private var mLoadMoreFooterView: LoadMoreFooterView? = null

    /**
     * Declared on an instance rather than a companion, so a caller needs an existing fragment to
     * create another; tid is stored as a Serializable and initView reads it with getString.
     */
    fun newInstance(tid: String): VideoFrindFragment {
        val args = Bundle()
        args.putSerializable(KEY, tid)
        val fragment = VideoFrindFragment()
        fragment.arguments = args
        return fragment
    }

    override fun onClick(v: View) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val bundle: Bundle? = arguments
        if (bundle != null) {
            tid = bundle.getString(KEY)
        }
        mBinding!!.hlv.adapter = horizontalListViewAdapter
        mBinding!!.iRecyclerView.layoutManager = LinearLayoutManager(activity)
        // The footer must be a LoadMoreFooterView; the observer and the load-more listener reach
        // it through !!, so initView has to run before either of them fires.
        mLoadMoreFooterView = mBinding!!.iRecyclerView.loadMoreFooterView as LoadMoreFooterView
        val refresh = ClassicRefreshHeaderView(activity)
        refresh.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.pullRefreshHeight)
        )
        mBinding!!.iRecyclerView.setRefreshHeaderView(refresh)
        mBinding!!.iRecyclerView.adapter = mNewsListAdapter
        mBinding!!.iRecyclerView.setIAdapter(mNewsListAdapter)
    }

    override fun initData() {
        super.initData()
        // The strip stays hidden until a title list with more than one entry arrives.
        mBinding!!.hlv.visibility = View.GONE
        cate_id = APITest.CID_HOME_LYSP_LIST
        // LiveData hands its latest value to an observer once the fragment is active, so a result
        // that arrives before observe below is still delivered.
        viewModel.getVideo(cate_id, page, true)
        viewModel.titlesLiveData.observe(this, object : Observer<ArrayList<TitleBean>> {
            override fun onChanged(t: ArrayList<TitleBean>?) {
                // Titles are appended to what is already held, not replaced.
                titleList.addAll(t!!)
                if (titleList.size > 0) {
                    // index 1 marks the selected title; the click handler clears all others to 0.
                    titleList[0].index = 1
                    horizontalListViewAdapter.setData(titleList)
                    cate_id = StringUtils.StrTrimInt(titleList[0].id)
                    page = 1
                    // Resetting page to 1 makes the videos observer replace the current list with
                    // the first title's videos.
                    viewModel.getVideo(cate_id, page, true)
                    if (titleList.size <= 1) {
                        mBinding!!.hlv.visibility = View.GONE
                    } else {
                        mBinding!!.hlv.visibility = View.VISIBLE
                    }
                }
            }
        })

        viewModel.videosLiveData.observe(this, object : Observer<ArrayList<NewsItemBean>> {
            override fun onChanged(list: ArrayList<NewsItemBean>?) {
                // Stops the pull-to-refresh spinner and resets the footer before the new page is
                // applied.
                mBinding!!.iRecyclerView!!.isRefreshing = false
                mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.READY
                // Page 1 means a fresh load (first load, refresh or category change), so old items
                // go; later pages append.
                if (page == 1) {
                    newsItemList.clear()
                }
                if (list != null && !list.isEmpty()) {
                    // Two consecutive short videos are merged into one paired item
                    var newList: ArrayList<NewsItemBean> = ArrayList()
                    var i = 0
                    // Any mode other than 0 is tried as a pair start. For modes [0,1,1,1,0]: item
                    // 0 is kept; items 1 and 2 become one wrapper (mode 1, isTick 1, first item's
                    // video_url, both children set to 2); item 3 is followed by mode 0 so it stays
                    // alone; item 4 is kept. The result has four entries.
                    while (i < list.size) {
                        if (list.get(i).display_mode == 0) {
                            newList.add(list.get(i))
                        } else if (i + 1 < list.size) {
                            if (list.get(i + 1).display_mode == 1) {
                                var videoItemBean: NewsItemBean = NewsItemBean()
                                var itemList: ArrayList<NewsItemBean> = ArrayList()
                                list.get(i).display_mode = 2
                                list.get(i + 1).display_mode = 2
                                itemList.add(list.get(i))
                                itemList.add(list.get(i + 1))
                                videoItemBean.list = itemList
                                videoItemBean.isTick = 1
                                videoItemBean.display_mode = 1
                                videoItemBean.video_url = list.get(i).video_url
                                newList.add(videoItemBean)
                                // Skips the partner that was just absorbed into the pair.
                                ++i
                            } else {
                                newList.add(list.get(i))
                            }
                        } else {
                            newList.add(list.get(i))
                        }
                        ++i
                    }

                    newsItemList.addAll(newList)


                }


                LogUtils.e("krm", "加载完毕")



                mNewsListAdapter.notifyDataSetChanged()

                // Uses the raw response size before pairing: 20 or more keeps the footer READY,
                // fewer marks the end.
                if (list!!.size >= 20) {
                    mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.READY
                } else {
                    mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.END
                }

                // Advanced after every delivery, including an empty one.
                page++
            }
        })
    }

    override fun setListener() {
        super.setListener()
        mBinding!!.hlv.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                // Selecting a title marks only it with index 1, empties the feed at once so the
                // old category disappears, and reloads from page 1.
                val titleBean: TitleBean = mBinding!!.hlv.getItemAtPosition(position) as TitleBean
                cate_id = StringUtils.StrTrimInt(titleBean.id)
                for (i in 0 until titleList.size) {
                    titleList[i].index = 0
                }
                titleList[position].index = 1
                horizontalListViewAdapter.notifyDataSetChanged()

                newsItemList.clear()
                mNewsListAdapter.notifyDataSetChanged()
                page = 1

                viewModel.getVideo(cate_id, page, true)
            }
        })
        mBinding!!.iRecyclerView!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // Resetting page makes the observer replace the list instead of appending.
                page = 1
                viewModel.getVideo(cate_id, page, false)
            }
        })

        mBinding!!.iRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // canLoadMore gates duplicate requests; the footer stays LOADING until the videos
                // observer sets it back to READY or END.
                if (mLoadMoreFooterView!!.canLoadMore()) {
                    mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.LOADING
                    viewModel.getVideo(cate_id, page, false)
                }
            }
        })
        mNewsListAdapter.setOnItemClickListener(object :
            VideoFriendListAdapter.OnItemClickListener<NewsItemBean> {
            override fun onItemClick(v: View, t: NewsItemBean, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", t)
                bundle.putInt("index", position)
                bundle.putInt("cate_id", cate_id)
                // Modes 1 and 2 (paired wrappers and their children) open TickVideoActivity, all
                // others VideoListActivity; position indexes newsItemList after pairing.
                if (t.display_mode == 2 || t.display_mode == 1) {
                    skip(TickVideoActivity::class.java, bundle, false)

                } else {
                    skip(VideoListActivity::class.java, bundle, false)

                }
            }


            override fun onVideoStart(v: View, t: NewsItemBean, position: Int) {
            }

            override fun onCommentClick(v: View, t: NewsItemBean, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", t)
                bundle.putInt("index", position)
                bundle.putInt("cate_id", cate_id)
                // Same extras as an item click, plus ping set to 1.
                bundle.putInt("ping",1)
                if (t.display_mode == 2 || t.display_mode == 1) {
                    skip(TickVideoActivity::class.java, bundle, false)
                } else {
                    skip(VideoListActivity::class.java, bundle, false)
                }
            }

            override fun onShareClick(v: View, t: NewsItemBean, position: Int) {

            }

            override fun onLikeClick(v: View, t: NewsItemBean, position: Int) {


            }

            // When playback ends, the finished item's isplay is set to 0. The next later item with
            // display_mode 0 gets isplay 1 and the list scrolls to that index plus 2. Example:
            // finishing at 3 with item 4 in mode 1 and item 5 in mode 0 scrolls to 7 and starts
            // item 5. If the finished item is the last one, it is only redrawn.
            override fun onPlayOver(v: View, t: NewsItemBean, position: Int) {

                newsItemList.get(position).isplay = 0
                if ((position + 1) < newsItemList.size) {
                    mNewsListAdapter.notifyItemChanged(position)
                    for (i in 0 until newsItemList.size) {
                        if (i > position) {
                            if (newsItemList.get(i).display_mode == 0) {
                                LogUtils.e("krm", i.toString() + "@@@@@@@@@@@@@@@@@@@@")
                                (mBinding!!.iRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                    i + 2,
                                    0
                                )
                                newsItemList.get(i).isplay = 1
                                mNewsListAdapter.notifyItemChanged(i)
                                break
                            }

                        }
                    }

                } else {
                    mNewsListAdapter.notifyItemChanged(position)
                }
            }

            // Opens VideoMineActivity for every display mode, with the same extras as an item
            // click.
            override fun onPhotoMine(v: View, t: NewsItemBean, position: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", t)
                bundle.putInt("index", position)
                bundle.putInt("cate_id", cate_id)
                skip(VideoMineActivity::class.java, bundle, false)

            }
        })
    }

    /**
     * The layout must match FragmentTitleNewsListBinding, which provides hlv and iRecyclerView.
     */
    override fun layoutId(): Int {
        return R.layout.fragment_title_news_list
    }
}
