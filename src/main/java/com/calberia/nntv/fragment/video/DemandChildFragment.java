/*
 * Shows a paged list of on-demand video items for one category id taken from the fragment
 * arguments. requestData builds the URL on a pool thread and sends an asynchronous OkHttp GET. The
 * reply is parsed and posted as the item list, or as an error, to mHandler, which updates the
 * shared list, the page counter, the footer and the loading page. A generation counter is bumped
 * on each pull-to-refresh so that replies to requests sent before it are dropped. onCreateView
 * must run initView before the other two setup calls, because the request, the handler and the
 * listeners all use the views and adapter it creates.
 */
package com.calberia.nntv.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.DemandVideoActivity;
import com.calberia.nntv.adapter.DemandChildAdapter;
import com.calberia.nntv.bean.DemandChild2Bean;
import com.calberia.nntv.bean.DemandChildBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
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

/**
 * 点播列表Fragment
 */
public class DemandChildFragment extends BaseFragment {

    /**
     * Log lines from this class carry the simple name of TopChildFragment, not this class's own
     * name.
     */
    private final String TAG = TopChildFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the category id and initValidata reads it back.
     */
    private static final String KEY = "TID";
    private String tid;
    /**
     * Selects the endpoint: 1 uses ZHENG_ITEM, and any other value, including the default 0, uses
     * SINGLE_ITEM.
     */
    private int index ;//类型
    private View mView;
   /**
    * Shared with the adapter and changed only in place, so notifyDataSetChanged shows its
    * contents; it must stay an ArrayList because initView casts it.
    */
   private List<DemandChildBean> newsItemList = new ArrayList<>();
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    private DemandChildAdapter mNewsListAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * One-based page number sent with every request. The handler increments it after each accepted
     * success, and pull-to-refresh resets it to 1.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    //线程池
    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Set after a pull or load-more request is started; read when the reply is handled to stop the
     * spinner or reset the footer, then cleared.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    //每次下拉刷新递增，用于丢弃之前发出的请求结果
    private volatile int mRequestGen;
    /**
     * Values of Message.what understood by mHandler.
     */
    private static final int LOAD_NET_SUCCESSED = 11;//设置数据
    private static final int NO_NET_SHOW_CACHE_ERROR = 12;//没有网络
    private static final int REFRESH_ERROR = 15;//下拉刷新失败
    /**
     * Rewritten on a pool thread for each request, so it holds the URL of the most recent request
     * only.
     */
    private String mUrl;

    public DemandChildFragment() {
    }

