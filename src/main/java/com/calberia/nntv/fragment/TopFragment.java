/*
 * Shows a news list of pinned items followed by paged regular items, with pull-to-refresh and
 * load-more. Loading happens in two stages: requestData fetches the first page of the top feed on
 * the thread pool and keeps only pinned items. The main-thread handler then appends those items
 * and calls requestData2, which fetches the page of the second feed numbered by the page field.
 * Network callbacks never update views themselves; they post coded messages to mHandler, which
 * updates newsItemList, the footer status and the loading page. The page counter and the two
 * refresh flags are shared by the listeners, the network callbacks and the handler.
 */
package com.calberia.nntv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.InteractionWebviewActivity;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.MySubscribeActivity;
import com.calberia.nntv.activity.SubscribeActivity;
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

public class TopFragment extends BaseFragment{

    private View mView;
    private final String TAG = TopFragment.class.getSimpleName();
    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Bundle key under which newInstance stores the tid argument.
     */
    private static final String KEY="TID";
    private String mUrl;
    private List<NewsItemBean> newsItemList=new ArrayList<NewsItemBean>();
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private NewsListAdapter mNewsListAdapter;
    /**
     * Next page to request from the second feed: it starts at 1, is reset to 1 by refresh and
     * retry, and rises by one after each successful page.
     */
    private int page=1;
    /**
     * Threshold for the end of data: a page shorter than this switches the footer to END.
     */
    private int page_size=APITest.PAGE_SIZE;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * Set by pull-to-refresh so the handler knows to collapse the refresh header once the data
     * arrives.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;

    private LinearLayout linear_more;
    private LinearLayout linear_mine;

