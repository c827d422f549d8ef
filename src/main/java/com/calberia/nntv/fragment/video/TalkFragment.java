/*
 * Loads a channel's talk list page by page, posts new comments and toggles likes. Every network
 * path ends by sending mHandler a message whose what code picks the reaction. The list fetch uses
 * OkHttp, while comments and likes use HttpHelper on a ThreadManager pool. The codes are 11 for a
 * loaded page, 12 for no connection, 15 for a failed list request, 17 for a sent comment, 4 for an
 * accepted like, and 6 for a server or network failure on a comment or like. The page counter and
 * liveList are updated in that handler, so replies land on the thread that owns the views.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.adapter.TalkListAdapter;
import com.calberia.nntv.bean.LiveBean;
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
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lists talk entries for the channel its parent plays (LiveFragment.info, or LiveDirectFragment.info
 * in the TV page's live tab), with pull-to-refresh, paging, comment
 * posting and likes. Network work runs off the main thread, and its results come back through
 * mHandler.
 */
public class TalkFragment extends BaseFragment{
    private final String TAG = ReporterFragment.class.getSimpleName();
    private View mView;
    private ThreadManager.ThreadPool mThreadPool;
    private LoadingPage mLoadingPage;
    private IRecyclerView mIRecyclerView;
    /**
     * The list shown by TalkListAdapter. Adding to it, clearing it, or changing an item's likes
     * and then calling notifyDataSetChanged is how the screen changes.
     */
    private List<TalkBean> liveList = new ArrayList<>();
    private TalkListAdapter mAdapter;
    private boolean isShowCache = false;
    /**
     * One-based number of the next page to request. It rises by one after each page arrives and
     * returns to 1 on pull-to-refresh or when the view is rebuilt.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * Set while a pull-to-refresh or load-more request is in flight, so the code 11 reply knows to
     * stop the refresh spinner or reset the footer, and then cleared.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private LoadMoreFooterView mLoadMoreFooterView;
    private ImageView img_write;
    /**
     * Id, as text, of the comment whose like request last got a reply. It is written on the HTTP
     * callback thread and read by the code 4 branch.
     */
    private String itemId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("nntt","TalkFragment");
        mView = inflater.inflate(R.layout.fragment_talk,container,false);
        // Reset so the first request after the view is rebuilt fetches page 1, which also makes
        // the code 11 reply clear old items.
        page = 1 ;
        // initView must run first, because the listeners and the handler branches use the views
        // and adapter it creates. initValidata then starts the first load.
        initView();
        initValidata();
        initListener();
        bindData();
        return mView;
    }

    @Override
    public void initView() {
        img_write=mView.findViewById(R.id.img_write);
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView=mView.findViewById(R.id.iRecyclerView);
        // A one-column grid lays the items out as a single vertical list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        // The 80 passed here is replaced by the dp conversion below, so the header is 80 dp tall
        // at any screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 80);
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height= DensityUtils.dip2px(getActivity(),80);
        refreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);
        // The raw cast lets the List field go where the adapter takes an ArrayList; liveList is
        // created as an ArrayList, so the cast holds.
        mAdapter = new TalkListAdapter(getContext(),(ArrayList)liveList);
        mIRecyclerView.setIAdapter(mAdapter);
        if (DataModule.isGrayMode()){
            img_write.setImageResource(R.drawable.img_write_new_gray);
        }
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();

    }

    /**
     * Checks connectivity on a pool thread, then either starts the list request or posts code 12.
     */
    private void getNewsFromCache() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if(NetWorkUtil.isNetworkConnected(getActivity())){
                    requestData();
                }else{
                    sendErrorMessage(12,"没有网络");
                }
            }
        });

    }
    /**
     * Builds a GET for the current page and hands it to OkHttp's enqueue, so this returns at once.
     * The callbacks run on an OkHttp worker thread and reach the UI only through mHandler.
     */
    public void requestData(){
        // The query uses the current page and page_size, and the parent's info must already be set
        // when this runs.
        String url = APITest.TALK_LIST +info().getId()+"&content_type=9"+  "&page_size=" + page_size + "&page=" + page ;

        Log.e("请求",url);
        // A new client is built on every call.
        OkHttpClient okHttpClient = new OkHttpClient();//创建OkHttpClient对象
        Request.Builder builder = new Request.Builder();//创建Request 对象。
        Request request = builder.url(url).get().build();//构建get请求对象
        Call call = okHttpClient.newCall(request);//创建call对象。
        call.enqueue(new Callback() {//执行异步请求
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败的回调函数
                Log.e(TAG, "onFailure: "+e);
                // Code 15 stops the refresh spinner and marks the footer ERROR, but leaves the
                // loading page as it is.
                sendErrorMessage(15, "网络错误");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();//response.body().string()只能执行一次
                TalkResponse talkResponse = new Gson().fromJson(result, TalkResponse.class);
                // If data is null, arg1 stays 0 below, nothing is added and the footer moves to
                // END.
                List<TalkBean> newlist = talkResponse.getData();
                Log.e("result",talkResponse.toString());
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.obj = newlist;
                // arg1 carries the item count so the handler can tell a full page from the last
                // one.
                message.arg1 = 0;
                if (newlist != null) {
                    message.arg1 = newlist.size();
                }
                mHandler.sendMessage(message);
            }
        });
    }
    @Override
    public void bindData(){
        // Only tells the adapter that liveList changed; the list must already hold the new items.
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void initListener() {
        // Both gestures call requestData on the main thread; it does not block there, since the
        // request is enqueued.
        mIRecyclerView.setLoadMoreEnabled(true);
        mIRecyclerView.setRefreshEnabled(true);
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the reply replaces liveList instead of
                // appending to it.
                page = 1;
                requestData();
                isPullRefresh = true;
            }
        });
        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load starts only when the footer reports it can load. The footer is set to
                // LOADING here and later to READY, END or ERROR by the handler.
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
                DataModule dataModule = DataModule.getInstance();
                // Commenting needs a login; without one, the login screen opens instead of the
                // input dialog.
                if (dataModule.isLogined()) {
                    DialogUtil.showBottom(getActivity(), new OnClickCallBackListener() {
                                @Override
                                public void onClickCallBack(Bundle bundle) {
                                    // The dialog returns the typed text under the key "data", and
                                    // requestCommon encodes it for the URL.
                                    String content = bundle.getString("data");
                                    requestCommon(content);
                                }
                            }
                    );
                } else {
                    skip(LoginActivity.class, false);
                }
            }

        });
        mAdapter.setOnItemClickListener(new TalkListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object object, View view) {
                Log.e("1111111111","111111111");
                TalkBean item = (TalkBean) object;
                // The count is changed before the server answers. If the comment is recorded as
                // liked, the request unlikes (type 0) and the count drops by one; otherwise it
                // likes (type 1) and the count rises by one. The new count shows when code 4 or
                // rollbackLike refreshes the adapter, and on failure rollbackLike reverses the
                // change.
                if (DataModule.isCommentLike(item.getId()+"")) {
                    requestContentLike(item.getId(),0);
                    liveList.get(position).setLikes(item.getLikes() - 1) ;
                } else {
                    requestContentLike(item.getId(),1);
                    liveList.get(position).setLikes(item.getLikes()+1);
                }
            }
        });
    }

    /**
     * Picks which static channel info to read by the parent's type, so the same fragment works
     * under LiveDirectFragment and LiveFragment. The field is read at call time, not cached.
     */
    private LiveBean info() {
        return getParentFragment() instanceof LiveDirectFragment ? LiveDirectFragment.info : LiveFragment.info;
    }

    /**
     * Reverses the early count change for every list item with this id. Type 1 had added one, so
     * one is taken away; type 0 had taken one away, so one is added back. It is posted to mHandler
     * so the list and adapter change on the handler's thread.
     */
    private void rollbackLike(final int id, final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TalkBean bean : liveList) {
                    if (bean.getId() == id) {
                        bean.setLikes(type == 1 ? bean.getLikes() - 1 : bean.getLikes() + 1);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * obtainMessage returns a cleared message, so arg1 is 0 here. For code 6, that means the
     * handler shows errorMsg rather than treating it as an expired login.
     */
    public void sendErrorMessage(int errorCode, String errorMsg) {
        Message message = mHandler.obtainMessage();
        message.what = errorCode;
        message.obj = errorMsg;
        mHandler.sendMessage(message);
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
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

    /**
     * With no Looper given, the Handler binds to the looper of the thread that constructs the
     * fragment. Returning false lets Handler's own handleMessage run next, which is empty since
     * Handler is not subclassed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String errorMsg;
            switch(msg.what){
                case 4:
                    // The toast is chosen from the stored like state before addCommentLike is
                    // called for itemId.
                    if (DataModule.isCommentLike(itemId)) {
                        ToastUtils.showShort("取消点赞");
                    } else {
                        ToastUtils.showShort("点赞成功");
                    }
                    DataModule.addCommentLike(itemId);
                    mAdapter.notifyDataSetChanged();
                    break;
                case 6:
                    // Status 404 from the comment or like request is read as an expired login:
                    // local login data is cleared and the login screen opens. Any other code just
                    // shows the message carried in obj.
                    if(msg.arg1==404){
                        ToastUtils.showShort("登录过期，请重新登录");
                        //清除本地登录信息
                        DataModule.getInstance().logout();
                        //跳转到登录页
                        skip(LoginActivity.class,false);
                    }else{

                        ToastUtils.showShort(msg.obj.toString());

                    }
                    break;
                case 15:
                    errorMsg = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
                case 11:
                    // Both flags end the gesture that started this load. The footer is then set
                    // READY in any case, and finally to READY or END below.
                    if(isPullRefresh){
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    // A page-1 reply replaces the list; later pages append.
                    if (page == 1) {
                        liveList.clear();
                    }
                    if (msg.obj != null) {
                        liveList.addAll((List<TalkBean>) msg.obj);
                    }
                    // Incremented after every reply, whatever its size; for example, after page 1
                    // the next load more asks for page 2.
                    page++;
                    bindData();
                    // A full page means more may follow. With a page_size of 20, a reply of 20
                    // items leaves the footer READY, while 7 items set it to END.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    break;
                case 17:
                    ToastUtils.showShort("发送成功");
                    break;
                case 12:
                    errorMsg = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // While page is 1, the full error page replaces the list, and its retry calls
                    // requestData directly. Later pages only mark the footer ERROR.
                    if (page == 1) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden)
            Log.e("测试显示","1111111111");
        else
            Log.e("测试显示","2222222");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint())
            Log.e("测试显示","3333333333");
        else
            Log.e("测试显示","444444444444");
    }

    /**
     * Posts the comment on a pool thread. The text goes through Uri.encode so characters such as &
     * or spaces stay inside the content parameter. Status 200 gives code 17; any other status
     * gives code 6 with that status in arg1, and a transport error gives code 6 with arg1 0.
     */
    private void requestCommon(final String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING+"channel_" + info().getId()+"&content_type=9"  + "&token=" + DataModule.getInstance().getToken() + "&content="+Uri.encode(content);
                // token is left out of the log
                Log.d("nntt", "请求：" + APITest.PING+"channel_" + info().getId()+"&content_type=9");
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e(TAG, "返回结果 " + result);
                        BaseResponse base = new Gson().fromJson(result, BaseResponse.class);
                        if (base.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 17;
                            message.obj = base.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = base.getStatus_code();
                            message.obj = base.getMessage();
                            mHandler.sendMessage(message);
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
    /**
     * Sends a like (type 1) or unlike (type 0) for one comment as a POST with an empty body. On
     * status 200 it posts code 4. On any other status, or an error, it reverses the early count
     * change and posts code 6.
     */
    private void requestContentLike(final int id,final int type){
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING_LIKE+id+"&like_type="+ type+"&token="+ DataModule.getInstance().getToken();
                // token is left out of the log
                Log.d("nntt", "请求：" + APITest.PING_LIKE+id+"&like_type="+ type);
                HttpHelper.post(url, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        // Set on every reply before the status check, so code 4 reads the id of
                        // the comment this reply is for.
                        itemId=id+"";
                        Log.e(TAG, "返回结果 " + result);
                        BaseResponse base = new Gson().fromJson(result, BaseResponse.class);
                        if (base.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = base.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            rollbackLike(id, type);
                            Message message = new Message();
                            message.what = 6;
                            message.arg1 = base.getStatus_code();
                            message.obj = base.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        rollbackLike(id, type);
                        sendErrorMessage(6, "网络错误");
                    }
                });
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * These lifecycle hooks only log and defer to the base class; no request is paused or
     * cancelled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onResume1","onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("onPause1","onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy1","onDestroy");
    }
}
