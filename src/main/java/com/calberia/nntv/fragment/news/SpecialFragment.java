/*
 * Shows a paged list of items for one topic id, fetched over HTTP on a pool thread, with every
 * result applied on the main thread through mHandler. onCreateView inflates the layout once and
 * then runs initView, initValidata (reads tid and starts the first request) and initListener, in
 * that order. Each request builds its URL from tid, page_size and page. A parsed success is posted
 * as message 11 and a failure as message 12. The handler replaces or extends the list, sets the
 * footer to READY or END, and advances page. The flags isPullRefresh and isDownRefresh record
 * which gesture started a request, so the handler resets only that gesture's indicator.
 */
package com.calberia.nntv.fragment.news;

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
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.SpecialActivity;
import com.calberia.nntv.adapter.SpecialListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class SpecialFragment extends BaseFragment {
    private IRecyclerView mIRecyclerView;
    private View mView;
    private ArrayList<NewsItemBean> mVideoBeanList = new ArrayList<>();
    private SpecialListAdapter mVideoListAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    private int mStartIndex = 10;
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull refresh, and is incremented only
     * after a successful response.
     */
    private int page=1;
    /**
     * Also the threshold for deciding whether more pages exist: a batch smaller than this ends
     * paging.
     */
    private int page_size= APITest.PAGE_SIZE;
    private ThreadManager.ThreadPool mThreadPool;
    private static final String  KEY = "TID";
    private String  mUrl ;
    private String tid;
    private boolean  isPullRefresh;
    private boolean  isDownRefresh;
    private LoadingPage mLoadingPage;

    /**
     * tid is stored with putSerializable, and initValidata reads it back with getString; that
     * works because the stored value is a String.
     */
    public static SpecialFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        SpecialFragment fragment = new SpecialFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void bindData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching mView means a view re-created from the back stack reuses the inflated layout and
        // does not send the first request again.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_video,null);
            initView();
            // Must run after initView, because the handler's response path uses the recycler view,
            // footer, adapter and loading page that initView creates.
            initValidata();
            initListener();
        }
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//设置线性目录
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getActivity(),80)));
        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);
        mVideoListAdapter = new SpecialListAdapter(getContext(), mVideoBeanList);
        mIRecyclerView.setIAdapter(mVideoListAdapter);
        showLoadingPage();
    }

    @Override
    public void initValidata(){
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }
        // The pool has to be assigned before requestData, which executes on it right away.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();

    }

    public  void requestData(){
        // 1. 准备好 也就是完整访问服务器的url
        mUrl = APITest.SPECIAL_ITEM + tid+"&page_size="+page_size+"&page="+page;// 正常接口
        Log.d("nntt",mUrl);
        mThreadPool.execute(new  Runnable(){
            public void  run(){
                // 2. 由于要访问网络 ，所以得开启一个子线程(不能和主线程同样的线程来书写访问网络的代码)
                HttpHelper.get (mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        // 做些解析工作
                        Log.d("nntt","返回数据："+result);
                        NewItemResponse newItemResponse = new Gson().fromJson(result, NewItemResponse.class);
                        List<NewsItemBean> data1 = new ArrayList<>();
                        // If getData returns null, msg.obj is null, so the handler adds nothing
                        // and arg1 stays 0.
                        data1 = newItemResponse.getData();
                        // Page 1 replaces the list, for both a first load and a pull refresh;
                        // later pages are appended. The list and adapter are only changed in the handler.
                        // arg1 carries the size of the new batch so the handler can tell
                        // whether another page exists.
                        Message message = mHandler.obtainMessage();
                        message.what = 11;
                        message.obj = data1;
                        // A default of 0 makes a missing list count as a short batch, so the
                        // footer is set to END.
                        message.arg1 = 0;
                        if (data1!=null){
                            message.arg1 = data1.size();
                        }
                        mHandler.sendMessage(message);
                    }
                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        // Posts message 12 with the exception text; the handler ignores the text
                        // and only shows a toast.
                        sendErrorMessage(12, e.toString());
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page must be reset before requestData, because the URL is built from page as
                // soon as the method is called.
                page = 1;
                requestData();
                // The flag can be set after the request starts because the result is handled by a
                // message on this same main thread, which can only run after this listener
                // returns.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mLoadMoreFooterView.canLoadMore()) {
                    // Setting LOADING marks the footer busy while the request is pending; message
                    // 11 later sets it back to READY or END.
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });
        mVideoListAdapter.setOnItemClickListener(new SpecialListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Object data, View view) {
                NewsItemBean newsItemBean = (NewsItemBean)data;
                // Items with a non-blank ad link open NewsDetailActivity with link type 1 and the
                // ad link. Other items open SpecialActivity, using their id as link and their name
                // as title. Both use request code 666.
                if(StringUtils.StrTrim(newsItemBean.getAd_link()).length()>0){
                    newsItemBean.setLink_type(1);
                    newsItemBean.setLink(newsItemBean.getAd_link());
                    skipForResult(NewsDetailActivity.class, newsItemBean, 666);
                }else{
                    newsItemBean.setTitle(newsItemBean.getName());
                    newsItemBean.setLink(newsItemBean.getId()+"");
                    skipForesult(SpecialActivity.class, newsItemBean, 666);
                }

            }
        });
    }

    /**
     * 消息回调
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    if(isPullRefresh){
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh=false;
                    }
                    if(isDownRefresh){
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh=false;
                    }
                    // page still holds the number that was requested, because it is only advanced
                    // at the end of this case.
                    if(page==1 ){
                        mVideoBeanList.clear();
                    }
                    if (msg.obj != null) {
                        mVideoBeanList.addAll((List<NewsItemBean>) msg.obj);
                    }
                    mVideoListAdapter.notifyDataSetChanged();
                    // With a page_size of 10, a batch of 10 leaves the footer READY and a batch of
                    // 7 sets END. A full final batch stays READY until the next load returns fewer
                    // items.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // page is advanced only on success, so after a failure a retry or further
                    // load-more asks for the same page again.
                    page++;
                    break;
                case 12:
                    String error = (String)msg.obj;
                    ToastUtils.showShort("网络错误");
                    // When the first page fails, the full error page with a retry button is shown.
                    // A failure on a later page only marks the footer ERROR and keeps the items
                    // already shown.
                    if(page == 1 ){
                        showErroPage();
                    }else{
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                case 15:
                    // Stops the refresh spinner and marks the footer ERROR without changing the
                    // list or page.
                    String HE= (String)msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * 子线程中发送消息
     * @param errorCode
     */
    public void sendErrorMessage(int errorCode,String  e){
        // obtainMessage returns a message already targeted at mHandler, so this method can be
        // called from the pool thread.
        Message message = mHandler.obtainMessage();
        message.what = errorCode;
        message.obj = e ;
        mHandler.sendMessage(message);
    }
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    private void showLoadingPage() {
        // INVISIBLE rather than GONE keeps the list's layout space while the overlay state is
        // shown.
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
        // The retry listener calls requestData again; this page is only shown for a page 1
        // failure, so page is still 1 when it runs.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }
}
