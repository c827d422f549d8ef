/*
 * Shows a list of news or radio items for the channel whose id arrives in the "id" intent extra.
 * First a channel-detail request maps each returned entry's ad_link to a section id. The banner
 * request and the first page of the list then run in parallel on a thread pool. A worker waits on
 * a semaphore for both to finish before the combined list is shown. Results reach the UI through a
 * main-thread Handler, which releases the permits and later drives load-more paging. Once the
 * first page is shown, the shared page counter moves forward.
 */
package com.calberia.nntv.activity;

import android.content.Context;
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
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
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.http.HttpUtil;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Inherits the BaseActivity hooks initView, initValidata, initListener and onClick; here
 * initValidata and initListener run only after the channel detail has loaded.
 */
public class BannerNewsListActivity extends BaseActivity {
    private final String TAG = BannerNewsListActivity.class.getSimpleName();

    private static final String KEY = "TID";
    /**
     * Channel id from the intent; it is appended to the channel-detail URL and becomes the list id
     * when no "programs" section is found.
     */
    private String tid;
    private Context mContext;
    private ThreadManager.ThreadPool mThreadPool;

    private IRecyclerView mIRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;

    /**
     * Set by the pull-to-refresh listener so the refresh spinner is stopped when the reload
     * finishes, whether it succeeded or failed.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private LoadingPage mLoadingPage;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        // initView runs before getChannelDetail because the request's callbacks and the loaders it
        // starts use the adapter, footer and loading page created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_home);

        mContext = this;
        if (getIntent() != null) {
            tid = getIntent().getStringExtra("id");
        }
        Log.d(TAG, "tid=" + tid);

        initView();
        getChannelDetail();
    }

    /**
     * All four ids stay 0 until getChannelDetail finds a matching ad_link; a 0 carousel id is
     * still sent in the banner URL.
     */
    private int _carouselId = 0;    // 广播，ad_link=carousel
    private int _rollId = 0;        // 走马灯，ad_link=roll
    private int _iconId = 0;        // 二级icon分类栏，ad_link=icons
    private int _dataId = 0;        // 数据，ad_link=programs

    /**
     * Read only when the adapter is built in initView, so the adapter always receives 0 from here.
     */
    private int _showShare = 0;

    /**
     * Listeners are attached only on a successful channel-detail response, so after a failure
     * refresh and load-more never become active.
     */
    private void getChannelDetailDone() {
        Log.d("nntt", "carouse:"+_carouselId + ",roll=" + _rollId + ",icon=" + _iconId + ",data=" +_dataId);

        initValidata();
        initListener();
    }

    /**
     * Uses HttpUtil rather than the pooled HttpHelper used by the later loaders; on success it
     * fills the section ids and starts loading, otherwise it only shows a toast and the loading
     * view stays up.
     */
    private void getChannelDetail() {
        String url = APITest.RADIO_CHANNEL_DETAIL_INFO + tid;
        Log.d("nntt", "getChannelDetail:" + url);
        HttpUtil.get(url, new HttpUtil.HttpCallbback() {
            @Override
            public void onSuccess(String result) {
                Log.d("nntt", "getChannelDetail resp: " + result);
                if (result != null) {
                    NewItemResponse object = new Gson().fromJson(result, NewItemResponse.class);
                    // A non-200 status shows the server's message and stops here, so nothing
                    // further is loaded.
                    if (object.getStatus_code() == 200) {
                        List<NewsItemBean> data = object.getData();
                        // A null ad_link is treated as an empty string and ignored; if two entries
                        // share an ad_link, the later one's id wins.
                        for (int i = 0; i < data.size(); i ++) {
                            String adlink = "";
                            if (data.get(i).getAd_link() != null) {
                                adlink = data.get(i).getAd_link();
                            }
                            Log.d("nntt", "adlink="+adlink);

                            if (adlink.equals("carousel")) {
                                _carouselId = data.get(i).getId();
                            } else if (adlink.equals("roll")) {
                                _rollId = data.get(i).getId();
                            } else if (adlink.equals("icons")) {
                                _iconId = data.get(i).getId();
                            } else if (adlink.equals("programs")) {
                                _dataId = data.get(i).getId();
                            }
                        }

                        getChannelDetailDone();
                    } else {
                        ToastUtils.showShort(object.getMessage());
                    }
                } else {
                    ToastUtils.showShort("加载栏目信息失败");
                }
            }
            @Override
            public void onFailure() {
                ToastUtils.showShort("加载栏目信息失败");
            }
        });
    }

