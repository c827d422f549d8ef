/*
 * Shows and refreshes the comment list for one news item passed in the launching intent. Loading
 * is a two-step chain through the main-thread Handler: requestData fetches page 1 of featured
 * comments and picks at most three, the handler keeps them, then requestAllData fetches the
 * current page of all comments. The handler merges that page into liveList, which the adapter
 * shares, and advances page. Pull-refresh and posting a comment restart the chain from page 1,
 * while load-more repeats only the second step. Posting and liking run on the thread pool through
 * HttpHelper and report back through the same handler.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.adapter.TalkListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.TalkBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.ReporterFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.TalkResponse;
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

public class CommentsActivity extends BaseActivity {
    private final String TAG = ReporterFragment.class.getSimpleName();
    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private RelativeLayout linear_write;
    private LinearLayout linear_more;
    private NewsItemBean newsItemBean;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Backs the adapter directly, so it is changed on the main thread and then redrawn with
     * notifyDataSetChanged.
     */
    private List<TalkBean> liveList = new ArrayList<>();
    // The featured rows of the last page-1 reply; they lead the list when page 1 of all comments arrives.
    private List<TalkBean> featuredList = new ArrayList<>();
    private TalkListAdapter mAdapter;
    private int content_type;
    private LoadingPage mLoadingPage;
    private boolean isShowCache = false;
    /**
     * Page of all comments to fetch next. Refresh and a successful post set it to 1, and only a
     * successful load (case 11) moves it on.
     */
    private int page = 1;
    /**
     * Set by pull-refresh so case 11 stops the refresh spinner and sendLoadError picks message 15
     * over 12.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private String itemId;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * Built on the thread that creates the activity, so every message below is handled on the main
     * thread, whichever network thread sent it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Second step of the load chain: keep the featured rows until page 1 of all
                    // comments arrives, then request that page.
                    featuredList = (List<TalkBean>) msg.obj;
                    //请求服务器获取全部评论
                    requestAllData();
                    break;
                // A like or unlike succeeded for itemId. The toast is chosen from
                // DataModule.isCommentLike before addCommentLike is called, and then the redraw
                // shows the like count already changed in onItemClick.
                case 4:
                    if (DataModule.isCommentLike(itemId)) {
                        ToastUtils.showShort("取消点赞");
                    } else {
                        ToastUtils.showShort("点赞成功");
                    }
                    DataModule.addCommentLike(itemId);
                    mAdapter.notifyDataSetChanged();
                    //继续执行下面的分支，显示服务器返回的消息
                case 14:      //服务器返回的结果
                    // Status 404 from the post or like endpoints ends the session: log out and
                    // open the login screen, otherwise show the server's message.
                    if (msg.arg1 == 404) {   //过期
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
                // A new comment was accepted, so the whole list reloads from page 1, featured rows
                // included.
                case 101:
                    page = 1;
                    requestData();
                    ToastUtils.showShort("发送成功");
                    break;
                // Result of requestAllData. arg1 carries the row count of the reply, or 0 when the
                // server sent no list.
                case 11:
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        isDownRefresh = false;
                    }
                    // Page 1 rebuilds the list from scratch: featured rows first, then all
                    // comments; later pages append.
                    if (page == 1) {
                        liveList.clear();
                        liveList.addAll(featuredList);
                    }
                    if (msg.obj != null) {
                        liveList.addAll((List<TalkBean>) msg.obj);
                    }

                    bindData();
                    showNewsPage();
                    // A full page means more may exist. For example, with page_size 10, a reply of
                    // 10 rows leaves the footer READY, while a reply of 7 marks it END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    // Moved on only here, so a failed load-more is retried with the same page
                    // number.
                    page++;
                    break;

                // Loading failed. With nothing shown yet (page 1) the whole screen becomes the
                // error page with a retry, otherwise only the footer shows the error.
                case 12:
                    ToastUtils.showShort((String) msg.obj);
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                // A failed pull-refresh keeps the rows already shown and just stops the spinner.
                case 15:
                    ToastUtils.showShort((String) msg.obj);
                    //取消下拉刷新
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
            }

            return false;
        }
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Expects a bundle under "data" holding "type" (the content_type sent with each request)
        // and the NewsItemBean under "item", whose id picks the comments.
        Bundle bundle = getIntent().getBundleExtra("data");
        content_type = bundle.getInt("type");
        newsItemBean = (NewsItemBean) bundle.getSerializable("item");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolbar);
        TextView toolbar_title = (TextView) mToolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = (ImageView) mToolbar.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);

        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_title.setText("评论");
        setSupportActionBar(mToolbar);
        img_back.setOnClickListener(this);
        // initView must run before the load starts and before listeners are attached, because both
        // use mIRecyclerView, mAdapter and mLoadMoreFooterView. Replies arrive through the handler
        // only after onCreate returns.
        initView();
        initValidata();
        initListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_back:
                finish();
                break;
        }
    }


    @Override
    public void initView() {
        linear_write = (RelativeLayout) findViewById(R.id.linear_write);
        linear_more = (LinearLayout) findViewById(R.id.linear_more);
        linear_more.setVisibility(View.GONE);
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        // A grid with one column, so comments are laid out as a single vertical list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        //添加refreshView
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(this);
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 80)));
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);
        // The adapter is given liveList itself, not a copy, which is why later list changes only
        // need a redraw.
        mAdapter = new TalkListAdapter(this, (ArrayList<TalkBean>) liveList);
        mIRecyclerView.setIAdapter(mAdapter);
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();
    }

    private void getNewsFromCache() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // Without a connection the chain is not started, and message 12 with page still 1
                // shows the error page.
                if (NetWorkUtil.isNetworkConnected(CommentsActivity.this)) {
                    requestData();
                } else {
                    sendErrorMessage(12, "没有网络");
                }
            }
        });
    }

    //请求精彩评论
    public void requestData() {
        // Featured comments (type=1) are always read from page 1, whatever the current value of
        // page.
        String url = APITest.PING_LIST_DETAIL + newsItemBean.getId() + "&content_type=" + content_type + "&type=1&page_size=" + page_size + "&page=" + 1;  //精彩评论
        Log.e("请求", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The rest of the chain does not run.
                Log.e(TAG, "onFailure: " + e);
                sendLoadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // An unparseable reply ends the chain here, the same way a network failure does.
                TalkResponse talkResponse = (TalkResponse) StringUtil.fromJson(result, TalkResponse.class);
                if (talkResponse == null) {
                    sendLoadError();
                    return;
                }
                List<TalkBean> list = talkResponse.getData();
                Log.e("result", talkResponse.toString());
                // The list is changed only on the main thread: the featured rows go to case 1.
                List<TalkBean> featured = new ArrayList<>();
                // Featured rows are picked only when the item has more than 3 comments in total.
                // Only rows with a likes count above 1 qualify, and at most the first three are
                // kept. For example, likes 5,0,3,2,8 qualify as 5,3,2,8 and give the featured rows
                // 5,3,2.
                if (null != list && talkResponse.getTotal() > 3) {
                    List<TalkBean> listliket = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (StringUtils.StrTrimInt(list.get(i).getLikes()) > 1) {
                            Log.e("数据", list.get(i).getLikes() + "");
                            listliket.add(list.get(i));
                        }
                    }
                    if (listliket.size() > 0) {
                        Log.e("数据!", listliket.size() + "");
                        // The first featured row is marked with index 1. The first row of all
                        // comments on page 1 gets index 2, so the two groups' leading rows carry
                        // different marks.
                        listliket.get(0).setIndex(1);
                        //最多显示3条精彩评论
                        if (listliket.size() <= 3) {
                            featured.addAll(listliket);
                        } else {
                            for (int i = 0; i < 3; i++) {
                                featured.add(listliket.get(i));
                            }
                        }
                    }
                }

                // Sent even when no row qualifies, so an empty featured list still leads into the
                // all-comments request.
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = featured;
                message.arg1 = list != null ? list.size() : 0;
                mHandler.sendMessage(message);
            }
        });
    }


    public void requestAllData() {
        // Uses the current page, so load-more fetches the next page and the refresh chain (page
        // reset to 1) fetches the first.
        String url = APITest.PING_LIST_DETAIL + newsItemBean.getId() + "&content_type=" + content_type + "&type=0&page_size=" + page_size + "&page=" + page;   //全部评论
        Log.e("请求", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                sendLoadError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                TalkResponse talkResponse = (TalkResponse) StringUtil.fromJson(result, TalkResponse.class);
                if (talkResponse == null) {
                    sendLoadError();
                    return;
                }
                List<TalkBean> list = talkResponse.getData();
                Log.e("result", talkResponse.toString());
                if (null != list && list.size() > 0) {
                    // page is read on this network thread. It is changed only on the main thread,
                    // by the handler and the refresh listener.
                    if (page == 1) {
                        list.get(0).setIndex(2);
                    }
                }
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.obj = list;
                message.arg1 = list != null ? list.size() : 0;
                mHandler.sendMessage(message);
            }
        });
    }


    @Override
    public void bindData() {

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initListener() {
        mIRecyclerView.setLoadMoreEnabled(true);
        mIRecyclerView.setRefreshEnabled(true);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // Set after the request is started. This is enough because the reply is handled on
                // the main thread only after this listener returns.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Guards against starting another load while the footer is loading or ended; after
                // an error the next pull retries.
                if (mLoadMoreFooterView.canLoadMore()) {
                    // Marking the footer LOADING keeps canLoadMore from starting a second request
                    // for the same page before this one answers.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestAllData();
                    isDownRefresh = true;
                }
            }
        });
        linear_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing a comment needs a login. Otherwise the login screen opens and the dialog
                // is not shown.
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(CommentsActivity.this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            // The dialog returns the typed text under "data", which is sent as the
                            // new comment.
                            String data = bundle.getString("data");
                            requestCommon(data);
                        }
                    });
                } else {
                    skip(LoginActivity.class, false);
                }
            }
        });
        mAdapter.setOnItemClickListener(new TalkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View imageView) {
                TalkBean bean = (TalkBean) data;
                // The stored like state decides the request: 0 unlikes and 1 likes. The shown
                // count is changed by one at once, before the server answers, and is redrawn only
                // when case 4 runs.
                if (DataModule.isCommentLike("" + bean.getId())) {
                    requestContentLike(bean.getId(), 0);
                    // position indexes liveList directly because the adapter shows that same list
                    // in the same order.
                    liveList.get(position).setLikes(bean.getLikes() - 1);
                } else {
                    requestContentLike(bean.getId(), 1);
                    liveList.get(position).setLikes(bean.getLikes() + 1);
                }

            }
        });
    }


    /**
     * A failed or unreadable comments reply. Decided on the main thread, where isPullRefresh is
     * set: a failed pull refresh keeps the rows (15), any other failure goes to 12.
     */
    private void sendLoadError() {
        mHandler.post(() -> sendErrorMessage(isPullRefresh ? 15 : 12, "网络错误"));
    }

    /**
     * Callable from any thread, since the message is handled on the main thread by mHandler.
     */
    public void sendErrorMessage(int what, String msg) {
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
        mLoadingPage.setSuccessView();
    }

    /**
     * 显示加载中页面
     */
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    /**
     * 显示空数据页面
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
        mLoadingPage.setErrorView();
        // Retry restarts the whole chain with requestData. page is normally still 1 here, because
        // the error page is shown only when page is 1.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }


    private void requestCommon(final String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The comment text is percent-encoded with Uri.encode so spaces, '&' or non-ASCII
                // characters cannot break the query string.
                String content_url = APITest.PING + newsItemBean.getId() + "&content_type=" + content_type + "&token=" + DataModule.getInstance().getToken() + "&content=" + android.net.Uri.encode(content);
                //日志中不输出token
                Log.e(TAG, "请求1: " + content_url.substring(0, content_url.indexOf("&token=")));
                HttpHelper.get(content_url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        BaseResponse mBaseResponse = new Gson().fromJson(response, BaseResponse.class);
                        // Status 200 leads to case 101, which reloads the list. Any other status
                        // goes to case 14 with the code in arg1, where 404 logs the user out.
                        if (mBaseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 101;
                            message.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 14;
                            message.arg1 = mBaseResponse.getStatus_code();
                            message.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        CommentsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CommentsActivity.this, "请求错误", Toast.LENGTH_LONG).show();
                            }
                        });


                    }
                });
            }
        });

    }


    private void requestContentLike(final int id, final int like_type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // like_type 1 likes the comment and 0 removes the like, as chosen in onItemClick.
                // The token is placed last, which the log line below relies on to cut it off.
                String url = APITest.PING_LIKE + id + "&like_type=" + like_type + "&token=" + DataModule.getInstance().getToken();  //  点赞  取消点赞
                //日志中不输出token
                Log.d("nntt", "请求：" + url.substring(0, url.indexOf("&token=")));
                // The request is a POST with an empty body, and all parameters travel in the URL.
                HttpHelper.post(url, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        // Set on the callback thread before the message is sent, so case 4 on the
                        // main thread reads the id of the comment that was just liked.
                        itemId = "" + id;
                        BaseResponse mBaseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (mBaseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 14;
                            message.arg1 = mBaseResponse.getStatus_code();
                            message.obj = mBaseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        CommentsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CommentsActivity.this, "请求错误", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                });
            }
        });
    }
}
