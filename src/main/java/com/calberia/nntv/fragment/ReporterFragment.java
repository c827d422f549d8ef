/*
 * Shows a paged list of report items in a pull-to-refresh, load-more recycler. Pages are fetched
 * on a thread pool, and the results reach the main thread through mHandler. onCreateView builds
 * the views, checks connectivity off the main thread and requests the current page. The JSON is
 * parsed with Gson, the list change is posted, and then message 11 advances page, refreshes the
 * adapter and sets the footer state. Failures arrive as message 12. The shared state is
 * mPicListBeens, page and the two refresh flags, which are changed on the handler's thread.
 */
package com.calberia.nntv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.BindDetailActivity;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.MyNewsActivity;
import com.calberia.nntv.adapter.ReporterListAdapter;
import com.calberia.nntv.bean.ReportListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.ReporterResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class ReporterFragment extends BaseFragment {
    private final String TAG = ReporterFragment.class.getSimpleName();

    private View mView;
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private ThreadManager.ThreadPool mThreadPool;
    private ReporterListAdapter mAdapter;
    /**
     * The adapter is built with this same list instance (cast to ArrayList in initView), so
     * changing it and then calling bindData updates what is displayed.
     */
    private List<ReportListBean> mPicListBeens = new ArrayList<>();
    private String mUrl;
    private LoadMoreFooterView mLoadMoreFooterView;
    private int mStartIndex = 0;
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * The next page to request. It starts at 1, is reset to 1 by a pull refresh and rises by one
     * after each successful response, so after the first load it is 2 and a load-more fetches page
     * 2.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private ImageView img_write;

    /**
     * The tid is stored under "TID" in the arguments, but nothing in this class reads it back.
     */
    public static ReporterFragment newInstance(String tid) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("TID", tid);
        ReporterFragment newsFragment = new ReporterFragment();
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    /**
     * This Handler has no explicit Looper, so it runs on the looper of the thread that constructs
     * the fragment. Code 11 is a successful page, 12 is no network or an HTTP failure, and 15
     * clears the refresh spinner and flags the footer without the full error page.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    // The footer is reset here and then either kept at READY or set to END below,
                    // based on the size of this page.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);

                    // The page is advanced only on success, so a failed load-more retries the same
                    // page number.
                    page++;

                    bindData();

                    int num=msg.arg1;
                    // A short page marks the end of the list. With page_size 10, a reply of 7
                    // items sets END. A reply of exactly 10 keeps READY, so one more request may
                    // return 0 items and only then set END.
                    if (num < page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }
                    showNewsPage();
                    break;

                case 12:
                    String result4 = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    // page still 1 with an empty list means nothing has loaded, so the whole error
                    // page replaces the empty list. Otherwise the list stays and the footer is
                    // flagged.
                    if(page==1 && mPicListBeens.isEmpty()){
                        showErroPage();
                    }else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;

                case 15:
                    String result3 = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
            }
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run first because initListener and bindData use the views and adapter it
        // creates. initValidata starts the first request.
        mView = inflater.inflate(R.layout.fragment_reporter_list, container, false);

        initView();
        initValidata();
        initListener();
        bindData();
        return mView;
    }

    @Override
    public void initView() {
        img_write = mView.findViewById(R.id.img_write);
        if(DataModule.isGrayMode()) {
            img_write.setImageResource(R.drawable.img_write_new_gray);
        }

        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        // A span count of 1 makes the grid a single-column list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView=new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        refreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);
        mAdapter = new ReporterListAdapter(getContext(), (ArrayList<ReportListBean>) mPicListBeens);
        mIRecyclerView.setIAdapter(mAdapter);

    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();

    }

    /**
     * Checks connectivity on a pool thread. If connected it calls requestData; otherwise it sends
     * code 12, which shows the error page because page is still 1 and the list is empty.
     */
    private void getNewsFromCache() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                } else {
                    sendErrorMessage(12, "没有网络");
                }

            }
        });
    }

    /**
     * The URL is built from page and page_size as they are at call time. It is captured in the
     * final local url, so later changes to page do not alter a request already in flight.
     */
    public void requestData() {
        mUrl = APITest.FIND_REPORTS+ "&page_size=10"
                + "&page=" + "&page_size=" + page_size+ "&page=" + page;
        final String url = mUrl;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // This runs on the HTTP callback thread, so the list is not touched here.
                        Gson gson = new Gson();
                        ReporterResponse bean=gson.fromJson(result, ReporterResponse.class);
                        final List<ReportListBean> resultbean=bean.getData();
                        Log.e("result",bean.toString());
                        // The list update is posted to mHandler so it runs on the same thread as
                        // the adapter. When page is 1 (a first load or a refresh), the old items
                        // are cleared, so the new page replaces them instead of being appended.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1) {
                                    mPicListBeens.clear();
                                }
                                if(resultbean!=null){
                                    mPicListBeens.addAll(resultbean);
                                }
                            }
                        });

                        // The adapter is only notified through the handler (code 11), queued
                        // after the list change above.
                        if (mPicListBeens != null) {
                            Message message = mHandler.obtainMessage();
                            message.what = 11;

                            // num is the item count of this page, or 0 when data is null. It
                            // travels in arg1 for the end-of-list check in case 11.
                            int num=0;
                            if(resultbean!=null){
                                num=resultbean.size();
                            }
                            message.arg1=num;
                            mHandler.sendMessage(message);
                            saveCache(url,result);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Every HTTP failure takes the same code-12 path as having no network.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });

    }

    @Override
    public void bindData() {
        // Redraws the whole list from mPicListBeens. Callers must have already updated that list
        // on the handler's thread.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setLoadMoreEnabled(true);
        mIRecyclerView.setRefreshEnabled(true);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is reset before requestData so that the URL asks for page 1 and the
                // response clears the list. isPullRefresh is set after the call, but it is still
                // seen in time: this listener runs on the main thread, so message 11 or 12 cannot
                // be handled until it returns.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The request is sent only when the footer allows it. The status is set to LOADING
                // first, so isDownRefresh marks this request until case 11 or 12 clears it.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }

            }
        });

        img_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!DataModule.getInstance().isLogined()){
                    skip(LoginActivity.class,false);
                }else {
                    skip(MyNewsActivity.class,false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new ReporterListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View view) {
                // position indexes straight into mPicListBeens, the same list the adapter
                // displays.
                ReportListBean bean=mPicListBeens.get(position);
                skipForesult(BindDetailActivity.class,bean,666);
            }
        });
    }

    /**
     * The message goes through mHandler, so this is callable from pool threads and the UI work
     * still happens on the handler's thread.
     */
    public void sendErrorMessage(int what, String result) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = result;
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

    /**
     * The retry click calls requestData with the current page. On this path page is still 1,
     * because the error page appears only before anything has loaded.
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
}
