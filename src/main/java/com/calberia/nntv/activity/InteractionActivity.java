/*
 * Shows a paged, pull-to-refresh list of interaction items of one of three kinds, picked by the
 * "type" value in the launching intent, and opens a web page for a tapped item once the user is
 * logged in. requestData builds a page URL and fetches it on a pool thread. The reply or error
 * comes back as a Message to mHandler, which runs on the main thread; after startup it is the only
 * place newsItemList and page change apart from the refresh reset. page moves forward only when a
 * reply for the current page is applied. The list, the adapter and the footer status are shared by
 * the handler and the listeners set in initListener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.JzvdStd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.InteractionFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class InteractionActivity extends BaseActivity {
    private final String TAG = InteractionFragment.class.getSimpleName();
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private LoadMoreFooterView mLoadMoreFooterView;
    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Same list instance the adapter is given in initView, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<>();
    private NewsListAdapter mNewsListAdapter;
    /**
     * Next page to fetch, starting at 1.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * 0, 1 or any other value; it picks the toolbar title, the URL prefix and the index passed on
     * item click.
     */
    private int type = 0;
    private String mUrl;
    /**
     * Set while the pull-to-refresh header is showing, so that a reply or an error can hide it.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    // 11: data loaded, 12: request failed, 16: request again
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11: {
                    // A reply for a page other than the current one is stale, for example a
                    // load-more that finished after a refresh reset the page, and is dropped.
                    if (msg.arg2 != page) {
                        break;
                    }
                    @SuppressWarnings("unchecked")
                    List<NewsItemBean> data = (List<NewsItemBean>) msg.obj;
                    // A first-page reply replaces the list instead of appending to it, so a
                    // refresh does not duplicate items.
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    if (data != null) {
                        newsItemList.addAll(data);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    mNewsListAdapter.notifyDataSetChanged();

                    // A full page, with at least page_size items, leaves the footer READY so
                    // load-more can fire again. A shorter or null list sets END; for example an
                    // empty reply has arg1 0 and gives END.
                    int data_size = msg.arg1;
                    if (data_size >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }

                    showNewsPage();
                    // page advances only after a matching reply. After the first load it is 2, so
                    // the next load-more fetches page 2. A failed request leaves page unchanged,
                    // so a retry fetches the same page.
                    page++;
                }
                break;
                case 12: {
                    String info = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    // If the first page fails and nothing has been shown yet, the whole error page
                    // replaces the list. Other failures show only in the footer and keep the items
                    // already loaded.
                    if (page == 1 && newsItemList.isEmpty()) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                }
                break;
                // Re-requests the current page without resetting any state first.
                case 16:
                    requestData();
                    break;
            }
            // Returning false lets the plain Handler go on to its own handleMessage, which does
            // nothing.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);

        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView btn_back = (ImageView) toolbar.findViewById(R.id.img_back);
        btn_back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        btn_back.setOnClickListener(this);
        // The intent must carry a bundle under "data"; getInt gives 0 when "type" is missing,
        // which selects the first kind.
        Bundle bundle = getIntent().getBundleExtra("data");
        type = bundle.getInt("type");
        if (type == 0) {
            title.setText("投票");
        } else if (type == 1) {
            title.setText("报名");
        } else {
            title.setText("问卷调查");
        }
        // initView must run first, because the reply to initValidata's request and the listeners
        // set in initListener both use the views and the adapter it creates.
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
        }
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The footer comes from the recycler view, and its status decides in onLoadMore whether
        // another page is requested.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        classicRefreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
        // The loading page covers the list until the first reply calls showNewsPage or the first
        // failure calls showErroPage.
        showLoadingPage();
        mNewsListAdapter = new NewsListAdapter(this, (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // The pool is set before requestData, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the reply replace the list, and it also makes any
                // load-more reply still in flight stale.
                page = 1;
                requestData();
                // Setting the flag after the call still works, because this callback and mHandler
                // both run on the main thread, so the reply cannot be handled before onRefresh
                // returns.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's status is set by replies and errors, and it gates whether this
                // scroll to the end starts a request.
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
                // When a row holding a video player leaves the window, every player is released,
                // so playback does not continue after its row has gone.
                JzvdStd jcVideoPlayer = (JzvdStd) view.findViewById(R.id.jcv_videoplayer);

                if (jcVideoPlayer != null) {
                    JzvdStd.releaseAllVideos();
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A user who is not logged in is sent to login instead, and the tapped item is not
                // kept.
                if (!DataModule.getInstance().isLogined()) {
                    skip(LoginActivity.class, false);
                } else {
                    // position indexes the shared list that the adapter displays.
                    NewsItemBean newsItemBean = newsItemList.get(position);
                    // The index passed on, 2, 3 or 4, follows type 0, 1 or any other value, in the
                    // same way as the title choice.
                    if (type == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", newsItemBean);
                        bundle.putInt("index", 2);
                        skip(InteractionWebviewActivity.class, bundle, false);
                    } else if (type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", newsItemBean);
                        bundle.putInt("index", 3);
                        skip(InteractionWebviewActivity.class, bundle, false);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", newsItemBean);
                        bundle.putInt("index", 4);
                        skip(InteractionWebviewActivity.class, bundle, false);
                    }
                }
            }

            @Override
            public void onShareClick(View view, int position) {

            }
        });
    }

    public void requestData() {
        // Each type has its own URL prefix, and the page number is appended to it; page 3 gives
        // the prefix followed by "3".
        if (type == 0) {
            mUrl = APITest.INTERACTION_TOU + page;
        } else if (type == 1) {
            mUrl = APITest.INTERACTION_BAO + page;
        } else {
            mUrl = APITest.INTERACTION_WEN + page;
        }
        Log.d("nntt", mUrl);
        // The URL and page are captured here, so a later request cannot change what this one
        // fetches or how its reply is applied.
        final String url = mUrl;
        final int requestPage = page;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据:" + response);
                        // Gson fills NewItemResponse from the JSON. A null data list becomes arg1
                        // 0 and is treated by the handler as no items.
                        NewItemResponse jsonBean = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> data = new ArrayList<NewsItemBean>();
                        data = jsonBean.getData();

                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        message.arg1 = ((data == null ? 0 : data.size()));
                        // The list itself is updated on the main thread when the message is handled.
                        message.arg2 = requestPage;
                        message.obj = data;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");

                        LogUtils.e(TAG, "requestData" + e.toString());
                        // The error text goes out as msg.obj under code 12. The handler then shows
                        // a toast and either the error page or the footer's ERROR status.
                        sendErrorMessage(12, e.toString());

                    }
                });
            }
        });
    }

    /**
     * The type parameter here is the message code and shadows the activity's type field.
     */
    public void sendErrorMessage(int type, String info) {
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = info;
        mHandler.sendMessage(message);
    }

    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    private void showLoadingPage() {
        // INVISIBLE hides the list while it keeps its layout space.
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // A new retry listener is set each time the error page is shown. Tapping it repeats
        // requestData for the current page, which is still 1, and the error view stays until a
        // reply or another failure replaces it.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }
}
