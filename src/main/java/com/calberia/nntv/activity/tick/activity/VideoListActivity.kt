/*
 * Shows a vertical feed of videos that begins with the item passed in the launching bundle, pages
 * in more recommendations from VideoViewModel, and overlays a comment list in a PopupWindow. Video
 * pages arrive through videosLiveData and comment pages through commentLiveData. Each observer
 * merges its page into newsItemList or commentdata and advances its own page counter. Which video
 * plays is set by the isplay flag on each NewsItemBean, together with playposition and
 * booleanPlay, which the comment-click, play-over, scroll and dismiss handlers all update. Opening
 * comments runs as a chain: a comment page arrives, executeAnimation slides the layout up, and its
 * end callback builds or reshows the popup; dismissing it reverses the slide.
 */
package com.calberia.nntv.activity.tick.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Context
import android.content.res.Resources

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aspsine.irecyclerview.OnLoadMoreListener
import com.aspsine.irecyclerview.OnRefreshListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.renmefen.mvvm.base.BaseActivity
import com.renmefen.mvvm.utils.DensityUtil
import com.renmefen.mvvm.utils.TimeUtil
import com.test.commentdialog.bean.FirstLevelBean
import com.test.commentdialog.bean.SecondLevelBean
import com.calberia.nntv.R
import com.calberia.nntv.Utils.DensityUtils
import com.calberia.nntv.Utils.DialogUtil
import com.calberia.nntv.Utils.LogUtils
import com.calberia.nntv.Utils.OnClickCallBackListener
import com.calberia.nntv.Utils.StringUtils
import com.calberia.nntv.Utils.ToastUtils
import com.calberia.nntv.activity.LoginActivity
import com.calberia.nntv.activity.tick.adapter.CommentDialogSingleAdapter
import com.calberia.nntv.activity.tick.adapter.VideoFriendListAdapter2
import com.calberia.nntv.activity.tick.api.VideoViewModel
import com.calberia.nntv.activity.tick.util.AndroidWorkaround
import com.calberia.nntv.activity.tick.util.MyLinearLayout
import com.calberia.nntv.activity.tick.util.RecyclerViewUtil
import com.calberia.nntv.activity.tick.util.VerticalCommentLayout
import com.calberia.nntv.bean.NewsItemBean
import com.calberia.nntv.data.DataModule
import com.calberia.nntv.databinding.ActivityVideoListBinding
import com.calberia.nntv.widget.ClassicRefreshHeaderView
import com.calberia.nntv.widget.LoadMoreFooterView

/**
 * Serves as its own comment item listener for VerticalCommentLayout and as the load-more listener
 * for the comment adapter, so onItemClick, onLikeClick and onLoadMoreRequested below act on the
 * popup's comment list.
 */
