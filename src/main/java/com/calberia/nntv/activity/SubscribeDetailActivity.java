/*
 * Shows one subscription source, passed in as a serialized extra, with its name, description,
 * avatar and a subscribe toggle above a paged, pull-to-refresh list of its news items. Network
 * calls run on a shared thread pool and report back through mHandler, whose message codes drive
 * the main-thread updates: 1 repaints the toggle, 11 shows a loaded page and advances page, 12 and
 * 15 report failures, and 14 handles a non-200 status. onCreate must run initView before
 * initValidata, because initValidata fills those views and starts the first load with requestData.
 * newsItemList is shared with the adapter, so list changes appear after notifyDataSetChanged.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.galnovio.JzvdStd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.SvbscribeBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDetailActivity extends BaseActivity {
    private final String TAG = SubscribeDetailActivity.class.getSimpleName();
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private NewsListAdapter mNewsListAdapter;

    /**
     * Backs mNewsListAdapter directly; it is cleared when page 1 arrives and appended to for later
     * pages.
     */
    private List<NewsItemBean> newsItemList=new ArrayList<>();
    /**
     * Next page to fetch, counted from 1; reset to 1 on pull refresh and bumped by message 11
     * after each page is shown.
     */
    private int page=1;
    /**
     * Also the full-page test: a page with fewer items than this marks the footer END.
     */
    private int page_size= APITest.PAGE_SIZE;
    /**
     * Set by the refresh and load-more callbacks so that message 11 knows which indicator to stop.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * Bumped on every pull refresh; requestData drops any response whose captured value no longer
     * matches this one.
     */
    private int mRefreshGeneration;
    String link = "";
    private String mUrl;

    public ImageView image;
    public TextView tv_name;
    public TextView tv_content;
    public TextView tv_subscribe;
    private SvbscribeBean svb;

    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Created on the activity's thread, so every message here is handled on the main thread, where
     * changing views is allowed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 follows a successful follow toggle; a follow value of 0 shows the red
                    // subscribe label, anything else the grey unsubscribe one.
                    if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
                        tv_subscribe.setText("订阅");
                        tv_subscribe.setTextColor(getResources().getColor(R.color.red));
                        tv_subscribe.setBackgroundResource(R.drawable.shape_red);
                    }else {
                        tv_subscribe.setText("取消订阅");
                        tv_subscribe.setTextColor(getResources().getColor(R.color.defaultTextColor));
                        tv_subscribe.setBackgroundResource(R.drawable.shape_gray_k);
                    }
                    break;
                case 11:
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
                    // With page_size 10, a page of 10 keeps load-more READY, while a page of 7 (or
                    // 0 when data was null) sets END and stops further load-more.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advanced only after a page is shown, so a failed request retries the same
                    // page number.
                    page++;
                    break;
                case 12:
                    String errorMessage = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // On the first page there is no list to keep, so the whole screen becomes the
                    // retryable error page; later pages only flag the footer.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                case 15:
                    ToastUtils.showShort((String) msg.obj);
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 14:
                    // A 404 status from the follow calls is treated as an expired login: the
                    // session is cleared and the login screen opened.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort("请求失败！");
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_detail);
        // svb is read once here and is used by the header, the toggle and every request.
        svb=(SvbscribeBean)getIntent().getSerializableExtra("data");

        Toolbar mToolbar = (Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        TextView mTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        ImageView back =(ImageView)mToolbar.findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        back.setOnClickListener(this);
        mTitle.setText(svb.getName());

        //第一步：找View
        initView();

        //第二步：处理数据
        initValidata();

        //第三步：初始化监听事件
        initListener();

        //第四步：填充控件数据
        bindData();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_subscribe:
                // Following needs a token, so a logged-out user is sent to login first; otherwise
                // the current follow value picks which request to send.
                if (!DataModule.getInstance().isLogined()) {
                    skip(LoginActivity.class, false);
                } else {
                    if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
                        AddDelete();
                   }
                   else{
                        Delete();
                   }
                }
                break;
        }
    }

    @Override
    public void initView() {
        mLoadingPage=(LoadingPage)findViewById(R.id.loading_page);
        mIRecyclerView=(IRecyclerView)findViewById(R.id.iRecyclerView);
        image=(ImageView)findViewById(R.id.image);
        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_subscribe=(TextView)findViewById(R.id.tv_subscribe);
        tv_content=(TextView)findViewById(R.id.tv_content);

        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer belongs to IRecyclerView; it is kept here to drive its READY, LOADING, END
        // and ERROR states.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        classicRefreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);

        // The list stays hidden behind the loading view until the first page arrives through
        // message 11.
        showLoadingPage();
        // The adapter is handed newsItemList itself, the list that the request callbacks fill.
        mNewsListAdapter = new NewsListAdapter(this, (ArrayList<NewsItemBean>) newsItemList,true);
        mIRecyclerView.setIAdapter(mNewsListAdapter);


    }



    @Override
    public void initValidata() {
        tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(svb.getName())));
        if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
            tv_subscribe.setText("订阅");
            tv_subscribe.setTextColor(getResources().getColor(R.color.red));
            tv_subscribe.setBackgroundResource(R.drawable.shape_red);
        }else {
            tv_subscribe.setText("取消订阅");
            tv_subscribe.setTextColor(getResources().getColor(R.color.defaultTextColor));
            tv_subscribe.setBackgroundResource(R.drawable.shape_gray_k);
        }
        tv_content.setText(StringUtils.StrTrim(svb.getDescription()));

        // The avatar is cropped to a circle, with a default picture shown until it loads.
        Glide.with(this).load(StringUtils.setUrl(svb.getImage_url())).placeholder(R.drawable.default_people)
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image);
        // The pool must be set before requestData, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 plus a new generation makes any response still in flight stale, so an
                // older page cannot land after the refreshed list.
                page=1;
                mRefreshGeneration++;
                requestData();
                // Setting the flag after requestData is still in time: the response is handled on
                // the main thread, which cannot run it until this callback returns.
                isPullRefresh=true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreFooterView.canLoadMore()) {
                    // LOADING is set before the request goes out, so the footer shows progress
                    // while the next page is fetched.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh=true;
                }
            }
        });

        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row holding a video player scrolls off, all videos are released so
                // playback does not go on for a row that is no longer visible.
                JzvdStd jzvdStd = view.findViewById(R.id.jcv_videoplayer);
                if (jzvdStd != null   ) {
                    JzvdStd.releaseAllVideos();
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.e("dianjia",position+"");
                // position indexes newsItemList, the list the adapter shows; the item and a fixed
                // index of 5 go to the web view screen.
                NewsItemBean item=newsItemList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putInt("index",5);
                skip(InteractionWebviewActivity.class, bundle, false);
            }
        });
        tv_subscribe.setOnClickListener(this);
    }


    @Override
    public void bindData() {

    }
    /**
     * Fetches the current page like requestData but without the page and generation check: it
     * clears the list when page is 1, appends the data and posts 11 with its size, while a null
     * data field posts nothing.
     */
    public void requestInfoData() {
        // Example: with svb id 7, page_size 10 and page 2, the query ends in
        // 7&page_size=10&page=2.
        mUrl = APITest.TOP_CONTENT_LIST + svb.getId() + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> mData = new ArrayList<>();
                        mData = newItemResponse.getData();
                        if (page == 1) {
                            newsItemList.clear();
                        }
                        Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                        if (mData != null) {
                            newsItemList.addAll(mData);
                            Message msg = mHandler.obtainMessage();
                            msg.what = 11;
                            msg.arg1 = 0;
                            if (mData != null) {
                                msg.arg1 = mData.size();
                            }
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    /**
     * Loads page `page` of svb's items on the pool thread. Success appends to newsItemList and
     * posts 11; failure posts 12. newsItemList is changed on the main thread and the adapter is
     * notified right away.
     */
    public void requestData() {
        mUrl = APITest.TOP_CONTENT_LIST + svb.getId() + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", mUrl);
        final int requestPage = page;
        final int requestGeneration = mRefreshGeneration;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> mData = new ArrayList<>();
                        mData = newItemResponse.getData();
                        // The page number is taken when the request was sent; a response
                        // overtaken by a refresh or another page is dropped.
                        final List<NewsItemBean> data = mData;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a pull refresh during a page 3 load sets page to 1 and
                                // bumps the generation, so the late page 3 reply fails both tests
                                // and is ignored.
                                if (requestGeneration != mRefreshGeneration || requestPage != page) {
                                    return;
                                }
                                // Only a fresh first page replaces the list; any later page is
                                // appended to what is shown.
                                if (requestPage == 1) {
                                    newsItemList.clear();
                                }
                                Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                                Message msg = mHandler.obtainMessage();
                                msg.what = 11;
                                msg.arg1 = 0;
                                if (data != null) {
                                    newsItemList.addAll(data);
                                    msg.arg1 = data.size();
                                }
                                mNewsListAdapter.notifyDataSetChanged();
                                // Message 11 then stops the refresh indicator, sets the footer
                                // from arg1 and advances page.
                                mHandler.sendMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Failures go through message 12 so the error display is chosen on the
                        // main thread from the current page.
                        sendErrorMessage(12, e.toString());

                    }
                });
            }
        });
    }

    /**
     * Packs a message code and its text for mHandler; obtainMessage takes a Message from the
     * shared pool rather than allocating one.
     */
    public void sendErrorMessage(int id, String message) {
        Message msg = mHandler.obtainMessage();
        msg.what = id;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    //显示列表
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    //显示加载
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    //显示空页面
    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    //显示错误
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Retry re-requests the current page, which is unchanged after a failure since only
        // message 11 advances it.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }
    /**
     * Sends a follow or unfollow request, chosen by the current follow value, as an empty-body
     * POST with the session token in the query. On status 200 it flips svb's follow value and
     * posts 1 to repaint the toggle; any other status posts 14 with the code and message. A
     * transport error is only logged.
     */
    public void AddDelete() {
        if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
            link = APITest.TOP_ADD +svb.getId()+"&token="+DataModule.getInstance().getToken();
        }else {
            link = APITest.TOP_DELETE +svb.getId()+"&token="+DataModule.getInstance().getToken();
        }
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.post(link, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String response) {
                        Log.d("nntt", "返回数据：" + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        // The flip happens on the pool thread before message 1 is sent, so the
                        // main thread reads the new value when it repaints.
                        if (baseResponse.getStatus_code() == 200) {
                            if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
                                svb.setIs_follow(1);
                            }else {
                                svb.setIs_follow(0);
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                    }
                });
            }
        });
    }
    /**
     * Same link choice and status handling as AddDelete, sent as a GET; a transport error shows a
     * toast with the exception and the full-screen error page, whose retry reloads the list.
     */
    public void Delete() {
        if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
            link = APITest.TOP_ADD +svb.getId()+"&token="+DataModule.getInstance().getToken();
        }else {
            link = APITest.TOP_DELETE +svb.getId()+"&token="+DataModule.getInstance().getToken();
        }
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(link, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String response) {
                        Log.d("nntt", "返回数据：" + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            if(StringUtils.StrTrimInt(svb.getIs_follow())==0){
                                svb.setIs_follow(1);
                            }else {
                                svb.setIs_follow(0);
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // The callback runs off the main thread, so the toast and view changes are
                        // posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(SubscribeDetailActivity.this,e.toString(), Toast.LENGTH_LONG).show();
                                showErroPage();
                            }
                        });
                    }
                });
            }
        });
    }
}
