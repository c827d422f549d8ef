/*
 * Shows one radio channel's home screen as a pull-to-refresh, load-more list. It first fetches the
 * channel detail to learn the ids of the carousel, rolling recommendations, icon row and program
 * list sections. On a pool thread it then starts four requests and blocks on a semaphore until
 * each result has reached the main-thread handler. Once all four are in, the banners are wrapped
 * into one row at the top and the list, footer and loading page are updated; later pages come from
 * requestData alone. The page counter, the refresh flag and the shared item lists carry state
 * between request callbacks, the handler and the listeners.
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
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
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

public class RadioHomeActivity extends BaseActivity {

    private final String TAG = "nntt";
    private String tid;
    private Context mContext;
    private ThreadManager.ThreadPool mThreadPool;
    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private NewsListAdapter mNewsListAdapter;
    private LoadingPage mLoadingPage;
    /**
     * Ids of the channel sections, filled in getRadioChannelDetail from the entries whose ad_link
     * matches; a section the response lacks keeps 0.
     */
    private int _carouselId = 0;  //banner
    private int _rollId = 0;      //热门推荐
    private int _iconId = 0;      //icon
    private int _dataId = 0;      //数据列表
    private int _showShare = 0;  //分享
    /**
     * isPullRefresh marks a pull-to-refresh in progress, so the next list update or first-page
     * failure stops the refresh spinner and clears the flag.
     */
    private boolean isPullRefresh, isDownRefresh;
    /**
     * Filled by the request callbacks through clear and addAll and handed to the adapter once in
     * initView; they are changed in place and never reassigned.
     */
    private ArrayList<NewsItemBean> newsItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> textItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> iconItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> bannerList = new ArrayList<NewsItemBean>();

    public static final int MSG_CODE_BANNER = 1001;    //banner加载成功
    public static final int MSG_CODE_TEXT   = 1002;    //热门推荐加载成功
    public static final int MSG_CODE_ICON   = 1003;    //栏目信息加载成功
    public static final int MSG_CODE_LIST   = 1005;    //数据加载成功
    public static final int MSG_CODE_BANNER_ERROR = 2001;   //banner加载失败
    public static final int MSG_CODE_TEXT_ERROR   = 2002;   //热门推荐加载失败
    public static final int MSG_CODE_ICON_ERROR   = 2003;   //栏目信息加载失败
    public static final int MSG_CODE_AD_ERROR     = 2004;   //广告加载失败
    public static final int MSG_CODE_LIST_ERROR   = 2005;   //数据加载失败
    /**
     * Sent once from the pool thread after all four first-load results have released their
     * permits.
     */
    public static final int MSG_CODE_REQUEST_DONE = 3000;   //请求4个数据完成

    private static final String KEY = "TID";
    /**
     * Next page to request, starting at 1; updateList adds one after each successful load, and
     * getBanner and pull-to-refresh set it back to 1.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private boolean _firstPageLoadSuccess = false;
    /**
     * Starts with no permits; each of the four first-load results releases one in the handler, and
     * doLoadDataList waits for four.
     */
    private Semaphore _semaphore = new Semaphore(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio_home);
        mContext = this;
        if (getIntent() != null) {
            // tid stays null when there is no intent; it is appended to the channel detail URL and
            // compared in getIcon.
            tid = getIntent().getStringExtra("id");
        }
        Log.d(TAG, "RadioHomeActivity tid=" + tid);
        initView();
        getRadioChannelDetail();
    }

    /**
     * Runs only on a successful channel-detail response, so the list requests use the section ids
     * just parsed and the refresh and load-more listeners are attached only then.
     */
    private void getRadioChannelDetailDone() {
        Log.d(TAG, "carouse:" + _carouselId + ",roll=" + _rollId + ",icon="
                + _iconId + ",data=" + _dataId);

        initValidata();
        initListener();
    }

    private void getRadioChannelDetail() {
        final String url = APITest.RADIO_CHANNEL_DETAIL_INFO + tid;
        Log.d(TAG, "getRadioChannelDetail:" + url);
        HttpUtil.get(url, new HttpUtil.HttpCallbback() {
            @Override
            public void onSuccess(String response) {
                Log.d(TAG, "getRadioChannelDetail resp: " + response);
                if (response == null) {
                    ToastUtils.showShort("加载栏目信息失败");
                    return;
                }
                NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                if (newItemResponse.getStatus_code() == 200) {
                    List<NewsItemBean> rspList = newItemResponse.getData();
                    // When several entries share an ad_link the last one wins; an entry with a
                    // null ad_link is treated as empty and matches none.
                    for (int i = 0; rspList != null && i < rspList.size(); i++) {
                        String ad_link = rspList.get(i).getAd_link() != null ? rspList.get(i).getAd_link() : "";
                        if (ad_link.equals("carousel")) {
                            _carouselId = rspList.get(i).getId();
                        } else if (ad_link.equals("roll")) {
                            _rollId = rspList.get(i).getId();
                        } else if (ad_link.equals("icons")) {
                            _iconId = rspList.get(i).getId();
                        }  else if (ad_link.equals("programs")) {
                            _dataId = rspList.get(i).getId();
                        }
                    }

                    getRadioChannelDetailDone();
                } else {
                    // On a null body, a non-200 status or a failure only a toast is shown, so
                    // initValidata never runs and the loading view from initView stays.
                    ToastUtils.showShort(newItemResponse.getMessage());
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
        mLoadingPage = findViewById(R.id.loading_page);
        // The loading view stays until updateList shows the list or doLoadDataListDone shows the
        // error view.
        showLoadingPage();
        mIRecyclerView = (IRecyclerView)findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView mClassicRefreshHeaderView = new ClassicRefreshHeaderView(this);
        mClassicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(mClassicRefreshHeaderView);
        // The lists are passed here once; the callbacks later change them in place and call
        // notifyDataSetChanged to refresh the rows.
        mNewsListAdapter = new NewsListAdapter(this, newsItemList, textItemList, iconItemList, 2, 4, _showShare, "radio");
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        mNewsListAdapter.setBannerClickListener(new NewsListAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(NewsItemBean item) {
                // A banner with a non-empty sync_id points to another radio channel: its id is
                // left in DataModule and this screen closes; otherwise the item is opened as
                // content.
                if (item.getSync_id() != null && item.getSync_id().length() > 0) {
                    DataModule.getInstance().jumpRadioChannelId = item.getSync_id();  //跳栏目
                    RadioHomeActivity.this.finish();
                } else {
                    MainActivity.getInstance().gotoActivity(item, "radio");    //跳文章
                }
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        ImageView imageBack = toolbar.findViewById(R.id.img_back);
        imageBack.setVisibility(View.VISIBLE);
        imageBack.setOnClickListener(this);
        // The fallback title is used only when there is no intent; an intent without a title extra
        // sets a null title.
        if (getIntent() != null) {
            toolbarTitle.setText(getIntent().getStringExtra("title"));
        } else {
            toolbarTitle.setText("广播");
        }
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initValidata() {
        // The pool must be set before loadDataList, since it and each request method submit work
        // to it.
        mThreadPool = ThreadManager.getThreadPool();
        loadDataList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes requestData clear newsItemList when the first page
                // comes back.
                page = 1;
                loadDataList();
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer gates load-more: updateList leaves it READY only after a full page,
                // so a short page ends paging.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    // Load-more fetches only the program list for the current page; since that
                    // page is above 1, its result goes straight to updateList instead of the
                    // semaphore.
                    requestData(_dataId + "");
                    isDownRefresh = true;
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsItemBean item = newsItemList.get(position);
                // Link type 9 is a live video: the item is copied into a VideoListBean whose id is
                // the link parsed as an int, then opened in NNingLiveActivity.
                if (item.getLink_type() == 9){  //视频直播=9
                    VideoListBean videoListBean = new VideoListBean();
                    videoListBean.setId(StringUtils.StrTrimInt(item.getLink()));
                    videoListBean.setTitle(item.getTitle());
                    videoListBean.setSummary(item.getSummary());
                    videoListBean.setTime(item.getTime());
                    videoListBean.setImage_url(item.getImage_url());
                    videoListBean.setVideo_url(item.getVideo_url());
                    videoListBean.setType(item.getType());
                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(item, "radio");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onShareClick(View view, int position) {
                NewsItemBean itemBean = newsItemList.get(position);
                // The share dialog gets the tapped item and the fixed argument 6; its callback
                // does nothing.
                DialogUtil.SingleShare(RadioHomeActivity.this,itemBean, 6, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                    }
                });
            }

        });

        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row holding the currently playing player scrolls off screen, all videos
                // are released unless that player is full screen, so playback does not continue in
                // a detached row.
                Jzvd videoPlayer = view.findViewById(R.id.jcv_videoplayer);
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    public void loadDataList() {
        // Runs on the pool because doLoadDataList blocks on the semaphore and must not hold the
        // main thread.
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                doLoadDataList();
            }
        });
    }

    public void sendMessage(int msgWhat, String msgObj) {
        // Posts to mHandler, so callers on any thread hand their result to the main-thread
        // handler; the handler reads only what, arg1 and arg2, not obj.
        Handler handler = mHandler;
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }

    /**
     * For list results, arg1 carries the number of items received and arg2 the page the result is
     * for.
     */
    public void sendMessage(int msgWhat, String msgObj, int arg1, int arg2) {
        Handler handler = mHandler;
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgObj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        handler.sendMessage(msg);
    }

    public void sendErrorMessage(int msgWhat, String msgObj) {
        Handler handler = mHandler;
        Message msg = handler.obtainMessage();
        msg.what = msgWhat;
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }

    public void doLoadDataList() {
        Log.d(TAG, "doLoadDataList");
        // getBanner sets page to 1 before requestData builds its URL, so this pass always loads
        // the first page.
        getBanner(_carouselId + "");
        requestTextData(_rollId + "");
        getIcon(_iconId + "");
        requestData(_dataId + "");
        try {
            Log.d(TAG, "wait task...");
            //等待banner、热门推荐、icon、列表4个请求完成
            _semaphore.acquire(4);
            // Reached only after four permits, one per section result, have been released; the
            // final step is handed back to the main thread.
            sendMessage(MSG_CODE_REQUEST_DONE, "", 0, 0);
        } catch (Exception e) {
            // If the wait is interrupted the exception is only printed and MSG_CODE_REQUEST_DONE
            // is never sent, so the loading view stays.
            e.printStackTrace();
        }
    }

    /**
     * Built in a field initializer with no Looper given, so it binds to the thread constructing
     * the activity, the main thread, and all handling below runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            int msgWhat = msg.what;
            Log.d(TAG, "handleMessage: " + msgWhat);

            switch(msgWhat) {
                case MSG_CODE_LIST:
                    Log.d(TAG, String.format("MSG_CODE_LIST: %d, %d", arg1, arg2));
                    // A page 1 result only counts toward the first-load wait; a later page updates
                    // the list here, with arg1 as the count received.
                    if (arg2 == 1) {
                        _firstPageLoadSuccess = true;
                        _semaphore.release();
                    } else {
                        updateList(arg1);
                    }
                    break;
                case MSG_CODE_LIST_ERROR:
                    if (arg2 == 1) {   //加载第一页数据失败, arg2=page
                        _firstPageLoadSuccess = false;
                        _semaphore.release();
                    } else {
                        //加载更多数据失败
                        ToastUtils.showShort("加载失败！");
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                // Banner, recommendation and icon results release a permit whether they succeeded
                // or failed, so one failed section does not block the first load.
                case MSG_CODE_ICON:
                case MSG_CODE_TEXT:
                case MSG_CODE_BANNER:
                case MSG_CODE_BANNER_ERROR:
                case MSG_CODE_TEXT_ERROR:
                case MSG_CODE_ICON_ERROR:
                    _semaphore.release();
                    break;

                case MSG_CODE_REQUEST_DONE:
                    doLoadDataListDone();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * Runs on the main thread after all four first-load results; only a failed first page shows
     * the error view, while failed banner, recommendation or icon requests leave those lists as
     * they were.
     */
    public void doLoadDataListDone() {
        Log.d(TAG, "wait task done, success1=" + (_firstPageLoadSuccess ? "true" : "false"));
        if (!_firstPageLoadSuccess) {
            if (isPullRefresh) {
                mIRecyclerView.setRefreshing(false);
                isPullRefresh = false;
            }
            showErroPage();
            return;
        }

        // startPos is the item count before the banner row is added, so the footer decision in
        // updateList ignores that extra row; for example, if page_size were 10 and page 1 returned
        // 10 items, startPos is 10 and the footer becomes READY.
        int startPos = newsItemList.size();

        Log.d(TAG, "bannerList size:" + bannerList.size());
        if (bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                Log.d(TAG, bannerList.get(i).getTitle());
            }
            // All banners are wrapped in one synthetic item of type 9999 placed at index 0, which
            // holds bannerList itself as its list.
            NewsItemBean item = new NewsItemBean();
            item.setType(9999);//banner type = 9999
            item.setList(bannerList);
            item.setTime("2019-08-18");
            //添加在最前面；
            newsItemList.add(0,item);
            Log.d(TAG, "add banner...");
        }

        updateList(startPos);
    }

    /**
     * start is the number of items just received: at least page_size leaves the footer READY,
     * anything less sets END, so with a page_size of 10, 7 items end paging. page is then
     * advanced, so the next load-more asks for the following page.
     */
    private void updateList(int start) {
        if (isPullRefresh) {
            mIRecyclerView.setRefreshing(false);
            isPullRefresh = false;
        }

        mNewsListAdapter.notifyDataSetChanged();

        if (start >= page_size) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
        } else {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
        }

        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();

        page = page + 1;  //每次加载成功生成页数
        Log.d(TAG, "uploadList: page=" + page);
    }

    public void getBanner(String code) {
        // Resets paging so the requestData started right after in doLoadDataList asks for page 1.
        page = 1;
        final String url = APITest.BANNER_ITEM + code;
        Log.d(TAG, "getBanner:" + url);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "getBanner: " + response);
                        // bannerList is cleared before filtering, so a refresh replaces the
                        // banners instead of appending; a null body sends the error code, which
                        // still releases a permit.
                        if (response != null) {
                            NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                            List<NewsItemBean> rspList = newItemResponse.getData();
                            Log.d(TAG, "getBanner: length=" + (rspList == null ? 0 : rspList.size()));
                            List<NewsItemBean> finalList = new ArrayList<>();

                            //过滤is_top等于1的数据
                            bannerList.clear();
                            if (rspList != null && rspList.size() > 0) {
                                for (int i = 0; i < rspList.size(); i ++) {
                                    Log.d(TAG, "is_top=" + rspList.get(i).getIs_top());
                                    if (rspList.get(i).getIs_top() == 1) {
                                        Log.d(TAG, "banner:" + rspList.get(i).getTitle());
                                        finalList.add(rspList.get(i));
                                    }
                                }

                                bannerList.addAll(finalList);
                            }

                            sendMessage(MSG_CODE_BANNER, "");
                        } else {
                            sendMessage(MSG_CODE_BANNER_ERROR,"");
                        }
                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.d(TAG, "getBanner: " + exception.toString());
                        sendMessage(MSG_CODE_BANNER_ERROR, exception.getMessage());
                    }
                });
            }
        });
    }

    public void getIcon(String code) {
        final String iconurl = APITest.ICON_ITEM + code;
        Log.d(TAG, "getIcon:" + iconurl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(iconurl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d(TAG, "getIcon: " + response);
                        if (response != null) {
                            NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                            List<NewsItemBean> rspList = new ArrayList<>();
                            rspList = newItemResponse.getData();

                            if (rspList != null) {
                                //CID_HOME_TJ栏目最多保留8个icon
                                if (tid.equals(APITest.CID_HOME_TJ) && rspList.size() > 8) {
                                    // Removes from the end down to index 8, keeping the first
                                    // eight; with 11 icons, indices 10, 9 and 8 are removed.
                                    for (int i = rspList.size() - 1; i >= 8; i--) {
                                        rspList.remove(i);
                                    }
                                }
                                // A null data list leaves the previous icons in place, yet the
                                // success code is still sent.
                                iconItemList.clear();
                                iconItemList.addAll(rspList);
                            }
                            sendMessage(MSG_CODE_ICON, "");
                        } else {
                            sendMessage(MSG_CODE_ICON_ERROR, "");
                        }

                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.d(TAG, "getIcon: " + exception.getMessage());
                        sendMessage(MSG_CODE_ICON_ERROR, exception.getMessage());
                    }
                });
            }
        });
    }

    public void requestData(String channelId) {
        // Channel id 0 means the detail had no programs entry: no request is made and an empty
        // result is reported for the current page, which on page 1 counts as a successful first
        // page.
        if (channelId.equals("0") || channelId.length() == 0) {
            sendMessage(MSG_CODE_LIST, "", 0, page);
            return;
        }

        String url = APITest.NEWS_LISTALL_ITEM + channelId + "&page_size=" + page_size + "&page=" + page;
        Log.d(TAG, "requestData1:" + url);
        final String finalUrl = url;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(finalUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> rspList = new ArrayList<NewsItemBean>();
                        rspList = newItemResponse.getData();
                        // page is read when the response arrives, and the list change is posted to
                        // mHandler so newsItemList is only modified on the main thread; page 1
                        // replaces the list, later pages append.
                        final int reqPage = page;
                        final List<NewsItemBean> finalRspList = rspList;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (reqPage == 1) {
                                    newsItemList.clear();
                                }

                                if (finalRspList != null) {
                                    newsItemList.addAll(finalRspList);
                                }
                                mNewsListAdapter.notifyDataSetChanged();

                                // A null data list is reported as 0 items, which makes updateList
                                // end paging.
                                sendMessage(MSG_CODE_LIST, "", finalRspList == null ? 0 : finalRspList.size(), reqPage);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.d(TAG, "list请求失败");
                        // The failure is tagged with the current page, so the handler can tell a
                        // failed first load from a failed load-more.
                        sendMessage(MSG_CODE_LIST_ERROR, "", 0, page);
                    }
                });
            }
        });
    }

    public void requestTextData(String cid) {
        String tUrl = APITest.HOT_RECOMMEND + cid;
        Log.d(TAG, "请求数据: " + tUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(tUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // The hot-recommendation items replace textItemList entirely; a null data
                        // list leaves it empty.
                        NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> rspList = new ArrayList<>();
                        rspList = newItemResponse.getData();
                        textItemList.clear();
                        if (rspList != null) {
                            for (int i = 0; i < rspList.size(); i++) {
                                NewsItemBean itemBean = rspList.get(i);
                                textItemList.add(itemBean);
                            }
                        }
                        sendMessage(MSG_CODE_TEXT, "");
                    }

                    @Override
                    public void onError(Exception exception) {
                        Log.d(TAG, "请求失败");
                        sendMessage(MSG_CODE_TEXT_ERROR, exception.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The toolbar back image is the only view this listener is set on here; tapping it closes
        // the screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void showLoadingPage() {
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mLoadingPage.setEmptyView();
    }

    private void showErroPage() {
        mLoadingPage.setErrorView();
    }

    private void showShare(Context context, String type, String name, String imgUrl, String info, String url) {
        // Builds a share for one platform through ShareSDK's OnekeyShare with the given title,
        // text, image and link, with SSO turned off for authorization, and shows it.
        Platform platform = ShareSDK.getPlatform(type);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        oks.setTitle(name);// 标题
        oks.setText(info);// 内容
        oks.setImageUrl(imgUrl);// 图片地址
        oks.setUrl(url);// 链接地址
        Log.e("分享内容",name+"==="+info+"===="+imgUrl+"==="+url);
        oks.show(context);
    }
}