class VideoListActivity : BaseActivity<VideoViewModel, ActivityVideoListBinding>(), VerticalCommentLayout.CommentItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Footer taken from iRecyclerView in initView. The video observer sets its status to READY or
     * END, and onLoadMore checks it before requesting.
     */
    private var mLoadMoreFooterView: LoadMoreFooterView? = null
    private var mRecyclerViewUtil: RecyclerViewUtil? = null
    var toolbar: Toolbar? = null
    var newsItemBean: NewsItemBean? = null
    /**
     * Read from the "ping" int in the launching bundle. A value of 1 makes setLisener load the
     * launching item's comments at once, which then opens the popup.
     */
    var isping = 0 //是否点击评论跳转进来
    /**
     * Category of the launching item, sent with every getRecommendVideos call and passed on to
     * VideoMineActivity.
     */
    private var cate_id = 0
    /**
     * Backing list of the video adapter. Index 0 holds newsItemBean: initView adds it, and every
     * page-1 response clears the list and adds it back.
     */
    private val newsItemList = ArrayList<NewsItemBean>()
    private val mNewsListAdapter by lazy { VideoFriendListAdapter2(this, newsItemList) }
    /**
     * Next video page to request. Starts at 1, is reset to 1 on pull-to-refresh and is incremented
     * after each response.
     */
    private var page = 1
    /**
     * Comments for itemBean. Bound to bottomSheetAdapter through setNewData when the popup is
     * first built. Page 1 replaces its contents and later pages append to it.
     */
    private var commentdata = arrayListOf<FirstLevelBean>()
    private var bottomSheetDialog: PopupWindow? = null
    /**
     * Index in newsItemList of the video last marked to play. onPlayOver and onDismiss use it to
     * choose the next row.
     */
    var playposition = 0
    private var bottomSheetAdapter: CommentDialogSingleAdapter? = null
    private var slideOffset = 0f
    /**
     * Next comment page. Set to 1 before each fresh load and incremented by the comment observer.
     */
    private var commentPage = 1
    private var title: TextView? = null
    /**
     * Item whose comments are shown. It stays null until a comment entry point sets it; until then
     * the popup title falls back to newsItemBean.
     */
    var itemBean: NewsItemBean? = null
    /**
     * Set to false when a video ends and back to true once the next one is marked. onDismiss reads
     * it to finish an advance that was held back while the popup was open.
     */
    var booleanPlay = true
    private var rv_dialog_lists: RecyclerView? = null
    var linear_top: LinearLayout? = null
    /**
     * Layout manager of the feed. recycleScoll switches its aBoolean flag.
     */
    private val  myLinearLayout by lazy { MyLinearLayout(this) }


    /**
     * initData and setLisener dereference newsItemBean, cate_id and mLoadMoreFooterView, which are
     * set only here, so this has to run before them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        setAndroidNativeLightStatusBar(this, true)
        // Window.navigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21){
            window.navigationBarColor = ContextCompat.getColor(this,R.color.white)
        }
        toolbar = findViewById(R.id.my_toolbar)
        linear_top = findViewById(R.id.linear_top)
        val toolbar_title = toolbar!!.findViewById<TextView>(R.id.toolbar_title)!!
        val img_back = toolbar!!.findViewById<ImageView>(R.id.img_back)!!
        img_back.setVisibility(View.VISIBLE)
        toolbar_title.setVisibility(View.VISIBLE)
        toolbar_title.text = "视频"
        setSupportActionBar(toolbar)
        img_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // The intent must carry a "data" bundle holding a NewsItemBean under "object". If either
        // is missing, the !! or the cast throws here.
        val bundle = intent.getBundleExtra("data")
        isping = bundle!!.getInt("ping", 0)
        newsItemBean = bundle.getSerializable("object") as NewsItemBean
        cate_id = newsItemBean!!.category_id
        // Marks the launching video as playing, so the first row starts in the play state.
        newsItemBean!!.isplay  = 1
        newsItemList.add(newsItemBean!!)
        mBinding!!.iRecyclerView.layoutManager = myLinearLayout
        mLoadMoreFooterView = (mBinding!!.iRecyclerView.getLoadMoreFooterView() as LoadMoreFooterView?)!!
        // The header height comes from the pullRefreshHeight dimension.
        val header = ClassicRefreshHeaderView(this)
        header.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.pullRefreshHeight))
        mBinding!!.iRecyclerView.setRefreshHeaderView(header)
        mBinding!!.iRecyclerView.adapter = mNewsListAdapter
        mBinding!!.iRecyclerView.setIAdapter(mNewsListAdapter)
    }

    /**
     * bottomSheetAdapter is created only here, and setLisener and showSheetDialog use it with !!.
     * This method then requests the first video page and registers the three observers.
     */
    override fun initData() {
        bottomSheetAdapter = CommentDialogSingleAdapter(this)
        viewModel.getRecommendVideos(cate_id, newsItemBean!!.id.toString(), page,0)
        // Each video page lands here. On page 1 the list is rebuilt with newsItemBean at its head,
        // so a refresh drops earlier rows but keeps the launching video. For example, a first
        // response of 20 items gives 21 rows, footer READY and page 2. A later response of 7 items
        // appends them, sets END and moves page to 3.
        viewModel.videosLiveData.observe(this, Observer { list ->
            mBinding!!.iRecyclerView.setRefreshing(false)
            mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.READY
            if (page == 1) {
                newsItemList.clear()
                newsItemList.add(newsItemBean!!)
            }
            if (list != null && !list.isEmpty()) {
                newsItemList.addAll(list)
            }
            LogUtils.e("krm", "加载完毕")
            mNewsListAdapter.notifyDataSetChanged()
            // A page of 20 or more keeps loading open; anything shorter marks the end.
            if (list.size >= 20) {
                mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.READY
            } else {
                mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.END
            }
            page++
        })
        // Comment pages land here. Each comment and each child gets its like flag from the likes
        // DataModule stores locally. Children get parentId so that a reply can target their
        // parent. A child whose to_member_id is a positive number is flagged as a reply.
        viewModel.commentLiveData.observe(this, Observer { data ->
            bottomSheetAdapter!!.loadMoreComplete()
            data.forEachIndexed { index, it ->
                if (DataModule.isCommentLike(data[index].id)) {
                    data[index].like = 1
                }
                if (data[index].children != null && data[index].children!!.size > 0) {
                    data[index].children!!.forEachIndexed { index2, it ->
                        data[index].children!!.get(index2).parentId = data[index].id!!
                        if (DataModule.isCommentLike(data[index].children!!.get(index2).id)) {
                            data[index].children!!.get(index2).isLike = 1
                        }
                        // StrTrimInt turns to_member_id into a number, and only values above 0
                        // count as a reply to a member.
                        if (StringUtils.StrTrimInt(data[index].children!!.get(index2).to_member_id) > 0) {
                            data[index].children!!.get(index2).isReply = 1
                        }
                    }
                }
            }
            // Page 1 replaces the contents and later pages append. For example, 20 comments on
            // page 1 and then 8 on page 2 leave 28 entries and commentPage at 3.
            if (commentPage == 1) {
                commentdata.clear()
                commentdata.addAll(data)
            } else {
                commentdata.addAll(data)
            }
            commentPage++
            bottomSheetAdapter!!.notifyDataSetChanged()
            // Fewer than 20 comments ends load-more for the popup list.
            if (data.size < 20) {
                bottomSheetAdapter!!.loadMoreEnd(false)
            }
            com.renmefen.mvvm.utils.LogUtils.e("krm", "刷新评论")
            // If the popup is already open, a new page only refreshes the list. Otherwise the
            // upward slide runs and its end callback opens the popup, so every comment entry point
            // opens the popup by way of a comment response.
            if (bottomSheetDialog!=null && bottomSheetDialog!!.isShowing){

            }else{
                executeAnimation(false,mBinding!!.linearParent,linear_top!!)
            }
        })
        // True reloads itemBean's comments from page 1 so the new comment appears. False is
        // treated as an expired login: the user sees a toast, is logged out and is sent to the
        // login screen.
        viewModel.commentCreateLiveData.observe(this, Observer {

            if (it) {
                commentPage = 1
                viewModel.getCommentList(itemBean!!.id.toString(), commentPage, true)
                com.renmefen.mvvm.utils.LogUtils.e("krm", "评论成功调用列表接口")
            } else {
                ToastUtils.showShort("登录过期，请重新登录")
                DataModule.getInstance().logout()
                skip(LoginActivity::class.java, false)
            }
        })

    }

    override fun layoutId(): Int {
        return R.layout.activity_video_list
    }

    /**
     * A shown PopupWindow is attached to this activity's window, so it is dismissed here with the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        bottomSheetDialog?.dismiss()
    }

    /**
     * Wires refresh, load-more, comment entry, playback-tracking and popup-list handlers. When
     * isping is 1, it also starts loading comments right away.
     */
    override fun setLisener() {
        mBinding!!.iRecyclerView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh() {
                // Resetting page to 1 makes the observer rebuild newsItemList instead of appending
                // to it.
                page = 1
                viewModel.getRecommendVideos(cate_id, newsItemBean!!.id.toString(), page,0)
            }

        })

        mBinding!!.iRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Sets LOADING before requesting. The observer later sets the footer back to READY
                // or END.
                if (mLoadMoreFooterView!!.canLoadMore()) {
                    mLoadMoreFooterView!!.status = LoadMoreFooterView.Status.LOADING
                    // Load-more sends the id of the last row in the list, not the launching item's
                    // id, along with the current page.
                    viewModel.getRecommendVideos(cate_id, newsItemList[newsItemList.size - 1].id.toString(), page,0)
                }
            }

        })
        //跳转评论
        if (isping == 1) {
            // fan is the overlay shown while comments are open. Its click dismisses the popup, and
            // onDismiss hides it again.
            mBinding!!.fan.setVisibility(View.VISIBLE)
            itemBean = newsItemBean
            commentPage = 1
            viewModel.getCommentList(itemBean!!.id.toString(), commentPage, true)

        }

        mNewsListAdapter.setmOnItemClickListener(object : VideoFriendListAdapter2.OnItemClickListener<NewsItemBean> {
            override fun onItemClick(view: View?, news: NewsItemBean?, index: Int) {

            }

            // Scrolls the tapped row to the top, marks it playing if it is not the current row,
            // then loads page 1 of its comments; the comment observer then opens the popup. The
            // scroll target is index + 2, the same offset of two between list index and recycler
            // position that the scroll listener uses.
            override fun onCommentClick(view: View?, news: NewsItemBean?, index: Int) {
                mBinding!!.fan.setVisibility(View.VISIBLE)
                val layoutManager = mBinding!!.iRecyclerView.layoutManager as LinearLayoutManager
                layoutManager.scrollToPositionWithOffset(index + 2, 0)
                // Only a change of row is applied here.
                if (index != playposition) {
                    playposition = index
                    newsItemList[index].isplay = 1
                    mNewsListAdapter.notifyItemChanged(index)
                    booleanPlay = true
                }
                itemBean = news
                commentPage = 1
                viewModel.getCommentList(itemBean!!.id.toString(), commentPage, true)
            }

            override fun onLikeClick(view: View?, news: NewsItemBean?, index: Int) {

            }

            override fun onShareClick(view: View?, news: NewsItemBean?, index: Int) {

            }

            // Opens VideoMineActivity with the item, its index and the category under the keys
            // "object", "index" and "cate_id".
            override fun onPhotoMine(view: View?, news: NewsItemBean?, index: Int) {
                val bundle = Bundle()
                bundle.putSerializable("object", news as NewsItemBean)
                bundle.putInt("index", index)
                bundle.putInt("cate_id", cate_id)
                skip(VideoMineActivity::class.java, bundle, false)

            }

            // Runs when a video ends. It stops that row and, unless the popup is open, scrolls to
            // the next row and marks it playing. With the popup open it returns early with
            // booleanPlay still false, and onDismiss completes the advance. For example, at index
            // 3 of 10 rows, row 4 gets isplay 1 and the list scrolls to position 6.
            override fun onPlayOver(view: View?, news: NewsItemBean?, index: Int) {
                playposition = index
                booleanPlay = false
                newsItemList[index].isplay = 0
                if (bottomSheetDialog != null && bottomSheetDialog!!.isShowing) {
                    return
                }
                // The last row has no next video, so only that row is refreshed.
                if (index + 1 < newsItemList.size) {
                    mNewsListAdapter.notifyItemChanged(index)
                    val layoutManager = mBinding!!.iRecyclerView.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index + 3, 0)
                    newsItemList[index + 1].isplay = 1
                    mNewsListAdapter.notifyItemChanged(index + 1)
                    booleanPlay = true
                } else {
                    mNewsListAdapter.notifyItemChanged(index)
                }
            }

        })
        mBinding!!.iRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }

            // Picks the row to play from the first visible recycler position. Positions 0 and 1
            // are skipped. For position p, list index p - 2 is chosen when the item's top is below
            // -100 px on screen; otherwise p - 1 is chosen, because that row is mostly scrolled
            // off. For example, first visible position 5 with its top at -40 plays index 3; with
            // its top at -300 it plays index 4.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var viewHolder : VideoFriendListAdapter2.VideoHolder
                val mLayoutManager = recyclerView.layoutManager
                if (null != mLayoutManager && mLayoutManager is LinearLayoutManager) {
                    val index = mLayoutManager.findFirstVisibleItemPosition()
                    if(index>1){
                         // Requires every position above 1 to hold a VideoHolder; a null or
                         // different holder makes this cast throw.
                         viewHolder = mBinding!!.iRecyclerView.findViewHolderForAdapterPosition(index) as VideoFriendListAdapter2.VideoHolder
                        val xy = IntArray(2)
                        viewHolder.itemView.getLocationOnScreen(xy)
                        LogUtils.e("krm2",xy[1].toString()+"")
                        if (xy[1] > -100) {
                            // Only a change of row is applied, so repeated scroll-state events for
                            // the same row do not re-notify the adapter.
                            if (index-2 != playposition ) {
                                playposition = index - 2
                                newsItemList[index - 2].isplay = 1
                                mNewsListAdapter.notifyItemChanged(index - 2)
                                LogUtils.e("krm1", index.toString() + "")
                            }
                        } else {
                            if (index-1 != playposition) {
                                playposition = index - 1
                                newsItemList[index - 1].isplay = 1
                                mNewsListAdapter.notifyItemChanged(index - 1)
                                LogUtils.e("krm1", index.toString() + "")
                            }
                        }
                    }
                }
            }
        })


        // Handles taps inside a top-level comment. The like area toggles the like both through the
        // ViewModel and in DataModule's local set, and adjusts the shown count. The group area
        // opens the reply input for a logged-in user and otherwise goes to login.
        bottomSheetAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                val data = bottomSheetAdapter!!.data.get(position)
                if (data != null) {
                    if (view!!.id == R.id.ll_like) {
                        if (DataModule.isCommentLike(data.id)) {
                            viewModel.commentLike(data!!.id!!, 0)
                            DataModule.deleteCommentLike(data.id)
                            data.like = 0
                            // likes is parsed by StrTrimInt and stored back as a Long one lower or
                            // one higher. For example, "12" becomes 11 after unliking.
                            data.likes = StringUtils.StrTrimInt(data.likes) - 1L

                            bottomSheetAdapter!!.notifyDataSetChanged()
                        } else {
                            viewModel.commentLike(data!!.id!!, 1)
                            DataModule.addCommentLike(data.id)
                            data.like = 1
                            data!!.likes = StringUtils.StrTrimInt(data.likes) + 1L
                        }

                        bottomSheetAdapter!!.notifyItemChanged(position)
                    } else if (view!!.id == R.id.rl_group) {
                        val instance = DataModule.getInstance()
                        if (instance.isLogined) {
                            DialogUtil.showBottom(this@VideoListActivity, object : OnClickCallBackListener {
                                override fun onClickCallBack(bundle: Bundle?) {
                                    // A reply to a top-level comment sends "0" as the member being
                                    // answered, whereas a child reply in onItemClick sends
                                    // member_id.
                                    viewModel.commentReply(data.id!!, "0", bundle!!.getString("data")!!)
                                }
                            })
                        } else {
                            ToastUtils.showLong("请先登录")
                            skip(LoginActivity::class.java, false)
                        }
                    }
                }
            }
        })

        mBinding!!.fan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                bottomSheetDialog?.dismiss()
            }

        })


        // Scrolling starts enabled. showSheetDialog disables it and onDismiss enables it again.
        recycleScoll(true)

    }

    /**
     * Builds the comment PopupWindow once and reuses it; later calls only reshow it, lock list
     * scrolling and show the fan overlay. The first call only builds the popup: it hides the like,
     * share and collect controls, binds bottomSheetAdapter to commentdata and sizes the popup. The
     * caller in executeAnimation shows it when isShowing is false.
     */
    private fun showSheetDialog() {
        //评论弹窗已创建时直接显示
        if (bottomSheetDialog != null) {
            bottomSheetDialog!!.showAtLocation(mBinding!!.linearParent, Gravity.BOTTOM, 0, 0)
            recycleScoll(false)
            mBinding!!.fan.setVisibility(View.VISIBLE)
            return
        }
        //引入contentView
        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomsheet, null)
        val dialog_bottomsheet_iv_close = contentView.findViewById<ImageView>(R.id.dialog_bottomsheet_iv_close)!!
        rv_dialog_lists = contentView.findViewById<RecyclerView>(R.id.dialog_bottomsheet_rv_lists)!!
        val linear_write = contentView.findViewById<RelativeLayout>(R.id.linear_write)!!
        val tv_ping = contentView.findViewById<TextView>(R.id.tv_ping)!!
        val img_zan = contentView.findViewById<ImageView>(R.id.img_zan)!!
        val tv_zan = contentView.findViewById<TextView>(R.id.tv_zan)!!
        val tv_share = contentView.findViewById<TextView>(R.id.tv_share)!!
        val tv_collect = contentView.findViewById<ImageView>(R.id.tv_collect)!!
        val bottom = contentView.findViewById<LinearLayout>(R.id.bottom)!!

        title = contentView.findViewById<TextView>(R.id.title)!!
        tv_ping.setVisibility(View.GONE)
        img_zan.setVisibility(View.GONE)
        tv_zan.setVisibility(View.GONE)
        tv_collect.setVisibility(View.GONE)
        tv_share.setVisibility(View.GONE)
        // The title count comes from the selected item, or from the launching item when none has
        // been selected yet.
        if (itemBean != null) {
            title!!.text = "全部评论" + "(" + itemBean!!.comments + ")"
        } else {
            title!!.text = "全部评论" + "(" + newsItemBean!!.comments + ")"
        }
        val mRecyclerViewUtil_ld = TimeUtil
        dialog_bottomsheet_iv_close.setOnClickListener(object : View.OnClickListener {


            override fun onClick(view: View?) {

                bottomSheetDialog!!.dismiss()
            }
        })

        // The write row needs a login. It then posts the text from the input dialog's "data"
        // bundle key as a new comment on itemBean.
        linear_write.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val instance = DataModule.getInstance()
                if (instance.isLogined) {
                    DialogUtil.showBottom(this@VideoListActivity, object : OnClickCallBackListener {
                        override fun onClickCallBack(bundle: Bundle?) {
                            viewModel.commentCreate(itemBean!!.id.toString(), bundle!!.getString("data")!!)
                        }
                    })
                } else {
                    ToastUtils.showLong("请先登录")
                    skip(LoginActivity::class.java, false)
                }
            }
        })


        bottomSheetAdapter!!.setNewData(commentdata)
        rv_dialog_lists!!.setHasFixedSize(true)
        rv_dialog_lists!!.setLayoutManager(LinearLayoutManager(this))
        rv_dialog_lists!!.setItemAnimator(DefaultItemAnimator())
        bottomSheetAdapter!!.setLoadMoreView(SimpleLoadMoreView())
        // This activity is the load-more listener, so reaching the end of the list calls
        // onLoadMoreRequested with the current commentPage.
        bottomSheetAdapter!!.setOnLoadMoreListener(this, rv_dialog_lists)
        rv_dialog_lists!!.setAdapter(bottomSheetAdapter)
        mRecyclerViewUtil?.initScrollListener(rv_dialog_lists)

        bottomSheetDialog = PopupWindow(this)

        bottomSheetDialog!!.setContentView(contentView)
