/*
 * Shows a video news list split into categories: the fragment's argument id fetches a row of
 * category tabs, and the selected tab's id fetches pages of list items. Both requests run on a
 * shared thread pool and report back through mHandler messages, where the lists, the tab strip,
 * the loading page, the refresh header and the load-more footer are updated. onCreateView must
 * call initView before initListener, since the listener code uses the adapter built there, and
 * initValidata starts the tab request that leads to the first list request. The page counter, the
 * request sequence number and the two refresh flags are shared between the view listeners and the
 * handler.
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
import com.calberia.nntv.adapter.HorizontalListViewAdapter;
import com.calberia.nntv.adapter.NewsVideoListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.TitleBean;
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

public class NewsVideoListFragment extends BaseFragment {

    private final String TAG = NewsVideoListFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the tab-parent id that initValidata reads back
     * into tid.
     */
    private static final String KEY = "TID";
    /**
     * Inflated once and kept, so a later onCreateView returns the same view without running setup
     * or the tab request again.
     */
    private View mView;
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    private NewsVideoListAdapter mNewsListAdapter;
    /**
     * Shared with the list adapter; the handler clears it or appends to it, and rows change only
     * after notifyDataSetChanged.
     */
    private ArrayList<NewsItemBean> newsItemList = new ArrayList<>();
    public ThreadManager.ThreadPool mThreadPool;
    private LoadMoreFooterView mLoadMoreFooterView;
    private boolean isPullRefresh;//是否下拉刷新
    private boolean isDownRefresh;//是否上拉加载
    /**
     * Next page to ask for, counted from 1. A tab tap, a pull refresh or getTitle resets it to 1,
     * and it rises only when the handler accepts a list reply, so a failed request leaves the same
     * page for a retry.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * Last URL built by either request; it is logged, and getTitle's worker reads it from this
     * field.
     */
    private String mUrl;
    private String tid;
    /**
     * Filled from the tab reply and passed by reference to the tab adapter; index 1 on an element
     * marks the selected tab, 0 the others.
     */
    private List<TitleBean> titleList = new ArrayList<>();
    private HorizontalListViewAdapter horizontalListViewAdapter;
    private HorizontalListView hlv;
    /**
     * Id of the selected tab; the refresh, load-more and retry paths all request this category.
     */
    private int cate_id;
    private int requestSeq; // number of the latest list request

    /**
     * Builds the fragment with tid stored under KEY in its argument bundle.
     */
    public static NewsVideoListFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        NewsVideoListFragment fragment = new NewsVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_title_news_list, container, false);
            initView();
            initValidata();
            initListener();
            LogUtils.d(TAG, "调用了onCreateView" + tid);
        }
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        refreshHeaderView.setLayoutParams(params);
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);

        // The list stays hidden behind the loading view until the first accepted list reply calls
        // showNewsPage.
        showLoadingPage();

        mNewsListAdapter = new NewsVideoListAdapter(getActivity(), newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        hlv = (HorizontalListView) mView.findViewById(R.id.hlv);

        // The full display width is handed to the tab adapter.
        int measuredWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        horizontalListViewAdapter = new HorizontalListViewAdapter(getContext(), titleList, measuredWidth);

        hlv.setAdapter(horizontalListViewAdapter);
        hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TitleBean titleBean = (TitleBean) hlv.getItemAtPosition(position);
                cate_id = StringUtils.StrTrimInt(titleBean.getId());
                // Moves the selection mark to the tapped tab: every tab gets index 0, then the
                // tapped one gets 1.
                for (int i = 0; i < titleList.size(); i++) {
                    titleList.get(i).setIndex(0);
                }
                titleList.get(position).setIndex(1);
                horizontalListViewAdapter.notifyDataSetChanged();
                // The old category's rows are cleared at once, and page returns to 1 so the reply
                // replaces the list rather than adding to it; the new request's sequence number
                // also makes any pending reply for the old tab be dropped.
                newsItemList.clear();
                mNewsListAdapter.notifyDataSetChanged();
                page = 1;
                requestData("" + cate_id);


            }
        });
    }

    @Override
    public void initValidata() {
        // Without arguments tid stays null, and the tab URL gets the text null appended.
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }

        // The pool must be set before getTitle, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        getTitle();
    }

    /**
     * Builds the list URL from cateId, page_size and the current page, fetches it on the pool and
     * posts NEWS_SERVER_OK or NEWS_SERVER_ERROR to the handler. For example, with cateId 7 and
     * page 2 the URL ends in 7&page_size= followed by page_size and &page=2.
     */
    public void requestData(final String cateId) {

        mUrl = APITest.NEWS_VIEO_ITEM + cateId + "&page_size=" + page_size + "&page=" + page;

        // URL and sequence number are copied into finals so the worker uses this call's values
        // even if another call rewrites mUrl and requestSeq before it runs; the handler later
        // compares seq with requestSeq.
        final String url = mUrl;
        final int seq = ++requestSeq;
        Log.d("nntt", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt","返回数据："+result);
                        Gson gson = new Gson();
                        NewItemResponse newItemResponse = gson.fromJson(result, NewItemResponse.class);
                        ArrayList<NewsItemBean> listdata = new ArrayList<>();
                        List<NewsItemBean> list = newItemResponse.getData();

                        //给数据做分类转化
                        if (list != null && !list.isEmpty()) {
                            ArrayList<NewsItemBean> arrayList = new ArrayList<>();
                            // Mode 0 items pass through singly. A non-zero item followed by a mode
                            // 1 item is merged with it into one bean holding both in its list,
                            // with isTick 1 and the first item's video URL. A non-zero item
                            // without such a partner stays single. Modes 0,1,1,2,1 give three
                            // rows: the single 0, the pair (1,1) and the pair (2,1).
                            for (int n = 0; n < list.size(); n++) {

                                if (list.get(n).getDisplay_mode() == 0) {
                                    arrayList.add(list.get(n));
                                } else {
                                    if (n + 1 < list.size()) {
                                        if (list.get(n + 1).getDisplay_mode() == 1) {
                                            NewsItemBean newsItemBean = new NewsItemBean();
                                            ArrayList list1 = new ArrayList<>();
                                            list1.add(list.get(n));
                                            list1.add(list.get(n + 1));
                                            newsItemBean.setList(list1);
                                            newsItemBean.setIsTick(1);
                                            newsItemBean.setVideo_url(list.get(n).getVideo_url());
                                            arrayList.add(newsItemBean);
                                            // Skips the partner so it is not added again; the
                                            // loop's own increment then moves past it.
                                            n = n + 1;
                                        } else {
                                            arrayList.add(list.get(n));
                                        }
                                    } else {
                                        arrayList.add(list.get(n));
                                    }
                                }
                            }
                            listdata.addAll(arrayList);
                        }

                        Message message = mHandler.obtainMessage();
                        message.what = NEWS_SERVER_OK;
                        message.obj = listdata;
                        // arg2 carries the sequence number; arg1 carries the raw item count before
                        // pairing, 0 when the reply has no data list, and the handler judges from
                        // it whether more pages exist.
                        message.arg2 = seq;
                        message.arg1 = 0;
                        if (list != null) {
                            message.arg1 = list.size();
                        }

                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt","请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(NEWS_SERVER_ERROR, e.toString());
                    }
                });
            }
        });

    }

    @Override
    public void bindData() {
        // Puts a new adapter over the same newsItemList, so it shows whatever the list holds at
        // that moment.
        mNewsListAdapter = new NewsVideoListAdapter(getActivity(), newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull refresh starts again from page 1; the flag set after the call is read when
                // the reply's message is handled, which then stops the refresh spinner.
                page = 1;
                requestData(""+cate_id);
                isPullRefresh = true;
            }
        });


        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer's state decides whether another page is requested; after a short page
                // the handler sets END. The request uses the current page, which the last accepted
                // reply already advanced.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(""+cate_id);
                    isDownRefresh = true;
                }
            }
        });


        mNewsListAdapter.setOnItemClickListener(new NewsVideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", newsItemList);
                bundle.putInt("index", pos);
            }
        });

        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row leaves the window, playback is released if that row's player holds
                // the URL now playing, unless the current player is in full screen, so full-screen
                // video keeps going while its row scrolls away.
                Jzvd videoPlayer = view.findViewById(R.id.jcv_videoplayer);
                if (videoPlayer != null && Jzvd.CURRENT_JZVD != null && videoPlayer.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    // 1 = fullscreen
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos();

                    }
                }
            }
        });
    }

    /**
     * Fetches the tab list for tid; a non-null reply appends the tabs to titleList and posts
     * NEWS_SERVER_TITLE, whose case starts the first list request, while a null reply posts
     * nothing. Errors post SERVER_ERROR. page is reset so that first list request asks for page 1.
     */
    public void getTitle() {
        page = 1;
        mUrl = APITest.TITLE_ITEM + tid;
        Log.e(TAG + "142", mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {

                            Gson gson = new Gson();
                            TitleResponse newItemResponse = gson.fromJson(result, TitleResponse.class);
                            ArrayList<TitleBean> listdata = new ArrayList<>();
                            List<TitleBean> list = newItemResponse.getData();

                            if (list != null) {
                                Log.e(TAG, list.size() + "$$$$$$$$$$$$$$$$$$$$$");
                                titleList.addAll(list);
                            }
                            Message message = mHandler.obtainMessage();
                            message.what = NEWS_SERVER_TITLE;
                            mHandler.sendMessage(message);

                        }
                    }

                    @Override
                    public void onError(Exception e) {

                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(SERVER_ERROR, e.toString());
                    }
                });
            }
        });


    }

    /**
     * Posts an error code with the text in obj; the handler shows that text in a toast.
     */
    public void sendErrorMessage(int msgType, String error) {
        Message message = mHandler.obtainMessage();
        message.what = msgType;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    /**
     * Message codes the pool threads post to mHandler; each case in handleMessage matches one.
     */
    private static final int SERVER_ERROR = 15;
    private static final int NEWS_SERVER_ERROR = 12;
    private static final int NEWS_SERVER_TITLE = 16;
    private static final int NEWS_SERVER_OK = 11;


    /**
     * Pool threads only post messages; all view and list changes happen here, on the looper of the
     * thread that created the fragment. Returning false lets the Handler's own handleMessage run
     * after this callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NEWS_SERVER_ERROR://新闻列表错误
                    ToastUtils.showShort((String) msg.obj);
                    showErroPage();
                    break;

                case NEWS_SERVER_OK:
                    // Only the latest request is shown, so a reply overtaken by a tab switch or
                    // refresh is not mixed into the new list.
                    if (msg.arg2 != requestSeq) {
                        break;
                    }
                    // On page 1 the reply replaces the list; later pages are appended. Each set
                    // flag is cleared so the spinner or footer is reset once.
                    if (page == 1) {
                        newsItemList.clear();
                    }
                    newsItemList.addAll((List<NewsItemBean>) msg.obj);
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    // A full page of raw items keeps loading open and a shorter one ends it. For
                    // example, if page_size is 20, a reply of 20 items that pairing folded into 15
                    // rows still leaves the footer READY, while 12 items set END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // page advances only here, after a reply has been accepted.
                    page++;
                    break;

                case NEWS_SERVER_TITLE:
                    // The first tab is selected and its list loaded; with no tabs nothing is
                    // requested and the loading view set in initView stays.
                    if (titleList.size() > 0) {
                        titleList.get(0).setIndex(1);
                        horizontalListViewAdapter.setData(titleList);
                        cate_id = StringUtils.StrTrimInt(titleList.get(0).getId());
                        requestData("" + cate_id);
                    }
                    break;

                // Failure of the tab request. The refresh spinner and the footer are reset, and
                // the error page offers a retry of the tab request.
                case SERVER_ERROR: //频道列表错误
                    ToastUtils.showShort((String) msg.obj);
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    showErroPage();
                    mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
                        @Override
                        public void clickListener() {
                            getTitle();
                        }
                    });
                    break;
            }
            return false;
        }
    });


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
        // The default retry asks again for the current category and page, since the failed request
        // did not advance page.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData(""+cate_id);
            }
        });
    }
}
