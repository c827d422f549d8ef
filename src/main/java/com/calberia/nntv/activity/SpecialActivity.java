/*
 * Shows a topic's article list, using the link of the bean passed as the "data" extra in the
 * header, list and share URLs. Startup loads the header first. Its reply reaches mHandler as
 * message 7, which clears the list, may insert a header row, sets the title and then requests the
 * first list page. Each list reply (message 11) appends rows, updates the load-more footer and
 * advances page. Failures arrive as message 12 or 6 and decide between the error page, the refresh
 * spinner and the footer. Requests run on the shared thread pool, while the list and views are
 * only changed inside the handler on the main thread.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.Jzvd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.SpecialTopResponse;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivity extends BaseActivity {
    private final String TAG = SpecialActivity.class.getSimpleName();
    private TextView _textViewTitle;
    /**
     * Set by the header reply just before message 7 is sent, and shown by the handler: it is empty
     * when the header has an image and holds the topic title otherwise.
     */
    private String _title = "";
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private LoadMoreFooterView mLoadMoreFooterView;
    private String mUrl;
    public ThreadManager.ThreadPool mThreadPool;
    private NewsListAdapter mNewsListAdapter;
    /**
     * initView hands this same instance to the adapter, so the handler changes the list in place
     * and calls notifyDataSetChanged instead of giving the adapter a new list.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<NewsItemBean>();
    /**
     * The topic taken from the "data" extra. Its link feeds both request URLs and the share URL,
     * so the screen needs it to be present.
     */
    private NewsItemBean specialBean;
    /**
     * The next list page to request. It starts at 1, grows by one after each list reply and is
     * reset to 1 by pull refresh. The error cases read page == 1 as "nothing shown yet".
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * Set by the refresh and load-more listeners and cleared by the handler, so a reply knows
     * whether to stop the spinner or reset the footer.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * Public and static, and read and cleared in onActivityResult when a screen opened with
     * request code 666 returns.
     */
    public static boolean isNight = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // Must be read before the init calls, because requestTopData and onClick dereference it.
        specialBean = (NewsItemBean) getIntent().getSerializableExtra("data");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView toolTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView leftBack = toolbar.findViewById(R.id.img_back);
        ImageView rightBack = toolbar.findViewById(R.id.img_more);
        leftBack.setVisibility(View.VISIBLE);
        toolTitle.setVisibility(View.VISIBLE);
        rightBack.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        leftBack.setOnClickListener(this);
        rightBack.setOnClickListener(this);
        Log.d("nntt", "SpecialActivity");
        // Order matters. initView creates the adapter that initListener attaches its click
        // listener to and that the handler notifies. initValidata starts the header request, and
        // its reply is only handled later on the main thread.
        initView();
        initValidata();
        initListener();
        bindData();

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_back) {
            finish();
        } else if (i == R.id.img_more) {
            // Opens the share dialog for the topic bean; the empty callback ignores whatever it
            // reports back.
            Log.e("专题", specialBean.toString());
            DialogUtil.SingleShare(SpecialActivity.this, specialBean, 11, new OnClickCallBackListener() {
                @Override
                public void onClickCallBack(Bundle bundle) {

                }
            });
        }
    }

    @Override
    public void initView() {
        _textViewTitle = findViewById(R.id.toolbar_title);
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer view is supplied by IRecyclerView itself, hence the cast; its status is
        // driven by the load-more listener and the handler.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView headView = new ClassicRefreshHeaderView(this);

        int refreshViewHeight = getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight);
        headView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshViewHeight));

        mIRecyclerView.setRefreshHeaderView(headView);

        // The list stays invisible behind the loading page until the first list reply calls
        // showNewsPage.
        showLoadingPage();
        // The cast holds because the field is always initialised with an ArrayList.
        mNewsListAdapter = new NewsListAdapter(this, (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // The pool has to exist before requestTopData, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestTopData();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before the request. isPullRefresh is set after the call and still
                // in time, because mHandler handles the reply on the main thread only after this
                // listener returns.
                page = 1;
                requestTopData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads only when the footer allows it. The footer is put in LOADING here, and the
                // handler later sets it to READY or END.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Log.d("nntt", "onChildViewDetachedFromWindow");
                // When a row holding a player for the URL that is currently playing leaves the
                // window, all video playback is released, except when that player is in full
                // screen.
                Jzvd jz = view.findViewById(R.id.jcv_videoplayer);
                if (jz != null && Jzvd.CURRENT_JZVD != null && jz.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows marked special, such as the header row inserted from the top reply, ignore
                // clicks.
                if (StringUtils.StrTrimInt(newsItemList.get(position).getIsSpecial()) != 1) {
                    final NewsItemBean newsbean = newsItemList.get(position);
                    // Link type 9 is copied field by field into a VideoListBean, which is the bean
                    // passed to NNingLiveActivity.
                    if (newsbean.getLink_type() == 9) {
                        VideoListBean videolistbean = new VideoListBean();
                        videolistbean.setId(newsbean.getId());
                        videolistbean.setTitle(newsbean.getTitle());
                        videolistbean.setSummary(newsbean.getSummary());
                        videolistbean.setTime(newsbean.getTime());
                        videolistbean.setImage_url(newsbean.getImage_url());
                        videolistbean.setVideo_url(newsbean.getVideo_url());
                        skip(NNingLiveActivity.class, videolistbean, false);
                    } else {
                        switch (newsbean.getLink_type()) {
                            // type 7 requires a logged-in user
                            case 7:
                                if (DataModule.getInstance().isLogined()) {
                                    // Opened with request code 666 so that onActivityResult can
                                    // rebuild this screen on return when isNight is set.
                                    skipForResult(NewsDetailActivity.class, newsbean, 666);
                                } else {
                                    ToastUtils.showShort("请先登录");
                                    // Without a login the article is not opened; the user only
                                    // gets a toast and the login screen.
                                    skip(LoginActivity.class, false);
                                }
                                break;
                            //专题
                            case 2:
                                // A nested topic opens another instance of this activity with the
                                // tapped bean as its "data".
                                skip(SpecialActivity.class, newsbean, false);
                                break;
                            //图集
                            case 8:
                                skip(PicDetail2Activity.class, newsbean, false);
                                break;
                            default:
                                skipForResult(NewsDetailActivity.class, newsbean, 666);
                                break;
                        }
                    }
                    // Runs after any navigation, whatever the link type, and redraws every row.
                    mNewsListAdapter.notifyDataSetChanged();
                }
                Log.d("nntt", "" + position);
            }
        });
    }

    public void requestTopData() {
        String link = APITest.SPECIAL_TOP + specialBean.getLink();
        Log.d("nntt", link);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(link, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        SpecialTopResponse data = new Gson().fromJson(response, SpecialTopResponse.class);
                        // Any status other than 200 shows a toast and ends loading (message 6). If data is
                        // null under 200, no message is sent, so the loading page stays and no
                        // list request follows.
                        if (data.getStatus_code() == 200) {
                            NewsItemBean news = data.getData();
                            if (news != null) {
                                Message msg2 = mHandler.obtainMessage();
                                // A header with a non-empty image becomes a special first row and
                                // clears the toolbar title. Without an image msg2.obj stays null,
                                // so no row is added and the topic title is shown instead.
                                if (news.getImage_url() != null && news.getImage_url().length() > 0) {
                                    news.setIsSpecial(1);
                                    msg2.obj = news;
                                    _title = "";
                                } else {
                                    _title = specialBean.getTitle();
                                }
                                msg2.what = 7;
                                mHandler.sendMessage(msg2);
                            }

                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    public void requestData() {
        // Built from page and page_size at call time. The handler advances page only after a reply
        // has succeeded.
        mUrl = APITest.SPECIAL_LIST + specialBean.getLink() + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        NewItemResponse data = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> beans = new ArrayList<NewsItemBean>();
                        beans = data.getData();
                        Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                        Message msg2 = mHandler.obtainMessage();
                        msg2.what = 11;
                        // arg1 carries the row count, and stays 0 when the reply has no data, so
                        // the handler can tell whether another page may exist.
                        msg2.arg1 = 0;
                        if (beans != null) {
                            msg2.obj = beans;
                            msg2.arg1 = beans.size();
                        }

                        mHandler.sendMessage(msg2);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    /**
     * Created on the main thread while the activity is constructed, so every message is handled
     * there and the list and views are only changed here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // top data loaded: show title, then load the list
                case 7:
                    // Clearing here lets a pull refresh replace the old rows instead of appending
                    // to them, because refresh also goes through message 7.
                    newsItemList.clear();
                    if (msg.obj != null) {
                        newsItemList.add((NewsItemBean) msg.obj);
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    _textViewTitle.setText(_title);
                    // Chains the first list page after the header; page is 1 here both on first
                    // load and after a refresh.
                    requestData();
                    break;
                // list page loaded
                case 11:
                    if (msg.obj != null) {
                        newsItemList.addAll((List<NewsItemBean>) msg.obj);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    mNewsListAdapter.notifyDataSetChanged();
                    // A full page means more may follow. For example, with a page size of 10, a
                    // reply of 10 rows leaves the footer READY, while 7 rows or 0 rows set END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advanced only on success, so a failed load-more asks for the same page
                    // again.
                    page++;
                    break;
                case 12:
                    String strr = (String) msg.obj;

                    ToastUtils.showShort("网络错误");
                    // A failed pull refresh only stops the spinner and keeps the rows. Otherwise
                    // page 1 means nothing has been shown yet, so the whole screen switches to the
                    // error view, and later pages only reset the footer. Header failures also arrive
                    // here.
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    } else if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }
                    break;
                case 15:
                    String errorMessage = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // Stops the refresh spinner and puts the footer in its error state, keeping
                    // the rows already shown.
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 6:
                    ToastUtils.showShort("网络错误");
                    // Unlike message 12, a failure after page 1 leaves the footer in whatever
                    // state it had.
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    } else if (page == 1) {
                        showErroPage();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Wraps an error text in a message for mHandler so the failure is handled on the main thread;
     * both request callbacks send it with what 12.
     */
    public void sendErrorMessage(int what, String srtErrorMessage) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = srtErrorMessage;
        mHandler.sendMessage(msg);
    }

    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Retry calls requestData with the current page. The header request is not repeated, so
        // the title and header row keep their current state.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

    public void setShareMessagemob() {
        OnekeyShare oks = new OnekeyShare();
        // The share link combines MAIN_API with the topic's link as category id; the title, text
        // and image also come from the topic bean.
        String shareUrl = APITest.MAIN_API + "/api/contents/list/share?site_id=1&category_id=" + specialBean.getLink();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(specialBean.getTitle());
        oks.setTitleUrl(shareUrl);
        oks.setText(specialBean.getTitle());

        oks.setImageUrl(StringUtils.setUrl(specialBean.getImage_url()));
        oks.setUrl(shareUrl);
        oks.setComment(shareUrl);//评论
        oks.setSite("示例新闻");
        oks.setSiteUrl(shareUrl);
        //启动分享GUI
        oks.show(SpecialActivity.this);
    }

    @Override
    public void bindData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("onActivityResult",requestCode+"********************"+resultCode);
        // Only a return from a screen opened with code 666 rebuilds the activity, and only while
        // isNight is set. recreate runs onCreate again, which reloads the header and the list.
        // Clearing the flag stops the next return from rebuilding again.
        if(requestCode == 666 && isNight){
            this.recreate();
            isNight = false;
        }
    }
}
