/*
 * Shows a paged list of child items for the NewsItemBean passed in the intent under "data",
 * fetched with OkHttp into a pull-to-refresh recycler. onCreate fills the toolbar, then builds the
 * views and adapter before initValidata sends the first request, so the footer, adapter and
 * handler exist before any reply arrives. requestData reads the shared page counter on a pool
 * thread, and the OkHttp callback posts the batch or the error to mHandler. On the main thread,
 * mHandler then updates newsItemList, the footer status and page. Each accepted page moves page on
 * by one: refresh resets it to 1, and load more simply calls requestData again.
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

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.DemandChildAdapter;
import com.calberia.nntv.bean.DemandChild2Bean;
import com.calberia.nntv.bean.DemandChildBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.TopChildFragment;
import com.calberia.nntv.response.DemandChildResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IconDetailActivity extends BaseActivity {
    private static final String KEY = "TID";
    private final String TAG = TopChildFragment.class.getSimpleName();

    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private LoadingPage mLoadingPage;
    private DemandChildAdapter mNewsListAdapter;
    /**
     * Backing list shared with the adapter; after setup it is changed only inside mHandler, which
     * then notifies the adapter.
     */
    private List<DemandChildBean> newsItemList = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; raised only after a reply for that page is accepted, and
     * reset to 1 by pull refresh.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    public ThreadManager.ThreadPool mThreadPool;//线程池
    /**
     * Set when a pull refresh started the request, so the success branch knows to stop the header
     * spinner.
     */
    private boolean isPullRefresh;
    /**
     * Set when load more started the request; the handler clears it on success or error.
     */
    private boolean isDownRefresh;
    /**
     * Parent item from the intent: its title fills the toolbar and its sync id picks the list to
     * fetch.
     */
    NewsItemBean demandBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_detail);
        // The extra must be present, since demandBean is dereferenced for the title below and
        // again in every request.
        demandBean = (NewsItemBean) getIntent().getSerializableExtra("data");
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        ImageView mBack = toolbar.findViewById(R.id.img_back);
        mBack.setVisibility(View.VISIBLE);
        mTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        mBack.setOnClickListener(this);
        mTitle.setText(StringUtils.StrTrim(demandBean.getTitle()));
        // Order matters: initView creates the adapter and footer that the first request and the
        // listeners use.
        initView();
        initValidata();
        initListener();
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
        // Cast to the project's footer type so load more can call canLoadMore and set its status.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        ClassicRefreshHeaderView view = new ClassicRefreshHeaderView(this);
        // The header is 80 dp tall, converted to pixels for the screen density.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 80)));
        mIRecyclerView.setRefreshHeaderView(view);
        //加载中页面
        showLoadingPage();

        // The adapter holds this same list object, so later edits to newsItemList appear after
        // notifyDataSetChanged.
        mNewsListAdapter = new DemandChildAdapter(this, (ArrayList<DemandChildBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // The pool must be set before requestData, which posts its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    /**
     * 分页请求列表数据
     */
    public void requestData() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The page is read when the task runs and returned in arg2, so the handler can
                // tell which page the reply answers.
                final int requestPage = page;
                // The fixed endpoint gets the sync id appended, followed by token, page size and
                // page number as query parameters.
                String url = APITest.ZHENG_ITEM + demandBean.getSync_id() + "&token=" + DataModule.getInstance().getToken() + "&page_size=" + page_size + "&page=" + requestPage;
                Log.e("请求", APITest.ZHENG_ITEM + demandBean.getSync_id() + "&page_size=" + page_size + "&page=" + page);
                // A client is built per request; enqueue runs the call on OkHttp's threads, so
                // this pool task returns at once.
                OkHttpClient client = new OkHttpClient.Builder().build();
                Request request = new Request.Builder().url(url).get().build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e(TAG, "onFailure: "+e );
                        // Network failures become message 12 carrying the exception text.
                        sendErrorMessage(12, String.valueOf(e));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // This runs on an OkHttp thread. The batch is handed to the handler, which
                        // changes newsItemList and tells the adapter on the main thread.
                        String string = response.body().string();
                        // A body that does not parse is handled like a failure, with the raw body
                        // as the message.
                        DemandChildResponse res = (DemandChildResponse) StringUtil.fromJson(string, DemandChildResponse.class);
                        if (res == null) {
                            sendErrorMessage(12, string);
                            return;
                        }
                        DemandChild2Bean data = res.getResult();
                        // A missing result leaves an empty batch; getList may still return null,
                        // which the size count and the handler allow for.
                        List<DemandChildBean> svb = new ArrayList<>();
                        if (data != null) {
                            svb = data.getList();
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        message.obj = svb;
                        // arg1 carries the batch size, 0 for null, which the handler compares with
                        // page_size to decide whether more pages may follow.
                        message.arg1 = svb != null ? svb.size() : 0;
                        message.arg2 = requestPage;
                        mHandler.sendMessage(message);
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
                // With page back at 1, the reply replaces the list instead of appending, and any
                // pending reply for a later page is dropped.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A request is sent only when the footer allows it; LOADING is set first so the
                // footer shows progress.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new DemandChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item, View view) {
                DemandChildBean bean = (DemandChildBean) item;
                // When the parent's sync id equals "14438", the tapped item gets index 1 before it
                // is passed to WebViewVideoActivity.
                if (demandBean.getSync_id().equals("14438")) {
                    bean.setIndex(1);
                }
                skip(WebViewVideoActivity.class, bean, false);
            }

            @Override
            public void onShareClick(int position, Object item, View view) {
                // The share dialog takes a NewsItemBean, so the image, title and id are copied
                // into a new one with empty content.
                NewsItemBean bean = new NewsItemBean();
                DemandChildBean dc = (DemandChildBean) item;
                bean.setImage_url(dc.getImage_url());
                bean.setTitle(dc.getTitle());
                bean.setContent("");
                // The id goes through its string form and StrTrimInt before being stored.
                bean.setId(StringUtils.StrTrimInt(dc.getId() + ""));
                DialogUtil.SingleShare(IconDetailActivity.this, bean, 10, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                    }
                });
            }
        });
    }

    /**
     * Built during construction, so it runs on the main thread; this is where replies change the
     * list, footer and page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11://获取数据成功
                    // A reply for a page other than the current one belongs to an older request.
                    if (msg.arg2 != page) {
                        break;
                    }
                    List<DemandChildBean> batch = (List<DemandChildBean>) msg.obj;
                    // Page 1 replaces the list, while later pages append.
                    if (page == 1) {
                        newsItemList.clear();
                    }

                    Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                    if (batch != null) {
                        newsItemList.addAll(batch);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        isDownRefresh = false;
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    // If page_size is 10, a batch of 10 leaves the footer ready for another page,
                    // while a batch of 7 marks the end.
                    if (msg.arg1 >= page_size) {//每次取page_size个item
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advancing only on success means the next request asks for the following
                    // page; after an error, page stays, so a retry repeats it.
                    page++;
                    break;

                case 12:
                    String erroStr0 = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // An error stops the refresh header and clears both flags, so the next success
                    // does not act on a finished refresh.
                    mIRecyclerView.setRefreshing(false);
                    isPullRefresh = false;
                    isDownRefresh = false;
                    // On page 1 nothing is shown yet, so the whole error page replaces the list.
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

                case 1:
                    mNewsListAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });


    /**
     * Posts an error code and text to mHandler, so failures from network threads are handled on
     * the main thread.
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
        // Tapping the error page retries the same page, since the failed request did not advance
        // page.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }
}