//设置背景
        bottomSheetDialog!!.setBackgroundDrawable(null)
//设置对话框宽度
        bottomSheetDialog!!.setWidth(DensityUtil.getWith(this))
//设置对话框高度
        bottomSheetDialog!!.setHeight(DensityUtil.getHeight(this) - DensityUtil.dip2px(this, 140f))
        // The bottom bar gets a bottom margin equal to the navigation bar height, so it stays
        // above that bar while FLAG_LAYOUT_NO_LIMITS lets the window extend beneath it.
        val layoutParams = bottom.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, getNavigationBarHeight(this))
        bottom.setLayoutParams(layoutParams)

        bottomSheetDialog!!.animationStyle = R.style.BottomShowAnimation2
//关闭时恢复列表滑动和顶部栏
        bottomSheetDialog!!.setOnDismissListener(object : PopupWindow.OnDismissListener {

            // Undoes the open: re-enables scrolling, slides the layout back down and hides the
            // fan. If a video ended while the popup was open, it advances to the next row the same
            // way onPlayOver does, scrolling to playposition + 3.
            override fun onDismiss() {
                recycleScoll(true)
                executeAnimation(true, mBinding!!.linearParent, linear_top!!)
                mBinding!!.fan.setVisibility(View.GONE)
                if (!booleanPlay) {
                    if (playposition + 1 < newsItemList.size) {
                        val layoutManager = mBinding!!.iRecyclerView.layoutManager as LinearLayoutManager
                        layoutManager.scrollToPositionWithOffset(playposition + 3, 0)
                        newsItemList[playposition + 1].isplay = 1
                        mNewsListAdapter.notifyItemChanged(playposition + 1)
                        booleanPlay = true
                    }
                }
            }
        })
    }

    //控制列表能否滑动
    fun recycleScoll(enable: Boolean) {
        // Toggles the flag on the feed's layout manager. showSheetDialog passes false and
        // onDismiss passes true.
        myLinearLayout.aBoolean = enable

    }



    override fun onMoreClick(layout: View?, position: Int) {}

    /**
     * Requests the next comment page for itemBean. It passes false as the third argument, whereas
     * fresh loads pass true.
     */
    override fun onLoadMoreRequested() {
        viewModel.getCommentList(itemBean!!.id.toString(), commentPage, false)
    }

    /**
     * Handles a tap on a second-level comment: it replies under the comment's parentId, addressed
     * to its member_id, and both must be non-null.
     */
    override fun onItemClick(view: View?, bean: SecondLevelBean?, position: Int) {
        val instance = DataModule.getInstance()
        if (instance.isLogined) {
            DialogUtil.showBottom(this@VideoListActivity, object : OnClickCallBackListener {
                override fun onClickCallBack(bundle: Bundle?) {
                    viewModel.commentReply(bean!!.parentId!!, bean.member_id!!, bundle!!.getString("data")!!)
                }
            })
        } else {
            ToastUtils.showLong("请先登录")
            skip(LoginActivity::class.java, false)
        }

    }

    /**
     * Applies the same like toggle as a top-level comment to a child's isLike and likes, and
     * refreshes the whole list in both branches.
     */
    override fun onLikeClick(layout: View?, bean: SecondLevelBean?, position: Int) {
        if (DataModule.isCommentLike(bean!!.id)) {
            viewModel.commentLike(bean!!.id!!, 0)
            DataModule.deleteCommentLike(bean.id)
            bean.isLike = 0
            bean.likes = StringUtils.StrTrimInt(bean.likes) - 1L
            bottomSheetAdapter!!.notifyDataSetChanged()
        } else {
            viewModel.commentLike(bean!!.id!!, 1)
            DataModule.addCommentLike(bean.id)
            bean.isLike = 1
            bean!!.likes = StringUtils.StrTrimInt(bean.likes) + 1L
            bottomSheetAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Adds or removes FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together. executeAnimation turns
     * them on as the popup opens and off once it has closed.
     */
    private fun fullscreen(enable: Boolean) {
        if (enable) {
            val lp: WindowManager.LayoutParams = getWindow().getAttributes()
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
            getWindow().setAttributes(lp)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } else {
            val lp: WindowManager.LayoutParams = getWindow().getAttributes()
            lp.flags = lp.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            getWindow().setAttributes(lp)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
    }

    /**
     * Returns 0 when the global setting force_fsg_nav_bar is nonzero. Otherwise, whatever
     * isNavigationBarExist returns, it reads the system navigation_bar_height dimension, and
     * returns 0 if that resource is not found.
     */
    fun getNavigationBarHeight(context: Context): Int {
        var result = 0
        if (Settings.Global.getInt(contentResolver, "force_fsg_nav_bar", 0) != 0) {
            LogUtils.e("krm","111111111111111")
            return 0
        }
        return if (isNavigationBarExist()) {
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            LogUtils.e("krm","result"+result)
            result
        } else {
            var result = 0
            val resources = context.resources
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = resources.getDimensionPixelSize(resourceId)
            }
            LogUtils.e("krm","result:"+result)
            result
        }
    }
    private val NAVIGATION = "navigationBarBackground"
    /**
     * Scans the decor view's direct children for one whose resource entry name is
     * navigationBarBackground. Children with no id are skipped because getResourceEntryName needs
     * a valid id.
     */
    fun isNavigationBarExist(): Boolean {
        val vp = window.decorView as ViewGroup
        for (i in 0 until vp.childCount) {
            vp.getChildAt(i).context.getPackageName()
            if (vp.getChildAt(i).id != View.NO_ID && NAVIGATION == resources.getResourceEntryName(vp.getChildAt(i).id)) {
                return true
            }
        }
        return false
    }
    /**
     * Starts from the system config_showNavigationBar boolean and lets the qemu.hw.mainkeys
     * property override it: "1" forces false, "0" forces true, and any other value keeps the
     * config. Without that config resource the answer is false.
     */
    fun hasNavBar(context: Context): Boolean {
        val res: Resources = context.resources
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        return if (resourceId != 0) {
            var hasNav = res.getBoolean(resourceId)
            // check override flag
            val sNavBarOverride = getNavBarOverride()
            if ("1" == sNavBarOverride) {
                hasNav = false
            } else if ("0" == sNavBarOverride) {
                hasNav = true
            }
            hasNav
        } else {
            false
        }
    }
    /**
     * Reads the property through reflection because SystemProperties is not public API. Any
     * failure gives null, and so does an API level below KitKat.
     */
    private fun getNavBarOverride(): String? {
        var sNavBarOverride: String? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                @SuppressLint("PrivateApi") val c =
                    Class.forName("android.os.SystemProperties")
                val m = c.getDeclaredMethod("get", String::class.java)
                m.isAccessible = true
                sNavBarOverride = m.invoke(null, "qemu.hw.mainkeys") as String
            } catch (e: Throwable) {
                sNavBarOverride = null
            }
        }
        return sNavBarOverride
    }

    /**
     * Slides animationView vertically over 300 ms, in a fraction of its own height. Opening
     * (false) moves it up by 50dp over the screen height on a notched screen and by 70dp over the
     * screen height otherwise; it then goes full screen, hides the top bar and opens the popup.
     * Closing (true) moves it down by 50dp over the screen height, then leaves full screen and
     * shows the top bar. For example, with 70dp at 210 px on a 1920 px screen, the shift is about
     * 0.109 of the view's height.
     */
    fun executeAnimation(isUpToDown: Boolean, animationView: View, toolb: LinearLayout) {
        if (isUpToDown) {
            var translateAnimation =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, DensityUtil.dip2px(this, 50f).toFloat() / DensityUtil.getHeight(this))
            translateAnimation.duration = 300
            // fillAfter holds the end position until the listener clears the animation.
            translateAnimation.fillAfter = true
            animationView.startAnimation(translateAnimation)
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    fullscreen(false)
                    toolb.visibility = View.VISIBLE
                    animationView.clearAnimation()
                    animationView.invalidate()
                }

                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
        } else {
        var translateAnimation: TranslateAnimation
        if (AndroidWorkaround.hasNotchInScreen(this)==true) {
            translateAnimation =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -(DensityUtil.dip2px(this, 50f).toFloat() / DensityUtil.getHeight(this))
            )
        }else{
            translateAnimation =
                TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -(DensityUtil.dip2px(this, 70f).toFloat() / DensityUtil.getHeight(this))
                )

        }
            translateAnimation.duration = 300
            translateAnimation.fillAfter = true
            animationView.startAnimation(translateAnimation)
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    fullscreen(true)
                    toolb.visibility = View.GONE
                    animationView.clearAnimation()
                    animationView.invalidate()
                    // showSheetDialog reshows an existing popup itself. On the first build it only
                    // creates the popup, and this isShowing check then shows it.
                    showSheetDialog()
                    if (!bottomSheetDialog!!.isShowing()) {
                        bottomSheetDialog!!.showAtLocation(mBinding!!.linearParent, Gravity.BOTTOM, 0, 0)
                        recycleScoll(false)
                    }
                    // The title is set again on every open, so its count follows the item
                    // currently selected.
                    if (itemBean != null) {
                        title!!.text = "全部评论" + "(" + itemBean!!.comments + ")"
                    } else {
                        title!!.text = "全部评论" + "(" + newsItemBean!!.comments + ")"
                    }
                }

                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }
            })
        }

    }

}