    public static TopFragment newInstance(String tid){
        Bundle bundle=new Bundle();
        bundle.putSerializable(KEY,tid);
        TopFragment fragment=new TopFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View _headerView;
    /**
     * Built without an explicit looper, so it delivers on the looper of the thread that constructs
     * the fragment. Codes: 5 is a page of regular items with its size in arg1, 11 is the filtered
     * pinned items, 12 is a failure while on the first page, and 15 is a failure on a later page.
     */
    private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            int what=msg.what;
            switch(what){
                // Appends a page of the second feed, ends any pull or load-more in progress, then
                // decides the footer state from the page size.
                case 5:
                    if (msg.obj != null) {
                        newsItemList.addAll((List<NewsItemBean>) msg.obj);
                    }
                    if (isPullRefresh) {
                        //刷新完毕，收起下拉刷新的容器
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        //刷新完毕，收起加载更多的UI显示
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    mNewsListAdapter.notifyDataSetChanged();
                    // For example, with page_size 20, a reply of 12 items gives arg1 12, so the
                    // footer becomes END and load-more stops; a full reply of 20 leaves it READY.
                    if(msg.arg1 < page_size) {
                        //不能加载更多了
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }else{
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    }
                    showNewsPage();
                    // Advances only after success, so a failed load-more retries the same page
                    // number.
                    page++;
                    break;
                // Old rows are cleared only when the fresh pinned items arrive on page 1, so the
                // list keeps showing content while the refresh is in flight.
                case 11:
                    if(page==1) {
                        newsItemList.clear();
                    }
                    newsItemList.addAll((List<NewsItemBean>) msg.obj);
                    mNewsListAdapter.notifyDataSetChanged();
                    // Regular items are always fetched after the pinned ones, which keeps pinned
                    // items at the head of the list.
                    requestData2();
                    break;
                // Shows the toast, collapses any pull-refresh, and replaces the list with the
                // error page and its retry handler.
                case 12:
                    String Data= (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    showErroPage();
                    break;
                // A later page failed, so rows already loaded stay visible; the footer shows ERROR
                // instead of the whole page switching.
                case 15:
                    String Data2= (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;
            }

            return false;
        }

    });


    /**
     * Order matters: initView creates the views and adapter that initListener binds to, and
     * initValidata sets mThreadPool before requestData uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_top,container,false);
        initTitle2(mView,getActivity());
        initView();
        initValidata();
        initListener();
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage=mView.findViewById(R.id.loading_page);
        mIRecyclerView=mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        ClassicRefreshHeaderView headerView=new ClassicRefreshHeaderView(getActivity());
        // Width -1 is MATCH_PARENT; the height comes from the pullRefreshHeight dimension.
        headerView.setLayoutParams(new LinearLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(headerView);

        // The list stays hidden behind the loading page until the first case 5 calls showNewsPage
        // or an error shows the error page.
        showLoadingPage();

        // The adapter is given the same newsItemList instance, so handler changes appear after
        // notifyDataSetChanged; the cast holds because the field is created as an ArrayList.
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList,true);
        mIRecyclerView.setIAdapter(mNewsListAdapter);


        _headerView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_topnews_topbar,null);
        linear_more=_headerView.findViewById(R.id.linear_more);
        linear_mine=_headerView.findViewById(R.id.linear_mine);

        // The header row holds the two subscription links wired in initListener.
        mIRecyclerView.addHeaderView(_headerView);
    }

    @Override
    public void initValidata() {
        mThreadPool=ThreadManager.getThreadPool();
        requestData();
    }

    public void requestData(){
        // Always asks for page 1 with a size of 20, whatever the page field holds; only
        // requestData2 pages.
        mUrl=APITest.TOP+"&page_size=20&page=1";
        final String url = mUrl;
        Log.d("nntt",mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("nntt","返回数据："+data);
                        Gson gson=new Gson();
                        NewItemResponse newItemResponse=gson.fromJson(data,NewItemResponse.class);
                        // A 404 status code in the body is treated as no data and routes to the
                        // first-page error page.
                        if(newItemResponse.getStatus_code()==404){
                            //无数据,展示错误页面
                            Message msg=mHandler.obtainMessage();
                            msg.what=12;
                            mHandler.sendMessage(msg);
                        }else {

                            List<NewsItemBean> list_data = new ArrayList<NewsItemBean>();
                            list_data=newItemResponse.getData();
                            List<NewsItemBean> topItems = new ArrayList<NewsItemBean>();
                            Log.e(TAG,newsItemList.size()+"$$$$$$$$$$$$$$$$$$$$$");
                            if(list_data!=null&&list_data.size()>0) {

                                // Keeps only items whose is_top parses to 1, and copies their
                                // link, parsed as an int, into category_id.
                                for(int i=0;i<list_data.size();i++){
                                    int isTop=StringUtils.StrTrimInt(list_data.get(i).getIs_top());
                                    if(isTop==1){
                                        int cagoryId=StringUtils.StrTrimInt(list_data.get(i).getLink());
                                        list_data.get(i).setCategory_id(cagoryId);
                                        topItems.add(list_data.get(i));
                                    }
                                }

                            }
                            Message msg=mHandler.obtainMessage();
                            msg.what=11;
                            // topItems is always a non-null list, possibly empty, so case 11 can
                            // call addAll directly.
                            msg.obj=topItems;
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt","请求失败");
                        LogUtils.e(TAG,"requestData"+e.toString() );
                        sendErrorMessage(12,"网络加载失败");
                    }
                });
            }
        });
    }




    public void requestData2(){
        // The page number and the token from DataModule are appended to the TOP_2 prefix.
        mUrl=APITest.TOP_2+page+"&token="+ DataModule.getInstance().getToken();
        final String url = mUrl;
        Log.d("nntt",mUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.d("nntt","返回数据："+data);
                        Gson gson=new Gson();
                        NewItemResponse newItemResponse=gson.fromJson(data,NewItemResponse.class);
                        // The message code depends on page: on page 1 the whole screen shows the
                        // error page, on later pages only the footer shows ERROR.
                        if(newItemResponse.getStatus_code()==404){
                            //无数据,第一页展示错误页面
                            if(page==1) {
                                Message msg=mHandler.obtainMessage();
                                msg.what=12;
                                mHandler.sendMessage(msg);
                            }else{
                                sendErrorMessage(15,"网络加载失败.");
                            }
                        }else {

                            List<NewsItemBean> list_data = new ArrayList<NewsItemBean>();
                            list_data=newItemResponse.getData();
                            Log.e(TAG,newsItemList.size()+"$$$$$$$$$$$$$$$$$$$$$");
                            Message msg=mHandler.obtainMessage();
                            msg.what=5;
                            msg.obj=list_data;
                            // arg1 carries the item count, 0 when the data is null, and case 5
                            // compares it against page_size.
                            msg.arg1=0;
                            if(list_data!=null) {
                                msg.arg1 = list_data.size();
                            }
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt","请求失败");
                        LogUtils.e(TAG,"requestData"+e.toString() );
                        // Same split as the 404 branch: a failure on page 1 gets code 12, later
                        // pages get code 15.
                        if(page==1) {
                            sendErrorMessage(12,"网络加载失败.");
                        }else{
                            sendErrorMessage(15,"网络加载失败.");
                        }
                    }
                });
            }
        });
    }







    /**
     * Builds a new adapter over the same newsItemList with the two-argument constructor and
     * installs it in place of the current adapter.
     */
    @Override
    public void bindData() {
        mNewsListAdapter = new NewsListAdapter(getActivity(), (ArrayList<NewsItemBean>) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page before requestData makes case 11 clear the old rows and restart
                // paging from 1.
                page=1;
                requestData();
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {


            @Override
            public void onLoadMore() {
                // Load-more skips the pinned-item request and fetches the next regular page
                // directly, using page as advanced by the last case 5.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData2();
                    isDownRefresh = true;
                }

            }

        });

       mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
           @Override
           public void onChildViewAttachedToWindow(View view) {

           }

           @Override
           public void onChildViewDetachedFromWindow(View view) {
               // When a row containing a video player scrolls out of the window, all videos are
               // released so playback does not continue off screen.
               JzvdStd jzvd = view.findViewById(R.id.jcv_videoplayer);
               if (jzvd != null) {
                   JzvdStd.releaseAllVideos();
               }
           }
       });


       mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
           @Override
           public void onItemClick(View view, int position) {
               // The tapped item is passed in a Bundle under the key item to the web view
               // activity.
               NewsItemBean  _news= newsItemList.get(position);
               Bundle mBundle=new Bundle();
               mBundle.putSerializable("item",_news);
               mBundle.putInt("index",5);
               skip(InteractionWebviewActivity.class,mBundle,false);
           }
       });

        linear_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(SubscribeActivity.class,false);
            }
        });

        linear_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The My Subscriptions link requires login; logged-out users are sent to the login
                // screen instead.
                if(DataModule.getInstance().isLogined()){
                    skip(MySubscribeActivity.class,false);
                }else{
                    skip(LoginActivity.class,false);
                }

            }
        });


    }

    /**
     * Posts a failure code with a text payload to mHandler, so the error UI is updated in the
     * handler just as success results are.
     */
    public void sendErrorMessage(int what, String data){
        Message msg=mHandler.obtainMessage();
        msg.what=what;
        msg.obj=data;
        mHandler.sendMessage(msg);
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


    /**
     * The retry click resets page to 1 and reruns the full two-stage load.
     */
    private void showErroPage(){
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                page=1;
                requestData();
            }
        });
    }


}
