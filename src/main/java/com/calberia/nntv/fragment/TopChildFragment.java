/*
 * Shows a pull-to-refresh, paged list of subscribable items for one category id, and lets the user
 * follow or unfollow each item. Network calls run on a thread pool and report back by posting
 * Messages to mHandler, which adds or clears rows and updates the footer, loading page and toasts.
 * The what codes tie the parts together: 11 carries a fetched page, 12 a fetch failure, 14 a
 * non-200 status or failed follow request, and 18 a follow change. The fields page, isPullRefresh
 * and isDownRefresh are shared between the listeners that start requests and the handler that
 * finishes them.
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

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.SubscribeDetailActivity;
import com.calberia.nntv.adapter.SubscribeAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.SvbscribeBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.SubscribeResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class TopChildFragment extends BaseFragment {

    private final String TAG = TopChildFragment.class.getSimpleName();
    /**
     * Argument key for the category id. newInstance stores the value with putSerializable and
     * initValidata reads it back with getString, which works because the value is a String.
     */
    private static final String KEY = "TID";
    private View mView;
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private String tid;
    private List<NewsItemBean> newlist;
    public ThreadManager.ThreadPool mThreadPool;
    /**
     * Backing rows for the adapter. Only the handler adds or clears entries, while the follow
     * callbacks change is_follow on entries that already exist.
     */
    private List<SvbscribeBean> newsItemList = new ArrayList<SvbscribeBean>();
    private LoadMoreFooterView mLoadMoreFooterView;
    private SubscribeAdapter mNewsListAdapter;
    /**
     * Last URL built by requestData, AddDelete or Delete. Each request copies it into a local
     * before starting, so the queued work does not read this field.
     */
    private String mUrl;
    /**
     * isPullRefresh marks a pending pull refresh and isDownRefresh a pending load-more. The
     * handler clears each flag when a response arrives.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    /**
     * Next page to request, starting at 1. onRefresh resets it to 1, and a successful response
     * sets it to the received page plus one.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;


    /**
     * Puts the category id in the arguments bundle, so the framework restores it when it recreates
     * the fragment.
     */
    public static TopChildFragment newInstance(String value) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, value);//传消息  名称，要传的消息
        TopChildFragment fragment = new TopChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_news_list, container, false);
        // The order matters. initView creates the recycler view and adapter that responses and
        // listeners use. initValidata reads the id and starts the first request. initListener
        // attaches a listener to the adapter made in initView.
        initView();
        initValidata();
        initListener();
        LogUtils.d(TAG, "调用了onCreateView" + tid);
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView
                .getLoadMoreFooterView();
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(
                getActivity());

        classicRefreshHeaderView
                .setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
        // The loading view stays up until a successful response calls showNewsPage, or until a
        // first-page failure switches to the error view.
        showLoadingPage();
        // The adapter is given newsItemList. The handler changes that list and then calls
        // notifyDataSetChanged to redraw.
        mNewsListAdapter = new SubscribeAdapter(getContext(), (ArrayList) newsItemList);
        mIRecyclerView.setIAdapter(mNewsListAdapter);

    }

    /**
     * Created in a field initializer with no explicit Looper, so it handles messages on the thread
     * that constructs the fragment. Returning false lets Handler's own handleMessage run
     * afterwards.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // On success the handler ends whichever refresh started the request, then merges
                // the rows. Suppose page_size were 10. A page-1 reply with 10 rows clears the
                // list, adds 10, leaves the footer READY and sets page to 2. A page-2 reply with 7
                // rows appends them, sets the footer to END and sets page to 3.
                case 11:
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (isDownRefresh) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                        isDownRefresh = false;
                    }
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    // arg2 is the page that was requested. Page 1 replaces the list, so a pull
                    // refresh does not append a second copy of the items.
                    if (msg.arg2 == 1) {
                        newsItemList.clear();
                    }
                    if (msg.obj != null) {
                        newsItemList.addAll((List<SvbscribeBean>) msg.obj);
                        Log.e(TAG,newsItemList.size()+"$$$$$$$$$$$$$$$$$$$$$");
                    }
                    mNewsListAdapter.notifyDataSetChanged();
                    // A full page suggests more rows may follow, so load-more stays enabled. A
                    // shorter page ends paging, including zero rows when the data was null.
                    if (msg.arg1 >= page_size) {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
                    } else {
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
                    }
                    showNewsPage();
                    // This is set only here, after the list is updated, so the next load asks for
                    // the page after the one just received.
                    page = msg.arg2 + 1;
                    break;

                // On a fetch failure the toast shows the exception text. The whole screen switches
                // to the error view with retry only when page is 1 and no rows are loaded.
                // Otherwise the footer shows an error and the loaded rows stay.
                case 12:
                    ToastUtils.showShort((String) msg.obj);
                    if (isPullRefresh) {
                        mIRecyclerView.setRefreshing(false);
                        isPullRefresh = false;
                    }
                    if (page == 1 && newsItemList.isEmpty()) {
                        showErroPage();
                    } else {
                        mLoadMoreFooterView
                                .setStatus(LoadMoreFooterView.Status.ERROR);
                    }
                    break;
                // Status 404 logs the user out and opens the login screen. Any other value shows a
                // generic failure toast, including the 0 that sendErrorMessage leaves in arg1.
                case 14:
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort("请求失败！");
                    }
                    break;

                // Stops the refresh spinner and marks the footer as errored, after toasting the
                // text in obj.
                case 15:
                    ToastUtils.showShort((String) msg.obj);
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    break;

                // is_follow was already flipped in the request callback, so redrawing here shows
                // the new button state before the toast.
                case 18:
                    mNewsListAdapter.notifyDataSetChanged();
                    ToastUtils.showShort(""+msg.obj);

                    break;
            }

            return false;
        }
    });

    @Override
    public void initValidata() {
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }
        // The pool must be set before requestData, which submits its work to it.
        mThreadPool = ThreadManager.getThreadPool();
        requestData();
    }

    public void requestData() {
        // The id equal to APITest.CID_TOPNEWS_TJ uses the TOP_TUI base and every other id uses
        // TOP_OTHER. Both append the id, token, page size and current page.
        if (tid.equals(APITest.CID_TOPNEWS_TJ)) {
            mUrl = APITest.TOP_TUI + tid + "&token=" + DataModule.getInstance().getToken() + "&page_size=" + page_size + "&page=" + page;
        } else {
            mUrl = APITest.TOP_OTHER + tid + "&token=" + DataModule.getInstance().getToken() + "&page_size=" + page_size + "&page=" + page;
        }

        Log.d("nntt", "tid=" + tid + " page=" + page);
        // The worker sends the URL and page captured here, so a later assignment to mUrl by
        // AddDelete or Delete does not change this request.
        final String url = mUrl;
        final int requestPage = page;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("nntt", "返回数据：" + s);
                        Gson gson = new Gson();
                        SubscribeResponse subscribeResponse = gson.fromJson(s, SubscribeResponse.class);
                        // The status code inside the parsed body decides the outcome. Any value
                        // other than 200 goes to case 14 with the code in arg1.
                        if (subscribeResponse.getStatus_code() == 200) {
                            List<SvbscribeBean> newsItemBeanList = subscribeResponse.getData();
                            // The handler replaces or extends the list on the UI thread.
                            Message message = mHandler.obtainMessage();
                            message.what = 11;
                            message.obj = newsItemBeanList;
                            message.arg2 = requestPage;
                            // arg1 starts at 0, so a null data list reaches the handler as an
                            // empty page and ends paging.
                            message.arg1 = 0;
                            if (newsItemBeanList != null) {
                                message.arg1 = newsItemBeanList.size();
                            }
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 14;
                            message.arg1 = subscribeResponse.getStatus_code();
                            mHandler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        sendErrorMessage(12, e.toString());
                    }
                });
            }

        });

    }

    /**
     * Follows or unfollows the item at positon, chosen by its current is_follow (0 means not
     * followed), by POSTing an empty body to the add or delete URL.
     */
    public void AddDelete(int positon) {
        if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
            mUrl = APITest.TOP_ADD + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        } else {
            mUrl = APITest.TOP_DELETE + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken() ;
        }
        Log.d("nntt", "请求数据: " + newsItemList.get(positon).getId());
        final String url = mUrl;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.post(url, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("nntt", "返回数据:" + s);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(s, BaseResponse.class);
                        // The item is looked up again by index when the reply arrives. Its
                        // is_follow is flipped rather than set from the reply, and case 18 then
                        // redraws.
                        if (baseResponse.getStatus_code() == 200) {
                            if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
                                newsItemList.get(positon).setIs_follow(1);
                            } else {
                                newsItemList.get(positon).setIs_follow(0);
                            }


                            Message message = mHandler.obtainMessage();
                            message.what = 18;
                            message.obj = "订阅成功";
                            mHandler.sendMessage(message);

                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 14;
                            message.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e("nntt", "requestData" + e.toString());
                        // A network failure goes to case 14 with arg1 left at 0, so only the
                        // generic failure toast shows.
                        sendErrorMessage(14, e.toString());
                    }
                });
            }

        });

    }
    /**
     * Chooses the URL the same way as AddDelete but sends it as a GET. A network error here is
     * only logged, and no message reaches the handler.
     */
    public void Delete(int positon) {
        if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
            mUrl = APITest.TOP_ADD + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken();
        } else {
            mUrl = APITest.TOP_DELETE + newsItemList.get(positon).getId() + "&token=" + DataModule.getInstance().getToken() ;
        }
        Log.d("nntt", "id=" + newsItemList.get(positon).getId());
        final String url = mUrl;
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.d("nntt", "返回数据：" + s);
                        Gson gson = new Gson();
                        BaseResponse baseResponse = gson.fromJson(s, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            if (StringUtils.StrTrimInt(newsItemList.get(positon).getIs_follow()) == 0) {
                                newsItemList.get(positon).setIs_follow(1);
                            } else {
                                newsItemList.get(positon).setIs_follow(0);
                            }


                            Message message = mHandler.obtainMessage();
                            message.what = 18;
                            message.obj = "退订成功";
                            mHandler.sendMessage(message);

                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 14;
                            message.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                    }
                });
            }

        });

    }
    /**
     * Does nothing, because the handler updates the views directly.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {
        // A pull refresh restarts at page 1, so the handler clears the list before adding the
        // reply's rows.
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
                // A page is requested only when the footer says more can load. Setting the footer
                // to LOADING first marks the request as in progress.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });

        //RecyclerView Item跳转
        mNewsListAdapter.setOnItemClickListener(new SubscribeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data, View view) {
                // A tap on the subscribe button toggles following. Any other tap opens the detail
                // screen with the tapped bean.
                if (view.getId() != R.id.tv_subscribe) {
                    skip(SubscribeDetailActivity.class, (SvbscribeBean) data, false);
                } else {
                    Log.e("订阅", "11111111000");
                    // Following needs a login. Without one the user is sent to the login screen
                    // and no request is made.
                    if (DataModule.getInstance().isLogined()) {
                        if (StringUtils.StrTrimInt(newsItemList.get(position).getIs_follow()) == 0) {
                            AddDelete(position);
                        }else {
                            Delete(position);
                        }
                    } else {
                        skip(LoginActivity.class, false);
                    }
                }


            }
        });
    }

    /**
     * 发送错误消息
     */
    public void sendErrorMessage(int what, String desc) {
        // Puts the text in obj and leaves arg1 at 0 on the obtained message, which case 14 treats
        // as a generic failure.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = desc;
        mHandler.sendMessage(message);
    }

    /**
     * Switches the loading page to its content view and makes the list visible.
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
     * The retry callback asks for the same page again, since page only advances after a success.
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
}
