/*
 * Shows a news list for one category: it fetches the category's sub-category titles into a
 * horizontal tab strip, then pages news items for the selected tab into a list with
 * pull-to-refresh and load-more. Network calls run on a shared thread pool, and their results come
 * back as Handler messages (100 for titles, 11 for news, 12 on failure), so list and view updates
 * from replies happen on the handler's thread. The page counter, the selected sub-category id and
 * the two refresh flags are shared by the request methods, the listeners and the handler. Views
 * are built once in onCreateView in the order initView, initValidata, initListener, because
 * initListener attaches to the adapter and footer that initView creates.
 */
package com.calberia.nntv.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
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
import com.calberia.nntv.response.TitleResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.HorizontalListView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类的新闻列表
 */
public class SubCategoryNewsListFragment extends BaseFragment {

    private final String TAG = SubCategoryNewsListFragment.class.getSimpleName();

    /**
     * Argument key under which newInstance stores the top-level category id; initValidata reads it
     * back with getString, which returns the String stored by putSerializable.
     */
    private static final String KEY = "id";

    /**
     * Top-level category whose sub-category titles are requested; it stays null if the fragment
     * was built without arguments.
     */
    private String _categoryId;

    /**
     * Sub-category whose news is shown; requestData overwrites it on every call, and refresh,
     * load-more and the error retry reuse it.
     */
    private String _subCategoryId;

    public ThreadManager.ThreadPool mThreadPool;

    /**
     * URL of the latest news request; the worker reads this field when it runs rather than a copy
     * taken at call time.
     */
    private String mUrl;

    /**
     * Root view kept across onCreateView calls, so views, requests and listeners are set up only
     * once per fragment instance.
     */
    private View mView;

    private LoadingPage mLoadingPage;//页面状态加载控件

    private IRecyclerView mIRecyclerView;

    private NewsListAdapter mNewsListAdapter;

    /**
     * The adapter is given this same list instance, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<NewsItemBean>();

    /**
     * Next page to request; set to 1 before a fresh load and advanced only after a successful
     * reply, so a failed request leaves it on the page that failed.
     */
    private int page = 1;

    private int page_size = APITest.PAGE_SIZE;

    private LoadMoreFooterView mLoadMoreFooterView;

    private HorizontalListView hlv;