    //用于fragment 传递数据的静态方法
    public static DemandChildFragment newInstance(String tid, int  index) {
        // Values are stored as Serializable but read back with getString and getInt, which works
        // because they are a String and a boxed Integer.
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        args.putSerializable("index", index);
        DemandChildFragment fragment = new DemandChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call, and all setup below runs again against it.
        mView = inflater.inflate(R.layout.fragment_deman_child, container, false);
        initView();
        initValidata();
        initListener();
        LogUtils.d(TAG, "调用了onCreateView" + tid);
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        //实例化RecyclerView
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView headerView = new ClassicRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getActivity(), 80)));
        mIRecyclerView.setRefreshHeaderView(headerView);
        // The list stays invisible behind the loading view until the first accepted reply calls
        // showNewsPage.
        showLoadingPage();
        //设置适配器
        mNewsListAdapter = new DemandChildAdapter(getContext(), (ArrayList<DemandChildBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
        // Without arguments tid stays null and index stays 0, so the SINGLE_ITEM branch is taken.
        if (getArguments() != null){
            tid = getArguments().getString(KEY);
            index = getArguments().getInt("index");
        }
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    public void requestData() {
        // The generation is read on the calling thread before the task is queued, so the reply is
        // tagged with the refresh state at the moment of the request.
        final int gen = mRequestGen;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // page is read when the task runs. For example, after two accepted replies page is
                // 3, so the URL ends in "&page=3".
                if (index == 1){
                    mUrl = APITest.ZHENG_ITEM+tid+"&token="+ DataModule.getInstance().getToken()+ "&page_size=" + page_size + "&page=" + page;
                }else{
                    mUrl = APITest.SINGLE_ITEM+tid+"&token="+ DataModule.getInstance().getToken()+ "&page_size=" + page_size + "&page=" + page;
                }
                Log.e("请求",mUrl);
                //实例化okhttpclient,相当于一个浏览器
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(mUrl)
                        .get()
                        .build();
                //将request封装为call
                Call call = okHttpClient.newCall(request);
                //完成异步get请求并获取服务器返回的数据
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure is logged and reported to the handler, which shows the error
                        // page, the footer error or stops the refresh.
                        Log.e(TAG, "onFailure: " + e);
                        // Passing gen lets sendLoadError ignore this failure when a newer
                        // pull-to-refresh has started.
                        sendLoadError(gen, "onFailure: " + e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The whole body is read as a string. A reply that does not parse into a
                        // response object is reported with its HTTP status code, just as a network
                        // failure would be.
                        String data = response.body().string();
                        DemandChildResponse demandChildResponse = (DemandChildResponse) StringUtil.fromJson(data, DemandChildResponse.class);
                        if (demandChildResponse == null) {
                            sendLoadError(gen, "onResponse: " + response.code());
                            return;
                        }
                        // A missing result leaves an empty list; a null list from getList is
                        // allowed, since the count and the handler both check for null.
                        DemandChild2Bean demandChild2Bean = demandChildResponse.getResult();
                        List<DemandChildBean> liveList = new ArrayList<>();
                        if (demandChild2Bean != null ){
                                liveList = demandChild2Bean.getList();
                        }
                        Message message = mHandler.obtainMessage();
                        message.what = LOAD_NET_SUCCESSED;
                        message.obj = liveList;
                        // arg2 carries the generation for the staleness check, and arg1 carries
                        // the item count that decides whether more pages exist.
                        message.arg2 = gen;
                        message.arg1 = 0;
                        if (liveList != null ){
                            message.arg1 = liveList.size();
                        }
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
    }

    @Override
    public void bindData() {
    }

    @Override
    public void initListener() {
        //下拉
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the generation is raised before requestData reads them, so
                // the new request asks for page 1 and any older replies still in flight are
                // discarded.
                page = 1;
                mRequestGen++;
                requestData();
                isPullRefresh = true;
            }
        });
        //上拉
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only starts a request when the footer allows it; requestData then uses the page
                // already advanced by the last success.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        //item的点击
        mNewsListAdapter.setOnItemClickListener(new DemandChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View view) {
                DemandChildBean demandChildBean = (DemandChildBean) data;
                // Items of category 14438 get index 1 set on them before being handed to skip with
                // DemandVideoActivity.
                if (tid.equals("14438")){
                    demandChildBean.setIndex(1);
                }
                skip(DemandVideoActivity.class, demandChildBean, false);
            }

            @Override
            public void onShareClick(int position, Object data, View view) {

            }

        });

    }

    //处理请求结果的Handler
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String errorMessage;
            switch (message.what) {
                case LOAD_NET_SUCCESSED:
                    // Replies tagged with an older generation are ignored entirely, leaving the
                    // list, page and footer untouched.
                    if (message.arg2 != mRequestGen) {
                        break;
                    }
                    // On page 1 the list is cleared first, so a refresh replaces the items instead
                    // of appending to them.
                    if (page ==1){
                        newsItemList.clear();
                    }
                    Log.e(TAG,newsItemList.size()+"$$$$$$$$$$$$$$$$$$$$$");
                    if (message.obj != null ){
                        newsItemList.addAll((List<DemandChildBean>) message.obj);
                    }
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    isDownRefresh = false;
                    }

                    // The footer is first set to READY unconditionally; the count check below
                    // decides the final state.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    mNewsListAdapter.notifyDataSetChanged();
                    // A short page ends paging. If page_size were 20, a reply with 20 items leaves
                    // the footer READY, while one with 7 sets END so no further load-more starts.
                    if (message.arg1>=page_size){
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }else{
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // The page advances after every accepted reply, including page 1, so the next
                    // load-more asks for page 2.
                    page++;
                    break;
                case NO_NET_SHOW_CACHE_ERROR:
                    errorMessage = (String) message.obj;
                    ToastUtils.showShort("网络错误");
                    // On page 1 nothing has been shown yet, so the full error page is used; for
                    // later pages only the footer shows the error and the list stays visible.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                case REFRESH_ERROR:
                    errorMessage = (String) message.obj;
                    ToastUtils.showShort("网络错误");
                    // A failed pull-to-refresh stops the spinner and marks the footer as ERROR,
                    // but it keeps the old items and the current page.
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 18:
                    mNewsListAdapter.notifyDataSetChanged();

                    break;
            }
            return false;
        }
    });

    public void sendErrorMessage(int what, String error) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    /**
     * Drops failures from requests older than the latest pull-to-refresh. Otherwise it reports
     * REFRESH_ERROR while a pull refresh is pending, and NO_NET_SHOW_CACHE_ERROR in all other
     * cases.
     */
    private void sendLoadError(int gen, String error) {
        if (gen == mRequestGen) {
            sendErrorMessage(isPullRefresh ? REFRESH_ERROR : NO_NET_SHOW_CACHE_ERROR, error);
        }
    }

    /**
     * 处理布局的显示
     */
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
        // The retry listener calls requestData with the page unchanged, so the same page is
        // fetched again; the error view stays until a reply is accepted.
        mLoadingPage.setErrorView();
        //处理网络请求点击事件
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
               requestData();
            }
        });
    }
}
