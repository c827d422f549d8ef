/*
 * Shows the on-demand programme list in a two-column grid, fetched in a single request from a
 * fixed endpoint. initValidata checks connectivity on a pool thread. requestData then sends an
 * asynchronous OkHttp GET, parses the reply with Gson and posts the list or an error to mHandler,
 * which fills the shared list and switches the loading page. The inflated view is kept across
 * onCreateView calls, but each onViewCreated reruns initView, creating a new adapter and starting
 * a new load. Refresh and load-more listeners are registered, but both gestures are switched off.
 */
package com.calberia.nntv.fragment.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.DemandActivity;
import com.calberia.nntv.adapter.DemandListAdapter;
import com.calberia.nntv.bean.DemandBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.ReporterFragment;
import com.calberia.nntv.response.DemandResponse;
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

public class DemandFragment extends BaseFragment {
    /**
     * Log lines from this class carry the simple name of ReporterFragment.
     */
    private final String TAG = ReporterFragment.class.getSimpleName();
    private View mView;
    private DemandListAdapter mAdapter;
    private LoadingPage mLoadingPage;
    /**
     * Shared with the adapter and changed only in place; it must stay an ArrayList because
     * initView casts it.
     */
    private List<DemandBean> liveList = new ArrayList<>();
    private IRecyclerView mIRecyclerView;
    private boolean isShowCache = false;

    /**
     * Nothing in this class increments page, so it stays 1 and every successful reply replaces the
     * whole list.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private LoadMoreFooterView mLoadMoreFooterView;
    private ThreadManager.ThreadPool mThreadPool;
    private static final int NO_NET_SHOW_CACHE_ERROR = 12;//没有网络
    private static final int LOAD_NET_SUCCESSED = 11;//设置数据
    private static final int REFRESH_ERROR = 15;//下拉刷新失败
    private boolean isPullRefresh;
    private boolean isDownRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //这个重复创建的检查加在这里。
        if (mView == null) {
            // The view is inflated only once and then reused when the fragment's view is created
            // again.
            mView = inflater.inflate(R.layout.fragment_demon, null);
        }
        //缓存的View需要判断是否已经被加入parent，
        //如果有就需要将它从parent中remove
        ViewGroup parent = (ViewGroup) mView.getParent();
        // A reused view may still be attached to the container of an earlier creation, and Android
        // refuses to add a view that already has a parent.
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs here rather than in onCreateView, so it repeats whenever the view is created
        // again, including for a reused view.
        initView();
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        //下拉刷新
        ClassicRefreshHeaderView headerView = new ClassicRefreshHeaderView(getActivity());
        headerView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getActivity(), 80)));
        mIRecyclerView.setRefreshHeaderView(headerView);
        //实例化适配器
        mAdapter = new DemandListAdapter(getContext(), (ArrayList<DemandBean>) liveList);

        //添加适配器
        mIRecyclerView.setIAdapter(mAdapter);

        // Loading starts before the listeners are set; this is harmless because replies are
        // delivered later through mHandler.
        initValidata();
        initListener();
        // The footer is set to END so it never offers load-more, matching the disabled gesture.
        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);

    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();

    }

    /**
     * 检查网络后请求数据
     */
    private void getNewsFromCache() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // When offline, no request is sent and the error page is shown directly.
                // requestData only enqueues the call, so it can run from the pool thread.
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                } else {
                    sendErrorMessage(NO_NET_SHOW_CACHE_ERROR, "没有网络");
                }
            }
        });
    }

    /**
     * 使用okhttp异步访问点播列表
     */
    public void requestData() {
        // The URL has no page or token parameters, so the whole list comes back in one reply.
        String url = APITest.DIAN_LIST;
        Log.e("点播请求-->", url);
        //实例化okhttpclient,相当于一个浏览器
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        //将request封装为call
        Call call = okHttpClient.newCall(request);
        //完成异步get请求并获取服务器返回的数据
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                // REFRESH_ERROR is used only while a gesture request is pending; otherwise the
                // full error page is shown.
                sendErrorMessage((isPullRefresh || isDownRefresh) ? REFRESH_ERROR : NO_NET_SHOW_CACHE_ERROR, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                List<DemandBean> result;
                // Errors reading the body and runtime errors from parsing, including a null parse
                // result, are reported the same way as a network failure.
                try {
                    String data = response.body().string();
                    DemandResponse response1 = new Gson().fromJson(data, DemandResponse.class);
                    result = response1.getResult();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "onResponse: " + e);
                    sendErrorMessage((isPullRefresh || isDownRefresh) ? REFRESH_ERROR : NO_NET_SHOW_CACHE_ERROR, "网络错误");
                    return;
                }

                Message message = mHandler.obtainMessage();
                message.what = LOAD_NET_SUCCESSED;
                message.obj = result;
                message.arg1 = 0;
                if (result != null) {
                    message.arg1 = result.size();
                }

                mHandler.sendMessage(message);

            }
        });
    }

    @Override
    public void bindData() {
        // Redraws the grid after the handler has changed liveList in place.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        // With both gestures disabled, the refresh and load-more listeners below do nothing until
        // these switches are turned back on.
        mIRecyclerView.setLoadMoreEnabled(false);
        mIRecyclerView.setRefreshEnabled(false);
        //设置适配器的监听
        mAdapter.setOnItemClickListener(new DemandListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View view) {
                Log.e("点击", "" + position);
                DemandBean demandBean = (DemandBean) data;
                // An intro that starts with "http" is opened as a URI by whatever app handles
                // ACTION_VIEW; any other item is passed to skip with DemandActivity.
                if (demandBean.getIntro() != null &&
                        demandBean.getIntro().length() > 0 &&
                        demandBean.getIntro().startsWith("http")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(demandBean.getIntro()));
                    startActivity(intent);

                } else {
                    skip(DemandActivity.class, demandBean, false);
                }

            }
        });
        //下拉
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        //上拉
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }

            }
        });


    }

    //处理请求结果的Handler
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Once the view is gone, the message is consumed without touching the views.
            if (getView() == null) {
                return true;
            }
            String errorMessage;
            switch (message.what) {
                case LOAD_NET_SUCCESSED:
                    @SuppressWarnings("unchecked")
                    List<DemandBean> result = (List<DemandBean>) message.obj;
                    // Because page is always 1, the list is cleared before every successful reply
                    // is added.
                    if (page == 1) {
                        liveList.clear();
                    }
                    if (result != null) {
                        liveList.addAll(result);
                    }

                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        isDownRefresh = false;
                    }
                    bindData();
                    showNewsPage();
                    break;
                case NO_NET_SHOW_CACHE_ERROR:
                    errorMessage = (String) message.obj;
                    ToastUtils.showShort("网络错误");
                    // A load failure shows the full error page even when items from an earlier
                    // load are already in the grid.
                    showErroPage();
                    break;
                case REFRESH_ERROR:
                    errorMessage = (String) message.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;

            }
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped when the view is destroyed; replies that arrive later are
        // still caught by the getView check in the handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void sendErrorMessage(int what, String error) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = error;
        mHandler.sendMessage(message);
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
        mLoadingPage.setErrorView();
        //处理网络请求点击事件
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                // Retry calls requestData directly, so unlike the first load it does not check
                // connectivity first.
                requestData();
            }
        });
    }

}
