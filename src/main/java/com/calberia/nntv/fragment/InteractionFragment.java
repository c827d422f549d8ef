/*
 * Shows a paged list of interaction items below four entry buttons that open the posting and shake
 * screens. A pool thread fetches each page and parses the JSON, then posts either the item list or
 * an error to a main-thread Handler. That Handler owns every change to the shared list, the page
 * counter and the footer state. The page counter advances only after a page is applied, so
 * pull-to-refresh resets it to 1 and load-more reuses it. Item clicks open the detail page for
 * logged-in users and the login screen otherwise.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.JzvdStd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.InteractionActivity;
import com.calberia.nntv.activity.InteractionWebviewActivity;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycle runs initView, then initValidata, then initListener from onCreateView.
 */
public class InteractionFragment extends BaseFragment {
    private final String TAG = InteractionFragment.class.getSimpleName();
    private View mView;
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    private String mUrl;
    /**
     * This is the same list object handed to the adapter. The Handler changes it in place and then
     * calls notifyDataSetChanged, so clicks index into exactly what is shown.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<>();
    /**
     * isPullRefresh marks a refresh started by the pull gesture, so the reply can close the
     * refresh header.
     */
    private boolean isDownRefresh;
    private boolean isPullRefresh;
    /**
     * page is the next page to request, starting at 1. It is advanced only by the Handler after a
     * successful reply.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;


    /**
     * Stores the id as a serializable argument under TID on a new fragment.
     */
    public static InteractionFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable("TID", tid);
        InteractionFragment fragment = new InteractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_interaction, container, false);
        initView();
        initValidata();
        initListener();
        return mView;
    }


    /**
     * Looks up the views, swaps in gray icons when gray mode is on, and attaches the refresh
     * header. It shows the loading page until the first reply arrives.
     */
    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        img_tou = (ImageView) mView.findViewById(R.id.img_tou);
        img_bao = (ImageView) mView.findViewById(R.id.img_bao);
        img_wen = (ImageView) mView.findViewById(R.id.img_wen);
        img_yao = (ImageView) mView.findViewById(R.id.img_yao);

        if (DataModule.isGrayMode()) {
            img_tou.setImageResource(R.drawable.img_tou_gray);
            img_bao.setImageResource(R.drawable.img_bao_gray);
            img_wen.setImageResource(R.drawable.img_wen_gray);
            img_yao.setImageResource(R.drawable.img_yao_gray);
        }

        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);


        showLoadingPage();
        // The adapter is created here so that initListener, which runs afterwards, can register
        // the item click listener on it.
        mNewsListAdapter = new NewsListAdapter(getContext(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    public ThreadManager.ThreadPool mThreadPool;

    /**
     * The pool must be assigned before requestData, because requestData submits its work to it.
     */
    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    public void requestData() {
        // The URL is rebuilt from the current page on each call. The background task uses the URL
        // and page captured here.
        mUrl = APITest.INTERACTION + "&page_size=" + page_size + "&page=" + page;
        final String url = mUrl;
        // The page is captured so the reply reports which page it answers, even if page changes
        // while the request is in flight.
        final int requestPage = page;
        Log.d("nntt", mUrl);

        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);

                        // Gson maps the whole reply onto NewItemResponse. The item list is then
                        // read from its data field.
                        NewItemResponse newItemResponse = new Gson().fromJson(response, NewItemResponse.class);
                        List<NewsItemBean> newsItemList = new ArrayList<>();
                        newsItemList = newItemResponse.getData();


                        // A reply without a data list (a server error reply) is shown as an error.
                        if (newsItemList == null) {
                            sendErrorMessage(HANDLER_SHOW_ERROR, newItemResponse.getMessage());
                        } else {
                            // arg2 carries the requested page and arg1 carries the item count,
                            // which the Handler uses for list reset and footer state.
                            Message message = mHandler.obtainMessage();
                            message.what = HANDLER_SHOW_NEWS;
                            message.obj = newsItemList;
                            message.arg2 = requestPage;
                            message.arg1 = 0;
                            if (newsItemList != null) {
                                message.arg1 = newsItemList.size();
                            }
                            mHandler.sendMessage(message);
                        }
                    }

                    // Network failures go through the same error path as server error replies.
                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(HANDLER_SHOW_ERROR, e.toString());
                    }
                });
            }
        });
    }


    private ImageView img_tou, img_wen, img_yao, img_bao;

    /**
     * Builds a fresh adapter over the current list and installs it on the RecyclerView.
     */
    @Override
    public void bindData() {
        mNewsListAdapter = new NewsListAdapter(getContext(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    /**
     * Sets up the three posting buttons, which open InteractionActivity with type 0, 1 or 2 inside
     * the data Bundle. It also sets up the shake button, paging, video release and item clicks.
     */
    @Override
    public void initListener() {
        // 设置互动的监听
        img_tou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                skip(InteractionActivity.class, bundle, false);
            }
        });
        img_bao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                skip(InteractionActivity.class, bundle, false);
            }
        });
        img_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                skip(InteractionActivity.class, bundle, false);
            }
        });
        img_yao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(com.calberia.nntv.activity.shake.ShakenumActivity.class, false);
            }
        });

        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear the list before adding the new items.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        // Load-more requests the current page value, which the last successful reply set to one
        // past the page it applied.
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer decides whether another load may start. This keeps a second request
                // from starting while one is loading or after the end.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                }
            }
        });
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            // When a row holding a video player scrolls off screen, all playing videos are
            // released, so none keeps playing out of view.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                JzvdStd jzvdStd = (JzvdStd) view.findViewById(R.id.jcv_videoplayer);
                if (jzvdStd != null)
                    JzvdStd.releaseAllVideos();
            }
        });

        // pos indexes the shared newsItemList. The chosen item goes under item with index 1 inside
        // the Bundle that skip stores as data.
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // 已登录时打开稿件详情页，否则先去登录
                if (DataModule.getInstance().isLogined()) {
                    NewsItemBean newsItemBean = newsItemList.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("item", newsItemBean);
                    bundle.putInt("index", 1);
                    skip(InteractionWebviewActivity.class, bundle, false);
                } else {
                    skip(LoginActivity.class, false);
                }
            }
        });

    }

    /**
     * The first parameter becomes Message.what, so callers choose which Handler case runs. The
     * text travels in obj.
     */
    public void sendErrorMessage(int HANDLER_SHOW_ERROR, String response) {
        Message message = mHandler.obtainMessage();
        message.what = HANDLER_SHOW_ERROR;
        message.obj = response;
        mHandler.sendMessage(message);
    }

    /**
     * Handles replies on the Handler's thread, so the list, page and footer are changed only from
     * one thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_NEWS:
                    List<NewsItemBean> loaded = (List<NewsItemBean>) msg.obj;
                    // A page-1 reply replaces the list, and any other page appends to it.
                    if (msg.arg2 == 1) {
                        newsItemList.clear();
                    }
                    newsItemList.addAll(loaded);

                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    // A full page means more may follow. For example, 20 items with a page size of
                    // 20 leaves the footer READY, while 7 items marks it END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // The next request continues after the page just applied. For example, a reply
                    // for page 2 sets page to 3.
                    page = msg.arg2 + 1;
                    break;
                case HANDLER_SHOW_ERROR:
                    // The error text is read but only a fixed network error toast is shown.
                    String error = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    // A first-page failure with nothing loaded shows the error page and its retry.
                    // Otherwise the failure only marks the footer.
                    if (page == 1 && newsItemList.isEmpty()) {
                        // The retry on the error page calls requestData with the current page,
                        // which is 1 in this case.
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                // This code only triggers a fresh request for the current page.
                case HANDLER_SHOW_BANNER:
                    requestData();
                    break;
            }
            return false;
        }
    });

    /**
     * Reveals the list and switches the loading page to its success state.
     */
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    /**
     * Hides the list while the loading indicator is shown.
     */
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Each time the error page is shown, a retry listener is set that repeats the request for
        // the current page.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

}
