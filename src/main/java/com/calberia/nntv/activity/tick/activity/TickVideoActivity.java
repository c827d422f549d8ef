/*
 * Shows a vertically paged, looping video feed that starts with the item passed in the launching
 * intent and appends recommended videos from the same category as the user reaches the last page.
 * A single VideoView is moved between pages: each page selection detaches it, points it at the
 * preload manager's URL and inserts it into the selected page's container. Comments for the
 * current video load page by page through VideoViewModel LiveData into one reusable bottom dialog.
 * Like state is kept locally in DataModule and mirrored on the beans, with the count adjusted by
 * one per toggle.
 */
package com.calberia.nntv.activity.tick.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.Gson;
import com.renmefen.mvvm.base.ViewModelFactory;
import com.renmefen.mvvm.network.APITest;
import com.renmefen.mvvm.utils.DensityUtil;
import com.renmefen.mvvm.utils.LogUtils;
import com.test.commentdialog.bean.FirstLevelBean;
import com.test.commentdialog.bean.SecondLevelBean;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.Utils.Utils;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.tick.adapter.CommentDialogSingleAdapter;
import com.calberia.nntv.activity.tick.adapter.Tiktok2Adapter;
import com.calberia.nntv.activity.tick.api.VideoViewModel;
import com.calberia.nntv.activity.tick.cache.PreloadManager;
import com.calberia.nntv.activity.tick.cache.TikTokController;
import com.calberia.nntv.activity.tick.cache.TikTokRenderViewFactory;
import com.calberia.nntv.activity.tick.util.RecyclerViewUtil;
import com.calberia.nntv.activity.tick.util.VerticalCommentLayout;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for second-level (reply) comment items and as the load-more listener
 * of the comment adapter.
 */
