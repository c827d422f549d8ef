/*
 * Shows a paged, pull-to-refresh list of items for one category and lets the user open an item,
 * like an item or post a comment. initValidata reads the category id and starts the first fetch on
 * the shared thread pool. requestData builds the page URL, and OkHttp's callback parses the reply
 * and posts a Message to mHandler. mHandler updates dataList, the adapter, the footer and the page
 * counter. The fields page, isPullRefresh and isDownRefresh are shared between the request side
 * and the handler. They decide whether a result replaces the list or is appended to it, and how
 * the footer and spinner are reset.
 */
package com.calberia.nntv.fragment.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.ShopListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewItemResponse;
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

public class ShopFragment extends BaseFragment {
    private final String TAG = "nntt";
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private View mView;
    /**
     * The same list instance is handed to ShopListAdapter, so edits here show up after
     * notifyDataSetChanged. The cast in initView needs it to stay an ArrayList.
     */
    private List<NewsItemBean> dataList = new ArrayList<>();
    private ShopListAdapter mAdapter;
    private boolean isShowCache = false;
    /**
     * Number of the next page to request: it starts at 1, is reset to 1 on refresh and goes up by
     * one after each successful load.
     */
    private int page = 1;    //加载数据的页数
    private int page_size = APITest.PAGE_SIZE;   //每页数据条数
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Filled from the "id" argument and placed straight after SHOP_LIST_URL in every list request.
     * It stays 0 when there are no arguments.
     */
    private int _categoryId = 0;
    private EditText myedt_xiepinglun;
    private TextView myTextView_pinglun_go;
    private ImageView img_write;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "TalkNingFragment");
        // initView has to run first. initListener attaches to the views it looks up, and the first
        // load's Handler callbacks touch the recycler view and the footer.
        mView = inflater.inflate(R.layout.fragment_talk, container, false);
        initView();
        initValidata();
        initListener();
        return mView;
    }

    @Override
    public void initView() {
        img_write = mView.findViewById(R.id.img_write);
        myedt_xiepinglun = mView.findViewById(R.id.myedt_xiepinglun);
        myTextView_pinglun_go = mView.findViewById(R.id.myTextView_pinglun_go);
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // All paging states (READY, LOADING, END, ERROR) go through this footer, and onLoadMore
        // checks it before fetching.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView mClassicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        mClassicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(mClassicRefreshHeaderView);
        mAdapter = new ShopListAdapter(getContext(), (ArrayList<NewsItemBean>) dataList);
        mIRecyclerView.setIAdapter(mAdapter);
        // While the button stays GONE, the comment dialog set up in initListener cannot be opened
        // from it.
        img_write.setVisibility(View.GONE);
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        Bundle arguments = getArguments();
        if (null != arguments) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id behaves like no
            // arguments.
            _categoryId = arguments.getInt("id");
        }
        // mThreadPool must be assigned before this call. The fetch runs off the calling thread,
        // and its result comes back through mHandler.
        loadDataList();
    }

    private void loadDataList() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                requestData();
            }
        });
    }

    public void requestData() {
        // For example, category 3, page size 10 and page 2 give SHOP_LIST_URL followed by
        // "3&page_size=10&page=2".
        String url = APITest.SHOP_LIST_URL + _categoryId + "&page_size=" + page_size + "&page=" + page;
        Log.v(TAG, url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread. That
        // is why results are handed to mHandler instead of touching views here.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                // A failed pull-to-refresh reports code 15, which only stops the spinner. Any
                // other failure reports code 12, which shows the error page or the footer error
                // depending on the page number.
                sendErrorMessage(isPullRefresh ? 15 : 12, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                //解析和处理服务器返回的数据
                //使用OkHttp的时候，直接就在子线程当中
                NewItemResponse newItemResponse = (NewItemResponse) StringUtil.fromJson(result, NewItemResponse.class);
                // An unparseable reply takes the same error path as a network failure.
                if (newItemResponse == null) {
                    sendErrorMessage(isPullRefresh ? 15 : 12, "网络错误");
                    return;
                }
                List<NewsItemBean> moreData = newItemResponse.getData();
                Log.e("result", newItemResponse.toString());

                // Code 11 carries the item list in obj and its size in arg1. arg1 stays 0 when the
                // list is null, so the footer then switches to END.
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.obj = moreData;
                message.arg1 = 0;
                if (moreData != null) {
                    message.arg1 = moreData.size();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void bindData() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Every view change from network results funnels through this Handler. It is bound to the
     * Looper of the thread that constructs the fragment, and messages are told apart by their
     * numeric what codes.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    // Clears whichever pending gesture this result answers, so the spinner stops
                    // and later results are not taken for refreshes.
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    // Page 1 means a first load or a refresh, so the old items are replaced rather
                    // than appended to.
                    if (page == 1) {
                        dataList.clear();
                    }
                    if (msg.obj != null) {
                        dataList.addAll((List<NewsItemBean>) msg.obj);
                    }
                    bindData();
                    // A full page implies more may follow. With a page size of 10, a reply of 10
                    // items leaves the footer READY, while 7 items set it to END and stop further
                    // load-more calls.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Incremented only on success, so a failed page is requested again with the
                    // same number.
                    page++;
                    break;
                case 12:
                    String errorMessage = (String) msg.obj;
                    ToastUtils.showShort(errorMessage);
                    // On the first page there is no list to fall back on, so the full-screen error
                    // with a retry is shown. On later pages the loaded items stay and only the
                    // footer shows ERROR.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                // A failed refresh keeps the current items and just stops the spinner and marks
                // the footer.
                case 15:
                    //错误信息
                    String strMsg = (String) msg.obj;
                    ToastUtils.showShort(strMsg);
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                // The toast text is chosen from the like state read before addCommentLike records
                // itemId. itemId is set by requestContentLike just before code 4 is sent.
                case 4:
                    //点赞结果
                    if (DataModule.isCommentLike(itemId)) {
                        ToastUtils.showShort("取消点赞");
                    } else {
                        ToastUtils.showShort("点赞成功");
                    }
                    DataModule.addCommentLike(itemId);
                    mAdapter.notifyDataSetChanged();
                    break;
                // Status 404 is treated as an expired login: the session is cleared and the login
                // screen is opened. Any other status just shows the server's message.
                case 6:
                    int status_code = msg.arg1;
                    if (status_code == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
                case 17:
                    ToastUtils.showShort("评论成功");
                    break;
            }
            return false;
        }
    });
    private String itemId;

    @Override
    public void initListener() {
        mIRecyclerView.setLoadMoreEnabled(true);
        mIRecyclerView.setRefreshEnabled(true);
        // Resetting page to 1 makes the next code 11 result clear the list. isPullRefresh is read
        // when the reply arrives, to pick the error code or to stop the spinner.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore guards against starting a second fetch while one is LOADING or after
                // END.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        img_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first bottom dialog only checks login. A logged-in user then gets a second
                // dialog whose Bundle "data" string is posted as the comment.
                DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        if (DataModule.getInstance().isLogined()) {
                            DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle bundle) {
                                    String data = bundle.getString("data");
                                    requestCommon(data);
                                }
                            });
                        } else {
                            skip(LoginActivity.class, false);
                        }
                    }
                });
            }
        });
        mAdapter.setOnItemClickListener(new ShopListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position indexes dataList directly, which works because the adapter is
                // backed by the same list.
                NewsItemBean newsItemBean = dataList.get(position);
                MainActivity.getInstance().gotoActivity(newsItemBean, "");
            }
        });
    }

    /**
     * 刷新数据
     */
    public void updateData() {
        // Same effect as a pull-to-refresh: page 1 is fetched and replaces the list, and the
        // spinner is stopped when the result arrives.
        page = 1;
        requestData();
        isPullRefresh = true;
    }

    /**
     * Sends a like for item Id with the given like_type and the user's token. A 200 status posts
     * code 4, and any other status posts code 6 with the status in arg1.
     */
    private void requestContentLike(final int Id, final int type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING_LIKE + Id + "&like_type=" + type + "&token=" + DataModule.getInstance().getToken();
                Log.d(TAG, "请求：" + url);
                // All parameters travel in the query string, so the POST body is empty.
                HttpHelper.post(url, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        itemId = Id + "";
                        Log.e(TAG, "返回结果 " + response);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                        int status_code = baseResponse.getStatus_code();
                        if (status_code == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    /**
     * code must be one of the what values mHandler handles (12 or 15 here), and msg is shown as a
     * toast.
     */
    public void sendErrorMessage(int code, String msg) {
        Message message = mHandler.obtainMessage();
        message.what = code;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * isPullRefresh marks a pending pull-to-refresh and isDownRefresh a pending load-more. Both
     * are cleared by the next code 11 result.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private LoadMoreFooterView mLoadMoreFooterView;

    /**
     * 显示数据页面
     */
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    /**
     * 显示请求的页面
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
        // The retry calls requestData directly, using the unchanged page number.
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }


    /**
     * Only logs. The hidden flag stands in for pause and resume when the fragment is shown or
     * hidden rather than replaced.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e("测试显示", "1111111111");
            //相当于Fragment的onPause
        } else {
            Log.e("测试显示", "2222222");
            //相当于Fragment的onResume
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Log.e("测试显示", "3333333333");
        } else {
            Log.e("测试显示", "444444444444");
        }
    }

    /**
     * Posts the comment against the id of NNingLiveActivity.videoListBean, not this list's
     * category. The text is URL-encoded with Uri.encode before being appended. Success posts code
     * 17, and a non-200 status posts code 6.
     */
    private void requestCommon(final String comment) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING + NNingLiveActivity.videoListBean.getId() + "&content_type=1" + "&token=" + DataModule.getInstance().getToken() + "&content=" + Uri.encode(comment);
                Log.e(TAG, "请求9: " + url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(response, BaseResponse.class);
                        int status_code = baseResponse.getStatus_code();
                        if (status_code == 200) {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }
}