    public void requestCategoryList(String category_id) {
        // Uses a local URL that shadows the field, asking for a single page of up to 50 titles;
        // the worker captures this local.
        String mUrl = APITest.CATEGORY_LIST + category_id + "&page_size=50&page=" + 1;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", response);
                        Gson gson = new Gson();
                        // The whole reply is parsed as a TitleResponse; its list may be null,
                        // which case 100 tolerates by skipping the addAll.
                        TitleResponse searchResponse = gson.fromJson(response, TitleResponse.class);
                        List<TitleBean> list = searchResponse.getData();
                        // The list goes to the handler as message 100 so the tab list is changed
                        // on the handler's thread, not on the worker.
                        Message msg = mHandler.obtainMessage();
                        msg.what=100;
                        msg.obj = list;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "请求失败");
                        // Page is still 1, so code 12 shows the error page.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }

        });
    }

    public static SubCategoryNewsListFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, categoryId);
        SubCategoryNewsListFragment fragment = new SubCategoryNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_person_news_list, container, false);
            initView();
            initValidata();
            initListener();
        }
        LogUtils.d(TAG, "调用了onCreateView" + _categoryId);
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(getActivity());
        // The refresh header spans the full width and takes its height from the pullRefreshHeight
        // dimension.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        header.setLayoutParams(params);
        mIRecyclerView.setRefreshHeaderView(header);
        // The loading page stays up until the first reply switches to the news, empty or error
        // page.
        showLoadingPage();
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        hlv = (HorizontalListView) mView.findViewById(R.id.hlv);
        // The screen width in pixels is passed to the tab adapter.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        horizontalListViewAdapter = new HorizontalListViewAdapter(getContext(), titleList, width);
        hlv.setAdapter(horizontalListViewAdapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a tab marks only that title with index 1 and every other with 0, then
                // empties the shown news and restarts paging at page 1 for the chosen
                // sub-category.
                TitleBean bean = (TitleBean) hlv.getItemAtPosition(position);
                _subCategoryId = bean.getId();
                for (int i = 0; i < titleList.size(); i++) {
                    titleList.get(i).setIndex(0);
                }
                titleList.get(position).setIndex(1);
                horizontalListViewAdapter.notifyDataSetChanged();
                //清空数据
                newsItemList.clear();
                // The list is emptied before the request so the previous tab's items are not shown
                // while waiting; page 1 also makes case 11 clear it again on arrival.
                mNewsListAdapter.notifyDataSetChanged();
                page = 1;
                requestData(_subCategoryId);
            }
        });
    }

    private HorizontalListViewAdapter horizontalListViewAdapter;

    /**
     * With no titles it shows the empty page. Otherwise it selects the first tab and loads its
     * first page.
     */
    private void updateUI() {
        if (titleList.isEmpty()) {
            showEmptyPage();
            return;
        }
        // The first title is marked selected; the + "" turns its id into the String that
        // requestData takes.
        titleList.get(0).setIndex(1);
        horizontalListViewAdapter.notifyDataSetChanged();
        page = 1;
        requestData(titleList.get(0).getId() + "");
    }

    private List<TitleBean> titleList = new ArrayList<>();

    @Override
    public void initValidata() {
        // Without arguments _categoryId stays null and the title request is still sent with it.
        if(getArguments()!=null)
            _categoryId = getArguments().getString(KEY);
        mThreadPool = ThreadManager.getThreadPool();
        // The title request starts the chain: its reply, through case 100 and updateUI, triggers
        // the first news request.
        requestCategoryList(_categoryId);
    }

    public void requestData(final String category_id) {
        // For page 3 the URL ends in "&page_size=" plus the page size and "&page=3"; page is read
        // here, when the request is built.
        mUrl = APITest.NEWS_ITEM + category_id + "&page_size=" + page_size + "&page=" + page;
        _subCategoryId = category_id;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        Gson gson = new Gson();
                        NewItemResponse newItemResponse = gson.fromJson(response, NewItemResponse.class);
                        // The empty list is replaced at once by getData, so newsItems can still be
                        // null.
                        List<NewsItemBean> newsItems = new ArrayList<>();
                        newsItems = newItemResponse.getData();
                        Message msg = mHandler.obtainMessage();
                        msg.what = 11;
                        msg.obj = newsItems;
                        // arg1 carries the item count, 0 when the data is null, so the handler can
                        // tell whether a full page came back.
                        msg.arg1 = 0;
                        if (newsItems != null)
                            msg.arg1 = newsItems.size();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    @Override
    public void bindData() {
        // Replaces the adapter with a new one over the same list, and its click listener copies
        // the item's own id into the video bean.
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // 点击新闻列表中的item条目时会回调这个方法，
                NewsItemBean itemBean = newsItemList.get(Position);
                // Items with link_type 9 open NNingLiveActivity with a VideoListBean built from
                // the item's fields; every other item goes through MainActivity.gotoActivity.
                if (itemBean.getLink_type() == 9) {
                    VideoListBean videoListBean = new VideoListBean();
                    videoListBean.setId(itemBean.getId());
                    videoListBean.setTitle(itemBean.getTitle());
                    videoListBean.setSummary(itemBean.getSummary());
                    videoListBean.setTime(itemBean.getTime());
                    videoListBean.setImage_url(itemBean.getImage_url());
                    videoListBean.setVideo_url(itemBean.getVideo_url());
                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(itemBean, "");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下拉刷新、上拉加载的状态
     */
    private boolean isPullRefresh;
    /**
     * Set once a load-more request is started and cleared in case 11, which puts the footer back
     * to READY; isPullRefresh works the same way for the refresh spinner.
     */
    private boolean isDownRefresh;

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重置状态
                page = 1;
                // Resetting page to 1 makes case 11 replace the list instead of appending to it.
                requestData(_subCategoryId + "");
                // The flag is set after requestData returns, yet before the reply is handled,
                // because the reply only arrives as a queued message processed after this callback
                // when the handler runs on this UI thread.
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Only when the footer reports it can load more does it switch to LOADING and
                // request the current page, which the last success already advanced.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(_subCategoryId + "");
                    isDownRefresh = true;
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int Position) {
                // 点击新闻列表中的item条目时会回调这个方法
                NewsItemBean itemBean = newsItemList.get(Position);
                if (itemBean.getLink_type() == 9) {
                    VideoListBean videoListBean = new VideoListBean();
                    // Unlike the listener in bindData, the video id here is parsed from the item's
                    // link with StrTrimInt, and the type is copied too.
                    videoListBean.setId(StringUtils.StrTrimInt(itemBean.getLink()));
                    videoListBean.setTitle(itemBean.getTitle());
                    videoListBean.setSummary(itemBean.getSummary());
                    videoListBean.setTime(itemBean.getTime());
                    videoListBean.setImage_url(itemBean.getImage_url());
                    videoListBean.setVideo_url(itemBean.getVideo_url());
                    videoListBean.setType(itemBean.getType());
                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(itemBean, "");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        });
        //关掉播放器
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls away, playback stops only if that row's player holds the URL
                // currently playing.
                Jzvd jzvd = view.findViewById(R.id.jcv_videoplayer);
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // A player in full screen is left running, since its row can detach while it
                    // is shown full screen.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }
        });
    }

    /**
     * 将请求错误信息由子线程发送到主线程处理
     *
     * @param what 状态码
     * @param msg  请求出错的错误信息
     */
    public void sendErrorMessage(int what, String msg) {
        // obtainMessage takes a pooled Message already targeted at mHandler, so this can be called
        // from worker threads.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * 显示新闻列表页面
     */
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        // The recycler is made visible again because the loading, empty and error pages all hide
        // it.
        mLoadingPage.setSuccessView();
    }

    /**
     * 显示正在加载的页面
     * 第一次进来没数据时显示
     */
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    /**
     * 显示空页面
     */
    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    /**
     * 显示错误页面
     */
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        // The retry listener is set each time the error page is shown, replacing any earlier one.
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                // page was not advanced by the failed request, so the retry asks for the same
                // page; without titles yet it asks for the titles again.
                if (titleList.isEmpty()) requestCategoryList(_categoryId);
                else requestData(_subCategoryId + "");
            }
        });
    }

    /**
     * UI线程的消息传回处理
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The Handler was built without a Looper argument, so messages are handled on the
            // looper of the thread that created the fragment.
            switch (msg.what) {
                //返回数据成功
                case 11: {
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    // On page 1 the old items are dropped so a refresh or tab switch replaces the
                    // list instead of adding to it.
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    if (msg.obj != null)
                        newsItemList.addAll((List<NewsItemBean>) msg.obj);
                    mNewsListAdapter.notifyDataSetChanged();

                    //数据不少于一页
                    if (msg.arg1 >= page_size) {
                        // With a page size of 10, a reply of 10 items keeps load-more READY while
                        // 7 items set END, treating a short page as the last.
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // After the first page loads, page becomes 2, which the next load-more asks
                    // for.
                    page++;
                }
                break;

                //返回数据错误
                case 12: {
                    String error = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // A failure on page 1 replaces the list with the error page; a failure on page
                    // 3, for instance, keeps the shown items and sets the footer to ERROR with
                    // page still 3.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                }
                break;
                // Code 15 always stops the refresh spinner and marks the footer as failed,
                // whatever the page.
                case 15: {
                    String error = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                }
                break;
                case 100:{
                    // The titles are replaced rather than appended, so a repeated title request
                    // does not duplicate tabs.
                    titleList.clear();
                    if (msg.obj != null)
                        titleList.addAll((List<TitleBean>) msg.obj);
                    updateUI();
                }
                break;
                default:
                    break;
            }
            // Returning false also lets the Handler run its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
    });
}
