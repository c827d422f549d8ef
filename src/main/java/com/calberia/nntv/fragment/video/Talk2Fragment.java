/*
 * Shows a channel's paginated talk list, with pull-to-refresh, load-more, posting a comment and
 * liking items. Requests run either on a ThreadManager pool or through OkHttp's async queue. Every
 * result comes back to mHandler, either as a posted Runnable or as a Message whose what code picks
 * the UI update. The listeners and these callbacks share the page counter, the liveList given to
 * TalkListAdapter and the two refresh flags, and list and counter changes are made from handler
 * code. The first load starts in onCreateView through initValidata, and later loads come from the
 * refresh and load-more listeners.
 */
package com.calberia.nntv.fragment.video;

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
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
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

/**
 * @Description 说吧
 */

public class Talk2Fragment extends BaseFragment {
    /**
     * The log tag is taken from ReporterFragment, so this fragment's logs appear under that class
     * name.
     */
    private final String TAG = ReporterFragment.class.getSimpleName();
    private IRecyclerView mIRecyclerView;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * The same instance is handed to the adapter in initView, so rows change by mutating this list
     * and calling notifyDataSetChanged.
     */
    private List<TalkBean> liveList = new ArrayList<>();
    private TalkListAdapter mAdapter;
    /**
     * Case 12 shows the error page only while this is false.
     */
    private boolean isShowCache = false;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * isPullRefresh marks a pull-to-refresh in flight and isDownRefresh a load-more; case 11
     * clears whichever is set after a successful load.
     */
    private boolean isPullRefresh, isDownRefresh;
    private LoadingPage mLoadingPage;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and raised by one
     * after each successful load, so once the first page arrives it is 2 and the next load-more
     * asks for page 2.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private View mView;
    private ImageView img_write;
    private String itemId;
    /**
     * Created on the thread that builds the fragment, so code sent here from pool or OkHttp
     * threads touches views and liveList on that thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    // A 404 status from the like or comment API means the login expired, so the
                    // session is cleared and the login screen opened. sendErrorMessage leaves arg1
                    // at 0, so its messages fall to the else branch and show their text.
                    if (msg.arg1 == 404) {// 未登录，需要登录
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
                case 11:
                    // Stops the refresh spinner only when this load came from a pull.
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    bindData();
                    // arg1 carries the size of the page just received. With a page size of 10, a
                    // full page of 10 items keeps the footer READY for another load. A page of 7,
                    // or a null data list that left arg1 at 0, sets END.
                    if (msg.arg1 >= page_size) {
                        //说明还有更多数据
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        //说明没有更多数据了
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // Advanced only after a success, so a failed page is requested again with the
                    // same number.
                    page++;

                    break;
                case 12:
                    String aa = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // Reached when getNewsFromCache finds no network.
                    if (!isShowCache) {
                        showErroPage();
                    }
                    break;

                case 15:
                    String str = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 4:
                    // The toast text is picked from isCommentLike before addCommentLike records
                    // this response for itemId, which onSuccess set before sending the message.
                    // The adapter refresh then redraws the count that the item click changed
                    // optimistically.
                    if (DataModule.isCommentLike(itemId)) {
                        ToastUtils.showShort("取消点赞");
                    } else {
                        ToastUtils.showShort("点赞成功");
                    }
                    DataModule.addCommentLike(itemId);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 17:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, which adds nothing
            // here.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("nntt", "Talk2Fragment");
        mView = inflater.inflate(R.layout.fragment_talk, container, false);
        // initView must run before initListener, which attaches listeners to the views and adapter
        // that initView creates; initValidata starts the first page request.
        initView();
        initValidata();
        initListener();
        page = 1;
        return mView;
    }

    @Override
    public void initView() {
        img_write = mView.findViewById(R.id.img_write);
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        // A one-column grid, so items lay out as a vertical list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView mRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        mRefreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(mRefreshHeaderView);
        // The cast holds because liveList is created as an ArrayList.
        mAdapter = new TalkListAdapter(getContext(), (ArrayList<TalkBean>) liveList);
        mIRecyclerView.setIAdapter(mAdapter);

        // Gray mode swaps the write button for its gray icon.
        if (DataModule.isGrayMode()) {
            img_write.setImageResource(R.drawable.img_write_new_gray);
        }
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();
    }

    /**
     * 有网络时请求数据，否则显示错误
     */
    private void getNewsFromCache() {
        // No cache is read: the network check runs on a pool thread and either starts the request
        // or sends code 12.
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

    public void requestData() {
        // The URL combines the channel id from BroadCastFragment.info with content type 9,
        // page_size and the current page, so page must be set before this is called.
        String url = APITest.TALK_LIST + BroadCastFragment.info.getId() + "&content_type=9&page_size=" + page_size + "&page=" + page;
        Log.e("请求", url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Call call = client.newCall(request);
        // enqueue runs both callbacks on OkHttp's own threads, so each one goes through mHandler
        // before touching views or liveList.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                // A failure only toasts and marks the footer ERROR; the refresh spinner and both
                // flags stay as they are.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("加载失败");
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                // The body is parsed into a TalkResponse off the main thread, and only the list
                // changes are deferred to the handler.
                TalkResponse talk = new Gson().fromJson(responseJson, TalkResponse.class);
                List<TalkBean> data = talk.getData();
                Log.e("result", talk.toString());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On page 1 the old rows are dropped, so a refresh replaces the list
                        // instead of appending to it; page is read when this Runnable runs.
                        if (page == 1) {
                            liveList.clear();
                        }
                        if (data != null) {
                            liveList.addAll(data);
                        }
                        // A second hop through the handler delivers code 11 with the item count,
                        // which drives the footer state and the page increment.
                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        if (data != null) {
                            message.arg1 = data.size();
                        }
                        mHandler.sendMessage(message);
                    }
                });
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

