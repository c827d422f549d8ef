/*
 * Shows a paged video list with pull-to-refresh and load-more, and opens NNingLiveActivity when an
 * item is tapped. requestData builds the URL for the current page and runs an HttpHelper GET on a
 * thread-pool thread. That callback parses an NNingResponse and sends message 11 with the rows, or
 * message 12 on failure, to mHandler, whose callback updates the views. page is the shared cursor:
 * pull-to-refresh resets it to 1, and only a handled message 11 increments it. Message 11
 * therefore both appends a page and decides whether the footer allows another load.
 */
package com.calberia.nntv.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.Utils.UIUtils;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.VideoListAdapter;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NNingResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadMoreFooterView.Status;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class NNingFragment extends BaseFragment {

    private IRecyclerView mIRecyclerView;
    private LoadMoreFooterView mLoadMoreFooterView;
    private VideoListAdapter mVideoListAdapter;
    private ThreadManager.ThreadPool mThreadPool;

    private ArrayList<VideoListBean> mVideoBeanList =new ArrayList<>();
    /**
     * isPullRefresh and isDownRefresh are set by the refresh and load-more listeners and are
     * cleared only when message 11 arrives.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private int mStartIndex=10;
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    private String mUrl;
    private LoadingPage mLoadingPage;
    private View mView;
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 15 ends both the pull-refresh spinner and the load-more footer with an
                // error state. requestData's callbacks send 12 rather than 15.
                case 15:
                    String errorInfo = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(Status.ERROR);
                    break;
                case 12:
                    String error = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    // page is still 1 both before the first success and after a pull refresh has
                    // reset it, so a failed refresh also replaces the list with the error page.
                    if (page == 1) {
                        //初次加载数据的时候失败
                        showErroPage();
                    }else{
                        mLoadMoreFooterView.setStatus(Status.ERROR);
                    }
                    break;
                case 11:
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(Status.READY);
                    // Clearing on page 1 makes a refresh replace the old rows instead of appending
                    // a second copy of the first page.
                    if (page == 1) {
                        mVideoBeanList.clear();
                    }
                    mVideoBeanList.addAll((List<VideoListBean>) msg.obj);
                    //请求成功
                    mVideoListAdapter.notifyDataSetChanged();
                    // arg1 carries the row count. With a page_size of 10, a page of 10 rows keeps
                    // the footer READY, while 7 rows marks END as the last page.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(Status.READY);
                    }else {
                        mLoadMoreFooterView.setStatus(Status.END);
                    }
                    showNewsPage();
                    // page advances only after a successful page, so a failed load-more requests
                    // the same page again.
                    page++;
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for this Handler.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout parameters on the XML root element are not
        // applied.
        mView=inflater.inflate(R.layout.fragment_video, null);

        initTitle2(mView,getActivity());

        initView();
        initValidata();
        initListener();
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);

        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        mIRecyclerView.setLayoutManager(layoutManager);

        mLoadMoreFooterView = (LoadMoreFooterView)mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView drawerHeadView = new ClassicRefreshHeaderView(getActivity());
        // The refresh header is full width and 80 dp tall, converted to pixels for the current
        // screen density.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  DensityUtils.dip2px(getActivity(), 80));
        drawerHeadView.setLayoutParams(layoutParams);

        mIRecyclerView.setRefreshHeaderView(drawerHeadView);

        mVideoListAdapter = new VideoListAdapter(getContext(), mVideoBeanList);
        mIRecyclerView.setIAdapter(mVideoListAdapter);
        // The loading view stays until the first message 11 shows the list or message 12 shows the
        // error page.
        showLoadingPage();
    }



    @Override
    public void initValidata() {
        // mThreadPool must be assigned before requestData runs, because requestData submits its
        // work to it. initView must also have run, so that mHandler's callback has views to
        // update.
        mThreadPool = UIUtils.getThreadPool();
        requestData();
    }

    public void requestData(){
        // The URL is VIDEO_NN followed by the page number, so page 3 gives VIDEO_NN + "3". The
        // worker thread reads a local copy of mUrl.
        mUrl=APITest.VIDEO_NN+page;
        // Besides satisfying the inner class's need for a final variable, the copy keeps a later
        // page change from altering the URL of a request already queued.
        final String url = mUrl;
        Log.d("nntt",mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.d("nntt", "返回数据：" + response);
                        Gson gson = new Gson();
                        NNingResponse body = gson.fromJson(response, NNingResponse.class);
                        List<VideoListBean> list = new ArrayList<>();
                        list = body.getData();

                        // The rows are added on the main thread when the handler gets the message.
                        // When data is null, an error message is sent so the loading, refresh and
                        // footer states do not stay busy.
                        if (list!=null) {
                            //消息
                            Message message = mHandler.obtainMessage();
                            message.obj = list;
                            message.arg1 =0;
                            if (list != null) {
                                message.arg1 = list.size();
                            }
                            message.what = 11;
                            mHandler.sendMessage(message);
                        } else {
                            sendErrorMessage(12, "data is null");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        //发送失败的消息到主线程，主线程再更新UI
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    public void sendErrorMessage(int what, String errorInfo) {
        // obtainMessage reuses a pooled Message already targeted at mHandler. The text goes in
        // obj, where the handler's cases read it without using it further.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = errorInfo;
        mHandler.sendMessage(message);
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before requesting makes the URL ask for page 1, and makes message
                // 11 clear the old rows.
                page=1;
                requestData();
                isPullRefresh=true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreFooterView.canLoadMore()) {
                    // The footer is set to LOADING before the request and stays there until
                    // message 11 or 12 sets READY, END or ERROR.
                    mLoadMoreFooterView.setStatus(Status.LOADING);
                    requestData();
                    isDownRefresh=true;
                }
            }
        });

        //短视频的点击事件
        mVideoListAdapter.setOnItemClickListener(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj, View view) {
                // The adapter passes the tapped row's VideoListBean as obj. skip hands it on with
                // NNingLiveActivity as the target.
                VideoListBean videoBean = (VideoListBean) obj;
                skip(NNingLiveActivity.class, videoBean, false);
            }
        });
    }

    @Override
    public void bindData() {

    }

    private void showNewsPage(){
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    private void showLoadingPage(){
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage(){
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    private void showErroPage(){
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                // The retry asks for the current page, which is 1 here. A success then swaps in
                // the list, and another failure shows this error page again.
                requestData();
            }
        });
    }
}
