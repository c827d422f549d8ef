/*
 * Shows a paged list of NewsItemBean items for the item passed in the intent under "data", whose
 * link is appended to the list endpoint. onCreate fills the toolbar, builds the views and adapter,
 * sends the first request, then sets up the listeners. requestData records the URL and page number
 * on the calling thread, and HttpHelper fetches on a pool thread. The parsed list is posted to
 * mHandler, which updates newsItemList, the footer and page on the main thread. Tapping a row
 * opens IconDetailActivity with that item, and rows with a video player release players when they
 * leave the window.
 */
package com.calberia.nntv.activity;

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

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.JzvdStd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.IconChildAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class IconDetailActivity2 extends BaseActivity {
    private final String TAG = SubscribeDetailActivity.class.getSimpleName();

    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private LoadingPage mLoadingPage;
    private IconChildAdapter mNewsListAdapter;
    /**
     * Backing list shared with the adapter; replies change it only inside mHandler.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; raised after each accepted reply, reset to 1 by pull
     * refresh.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    public ThreadManager.ThreadPool mThreadPool;//线程池
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * Last built request URL; each request copies it into a final local, so the pool task uses the
     * URL from call time.
     */
    private String mUrl;
    /**
     * Parent item from the intent: its title fills the toolbar and its link picks the list.
     * onSuccess reuses the same name for a local list.
     */
    private NewsItemBean svb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_detail);
        // The extra must be present, since svb is dereferenced for the title below and in every
        // request.
        svb = (NewsItemBean) getIntent().getSerializableExtra("data");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView mBack = toolbar.findViewById(R.id.img_back);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        mBack.setOnClickListener(this);
        mTitle.setText(StringUtils.StrTrim(svb.getTitle()));
        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View view) {
        //点击事件
        switch (view.getId()) {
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
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        ClassicRefreshHeaderView view = new ClassicRefreshHeaderView(this);
        // The header height comes from the pullRefreshHeight dimension resource, already in
        // pixels.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(view);
        //加载中页面
        showLoadingPage();

        // The adapter holds this same list object, so changes show after notifyDataSetChanged.
        mNewsListAdapter = new IconChildAdapter(this, (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // The pool must be set before requestData posts work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, the reply replaces the list, and replies for later pages
                // are dropped.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A request is sent only when the footer allows it, with LOADING shown first.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        // For any detached row that contains a jcv_videoplayer view, the static releaseAllVideos
        // is called, so it acts on every player, not just that row's.
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JzvdStd jzvdStd = view.findViewById(R.id.jcv_videoplayer);
                if (jzvdStd != null) {
                    JzvdStd.releaseAllVideos();
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new IconChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                // The item is read from newsItemList by position, not from the item argument.
                NewsItemBean bean = newsItemList.get(position);
                skip(IconDetailActivity.class, bean, false);
            }
        });
    }

    public void requestData() {
        String link = svb.getLink();
        // The item's link is appended to the endpoint, followed by page size and page number.
        mUrl = APITest.TOP_CONTENT_LIST + link + "&page_size=" + page_size + "&page=" + page;
        final String url = mUrl;
        // Captured on the calling thread and returned in arg2 so the handler can match the reply
        // to the current page.
        final int requestPage = page;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回数据:" + result);
                        // The parsed items are handed to the handler, which changes newsItemList
                        // and tells the adapter on the main thread.
                        NewItemResponse data = new Gson().fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> svb = new ArrayList<>();
                        svb = data.getData();
                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        // arg1 carries the batch size, 0 for null, which the handler compares with
                        // page_size.
                        message.arg1 = svb != null ? svb.size() : 0;
                        message.arg2 = requestPage;
                        message.obj = svb;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Failures are posted as message 12 with the exception text.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11://获取数据成功
                    // A reply for a page other than the current one belongs to an older request.
                    if (msg.arg2 != page) {
                        break;
                    }
                    List<NewsItemBean> items = (List<NewsItemBean>) msg.obj;
                    // Page 1 replaces the list, while later pages append.
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                    if (items != null) {
                        newsItemList.addAll(items);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    // This READY is overridden by the size check below, which decides the final
                    // footer status.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    mNewsListAdapter.notifyDataSetChanged();
                    // If page_size is 10, a batch of 10 keeps load more available, while 4 marks
                    // the end.
                    if (msg.arg1 >= page_size) {//每次取page_size个item
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advancing only on success makes the next request fetch the following page;
                    // after an error the same page is retried.
                    page++;
                    break;

                case 12:
                    String erroStr0 = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // On page 1 the full error page replaces the list; later pages show the error
                    // in the footer.
                    if (page == 1) {//如果是第一页，显示错误页面
                        showErroPage();
                    } else { //底部加载栏显示错误
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }

                    break;
                case 15:
                    String erroStr = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
            }
            return false;
        }
    });

    /**
     * Posts an error code and text to mHandler so network failures are handled on the main thread.
     */
    public void sendErrorMessage(int what, String msg1) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg1;
        mHandler.sendMessage(message);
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
        // Tapping the error page calls requestData again for the unchanged page.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }
}