        //大家说广播，进行刷新
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新
                page = 1;
                requestData();
                // Setting the flag after requestData still comes before its result, which reaches
                // case 11 only through later handler work.
                isPullRefresh = true;
            }
        });

        //加载更多
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //到底了 加载更多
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
                DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        // The dialog returns the typed text under "data", and a user who is not
                        // logged in is sent to log in instead of posting.
                        if (DataModule.getInstance().isLogined()) {
                            String dataStr = bundle.getString("data");
                            requestCommon(dataStr);
                        } else {
                            skip(LoginActivity.class, false);
                        }
                    }
                });
            }
        });


        mAdapter.setOnItemClickListener(new TalkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object data, View view) {
                Log.e("1111111111", "111111111");
                TalkBean  info = (TalkBean) data;
                // Likes are applied locally first. An item recorded as liked sends like_type 0 and
                // drops its count by one; otherwise it sends 1 and adds one, so 5 likes show 6
                // before the server answers. The row is redrawn by case 4 or by rollbackLike.
                if (DataModule.isCommentLike(""+info.getId())){
                    requestContentLike(info.getId(),0);
                    liveList.get(pos).setLikes(info.getLikes()-1);
                }else {
                    requestContentLike(info.getId(),1);
                    liveList.get(pos).setLikes( info.getLikes()+1);
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void requestContentLike(int id,int code) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The token goes in the query string, and the log line below leaves it out.
                String requestUrl = APITest.PING_LIKE + id +"&like_type="+code+"&token=" + DataModule.getInstance().getToken();
                Log.d("nntt", "请求："+APITest.PING_LIKE + id +"&like_type="+code);
                // Posts an empty body, since every parameter is in the URL.
                HttpHelper.post(requestUrl, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Stored for case 4, which reads it on the handler thread.
                        itemId = ""+id;
                        Log.e(TAG, "返回结果 " + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        Message msg;
                        // Any status other than 200 undoes the local count change and passes the
                        // status code to case 6, where 404 forces a new login.
                        if (baseResponse.getStatus_code() == 200) {//请求成功
                            msg = new Message();
                            msg.what = 4;
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {//请求失败
                            rollbackLike(id, code);
                            msg = new Message();
                            msg.what = 6;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    // A failed like undoes the local count change and shows a toast.
                    @Override
                    public void onError(Exception e) {
                        rollbackLike(id, code);
                        sendErrorMessage(6, "网络错误");
                    }
                });
            }
        });
    }

    /**
     * Undoes the local change made by the item click. Code 1 had added one, so it subtracts; code
     * 0 had removed one, so it adds. After a failed like, 6 likes return to 5. It runs on the
     * handler and adjusts every row with that id.
     */
    private void rollbackLike(final int id, final int code) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TalkBean bean : liveList) {
                    if (bean.getId() == id) {
                        bean.setLikes(code == 1 ? bean.getLikes() - 1 : bean.getLikes() + 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 发送错误信息
     */
    public void sendErrorMessage(int code, String errorMsg) {
        Message message = mHandler.obtainMessage();
        message.what = code;
        message.obj = errorMsg;
        mHandler.sendMessage(message);
    }

    /**
     * 显示新闻正常页面
     */
    private void showNewsPage() {
        // The list and the LoadingPage are switched together, so only one of them is visible.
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
        mLoadingPage.setErrorView();
        // Retry calls requestData directly with the current page, without the network check that
        // getNewsFromCache makes.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            Log.e("测试显示","1111111111" );
        }else {
            Log.e("测试显示","2222222" );
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()){
            Log.e("测试显示","3333333333" );
        }else {
            Log.e("测试显示","444444444444" );
        }
    }

    /**
     * 评论
     */
    private void requestCommon(String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String encodedContent;
                try {
                    // The content is URL-encoded as UTF-8 because it travels as a query parameter;
                    // the catch keeps the raw text if encoding throws.
                    encodedContent = content == null ? null : URLEncoder.encode(content, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    encodedContent = content;
                }
                // The comment target is "channel_" plus the channel id, with content type 9 as in
                // the list request; the log line below leaves out the token.
                String requestUrl = APITest.PING + "channel_" + BroadCastFragment.info.getId()+"&content_type=9&token=" + DataModule.getInstance().getToken()+"&content="+encodedContent;
                Log.e(TAG, "请求10: " + APITest.PING + "channel_" + BroadCastFragment.info.getId()+"&content_type=9&content="+encodedContent);
                HttpHelper.get(requestUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        Message msg;
                        // A 200 status shows the server's message through case 17, and the list is
                        // not reloaded after posting. Other statuses go to case 6, where 404
                        // forces a new login.
                        if (baseResponse.getStatus_code() == 200) {//请求成功
                            msg = new Message();
                            msg.what = 17;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        } else {//请求失败
                            msg = new Message();
                            msg.what = 6;
                            msg.arg1 = baseResponse.getStatus_code();
                            msg.obj = baseResponse.getMessage();
                            mHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        sendErrorMessage(6, "网络错误");
                    }
                });
            }
        });
    }
}
