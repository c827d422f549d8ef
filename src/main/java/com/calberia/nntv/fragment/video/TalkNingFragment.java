/*
 * Shows a paged list of talk entries for the video held in NNingLiveActivity.videoListBean, with
 * pull-to-refresh, load-more, liking entries and posting comments. Network calls run off the main
 * thread, on the ThreadManager pool or through OkHttp's enqueue, and their outcomes are packed
 * into Messages with a numeric code and posted to mHandler. mHandler then updates liveList, the
 * adapter, the footer status and the loading page on the main thread. The page field is shared
 * state: a refresh resets it to 1, and each successful list response appends its items and then
 * increments it. isPullRefresh and isDownRefresh tell the handler which spinner or footer state to
 * reset.
 */
package com.calberia.nntv.fragment.video;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.TalkListAdapter;
import com.calberia.nntv.bean.TalkBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.ReporterFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.TalkResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TalkNingFragment extends BaseFragment {

    private final String TAG = ReporterFragment.class.getSimpleName();
    private View mView;
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private TalkListAdapter mAdapter;
    /**
     * Backing list of the adapter, which receives this same instance in initView. Only the handler
     * and the item click listener change it, and bindData redraws after each change.
     */
    private List<TalkBean> liveList = new ArrayList<>();
    private ThreadManager.ThreadPool mThreadPool;
    private String itemId;
    private boolean isShowCache = false;
    /**
     * 上拉刷新 和下拉刷新是否在执行
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * 分页的页码
     */
    private int page = 1;

    /**
     * Sent with every list request and compared with the number of items returned; a page shorter
     * than this marks the end of the list.
     */
    private int page_size = APITest.PAGE_SIZE;
    private ImageView img_write;
    private EditText myedt_xiepinglun;
    private TextView myTextView_pinglun_go;

    /**
     * The order matters: initListener needs the adapter and views created by initView, and the
     * request started by initValidata posts results that touch those views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d("nntt", "TalkNingFragment");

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
        //List
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        // A grid with one span lays the entries out as a single column.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Kept so the load-more listener and the handler can switch its status between LOADING,
        // READY, END and ERROR.
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        //头部
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());

        //修改下来刷新的高度
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        // The header height comes from the pullRefreshHeight dimension rather than the header's
        // own default.
        classicRefreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
        // The adapter wraps liveList itself; the cast holds because the field is created as an
        // ArrayList.
        mAdapter = new TalkListAdapter(getContext(),(ArrayList<TalkBean>) liveList);
        mIRecyclerView.setIAdapter(mAdapter);

        img_write.setVisibility(View.GONE);

    }


    @Override
    public void initValidata() {
        // The pool must be set before getNewsFromCache, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();
    }

    /**
     * Checks connectivity on a pool thread. When offline it posts code 12, which shows the full
     * error page while page is 1 and marks the footer as failed otherwise.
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
     * 请求列表数据
     */
    public void requestData() {
        // Appends the video id, page size and page number to the list endpoint; if page_size were
        // 10 and page 2, the query would end in "&page_size=10&page=2". videoListBean must already
        // be set by NNingLiveActivity.
        String url = APITest.TALK_NING_LIST + NNingLiveActivity.videoListBean.getId() + "&page_size=" + page_size + "&page=" + page;
        Log.e("请求",url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the callbacks on an OkHttp background thread, so results are posted to
        // mHandler instead of touching views here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                // During a pull refresh the failure goes to code 15, which stops the spinner;
                // otherwise code 12 chooses between the error page and the footer error.
                sendErrorMessage(isPullRefresh ? 15 : 12, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // A body that StringUtil.fromJson cannot turn into a TalkResponse is handled like
                // a network failure.
                TalkResponse newsListResponse = (TalkResponse) StringUtil.fromJson(result, TalkResponse.class);
                if (newsListResponse == null) {
                    sendErrorMessage(isPullRefresh ? 15 : 12, "网络错误");
                    return;
                }
                List<TalkBean> newsList = newsListResponse.getData();
                Log.e("result", newsListResponse.toString());
                // Code 11 carries the list in obj, which may be null, and its size in arg1, which
                // stays 0 when the list is null; the handler compares arg1 with page_size to
                // decide whether more pages exist.
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.obj = newsList;
                message.arg1 = 0;
                if (newsList != null) {
                    message.arg1 = newsList.size();
                }
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public void bindData() {
        // Redraws the whole list after liveList has been cleared or appended.
        mAdapter.notifyDataSetChanged();
    }
    
    @Override
    public void initListener() {
        /**
         * 设置是否可以上拉加载
         */
        mIRecyclerView.setLoadMoreEnabled(true);
        /**
         * 设置是否可以下拉刷新
         */
        mIRecyclerView.setRefreshEnabled(true);
        /**
         * 下拉刷新的监听
         */
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes the handler clear liveList before adding the fresh
                // first page.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        /**
         * 上拉加载更多的监听
         */
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer check keeps a second load from starting while one is running or after
                // the end was reached; LOADING is set before the request, and isDownRefresh lets
                // the handler return the footer to READY.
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
                // Two bottom dialogs are chained: the first checks login and sends a logged-out
                // user to LoginActivity, and the second returns the typed text under the key
                // "data", which is posted as a comment.
                DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle data) {
                        if (DataModule.getInstance().isLogined()) {
                            DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle data) {
                                    String editTextData = data.getString("data");
                                    requestCommon(editTextData);
                                }
                            });
                        } else {
                            skip(LoginActivity.class, false);
                        }
                    }
                });
            }
        });

        /**
         * 设置recyclerview的条目点击事件
         */
        mAdapter.setOnItemClickListener(new TalkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj, View view) {
                Log.e("1111111111","111111111");
                TalkBean talkBean = (TalkBean) obj;

                // Liked ids are kept as strings, so the int id is turned into text first.
                if (DataModule.isCommentLike("" + talkBean.getId())) {
                    //请求取消点赞
                    requestContentLike(talkBean.getId(), 0);
                    liveList.get(position).setLikes(talkBean.getLikes() - 1);
                }else {
                    //请求点赞
                    requestContentLike(talkBean.getId(), 1);
                    liveList.get(position).setLikes(talkBean.getLikes() + 1);

                }

            }
        });
    }
    /**
     * Same steps as a pull refresh, for callers outside the gesture: back to page 1, and
     * isPullRefresh so the handler stops the refresh spinner.
     */
    public void updateData(){
        page = 1;
        requestData();
        isPullRefresh = true;
    }

    /**
     * 请求点赞
     * @param id
     * @param state 0取消点赞 1点赞
     */
    private void requestContentLike(int id, int state) {

        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sends the entry id, like_type set to state and the login token as query
                // parameters, then posts an empty body.
                String url = APITest.PING_LIKE + id + "&like_type=" + state + "&token=" + DataModule.getInstance().getToken();
                Log.d("nntt", "请求：" + url);
                HttpHelper.post(url,"".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The handler reads this field for case 4, so it holds the id of the most
                        // recent like response.
                        TalkNingFragment.this.itemId = id + "";
                        Log.e(TAG, "返回结果 " + result);
                        BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                        // Status 200 becomes code 4 with the server message; any other status
                        // becomes code 6 with the status in arg1.
                        if (response.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = response.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = response.getStatus_code();
                            message.obj = response.getMessage();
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
     * Handler(Callback) binds to the Looper of the thread that constructs the fragment, and all
     * list, footer and toast updates run there. Returning false lets Handler.handleMessage run as
     * well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 12://请求失败
                    ToastUtils.showShort((String) message.obj);
                    // 网络请求失败的时候
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                case 11://请求成功
                    // For example, with page_size 10 and page 1, a reply of 10 items clears the
                    // list, adds them, leaves the footer READY and moves page to 2; a next reply
                    // of 4 items appends them, sets the footer to END and moves page to 3.
                    if (isPullRefresh) {
                        // 取消刷新控件的刷新状态
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    // On page 1 the new items replace the old ones instead of being appended.
                    if (page == 1) {
                        liveList.clear();
                    }
                    if (message.obj != null) {
                        liveList.addAll((List<TalkBean>) message.obj);
                    }
                    bindData();
                    if (message.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // page only advances on success, so a failed load retries the same page
                    // number.
                    page++;
                    break;
                case 4://点赞请求成功
                    // The toast reflects whether the id was recorded as liked before
                    // DataModule.addCommentLike is called with it.
                    if (DataModule.isCommentLike(TalkNingFragment.this.itemId)) {
                        ToastUtils.showShort("取消点赞");
                    } else {
                        ToastUtils.showShort("点赞成功");
                    }
                    DataModule.addCommentLike(TalkNingFragment.this.itemId);
                    mAdapter.notifyDataSetChanged();
                    break;

                case 6://返回错误状态码
                    // Status 404 is treated as an expired login: the user is logged out and sent
                    // to LoginActivity. Other statuses show the server message.
                    if (message.arg1 == 404) {
                        //登录过期
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);

                    } else {
                        ToastUtils.showShort(message.obj.toString());
                    }
                    break;

                // Refresh failure: the spinner stops and the footer shows an error, while page and
                // the current list stay as they are.
                case 15:
                    ToastUtils.showShort((String) message.obj);

                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;

                // A posted comment only shows a toast; the list is not reloaded.
                case 17://评论成功
                    ToastUtils.showShort("评论成功");
                    break;


                default:
                    break;
            }

            return false;
        }
    });

    /**
     * obtainMessage takes a pooled Message bound to mHandler; obj holds the text that codes 12 and
     * 15 show as a toast.
     */
    public void sendErrorMessage(int type, String errorDescribe) {
        Message msg = mHandler.obtainMessage();
        msg.what = type;
        msg.obj = errorDescribe;
        mHandler.sendMessage(msg);
    }

    /**
     * The helpers below switch between the list and the LoadingPage states by toggling the list's
     * visibility.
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
    /**
     * Only reached from code 12 while page is 1, so the retry click calls requestData again for
     * the first page.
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

    /**
     * 当前fragment调用hidden的时候 没有生命周期的方法
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        // Only logs whether the fragment was hidden or shown again.
        super.onHiddenChanged(hidden);

        if (hidden) {
            //不在最前端界面显示
            Log.e("测试显示", "1111111111");

        } else {
            //重新显示到最前端中;
            Log.e("测试显示", "2222222");
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Logs the visibility hint after the superclass stores it.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            //VISIBLE

            Log.e("测试显示", "3333333333");

        }else {
            //GONE

            Log.e("测试显示", "444444444444");

        }
    }


    /**
     * 请求发表评论
     *
     * @param content 评论
     */
    private void requestCommon(String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The comment text is URL-encoded before it is added to the query, together with
                // the video id, content_type 1 and the login token.
                String url = APITest.PING + NNingLiveActivity.videoListBean.getId() + "&content_type=" + 1 + "&token=" + DataModule.getInstance().getToken() + "&content=" + encodeQueryValue(content);
                Log.e(TAG, "请求11: " + url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "返回结果 " + result);
                        BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                        // As with likes, 200 maps to code 17 and any other status to code 6 with
                        // the status in arg1.
                        if (response.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = response.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = response.getStatus_code();
                            message.obj = response.getMessage();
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
     * Form-encodes the value as UTF-8, so "a b&c" becomes "a+b%26c". null is returned as it is;
     * UTF-8 is always supported, so the fallback to the raw value does not occur in practice.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