    @Override
    public void initView() {
        initToolbar();
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        // The loading view stays until doLoadDataListDone switches to the success view or the
        // error view.
        showLoadingPage();

        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        //给IRecyclerView设置布局管理器
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView  refreshHeaderView = new ClassicRefreshHeaderView(this);
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);

        // The three lists are field initialisers, so they already exist here; the adapter keeps
        // reading them, which is why later updates only mutate them and call notifyDataSetChanged.
        mNewsListAdapter = new NewsListAdapter(this, newsItemList, textItemList, iconItemList, 2, 4, _showShare, "");
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);

        TextView mTextView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        mTextView.setVisibility(View.VISIBLE);

        ImageView imgBack = (ImageView) mToolbar.findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);

        // The "title" extra is used whenever an intent exists, even if it is null; the fallback
        // text applies only when there is no intent.
        if (getIntent() != null) {
            mTextView.setText(getIntent().getStringExtra("title"));
        } else {
            mTextView.setText("广播");
        }
    }

    /**
     * Next page number to request; it is reset to 1 by getBanner and by pull-to-refresh, and
     * advanced by updateList after each page is displayed.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;

    /**
     * Written by the handler when page 1 arrives or fails, then read in doLoadDataListDone to
     * choose between the list and the error view.
     */
    private boolean _firstPageLoadSuccess = false;
    /**
     * Starts with zero permits; each handled banner, text or icon message and each page-1 list
     * result adds one, and doLoadDataList blocks until it can take two.
     */
    private Semaphore _semaphore = new Semaphore(0);

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        loadDataList();
    }

    @Override
    public void bindData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initListener() {
        // A refresh starts the full banner-plus-first-page load again; because page is 1,
        // requestData's response clears the old items.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadDataList();

                // Setting the flag after scheduling is enough, because the done message is handled
                // later on this same main thread.
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer state gates paging: updateList sets READY or END, and a failed page
                // sets ERROR, so duplicate or post-end loads are skipped.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(_dataId);
                    isDownRefresh = true;
                }

            }
        });

        // The position indexes newsItemList directly, including the banner entry that
        // doLoadDataListDone puts at index 0.
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                NewsItemBean bean = newsItemList.get(position);
                // Items with link_type 9 are copied field by field into a VideoListBean for the
                // live screen, with the link trimmed and parsed as the numeric id; all others are
                // routed through MainActivity with the "radio" tag.
                if(bean.getLink_type() == 9){
                    VideoListBean list = new VideoListBean();
                    list.setId(StringUtils.StrTrimInt(bean.getLink()));
                    list.setTitle(bean.getTitle());
                    list.setSummary(bean.getSummary());
                    list.setTime(bean.getTime());
                    list.setImage_url(bean.getImage_url());
                    list.setVideo_url(bean.getVideo_url());
                    list.setType(bean.getType());
                    skip(NNingLiveActivity.class, list, false);
                }else{
                    MainActivity.getInstance().gotoActivity(bean, "radio");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onShareClick(View itemView, int position) {
                NewsItemBean  bean=newsItemList.get(position);
                DialogUtil.SingleShare(BannerNewsListActivity.this, bean, 6, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle value) {

                    }
                });
            }
        });

        /*
         * 监听item进入和离开屏幕的事件：
         * onChildViewAttachedToWindow 当item进入屏幕时的回调
         * onChildViewDetachedFromWindow 当item离开屏幕时的回调
         */
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // Only the global video that is playing is stopped, and only when its URL belongs to
            // the view scrolling off screen and it is not in fullscreen.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // 正在播放的视频离开屏幕且不是全屏时，释放播放器
                Jzvd player = (Jzvd)view.findViewById(R.id.jcv_videoplayer);
                if(player != null){
                    if (Jzvd.CURRENT_JZVD != null && player.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null &&
                                Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }

                }
            }
        });
    }


    /**
     * newsItemList backs the adapter and holds the list pages plus an optional banner entry;
     * bannerList holds the top items from getBanner.
     */
    private ArrayList<NewsItemBean> newsItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> textItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> iconItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> bannerList = new ArrayList<NewsItemBean>();

    /**
     * Handler codes: 100x report success and 200x report failure for banner, text, icon and list,
     * and 3000 means both awaited requests finished.
     */
    public static final int MSG_CODE_BANNER = 1001;
    public static final int MSG_CODE_TEXT = 1002;
    public static final int MSG_CODE_ICON = 1003;
    public static final int MSG_CODE_LIST = 1005;
    public static final int MSG_CODE_AD_ERROR = 2004;
    public static final int MSG_CODE_LIST_ERROR = 2005;

    public static final int MSG_CODE_BANNER_ERROR = 2001;
    public static final int MSG_CODE_TEXT_ERROR = 2002;
    public static final int MSG_CODE_ICON_ERROR = 2003;
    public static final int MSG_CODE_REQUEST_DONE = 3000;

    /**
     * Runs on the pool because doLoadDataList blocks on the semaphore, which must never happen on
     * the main thread.
     */
    public void loadDataList() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                doLoadDataList();
            }
        });
    }

    public void sendMessage(int what, String data) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = data;
        mHandler.sendMessage(message);
    }

    /**
     * arg1 carries the page's item count and arg2 the page number the request used; the handler
     * branches on both.
     */
    public void sendMessage(int what, String data, int size, int page) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = data;
        message.arg1 = size;
        message.arg2 = page;
        mHandler.sendMessage(message);
    }

    /**
     * Same message layout as the two-argument sendMessage, with the error text as obj.
     */
    public void sendErrorMessage(int what, String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    /**
     * Runs on a pool thread. It starts the banner and first-page requests, blocks until the
     * handler has released two permits, then posts REQUEST_DONE so that the merge happens on the
     * main thread.
     */
    public void doLoadDataList() {
        Log.d("nntt", "doLoadDataList");
        //顶部广播
        getBanner(_carouselId + "");

        // Without a "programs" section the channel id itself is used, so tid must be a decimal
        // integer string here.
        if (_dataId == 0) {
            _dataId = Integer.parseInt(tid);
        }
        //获取数据
        requestData(_dataId);

        // Only the acquire is guarded; if it is interrupted, REQUEST_DONE is never sent and the
        // loading view stays.
        try {
            Log.d("nntt", "wait task...");
            // 等待轮播图和第一页列表两个请求完成
            _semaphore.acquire(2);

            sendMessage(MSG_CODE_REQUEST_DONE, "", 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets page to 1 synchronously before requestData builds its URL, so the first list request
     * always asks for page 1.
     */
    public void getBanner(String carouseId) {
        page = 1;
        final String url = APITest.BANNER_ITEM + carouseId;
        Log.d("nntt", "getBanner:"+url);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "getBanner: " + result);
                        if (result != null) {
                            NewItemResponse object = new Gson().fromJson(result, NewItemResponse.class);
                            List<NewsItemBean> lst = object.getData();
                            Log.d("nntt", "getBanner: length=" + (lst != null ? lst.size() : 0));

                            final List<NewsItemBean> lstData = new ArrayList<>();

                            // Only items with is_top equal to 1 become banners; for example, 5
                            // items of which 2 are top give a banner list of 2.
                            if (lst != null && lst.size() > 0) {
                                for (int i = 0; i < lst.size(); i++) {
                                    Log.d("nntt", "is_top=" + lst.get(i).getIs_top());
                                    if (lst.get(i).getIs_top() == 1) {
                                        Log.d("nntt", "banner:" + lst.get(i).getTitle());
                                        lstData.add(lst.get(i));
                                    }
                                }
                            }
                            // bannerList is replaced on the main thread, because the adapter reads
                            // it there.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    bannerList.clear();
                                    bannerList.addAll(lstData);
                                    mNewsListAdapter.notifyDataSetChanged();
                                }
                            });
                            // Posted after the runnable above, so the banner list is already
                            // replaced when this message releases its permit.
                            sendMessage(MSG_CODE_BANNER, "");
                        } else {
                            sendMessage(MSG_CODE_BANNER_ERROR, "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "getBanner: " + e.toString());
                        sendMessage(MSG_CODE_BANNER_ERROR, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Results are appended, not replaced, on the worker thread, and the handler counts the ICON
     * message as a semaphore release.
     */
    public void getIcon(String catId) {
        final String iconurl = APITest.ICON_ITEM + catId;
        Log.d("nntt", "getIcon:"+iconurl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(iconurl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "getIcon: " + result);

                        if (result != null) {
                            NewItemResponse object = new Gson().fromJson(result, NewItemResponse.class);
                            List<NewsItemBean> lst = new ArrayList<>();

                            lst = object.getData();
                            if (lst != null) {
                                //最多8个图标
                                if (tid.equals(APITest.CID_HOME_TJ)) {
                                    if (lst.size() > 8) {
                                        // Trims from the end for the CID_HOME_TJ channel only; for
                                        // example, 11 icons remove indices 10, 9 and 8, leaving 8.
                                        for (int i = lst.size() - 1; i >= 8; i--) {
                                            lst.remove(i);
                                        }
                                    }
                                }
                                iconItemList.addAll(lst);
                            }
                            sendMessage(MSG_CODE_ICON, "");
                        } else {
                            sendMessage(MSG_CODE_ICON_ERROR, "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", e.getMessage());
                        sendMessage(MSG_CODE_ICON_ERROR, e.getMessage());
                    }
                });
            }
        });
    }

    public void requestData(int type) {
        // The page and page_size values are read when the URL is built, so later changes to page
        // do not affect this request.
        String str_url = APITest.NEWS_ITEM + type + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", "requestData2:"+str_url);
        final String url = str_url;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        NewItemResponse object = new Gson().fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> lst = new ArrayList<>();

                        lst = object.getData();
                        final List<NewsItemBean> pageItems = lst;
                        // page is read again when the response arrives; on a first-page response,
                        // clearing the list drops the old items, including any banner entry.
                        final boolean firstPage = page == 1;
                        // The list is changed on the main thread; the message sent below goes to
                        // the same queue after this runnable, so the handler sees the updated
                        // list.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (firstPage){
                                    newsItemList.clear();
                                }
                                if (pageItems != null) {
                                    newsItemList.addAll(pageItems);
                                }
                                mNewsListAdapter.notifyDataSetChanged();
                            }
                        });

                        // A null data list is reported as 0 items, which for a later page makes
                        // updateList set the footer to END.
                        sendMessage(MSG_CODE_LIST, "", lst != null ? lst.size() : 0, page);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "list请求失败");
                        // The page number lets the handler tell a failed first load, which must
                        // release a permit, from a failed load-more.
                        sendMessage(MSG_CODE_LIST_ERROR, "", 0, page);
                    }
                });
            }
        });
    }

    /**
     * The list is rebuilt on the worker thread, and the TEXT message also counts as a semaphore
     * release.
     */
    public void requestTextData(String catId) {
        final String tUrl = APITest.HOT_RECOMMEND + catId;
        Log.d("nntt", "请求数据: " + tUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(tUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        NewItemResponse object = new Gson().fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> lst = new ArrayList<>();

                        lst = object.getData();
                        textItemList.clear();
                        if (lst != null) {
                            for (int i = 0; i < lst.size(); i++) {
                                NewsItemBean item = lst.get(i);
                                textItemList.add(item);
                            }
                        }
                        sendMessage(MSG_CODE_TEXT, "");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "请求失败");
                        sendMessage(MSG_CODE_TEXT_ERROR, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Called on the main thread once both permits are taken; the banner result and the list result
     * arrive independently, so either order works.
     */
    public void doLoadDataListDone() {
        Log.d("nntt", "wait task done, success2=" + (_firstPageLoadSuccess ? "true" : "false"));

        if (_firstPageLoadSuccess) {
            // Counted before the banner entry is inserted, so the page-size check sees only list
            // items. For example, 20 items with page_size 20 give READY even though the list then
            // holds 21 entries.
            int pageLen = newsItemList.size();
            Log.d("nntt", "bannerList size:"+bannerList.size());
            if (bannerList.size() > 0) {
                for (int i = 0; i < bannerList.size(); i++) {
                    Log.d("nntt", bannerList.get(i).getTitle());
                }
                // A synthetic item of type 9999 carries the banner list at the head of the list
                // for the adapter to render.
                NewsItemBean item = new NewsItemBean();
                item.setType(9999);
                item.setList(bannerList);
                item.setTime("2019-08-18");
                newsItemList.add(0, item);
                Log.d("nntt", "add banner...");
            }
            updateList(pageLen);
        } else {
            // On a failed first page the spinner is stopped and the error view shown; page is not
            // advanced.
            if (isPullRefresh) {
                mIRecyclerView.setRefreshing(false);
                isPullRefresh = false;
            }
            showErroPage();
        }
    }

    /**
     * Shared by the first-page path and the load-more path; it stops any refresh, refreshes the
     * adapter, sets the footer, reveals the list and advances page.
     */
    private void updateList(int lastLen) {
        if (isPullRefresh) {
            mIRecyclerView.setRefreshing(false);
            isPullRefresh = false;
        }

        mNewsListAdapter.notifyDataSetChanged();
        // A full page means more may follow: with page_size 20, 20 items set READY and 7 items set
        // END.
        if(lastLen>=page_size){
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);

        }else {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
        }
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();

        page += 1;

        Log.d("nntt", "uploadList: page=" + page);
    }

    /**
     * Created while the activity object is constructed, so it is bound to the main looper, and
     * every case below runs on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false tells the Handler that the message was not consumed by this
            // callback.
            boolean ret = false;
            int code = msg.what;
            Log.d("nntt", "handleMessage: " + code);
            switch (code) {
                case MSG_CODE_LIST: {
                    int count = msg.arg1;
                    int page = msg.arg2;
                    Log.d("nntt", String.format("MSG_CODE_LIST: %d, %d", count, page));
                    // Page 1 belongs to the blocked initial load, so it only records success and
                    // releases a permit; later pages are shown at once.
                    if (page == 1) {
                        _firstPageLoadSuccess = true;
                        _semaphore.release();
                    } else {
                        // For example, a load-more on page 3 returning 20 items with page_size 20
                        // keeps the footer READY and moves page to 4.
                        updateList(count);
                    }
                    break;
                }
                case MSG_CODE_LIST_ERROR: {
                    int page = msg.arg2;
                    // A first-page failure still releases a permit so the waiting worker can go on
                    // to show the error view.
                    if (page == 1) {
                        _firstPageLoadSuccess = false;
                        _semaphore.release();
                    } else {
                        ToastUtils.showShort("加载失败！");
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                }
                // Success and failure both release a permit, so a failed banner never blocks the
                // first-page result.
                case MSG_CODE_BANNER:
                case MSG_CODE_TEXT:
                case MSG_CODE_ICON:
                case MSG_CODE_BANNER_ERROR:
                case MSG_CODE_TEXT_ERROR:
                case MSG_CODE_ICON_ERROR: {
                    _semaphore.release();
                    break;
                }
                // Merges the banner and the list only after both awaited requests have reported.
                case MSG_CODE_REQUEST_DONE: {
                    doLoadDataListDone();
                    break;
                }
            }

            return ret;
        }
    });

    /**
     * Only the toolbar back arrow is routed here, through initToolbar, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Each of these three helpers switches the LoadingPage overlay to one of its states.
     */
    private void showLoadingPage() {
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mLoadingPage.setEmptyView();
    }

    private void showErroPage() {
        mLoadingPage.setErrorView();
    }



    /** 分享 */
    private void showShare(Context context,String platform,String title,String logo,String desc,String url) {
        // Looks up the ShareSDK platform by name and opens OnekeyShare for that platform only,
        // with the given title, text, image URL and link, skipping SSO during authorisation.
        Platform plat = ShareSDK.getPlatform(platform);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(plat.getName());
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        oks.setText(desc);
        oks.setImageUrl(logo);
        oks.setUrl(url);
        Log.e("分享内容",title+"==="+desc+"===="+logo+"==="+url);
        oks.show(context);
    }
}