public class TickVideoActivity extends BaseActivity implements VerticalCommentLayout.CommentItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private VerticalViewPager vvp;
    private Tiktok2Adapter mTiktok2Adapter;
    private VideoView mVideo;
    private ImageView img_back;
    private TikTokController mController;
    /**
     * Video whose comment button was last tapped; it stays null until then, so the dialog title
     * falls back to newsItemBean.
     */
    NewsItemBean itemBean;
    /**
     * Video received from the intent; always the first entry of mVideoList.
     */
    NewsItemBean newsItemBean;
    VideoViewModel viewModel;
    private RecyclerViewUtil mRecyclerViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tick);
        setAndroidNativeLightStatusBar(this, false);
        viewModel = new ViewModelProvider(this, new ViewModelFactory()).get(VideoViewModel.class);

        initView();

        initValidata();

        bindData();

        initListener();

    }

    @Override
    public void initView() {
        vvp = findViewById(R.id.vvp);
        img_back = findViewById(R.id.img_back);
        mRecyclerViewUtil = new RecyclerViewUtil();
    }

    @Override
    public void initValidata() {
        initViewPager();
        // The only player instance for the whole feed; startPlay moves it into whichever page is
        // selected.
        mVideo = new VideoView(this);
        mVideo.setLooping(true);
        mVideo.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(this);
        mVideo.setVideoController(mController);
    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the comment callback does work; the share, send and like callbacks are empty.
        mTiktok2Adapter.setOnItemClickListener(new Tiktok2Adapter.OnItemClickListener() {
            @Override
            public void onShareClick(int position, Object o, View view) {

            }

            @Override
            public void onCommentClick(int position, Object o, View view) {
                itemBean = (NewsItemBean) o;
                // Resetting to page 1 makes the comment observer replace the list rather than
                // append to it.
                commentPage = 1;
                viewModel.getCommentList(itemBean.getId() + "", commentPage, true);
                showSheetDialog();
            }

            @Override
            public void onSendClick(int position, Object o, View view) {

            }

            @Override
            public void onLikeClick(int position, Object o, View view) {

            }
        });

        // Top-level like toggle: the local DataModule record decides the direction, the server
        // gets 1 or 0, and the count moves by one, e.g. a likes value of "5" becomes 6 on like or
        // 4 on unlike.
        bottomSheetAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            FirstLevelBean bean = bottomSheetAdapter.getData().get(position);
            if (bean == null) return;
            if (view.getId() == R.id.ll_like) {
                if (DataModule.isCommentLike(bean.getId())) {
                    viewModel.commentLike(bean.getId(), 0);
                    DataModule.deleteCommentLike(bean.getId());
                    bean.setLike(0);
                    bean.setLikes(StringUtils.StrTrimInt(bean.getLikes()) - 1);
                    bottomSheetAdapter.notifyDataSetChanged();
                } else {
                    viewModel.commentLike(bean.getId(), 1);
                    DataModule.addCommentLike(bean.getId());
                    bean.setLike(1);
                    bean.setLikes(StringUtils.StrTrimInt(bean.getLikes()) + 1);
                }
                bottomSheetAdapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.rl_group) {
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom2(this, view, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            String content = bundle.getString("data");
                            viewModel.commentReply(bean.getId(), "0", content);
                        }
                    });
                } else {
                    ToastUtils.showLong("请先登录");
                    skip(LoginActivity.class, false);
                }
            }
        });
    }

    @Override
    public void bindData() {
        bottomSheetAdapter = new CommentDialogSingleAdapter(this);
        mPreloadManager = PreloadManager.getInstance(this);
        Bundle bundle = getIntent().getBundleExtra("data");
        newsItemBean = (NewsItemBean) bundle.getSerializable("object");
        cate_id = newsItemBean.getCategory_id();
        mVideoList.add(newsItemBean);
        mTiktok2Adapter.notifyDataSetChanged();
        vvp.setCurrentItem(0);
        // Deferred with post because startPlay searches the pager's child views, which exist only
        // after layout; called directly here, no child would match and nothing would play.
        vvp.post(new Runnable() {
            @Override
            public void run() {
                startPlay(0);
            }
        });

        // Asks for the first page of recommendations for the category, passing the starting
        // video's id.
        viewModel.getRecommendVideos(cate_id, newsItemBean.getId() + "", page, 1);
        viewModel.getVideosLiveData().observe(this, new Observer<ArrayList<NewsItemBean>>() {
            @Override
            public void onChanged(@Nullable ArrayList<NewsItemBean> newsItemBeans) {
                // Appends each result without checking for duplicates, then re-arms aBoolean so
                // reaching the new last page can request the next page.
                mVideoList.addAll(newsItemBeans);
                mTiktok2Adapter.notifyDataSetChanged();
                aBoolean = true;
            }
        });

        viewModel.getCommentLiveData().observe(this, new Observer<ArrayList<FirstLevelBean>>() {
            @Override
            public void onChanged(@Nullable ArrayList<FirstLevelBean> arrayList) {

                // Applies local like state to each comment and reply. It also copies the parent id
                // onto each reply, which onItemClick later uses as the reply target, and marks a
                // reply when to_member_id is above zero.
                bottomSheetAdapter.loadMoreComplete();

                for (int i = 0; i < arrayList.size(); i++) {
                    if (DataModule.isCommentLike(arrayList.get(i).getId())) {
                        arrayList.get(i).setLike(1);
                    }

                    if (arrayList.get(i).getChildren() != null && arrayList.get(i).getChildren().size() > 0) {
                        for (int m = 0; m < arrayList.get(i).getChildren().size(); m++) {
                            arrayList.get(i).getChildren().get(m).setParentId(arrayList.get(i).getId());
                            if (DataModule.isCommentLike(arrayList.get(i).getChildren().get(m).getId())) {
                                arrayList.get(i).getChildren().get(m).setLike(1);
                            }

                            if (StringUtils.StrTrimInt(arrayList.get(i).getChildren().get(m).getTo_member_id()) > 0) {
                                arrayList.get(i).getChildren().get(m).setReply(1);
                            }
                        }
                    }
                }

                // Page 1 replaces the list and later pages append. commentPage is then incremented
                // so the next load-more asks for the following page, e.g. the first load moves it
                // from 1 to 2.
                if (commentPage == 1) {
                    commentdata.clear();
                    commentdata.addAll(arrayList);
                } else {
                    commentdata.addAll(arrayList);
                }

                commentPage++;
                bottomSheetAdapter.notifyDataSetChanged();
                // A page shorter than 20 ends paging, e.g. 13 results stop further requests. A
                // full page of 20 keeps paging on, and it ends only when a later page comes back
                // short.
                if (arrayList.size() < 20) {
                    bottomSheetAdapter.loadMoreEnd(false);
                }

                LogUtils.e("krm", "刷新评论");

                // Any comment result opens the sheet if it isn't already showing, so refreshes
                // after posting also bring it up.
                if (bottomSheetDialog == null || !bottomSheetDialog.isShowing()) {
                    showSheetDialog();
                    if (itemBean != null) {
                        title.setText("全部评论(" + itemBean.getComments() + ")");
                    } else {
                        title.setText("全部评论(" + newsItemBean.getComments() + ")");
                    }
                }


            }
        });

        // A successful post reloads page 1 of the current video's comments. A failed one is
        // treated as an expired login: the session is cleared and the login screen opens.
        viewModel.getCommentCreateLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean) {
                    commentPage = 1;
                    viewModel.getCommentList(itemBean.getId() + "", commentPage, true);
                    LogUtils.e("krm", "评论成功调用列表接口");
                } else {
                    ToastUtils.showShort("登录过期，请重新登录");
                    DataModule.getInstance().logout();
                    skip(LoginActivity.class, false);
                }
            }
        });
    }

    private ArrayList<NewsItemBean> mVideoList = new ArrayList<>();
    private PreloadManager mPreloadManager;
    private int cate_id = 0;
    private int page = 1;
    /**
     * Guards against repeat recommendation requests: set false when one is sent and true again
     * when results arrive.
     */
    boolean aBoolean = true;

    private void initViewPager() {
        vvp.setOffscreenPageLimit(4);
        mTiktok2Adapter = new Tiktok2Adapter(mVideoList);
        vvp.setAdapter(mTiktok2Adapter);
        vvp.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vvp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Scroll direction is judged against the page that was current when dragging began,
            // and then passed to the preload manager.
            private boolean mIsReverseScroll;
            private int mCurItem;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) return;
                // While dragging back toward an earlier page, the reported position is below the
                // page at drag start, which marks the scroll as reverse.
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any page change resets the comment list, so the sheet never shows the previous
                // video's comments.
                commentPage = 1;
                commentdata.clear();

                // Landing on the last page requests the next recommendation page, seeded with that
                // last video's id, but only if no request is pending.
                if (position == mVideoList.size() - 1 && aBoolean) {
                    aBoolean = false;
                    page++;
                    viewModel.getRecommendVideos(cate_id, mVideoList.get(position).getId() + "", page, 1);
                }

                // mCurPos is the page currently playing, so reselecting it does not restart
                // playback.
                if (position == mCurPos) return;
                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //监听开始滚动作为滚动方向的判断基准
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = vvp.getCurrentItem();
                }
                //预加载逻辑
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                }else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
    }

    /**
     * Index of the page the shared player is attached to; it starts at 0 to match the initial
     * startPlay.
     */
    private int mCurPos = 0;

    private TextView title;

    /**
     * Looks through the pager's attached children for the holder whose mPosition equals the
     * target. If none is attached, nothing plays and mCurPos keeps its old value. Every child's
     * tag is cast to Tiktok2Adapter.ViewHolder.
     */
    private void startPlay(int position) {
        playNum(mVideoList.get(position).getId());
        int count = vvp.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = vvp.getChildAt(i);
            Tiktok2Adapter.ViewHolder viewHolder = (Tiktok2Adapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition != position) continue;
            // The player must be released and detached from its old parent before it can be added
            // to the new page's container.
            mVideo.release();
            Utils.removeViewFormParent(mVideo);

            NewsItemBean videoBean = mVideoList.get(position);

            //开始播放
            String playUrl = mPreloadManager.getPlayUrl(videoBean.getVideo_url());
            mVideo.setUrl(playUrl);
            mController.addControlComponent(viewHolder.mTikTokView, true);
            // Index 0 places the video beneath the page's other views inside the container.
            viewHolder.mPlayerContainer.addView(mVideo, 0);
            mVideo.start();
            mCurPos = position;
            break;
        }
    }

    /**
     * Sends a GET for the item's detail endpoint on a pool thread so the network call stays off
     * the main thread; onError does nothing.
     */
    private void playNum(int id) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(APITest.NEWS_WEBVIEW_DETAIL + id, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String responseData) {
                        BaseResponse response = new Gson().fromJson(responseData, BaseResponse.class);
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideo != null) {
            mVideo.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideo != null) {
            mVideo.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to handle back; the activity closes only if it
        // declines.
        if (mVideo == null || !mVideo.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player, closes the comment sheet and drops all pending preload tasks.
        super.onDestroy();
        if (mVideo != null) {
            mVideo.release();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // mPreloadManager is assigned in bindData, so it is non-null once onCreate has finished.
        mPreloadManager.removeAllPreloadTask();
    }

    private Dialog bottomSheetDialog;
    private RecyclerView rv_dialog_lists;
    private CommentDialogSingleAdapter bottomSheetAdapter;
    private List<FirstLevelBean> commentdata = new ArrayList<>();
    private float slideOffset = 0;

    private void showSheetDialog() {
        // The dialog is built once and reused. Later calls only refresh the title and show it
        // again, so listeners and the adapter bound here persist.
        if (bottomSheetDialog != null) {
            if (itemBean != null) {
                title.setText("全部评论(" + itemBean.getComments() + ")");
            } else {
                title.setText("全部评论(" + newsItemBean.getComments() + ")");
            }
            bottomSheetDialog.show();
            return;
        }

        // First call only: builds the view, wires the listeners and creates the dialog.
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView ivClose = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout linear_write = view.findViewById(R.id.linear_write);
        TextView tv_ping = view.findViewById(R.id.tv_ping);
        ImageView img_zan = view.findViewById(R.id.img_zan);
        TextView tv_zan = view.findViewById(R.id.tv_zan);
        TextView tv_share = view.findViewById(R.id.tv_share);
        ImageView tv_collect = view.findViewById(R.id.tv_collect);

        title = view.findViewById(R.id.title);
        // This sheet keeps only the comment list and the write box; the like, share, collect and
        // comment-count controls are hidden.
        tv_ping.setVisibility(View.GONE);
        img_zan.setVisibility(View.GONE);
        tv_zan.setVisibility(View.GONE);
        tv_collect.setVisibility(View.GONE);
        tv_share.setVisibility(View.GONE);

        if (itemBean != null) {
            title.setText("全部评论(" + itemBean.getComments() + ")");
        } else {
            title.setText("全部评论(" + newsItemBean.getComments() + ")");
        }

        //关闭按钮
        ivClose.setOnClickListener(v -> bottomSheetDialog.dismiss());

        // The write box posts a new top-level comment on itemBean for logged-in users; the outcome
        // arrives through the comment-create observer.
        linear_write.setOnClickListener(view1 -> {
            if (DataModule.getInstance().isLogined()) {
                DialogUtil.showBottom2(this, view, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        String content = bundle.getString("data");
                        viewModel.commentCreate(itemBean.getId() + "", content);
                    }
                });
            } else {
                ToastUtils.showLong("请先登录");
                skip(LoginActivity.class, false);
            }
        });

        // The adapter is bound to commentdata, which the comment observer fills.
        bottomSheetAdapter.setNewData(commentdata);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_dialog_lists.setItemAnimator(new DefaultItemAnimator());

        //设置加载更多的View
        bottomSheetAdapter.setLoadMoreView(new SimpleLoadMoreView());
        //设置加载监听
        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);

        rv_dialog_lists.setAdapter(bottomSheetAdapter);

        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }

        bottomSheetDialog = new Dialog(this, R.style.dialog);
        // The content fills the screen width, and its height is the screen height minus
        // dip2px(270), leaving the video visible above the sheet.
        bottomSheetDialog.addContentView(view, new FrameLayout.LayoutParams(DensityUtil.getWith(this), DensityUtil.getHeight(this) - DensityUtil.dip2px(this, 270)));
        Window window = bottomSheetDialog.getWindow();
        // Bottom gravity and zero decor padding keep the sheet flush with the bottom edge at full
        // width.
        window.setGravity(Gravity.BOTTOM);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.BottomShowAnimation);        //添加动画
        WindowManager.LayoutParams params = window.getAttributes();
        WindowManager manager = (WindowManager) getSystemService(BaseActivity.WINDOW_SERVICE);
        params.width = DensityUtil.getWith(this);
        window.setAttributes(params);
        // Tapping outside only dismisses the dialog; the instance is kept and shown again by later
        // calls.
        bottomSheetDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Next comment page to request. It is reset to 1 on page change, on comment click and after a
     * successful post, and advanced only by the comment observer.
     */
    private int commentPage = 1;

    @Override
    public void onLoadMoreRequested() {
        // Passes false where the initial loads pass true.
        viewModel.getCommentList(itemBean.getId() + "", commentPage, false);
    }

    @Override
    public void onMoreClick(View view, int groupOriginalPosition) {
    }

    @Override
    public void onItemClick(View view, SecondLevelBean childItem, int groupOriginalPosition) {
        if (DataModule.getInstance().isLogined()) {
            DialogUtil.showBottom2(this, view, new OnClickCallBackListener() {
                @Override
                public void onClickCallBack(Bundle bundle) {
                    String content = bundle.getString("data");
                    viewModel.commentReply(childItem.getParentId(), childItem.getMember_id(), content);
                }
            });
        } else {
            ToastUtils.showLong("请先登录");
            skip(LoginActivity.class, false);
        }
    }

    @Override
    public void onLikeClick(View view, SecondLevelBean childItem, int groupOriginalPosition) {
        if (DataModule.isCommentLike(childItem.getId())) {
            viewModel.commentLike(childItem.getId(), 0);
            DataModule.deleteCommentLike(childItem.getId());
            childItem.setLike(0);
            childItem.setLikes(StringUtils.StrTrimInt(childItem.getLikes()) - 1);
            bottomSheetAdapter.notifyDataSetChanged();
        } else {
            viewModel.commentLike(childItem.getId(), 1);
            DataModule.addCommentLike(childItem.getId());
            childItem.setLike(1);
            childItem.setLikes(StringUtils.StrTrimInt(childItem.getLikes()) + 1);
            bottomSheetAdapter.notifyDataSetChanged();
        }
    }


}
