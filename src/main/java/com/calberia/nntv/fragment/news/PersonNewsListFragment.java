/*
 * Shows a paged news list for one of two fixed categories, picked from a horizontal tab strip,
 * fetching each page on a thread pool and applying it on the main thread through mHandler.
 * onCreateView inflates the layout once and then calls initView, initValidata and initListener, in
 * that order; initValidata needs the tab adapter made in initView, and it starts the first
 * request. requestData builds the URL from cate_id, page and page_size and sends message 11 with
 * the item count and a request number, or message 12 on failure. The handler drops stale replies,
 * replaces or appends rows, sets the footer state and moves page forward.
 */
package com.calberia.nntv.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.Jzvd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.HorizontalListViewAdapter;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.TitleBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.HorizontalListView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class PersonNewsListFragment extends BaseFragment {

    private final String TAG = PersonNewsListFragment.class.getSimpleName();

    /**
     * Bundle key under which newInstance stores the column id; initValidata reads it back with
     * getString.
     */
    private static final String KEY = "TID";
    private IRecyclerView mIRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private LoadingPage mLoadingPage;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Assigned in initValidata before its first requestData call, so requestData must not run
     * before initValidata.
     */
    public ThreadManager.ThreadPool mThreadPool;
    private View mView;
    /**
     * Handed to NewsListAdapter, then cleared and appended in place, with each change followed by
     * notifyDataSetChanged.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<>(); //新闻内容列表
    private String mUrl;
    /**
     * Each listener sets its flag just after calling requestData; the reply is only handled later
     * on the main thread, so the handler sees the flag and resets it.
     */
    private boolean isPullRefresh, isDownRefresh;  //是否下拉，上拉数据刷新
    private String tid; //新闻的类别

    /**
     * Next page to request; 1 means start over. The handler adds one after each accepted reply, so
     * after the first page loads this is 2.
     */
    private int page = 1; // 页码
    private int page_size = APITest.PAGE_SIZE;
    private int cate_id; // 具体新闻内容的栏目ID
    /**
     * Raised by every requestData call and echoed back in arg2. If a tab switch starts request 3
     * while request 2 is in flight, reply 2 arrives with arg2 = 2, does not match 3, and is
     * dropped.
     */
    private int requestSeq; // 最新一次请求的序号

    private HorizontalListViewAdapter horizontalListViewAdapter;   // 横条适配器
    private HorizontalListView hlv;
    /**
     * Tab items; an index of 1 marks the selected tab and 0 the others.
     */
    private List<TitleBean> titleList = new ArrayList<>();  // 标题集合 {id, title}

    /**
     * 新闻的入口
     */
    public static PersonNewsListFragment newInstance(String columnId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, columnId);
        PersonNewsListFragment fragment = new PersonNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, setup and the first request run only when no view is cached, so a recreated
        // view reuses the same view and listeners and does not fetch again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_person_news_list, container, false);
            // 初始化View
            initView();
            // 初始化数据
            initValidata();
            // 初始化监听
            initListener();
        }
        LogUtils.d(TAG, "调用了onCreateView" + tid);
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        // -1 is MATCH_PARENT; the header height comes from the pullRefreshHeight dimension.
        classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
        // Hides the list behind the loading view until the first successful reply calls
        // showNewsPage.
        showLoadingPage();


        // The cast holds because newsItemList is initialised as an ArrayList.
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);

        hlv = (HorizontalListView) mView.findViewById(R.id.hlv);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        horizontalListViewAdapter = new HorizontalListViewAdapter(getContext(), titleList, width);
        hlv.setAdapter(horizontalListViewAdapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleBean titleBean = (TitleBean) hlv.getItemAtPosition(position);
                // Parses the tapped tab's id as the new category, marks only that tab selected,
                // and empties the list at once so the old category's rows disappear before the new
                // page arrives; page is reset so the reply replaces rather than appends.
                cate_id = StringUtils.StrTrimInt(titleBean.getId());
                for (int i = 0; i < titleList.size(); i++) {
                    titleList.get(i).setIndex(0);
                }
                titleList.get(position).setIndex(1);
                horizontalListViewAdapter.notifyDataSetChanged();
                newsItemList.clear();
                mNewsListAdapter.notifyDataSetChanged();
                page = 1;
                requestData(cate_id + "");
            }
        });

    }

    @Override
    public void initValidata() {
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }

        mThreadPool = ThreadManager.getThreadPool();

        // Two fixed tabs, the first preselected with index 1; the first request uses that tab's
        // id.
        titleList.add(new TitleBean(APITest.CID_HOME_MSSH, "社会", 1));
        titleList.add(new TitleBean(APITest.CID_HOME_MSFZ, "法制", 0));
        horizontalListViewAdapter.notifyDataSetChanged();
        page = 1;
        cate_id = StringUtils.StrTrimInt(titleList.get(0).getId());
        requestData(cate_id + "");
    }


    /**
     * 网络请求，返回集合数据
     */
    public void requestData(String columnId) {
        // With columnId "5", a page_size of 10 and page 2, the URL is NEWS_ITEM followed by
        // "5&page_size=10&page=2".
        mUrl = APITest.NEWS_ITEM + columnId + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", mUrl);
        // Captured before the task is queued so the reply carries the number of the call that
        // produced it.
        final int seq = ++requestSeq;

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the callbacks only parse and post messages, leaving every
                // list and view change to mHandler.
                HttpHelper.get(mUrl, new HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回数据：" + result);
                        // arg1 stays 0 when the parsed data is null; otherwise it holds the item
                        // count, which the handler compares with page_size to tell whether more
                        // pages exist.
                        NewItemResponse newItemResponse = new Gson().fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> newsItemBeans = new ArrayList<>();
                        newsItemBeans = newItemResponse.getData();

                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        message.arg1 = 0;
                        message.arg2 = seq;
                        message.obj = newsItemBeans;
                        if (newsItemBeans != null) {
                            message.arg1 = newsItemBeans.size();
                        }
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Failure is forwarded as message 12, carrying the exception text.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });

    }

    @Override
    public void bindData() {
        // Builds a new adapter over the same list and registers a click listener; this listener
        // uses the item's own id as the video id and sets no type, unlike the one in initListener.
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsItemBean newsItemBean = newsItemList.get(position);
                // Link type 9 opens the item as a video in NNingLiveActivity; every other type is
                // routed through MainActivity.gotoActivity.
                if (newsItemBean.getLink_type() == 9) {
                    VideoListBean videoListBean = new VideoListBean();
                    videoListBean.setId(newsItemBean.getId());
                    videoListBean.setTitle(newsItemBean.getTitle());
                    videoListBean.setSummary(newsItemBean.getSummary());
                    videoListBean.setTime(newsItemBean.getTime());
                    videoListBean.setImage_url(newsItemBean.getImage_url());
                    videoListBean.setVideo_url(newsItemBean.getVideo_url());
                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(newsItemBean, "");
                }

                mNewsListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void initListener() {
        // IRecycler刷新和加载
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the handler clear the list before adding the fresh
                // rows.
                page = 1;
                requestData(cate_id + "");
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The handler sets the footer to END after a short page, so no further pages are
                // asked for. With a page_size of 10 and a reply of 7 items, later scrolls do
                // nothing.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(cate_id + "");
                    isDownRefresh = true;
                }
            }
        });
        // Item点击事件
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsItemBean newsItemBean = newsItemList.get(position);
                if (newsItemBean.getLink_type() == 9) {
                    VideoListBean videoListBean = new VideoListBean();
                    // The video id is parsed from the item's link, not taken from its id.
                    videoListBean.setId(StringUtils.StrTrimInt(newsItemBean.getLink()));
                    videoListBean.setTitle(newsItemBean.getTitle());
                    videoListBean.setSummary(newsItemBean.getSummary());
                    videoListBean.setTime(newsItemBean.getTime());
                    videoListBean.setImage_url(newsItemBean.getImage_url());
                    videoListBean.setVideo_url(newsItemBean.getVideo_url());
                    videoListBean.setType(newsItemBean.getType());

                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(newsItemBean, "");
                }

                mNewsListAdapter.notifyDataSetChanged();
            }
        });
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the screen and its player holds the URL now playing, playback
                // is released, but only outside fullscreen, so a fullscreen video keeps playing
                // while the list scrolls.
                Jzvd jzvd = (Jzvd) view.findViewById(R.id.jcv_videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // 非全屏播放时，滑出屏幕即释放视频
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }


    /**
     * 发送失败，成功消息
     */
    public void sendErrorMessage(int msgType, String msgContent) {
        // Carries only a type and the text; arg1 and arg2 keep the defaults of an obtained
        // message.
        Message message = mHandler.obtainMessage();
        message.what = msgType;
        message.obj = msgContent;
        mHandler.sendMessage(message);
    }


    /**
     * Built with a Callback and no explicit Looper, so it runs on the looper of the thread that
     * creates the fragment; page, the list and the footer change only here. Returning false lets
     * Handler's own handleMessage run afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // 只处理最新一次请求的结果
                    if (msg.arg2 != requestSeq) {
                        break;
                    }
                    List<NewsItemBean> newsItemBeans = (List<NewsItemBean>) msg.obj;
                    // 如果数据第一条，先清空list数据
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    if (newsItemBeans != null) {
                        newsItemList.addAll(newsItemBeans);
                    }
                    if (isPullRefresh) {  // 下拉刷新
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    // A full page means more may follow, so the footer stays READY; any shorter
                    // page, including an empty one, sets END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Moves forward only after an accepted success, so a failed load-more retries
                    // the same page.
                    page += 1;

                    break;
                case 12:
                    String errorMsg = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // A first-page failure replaces the whole list with the error page and its
                    // retry; a later failure only marks the footer as failed, keeping the rows
                    // already shown.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                case 15:
                    String errorMsg2 = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // Stops the pull-to-refresh spinner and marks the footer as failed, whichever
                    // request was running.
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 16:
                    // Selects the first tab, pushes titleList back into the tab adapter and loads
                    // that tab's category.
                    titleList.get(0).setIndex(1);
                    horizontalListViewAdapter.setData(titleList);
                    cate_id = StringUtils.StrTrimInt(titleList.get(0).getId());
                    requestData(cate_id + "");
                    break;
            }

            return false;
        }
    });

    /**
     * 显示新闻数据界面
     */
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        // Shows the list and switches the loading page to its success state.
        mLoadingPage.setSuccessView();
    }

    /**
     * 显示加载中界面
     */
    private void showLoadingPage() {
        // The list is kept invisible rather than gone while the loading view shows.
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    /**
     * 显示空界面
     */
    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        // Hides the list and shows the empty state of the loading page.
        mLoadingPage.setEmptyView();
    }

    /**
     * 显示错误界面
     */
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                // Retries with the current category and unchanged page; this view is only shown
                // when page is 1, so the retry asks for the first page again.
                requestData(cate_id + "");
            }
        });
    }

}
