/*
 * Shows a paged list of topic items fetched over HTTP, with pull-to-refresh and load-more. The
 * view is inflated once and cached, and setup reads the column id and fires the first request.
 * requestData runs the HTTP call on a pool thread. On success it posts the list update and then
 * message 11 to mHandler. On failure it sends message 12. The handler updates the header, footer
 * and adapter on its looper. The page counter is the shared cursor: refresh resets it to 1, and
 * each successful response advances it by one.
 */
package com.calberia.nntv.fragment.news;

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
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.SpecialActivity;
import com.calberia.nntv.adapter.SpecialListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose list contents, paging cursor and refresh flags live in fields, so they survive
 * view re-creation along with the cached mView.
 */
public class TopicFragment extends BaseFragment {
    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private View mView;
    private ArrayList<NewsItemBean> mVideoBeanList = new ArrayList<NewsItemBean>();
    private SpecialListAdapter mVideoListAdapter;

    private int mStartIndex = 10;
    private LoadingPage mLoadingPage;//页面根据不同状态切换
    private String tid;// 栏目id，拼接链接
    private String mUrl;
    private ThreadManager.ThreadPool mThreadPool;

    /**
     * Set when a load-more request starts so that the next message 11 can return the footer to
     * READY.
     */
    private boolean isDownRefresh;// 标记加载更多
    private boolean isPullRefresh;//标记下拉刷新
    /**
     * One-based page requested next; it is incremented only after a successful response has been
     * applied.
     */
    private int page=1; //页码
    private int page_size = APITest.PAGE_SIZE;

    private static final String KEY = "TID";

    public TopicFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the column id under KEY; initValidata reads it back and falls back to the home topic
     * id when it is absent.
     */
    public static TopicFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        TopicFragment fragment = new TopicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because mView is kept, a second onCreateView call returns the existing tree without
        // re-running setup or re-requesting data.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_video, null);
            initTitle2(mView,getActivity());
            initView();
            initValidata();
            initListener();
        }

        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(getActivity());
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(), 80)));
        mIRecyclerView.setRefreshHeaderView(header);
        mVideoListAdapter = new SpecialListAdapter(getContext(), mVideoBeanList);
        mIRecyclerView.setIAdapter(mVideoListAdapter);
        // The list stays invisible behind the loading state until the first message 11 calls
        // showNewsPage.
        showLoadingPage();
    }

    @Override
    public void initValidata() {

        // Either missing arguments or a missing KEY both yield APITest.CID_HOME_ZT.
        tid = getArguments() != null ? getArguments().getString(KEY, APITest.CID_HOME_ZT) : APITest.CID_HOME_ZT;

        // 创建线程池
        mThreadPool = ThreadManager.getThreadPool();
        // 请求数据
        requestData();

    }

    @Override
    public void bindData() {

    }

    public void requestData() {
        // The URL is rebuilt on every call from the current page, so the caller must set page
        // before calling; for example, a refresh sets page to 1 first.
        mUrl = APITest.SPECIAL_ITEM + tid+"&page_size="+page_size+"&page="+page;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回数据：" + result);


                        // Parsing happens on the pool thread; only the list mutation and UI work
                        // are handed to mHandler.
                        NewItemResponse parseData = new Gson().fromJson(result,NewItemResponse.class);


                        ArrayList<String> imgsList = new ArrayList<String>();


                        final List<NewsItemBean> data = parseData.getData();
                        // The runnable and message 11 are queued on the same handler in this
                        // order, so the list is already updated when case 11 calls
                        // notifyDataSetChanged.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // On page 1 the old items are cleared, so a refresh replaces the
                                // list instead of appending a duplicate first page. The check runs
                                // before case 11 increments page.
                                if (page==1) {
                                    mVideoBeanList.clear();
                                }
                                if (data!=null) {
                                    mVideoBeanList.addAll(data);
                                }
                            }
                        });

                        // A null data field is reported as zero items, so the footer moves to END.
                        if (data!=null) {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 11;
                            msg.arg1 = 0;
                            if (data!=null) {
                                msg.arg1 = data.size();
                            }
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(11);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        // Passes the exception text as msg.obj; the handler shows a fixed toast
                        // instead.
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
                // Resetting to page 1 makes the next response clear the list and start paging
                // again.
                page=1;
                requestData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests are skipped unless the footer permits loading; it is set to END when a
                // short page arrives.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);

                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        mVideoListAdapter.setOnItemClickListener(new SpecialListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object objects,View view) {
                NewsItemBean newItem = (NewsItemBean) objects;

                    // A non-blank ad link opens the detail screen with link type 1 and that link.
                    // Otherwise the special screen is opened with the name as title and the id as
                    // link. Both use request code 666.
                    if (StringUtils.StrTrim(newItem.getAd_link()).length() > 0) {
                        newItem.setLink_type(1);
                        newItem.setLink(newItem.getAd_link());
                        skipForResult(NewsDetailActivity.class, newItem,666);
                    } else {
                        newItem.setTitle(newItem.getName());
                        newItem.setLink(""+newItem.getId());
                        skipForesult(SpecialActivity.class, newItem,666);

                    }

            }
        });

    }

    /**
     * The handler is created without an explicit Looper, so it is bound to the looper of the
     * thread constructing the fragment. Its cases run there, not on the pool thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11:// 返回数据
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mVideoListAdapter.notifyDataSetChanged();
                    // A full page suggests more may follow. For example, with page_size 10,
                    // receiving 10 items leaves the footer READY, while receiving 7 sets END and
                    // stops further load-more calls.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advancing here, after the list was updated, makes the next load-more request
                    // fetch the following page.
                    page++;
                    break;

                case 12:// 错误信息
                    String e = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // A failure on the first page replaces the whole view with the error page. A
                    // later failure only marks the footer ERROR, so the items already loaded stay
                    // visible.
                    if (page==1) {
                        showErroPage();

                    }else{
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);

                    }
                    break;
                // Handles both refresh and load-more failure by stopping the refresh spinner and
                // marking the footer ERROR.
                case 15:// 错误信息
                    String m = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public void sendErrorMessage(int error_id, String errorMessage) {
        Message msg1 = mHandler.obtainMessage();
        msg1.what = error_id;
        msg1.obj = errorMessage;
        mHandler.sendMessage(msg1);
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
        // Retry re-requests the current page, which is still 1 because page only advances on
        // success.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

}
