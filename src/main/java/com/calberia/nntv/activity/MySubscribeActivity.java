/*
 * Shows the signed-in user's subscriptions as a paged list with pull-to-refresh,
 * scroll-to-load-more and a per-row button that unsubscribes or resubscribes. Each network call
 * runs on a pool thread from ThreadManager and hands its result to mHandler, which runs on the
 * main thread and is where rows are added, the page counter advances and the footer and loading
 * views change. requestData fetches the page held in page; the handler appends it, moves page on
 * and sets the footer to READY or END. AddDelete and Delete flip a row's is_follow flag after a
 * 200 reply and ask the handler to redraw the list. onCreate must call initView before
 * initValidata and initListener, because the request and the listeners use the views and adapter
 * it creates.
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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.MySubscribeAdapter;
import com.calberia.nntv.bean.SvbscribeBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.TopChildFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.SubscribeResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class MySubscribeActivity extends BaseActivity {

    //list-----------------------
    private final String TAG = TopChildFragment.class.getSimpleName();
    /**
     * This list is filled in mHandler from the HTTP replies. Changes reach the
     * screen only after a handler message calls notifyDataSetChanged.
     */
    private List<SvbscribeBean> newsItemList = new ArrayList<SvbscribeBean>();
    private MySubscribeAdapter mNewsListAdapter;
    //url-----------------------
    private String mUrl;
    //control------------------------
    private IRecyclerView mIRecyclerView;
    /**
     * The footer's status decides whether a load-more scroll starts another request; the handler
     * sets it to READY, END or ERROR after each reply.
     */
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Covers the list with a loading, empty or error view; every helper that shows one of those
     * also hides the list, and showNewsPage reverses both.
     */
    private LoadingPage mLoadingPage;
    //int------------------------
    private int page = 1;
    /**
     * A reply with at least this many items means more pages may follow; a shorter reply ends
     * paging.
     */
    private int page_size = APITest.PAGE_SIZE;
    //thread------------
    public ThreadManager.ThreadPool mThreadPool;
    //boolean------------
    private boolean isPullRefresh;
    /**
     * isPullRefresh is true while a pull-to-refresh waits for its reply, so the handler knows to
     * stop the header spinner; this flag is set on load-more and cleared when a page arrives.
     */
    private boolean isDownRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_mine);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back_image = (ImageView) toolbar.findViewById(R.id.img_back);
        back_image.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // onClick reacts only to img_back, which closes the screen.
        back_image.setOnClickListener(this);
        title.setText("我的订阅");
        // Order matters: initValidata starts the first request and initListener attaches to the
        // adapter and footer, so both need the views built by initView.
        initView();
        initValidata();
        initListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        //1.设置layoutManager
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //2.获取到LoadMoreFooterView
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        refreshHeaderView.setLayoutParams(lp);
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);
        // The list stays hidden behind the loading view until the first page reply reaches the
        // handler.
        showLoadingPage();
        //3.设置Adapter
        mNewsListAdapter = new MySubscribeAdapter(this, (ArrayList) newsItemList);
        // The adapter is built on newsItemList itself, and the click listener reads rows from that
        // list by position.
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // The pool must exist before requestData, which posts its work onto it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    @Override
    public void bindData() {

    }

    public void requestData() {
        // The page number is captured now so the reply carries the page it asked for; the handler
        // drops it if page has moved since, for example when a refresh resets page to 1 while a
        // page 3 request is still running.
        final int requestPage = page;
        mUrl = APITest.MY_TOP + requestPage + "&token=" + DataModule.getInstance().getToken();
        final String url = mUrl;
        // Logs the request without the token part of the URL.
        Log.d("nntt", APITest.MY_TOP + requestPage);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String t) {
                        Log.d("nntt", "返回数据:" + t);
                        SubscribeResponse baseResponse = new Gson().fromJson(t, SubscribeResponse.class);
                        // Only status 200 counts as success; any other code goes to the handler as
                        // message 14.
                        if (baseResponse.getStatus_code() == 200) {
                            List<SvbscribeBean> listData = new ArrayList<SvbscribeBean>();
                            listData = baseResponse.getData();
                            Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                            if (listData != null) {
                                // Every item in this list counts as subscribed, so each new page
                                // is marked followed before it is added. The
                                // subscribe button relies on this flag.
                                for (int i = 0; i < listData.size(); i++) {
                                    listData.get(i).setIs_follow(1);
                                }
                            }
                            // Message 11 carries the item count in arg1 (0 when the data is null),
                            // the requested page in arg2 and the list, possibly null, in obj.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 11;
                            msg.arg1 = 0;
                            msg.arg2 = requestPage;
                            msg.obj = listData;
                            if (listData != null) {
                                msg.arg1 = listData.size();
                            }
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 14;
                            // The status code travels in arg1 so the handler can treat 404 as an
                            // expired login.
                            msg.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Network failures reach the handler as message 12 with the exception
                        // text.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1; the old rows stay on screen until the page 1 reply
                // clears and replaces them.
                page = 1;
                requestData();
                // Setting the flag after requestData is still in time, because the reply is posted
                // to the main-thread handler and cannot be handled until this callback returns.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for more only when the footer allows it; the footer shows loading until the
                // handler sets READY, END or ERROR.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new MySubscribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object, View view) {
                // A tap anywhere except the subscribe button opens the detail screen with that
                // row's bean.
                if (view.getId() != R.id.tv_subscribe) {
                    skip(SubscribeDetailActivity.class, ((SvbscribeBean) object), false);
                } else {
                    Log.e("订阅", "11111111000");
                    if (DataModule.getInstance().isLogined()) {
                        // Every loaded row starts with is_follow 1, so the first tap calls Delete;
                        // after a 200 reply the flag is 0 and the next tap calls AddDelete to
                        // subscribe again.
                        if (StringUtils.StrTrimInt(newsItemList.get(position).getIs_follow()) == 0) {
                            AddDelete(position);
                        } else {
                            Delete(position);
                        }
                    } else {
                        // Without a login no request is sent; the user is taken to the login
                        // screen.
                        skip(LoginActivity.class, false);
                    }
                }
            }
        });
    }

    /**
     * Picks TOP_ADD when the row's flag is 0 and TOP_DELETE otherwise, then sends the request as a
     * POST with an empty body. Delete picks its URL the same way and differs only in using GET.
     */
    public void AddDelete(final int positon) {
        if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
            mUrl = APITest.TOP_ADD + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        } else {
            mUrl = APITest.TOP_DELETE + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        }
        final String url = mUrl;
        // log the url without the token
        Log.d("nntt", mUrl.substring(0, mUrl.lastIndexOf("&token=")));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.post(url, ("").getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String t) {
                        Log.d("nntt", "返回数据:" + t);
                        BaseResponse baseResponse = new Gson().fromJson(t, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            // The flag is flipped here on the pool thread, but the row is redrawn
                            // only when message 1 reaches the handler.
                            if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
                                newsItemList.get(positon).setIs_follow(1);
                            } else {
                                newsItemList.get(positon).setIs_follow(0);
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            // Message 1 makes the handler refresh all rows and show a fixed
                            // success toast.
                            msg.obj = "订阅成功";
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            // A non-200 reply goes to the handler's message 14 path; a 404 code
                            // there logs the user out.
                            msg.what = 14;
                            msg.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // A failed request sends message 14 with arg1 left at 0, so the handler
                        // shows the generic failure toast and does not log out.
                        mHandler.obtainMessage(14).sendToTarget();
                    }
                });
            }
        });
    }

    /**
     * Called from the click listener when the row's flag is not 0, so in normal use it requests
     * TOP_DELETE; on success it flips the flag just like AddDelete.
     */
    public void Delete(final int positon) {
        if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
            mUrl = APITest.TOP_ADD + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        } else {
            mUrl = APITest.TOP_DELETE + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        }
        final String url = mUrl;
        // log the url without the token
        Log.d("nntt", mUrl.substring(0, mUrl.lastIndexOf("&token=")));
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String t) {
                        Log.d("nntt", "返回数据:" + t);
                        BaseResponse baseResponse = new Gson().fromJson(t, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
                                newsItemList.get(positon).setIs_follow(1);
                            } else {
                                newsItemList.get(positon).setIs_follow(0);
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = "退订成功";
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        mHandler.obtainMessage(14).sendToTarget();
                    }
                });
            }
        });
    }

    /**
     * Packs the text into obj for the handler; in this class requestData uses it for message 12.
     */
    public void sendErrorMessage(int what, String msgText) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = msgText;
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

    private void showEmptyPage(String msg) {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView(msg);
    }

    /**
     * The error view only appears when page 1 failed with nothing loaded, so the retry below asks
     * for page 1 again.
     */
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

    /**
     * Created while the activity is being built on the main thread, so every message runs on the
     * main thread and may touch views and the adapter.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mNewsListAdapter.notifyDataSetChanged();
                    ToastUtils.showShort("请求成功");
                    break;
                case 11:
                    // Drops replies for a page other than the current one, such as an old
                    // load-more reply that arrives after a refresh reset page to 1.
                    if (msg.arg2 != page) {
                        break;
                    }
                    // A page 1 reply replaces the rows; later pages are appended.
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    if (msg.obj != null) {
                        newsItemList.addAll((List<SvbscribeBean>) msg.obj);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        isDownRefresh = false;
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    if (newsItemList.size() > 0) {
                        // With a page size of 10, a reply of 10 items sets READY and page goes
                        // from 1 to 2; a reply of 4 sets END, and page still advances.
                        if (msg.arg1 >= page_size) {
                            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        } else {
                            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                        }
                        showNewsPage();
                        page++;
                    } else {
                        // This branch is reached only when the whole list is empty, so page stays
                        // unchanged and a later refresh asks for page 1 again.
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                        showEmptyPage("暂无订阅");
                    }
                    break;
                case 12:
                    String exceptionStr = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    // A failure on the first page with nothing loaded shows the error view with retry.
                    // Otherwise the footer goes back to READY so another scroll can try again.
                    if (page == 1 && newsItemList.isEmpty()) {
                        showErroPage();
                    } else {
                        // page was not advanced by the failed request, so the next load-more asks
                        // for the same page again.
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }
                    break;
                case 14:
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    // A 404 code is handled as an expired login: the user is logged out, sent to
                    // the login screen and this screen is closed.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                        finish();
                    } else {
                        // Also shown for message 14 sent without a code, as the subscribe requests
                        // do on network failure.
                        ToastUtils.showShort("请求失败！");
                    }
                    break;
                case 15:
                    String errorStr = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);//加载失败后方法
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage run afterwards; the plain Handler built
            // here does nothing more with the message.
            return false;
        }
    });
}
