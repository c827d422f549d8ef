/*
 * Shows a paged news list for one category, picked from a horizontal strip of category titles
 * fetched for the tid argument. initValidata reads tid and calls getTitle, which fetches titles on
 * a pool thread and sends message 16; the handler then selects the first title and calls
 * requestData. News replies are parsed with Gson on the pool side, then posted to mHandler, which
 * appends them to the shared newsItemList and dispatches message 11 to update the refresh header,
 * the footer state and page. page, cate_id, mUrl, newsItemList and the two refresh flags are
 * shared by the listeners, the request callbacks and the handler. initView must run before
 * initListener, because the listeners use the adapter and footer that initView creates.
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
import com.calberia.nntv.response.TitleResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.HorizontalListView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class TitleNewsListFragment extends BaseFragment {

    private final String TAG = TitleNewsListFragment.class.getSimpleName();

    /**
     * Argument key: newInstance stores the tid under it with putSerializable, and initValidata
     * reads it back with getString, which works because a String is Serializable.
     */
    private static final String KEY = "TID";
    private IRecyclerView mIRecyclerView;
    /**
     * Null until initValidata assigns it, so getTitle and requestData can only run after that
     * call.
     */
    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Last built request URL, shared by getTitle and requestData; each pool task reads the field
     * when it runs.
     */
    private String mUrl;
    /**
     * Backing list that NewsListAdapter displays; it is mutated only on the handler's thread or in
     * click handlers, and cleared on a tab click or when a page-1 reply is accepted.
     */
    private ArrayList<NewsItemBean> newsItemList = new ArrayList<>();//泛型的集合
    private NewsListAdapter mNewsListAdapter;
    /**
     * Next page to request: reset to 1 by getTitle, by pull refresh and by a tab click, and
     * incremented only after an accepted reply in case 11. For example, after page 1 is accepted
     * it becomes 2, so the next load-more asks for page=2.
     */
    private int page = 1;
    /**
     * A reply with fewer items than this marks the end of the list in case 11.
     */
    private int page_size = APITest.PAGE_SIZE;
    private HorizontalListView hlv;
    /**
     * Set by the refresh listener and cleared in case 11 once the refresh header has been stopped.
     */
    private boolean isPullRefresh;
    /**
     * Set by the load-more listener and cleared in case 11 after the footer returns to READY.
     */
    private boolean isDownRefresh;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private List<TitleBean> titleList = new ArrayList<>();
    /**
     * Currently selected category id; it is used to build the news URL and to drop replies for a
     * previous category.
     */
    private int cate_id;
    private String tid;
    /**
     * Cached root view, so a repeat onCreateView returns the same view without inflating or
     * initializing again.
     */
    private View mView;
    private LoadingPage mLoadingPage;
    private LoadMoreFooterView mLoadMoreFooterView;

    public static TitleNewsListFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        TitleNewsListFragment fragment = new TitleNewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_title_news_list, container, false);
            // initView creates mNewsListAdapter and mLoadMoreFooterView before initListener
            // registers listeners on them; initValidata starts the title request.
            initView();
            initValidata();
            initListener();
            LogUtils.d(TAG, "调用了onCreateView" + tid);
        }
        return mView;
    }

    @Override
    public void initView() {

        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast requires the IRecyclerView in the layout to be configured with a
        // LoadMoreFooterView footer.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        classicRefreshHeaderView.setLayoutParams(params);
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);

        // The list stays hidden behind the loading page until the first accepted reply calls
        // showNewsPage.
        showLoadingPage();
        mNewsListAdapter = new NewsListAdapter(getActivity(), newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);

        hlv = (HorizontalListView) mView.findViewById(R.id.hlv);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        horizontalListViewAdapter = new HorizontalListViewAdapter(getContext(), titleList, width);
        hlv.setAdapter(horizontalListViewAdapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                           // A tab click sets index 1 on the clicked title only,
                                           // clears the list, and requests page 1 of that
                                           // category. Because page and cate_id change, any reply
                                           // still in flight for the old tab fails the staleness
                                           // check and is dropped.
                                           TitleBean titleBean = (TitleBean) hlv.getItemAtPosition(position);
                                           cate_id = StringUtils.StrTrimInt(titleBean.getId());
                                           // 更新数据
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
                                   }
        );
    }

    @Override
    public void initValidata() {
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }
        mThreadPool = ThreadManager.getThreadPool();
        // News is not requested here; the first requestData call happens in case 16, after the
        // titles arrive.
        getTitle();
    }

    /**
     * 请求网络获取数据
     *
     * @param cate_id
     */
    public void requestData(String cate_id) {
        // The URL is built from the current page, so with page 3 it ends in "&page=3"; callers set
        // page before calling.
        mUrl = APITest.NEWS_ITEM + cate_id + "&page_size=" + page_size + "&page=" + page;

        Log.d("nntt", mUrl);
        // Snapshots of page and cate_id at request time, compared on the handler thread to detect
        // a stale reply.
        final int reqPage = page;
        final int reqCate = TitleNewsListFragment.this.cate_id;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回数据：" + result);

                        Gson gson = new Gson();
                        NewItemResponse newItemResponse = gson.fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> tempList = new ArrayList<>();
                        tempList = newItemResponse.getData();
                        final List<NewsItemBean> data = tempList;
                        // Posting to mHandler moves the list mutation and adapter notification
                        // onto the handler's looper thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A reply for a page or category that is no longer current is
                                // dropped.
                                if (reqPage != page || reqCate != TitleNewsListFragment.this.cate_id) {
                                    return;
                                }
                                // On a pull refresh the old items stay visible until the page-1
                                // reply replaces them here.
                                if (page == 1) {
                                    newsItemList.clear();
                                }
                                Log.e(TAG, newsItemList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                                if (data != null) {
                                    newsItemList.addAll(data);
                                }
                                // arg1 carries the item count, or 0 when data is null, so an empty
                                // reply leads to END in case 11.
                                Message msg = mHandler.obtainMessage();
                                msg.what = 11;
                                msg.arg1 = 0;
                                if(data!=null){
                                    msg.arg1=data.size();
                                }
                                // dispatchMessage runs handleMessage synchronously inside this
                                // runnable, so page is incremented before the next queued work
                                // runs.
                                mHandler.dispatchMessage(msg);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // News failures use code 12, which shows the error page with a retry
                        // action.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }

        });
    }

    @Override
    public void bindData() {
        // Builds a new adapter over the same newsItemList, so the items already loaded remain
        // shown.
        mNewsListAdapter = new NewsListAdapter(getActivity(), newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set after requestData returns, but the reply is always handled later
                // through the pool and mHandler, so case 11 still sees it.
                page = 1;
                requestData(cate_id + "");
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore stops a second load while the footer is LOADING; case 11 moves it
                // back to READY or END.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(cate_id + "");
                    isDownRefresh = true;
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes newsItemList directly, the same list the adapter displays.
                NewsItemBean newsItemBean = newsItemList.get(position);
                // Items with link_type 9 open NNingLiveActivity with a VideoListBean copied field
                // by field; link is parsed as its integer id. Every other item goes through
                // MainActivity.gotoActivity.
                if (newsItemBean.getLink_type() == 9) {
                    VideoListBean listBean = new VideoListBean();
                    listBean.setId(StringUtils.StrTrimInt(newsItemBean.getLink()));
                    listBean.setTitle(newsItemBean.getTitle());
                    listBean.setSummary(newsItemBean.getSummary());
                    listBean.setTime(newsItemBean.getTime());
                    listBean.setImage_url(newsItemBean.getImage_url());
                    listBean.setVideo_url(newsItemBean.getVideo_url());
                    listBean.setType(newsItemBean.getType());
                    skip(NNingLiveActivity.class, listBean, false);
                } else {

                    MainActivity.getInstance().gotoActivity(newsItemBean, "");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }

        });
        mIRecyclerView.addOnChildAttachStateChangeListener(
                new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {

                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        // 正在播放的视频移出屏幕且不是全屏时释放播放器
                        final Jzvd jzvd = (Jzvd) view.findViewById(R.id.jcv_videoplayer);
                        // The player is released only when the detached row holds the URL
                        // currently playing and that player is not full screen.
                        if(jzvd!=null&& Jzvd.CURRENT_JZVD!=null&&jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())){
                            if(Jzvd.CURRENT_JZVD!=null&&Jzvd.CURRENT_JZVD.screen!=Jzvd.SCREEN_FULLSCREEN){
                                Jzvd.releaseAllVideos();
                            }
                        }

                    }
                });

    }

    /******************************************
     * 获取标题
     ***********************************************/
    public void getTitle() {
        // Resets page so that the first news request, made from case 16, asks for page 1.
        page = 1;
        mUrl = APITest.TITLE_ITEM + tid;
        Log.e(TAG + "142", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {

                        if (json != null) {
                            Gson gson = new Gson();
                            TitleResponse titleResponse = gson.fromJson(json, TitleResponse.class);
                            List<TitleBean> tempList = new ArrayList<>();
                            tempList = titleResponse.getData();
                            if (tempList != null) {
                                Log.e(TAG, tempList.size() + "$$$$$$$$$$$$$$$$$$$$$");
                                // Titles are appended to titleList, the same list the strip
                                // adapter was built with.
                                titleList.addAll(tempList);
                            }
                            // Message 16 is sent even when the data is null; case 16 checks the
                            // list size before using it.
                            Message msg = mHandler.obtainMessage();
                            msg.what = 16;
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e(TAG, "requestData" + e.toString());
                        // Title failures use code 15, which shows a toast and sets the footer to
                        // ERROR but leaves the loading page as it is.
                        sendErrorMessage(15, e.toString());
                    }
                });
            }
        });
    }

    /**
     * Queues the error text in msg.obj for handleMessage, which shows it as a toast in cases 12
     * and 15.
     */
    public void sendErrorMessage(int what, String error) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = error;
        mHandler.sendMessage(msg);
    }

    /**
     * 接收子线程传递过来的结果，刷新界面
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes: 11 is an accepted news page, 12 a news failure, 15 a title failure, and 16
            // titles loaded.
            switch (msg.what) {
                case 11:
                    // 刷新界面
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        // READY here is overridden right below with END when the reply is short.
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;

                    }

                    mNewsListAdapter.notifyDataSetChanged();

                    // For example, with a page_size of 20, a reply of 7 items sets END and
                    // disables further load-more, while a reply of 20 sets READY.
                    if(msg.arg1<page_size)
                    {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }
                    showNewsPage();
                    // Incremented only here, so a failed request leaves page unchanged and the
                    // retry asks for the same page.
                    page++;
                    break;
                case 12:
                    ToastUtils.showShort((String) msg.obj);
                    // The error page hides the list even when earlier pages are already loaded.
                    showErroPage();
                    break;
                case 15:

                    ToastUtils.showShort((String) msg.obj);
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);

                    break;
                case 16:
                    // Selects the first title, takes cate_id from its id, and makes the first news
                    // request; with no titles, nothing is requested and the loading page stays up.
                    if (titleList.size() > 0) {
                        titleList.get(0).setIndex(1);
                        horizontalListViewAdapter.setData(titleList);
                        cate_id = StringUtils.StrTrimInt(titleList.get(0).getId());
                        requestData(cate_id + "");
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage after this
            // callback.
            return false;
        }
    });


    /**
     * 显示数据页面
     */
    private void showNewsPage() {
        // The show methods pair the list's visibility with the LoadingPage state, so exactly one
        // of the two is shown.
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    /**
     * 显示加载数据页面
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
     * 显示出错页面
     */
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Retry requests the current cate_id at the current page value, which failures never
        // advance.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData(cate_id + "");
            }
        });
    }
}
