/*
 * Shows a channel's news feed as a pull-to-refresh, load-more list whose top can hold one combined
 * header row for banners, scrolling text, horizontal cards and icons. The channel id from the
 * arguments fetches a channel detail list, whose ad_link values choose which section ids exist.
 * doLoadDataList then starts one request per positive id on the thread pool and blocks on a
 * semaphore until each started request has released a permit through mHandler. It then posts
 * MSG_CODE_REQUEST_DONE, whose handler builds the header row, refreshes the adapter and advances
 * page. Later pages skip the semaphore and go from requestData through the handler straight to
 * updateList.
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
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.Jzvd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.http.HttpUtil;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class PersonNewsListFragmentV2 extends BaseFragment {

    private final String TAG = PersonNewsListFragmentV2.class.getSimpleName();
    /**
     * Argument key for the channel id. newInstance stores it with putSerializable and initValidata
     * reads it back with getString, which works because the stored value is a String.
     */
    private static final String KEY = "TID";
    /**
     * Inflated root kept across onCreateView calls, so a recreated view reuses it and does not
     * start a second load.
     */
    private View mView;
    private String mUrl;
    private String tid;
    private IRecyclerView mIRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    public ThreadManager.ThreadPool mThreadPool;

    /**
     * Section ids taken from the channel detail response. 0 means no such section, and
     * doLoadDataList skips any id that is not positive.
     */
    private int _carouselId = 0;
    private int _rollId = 0;
    private int _iconId = 0;
    private int _dataId = 0;
    private int _scrollXId = 0;
    /**
     * Passed to NewsListAdapter at construction and never changed here.
     */
    private int _showShare = 0;

    /**
     * Main list rows, shared with the adapter by reference. After the first page, index 0 may be
     * the synthetic header row, and click handlers index this list directly, header included.
     */
    private ArrayList<NewsItemBean> newsItemList=new ArrayList<>();
    private ArrayList<NewsItemBean> textItemList=new ArrayList<>();
    private ArrayList<NewsItemBean> iconItemList=new ArrayList<>();
    /**
     * Filled by getBanner but not handed to the adapter directly; doLoadDataListDone attaches it
     * to the header row.
     */
    private ArrayList<NewsItemBean> bannerList=new ArrayList<>();
    private ArrayList<NewsItemBean> scrollXItemList=new ArrayList<>();
    /**
     * Next page to request. It is reset to 1 by initValidata, refresh and getBanner, and
     * incremented by updateList each time a page is shown.
     */
    private int page = 1;
    private int page_size = APITest.PAGE_SIZE;
    /**
     * Set by the page-1 list result and read by doLoadDataListDone to choose between the list and
     * the error page. If no list request is started, it keeps its last value.
     */
    private boolean _firstPageLoadSuccess = false;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * True during a pull-to-refresh, so updateList and the failure path know to stop the refresh
     * spinner.
     */
    private boolean isPullRefresh;
    private boolean isDownRefresh;
    private LoadingPage mLoadingPage;

    /**
     * Handler codes: 1xxx are section results, 2xxx their failures, and 3000 means every started
     * request has reported.
     */
    public static final int MSG_CODE_BANNER = 1001;
    public static final int MSG_CODE_TEXT = 1002;
    public static final int MSG_CODE_ICON = 1003;
    public static final int MSG_CODE_LIST = 1005;
    public static final int MSG_CODE_SCROLLX = 1006;
    public static final int MSG_CODE_BANNER_ERROR = 2001;
    public static final int MSG_CODE_TEXT_ERROR = 2002;
    public static final int MSG_CODE_ICON_ERROR = 2003;
    public static final int MSG_CODE_AD_ERROR = 2004;
    public static final int MSG_CODE_LIST_ERROR = 2005;
    public static final int MSG_CODE_SCROLLX_ERROR = 2006;
    public static final int MSG_CODE_REQUEST_DONE = 3000;





    public static PersonNewsListFragmentV2 newInstance(String tid) {
        Bundle bundle=new Bundle();
        bundle.putSerializable(KEY, tid);
        PersonNewsListFragmentV2 contentListFragment=new PersonNewsListFragmentV2();
        contentListFragment.setArguments(bundle);
        return contentListFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view setup, listeners and the first load run only on the first call; later
        // calls return the cached view.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_person_news_list_v2, container, false);
            initView();
            initListener();
            initValidata();
        }
        LogUtils.d(TAG, "调用了onCreateView"+tid);
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        // Stays visible until updateList calls setSuccessView or a failure swaps in the error
        // view.
        mLoadingPage.setVisibility(View.VISIBLE);

        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();

        ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        header.setLayoutParams(params);
        mIRecyclerView.setRefreshHeaderView(header);


        // The adapter holds these lists by reference, so filling them and calling
        // notifyDataSetChanged is enough to update the screen.
        mNewsListAdapter = new NewsListAdapter(getActivity(),newsItemList,textItemList,iconItemList,scrollXItemList,-1,4,_showShare,"mssh");
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        mNewsListAdapter.setBannerClickListener(new NewsListAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(NewsItemBean newsItemBean) {
                // A banner with a non-empty sync_id records that radio channel in DataModule and
                // switches to the radio tab, which plays it.
                if (newsItemBean.getSync_id() != null && newsItemBean.getSync_id().length() > 0) {
                    DataModule.getInstance().jumpRadioChannelId = newsItemBean.getSync_id();
                    MainActivity.getInstance().switchToRadio();
                    return;
                }

                // Any other banner opens its target through MainActivity with the "radio" context.
                MainActivity.getInstance().gotoActivity(newsItemBean,"radio");

            }
        });

    }

    @Override
    public void initValidata() {
        // Without arguments, tid keeps its current value, which is null on a fresh instance.
        if (getArguments() != null) {
            tid = getArguments().getString(KEY);
        }
        // Also reached from the error page's retry, so a retry reruns the whole load starting from
        // the channel detail request.
        mThreadPool = ThreadManager.getThreadPool();
        page = 1;
        getChannelDetail();
    }


    private void getChannelDetail() {

        String url = APITest.MSSH_CHANNEL_DETAIL_INFO + tid;
        Log.d("nntt", "getChannelDetail:" + url);


        HttpUtil.get(url, new HttpUtil.HttpCallbback() {
            @Override
            public void onSuccess(String resultString) {
                Log.d("nntt", "getChannelDetail resp: "+resultString);
                // A null body or a non-200 status only shows a toast and starts no section
                // request, so the loading page stays as it is.
                if (resultString != null) {
                    Gson gson = new Gson();
                    NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                    if (resp.getStatus_code() == 200) {
                        List<NewsItemBean> items = resp.getData();

                        // Maps each item's ad_link to a section id; null or unknown types are
                        // ignored, and a later duplicate overwrites an earlier one. For example,
                        // [{list, 7}, {carousel, 3}] sets _dataId 7 and _carouselId 3. The ids are
                        // not cleared first, so a type missing from this response keeps its value
                        // from an earlier call.
                        for (int i = 0; i < items.size(); i++) {
                            String link_type = "";
                            if (items.get(i).getAd_link() != null)
                                link_type = items.get(i).getAd_link();

                            if (link_type.equals("carousel")) {
                                _carouselId = items.get(i).getId();
                            } else if (link_type.equals("roll")) {
                                _rollId = items.get(i).getId();
                            } else if (link_type.equals("icons")) {
                                _iconId = items.get(i).getId();
                            } else if (link_type.equals("list")) {
                                _dataId = items.get(i).getId();
                            } else if (link_type.equals("scrollx")) {
                                _scrollXId = items.get(i).getId();
                            }
                        }

                        getChannelDetailDone();

                    } else {
                        ToastUtils.showShort(resp.getMessage());
                    }
                } else {
                    ToastUtils.showShort("加载栏目信息失败");
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort("加载栏目信息失败");
            }
        });
    }


    private void getChannelDetailDone() {

        Log.d(TAG, "carouse:" + _carouselId + ",roll=" + _rollId + ",icon=" + _iconId + ",scrollx=" + _scrollXId + ",data=" + _dataId);

        loadDataList();
    }


    /**
     * Runs the loader on the pool because doLoadDataList blocks while it waits for the sections.
     */
    public void loadDataList() {
        mThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                doLoadDataList();
            }
        });
    }

    /**
     * Starts with zero permits. Each section's handler message releases exactly one, and
     * acquire(task_cnt) in doLoadDataList waits for all of them.
     */
    private Semaphore _semaphore = new Semaphore(0);

    public void doLoadDataList() {
        Log.d("nntt", "doLoadDataList");
        // Counts the requests started. For example, carousel 3 and list 7 with the other ids at 0
        // gives task_cnt 2, so the wait ends after the banner message and the page-1 list message.
        // With task_cnt 0, acquire returns at once.
        int task_cnt = 0;
        if (_carouselId > 0) {
            getBanner(_carouselId + "");
            task_cnt++;
        }
        if (_rollId > 0) {
            requestHotRecommendData(_rollId + "");
            task_cnt++;
        }
        if (_scrollXId > 0) {
            requestScrollXData(_scrollXId + "");
            task_cnt++;
        }
        if (_iconId > 0) {
            getIcon(_iconId + "");
            task_cnt++;
        }
        if (_dataId > 0) {
            requestData(_dataId + "");
            task_cnt++;
        }

        try {
            Log.d("nntt", "wait task..." + task_cnt);
            _semaphore.acquire(task_cnt);
            // Completion goes through mHandler so doLoadDataListDone runs on the handler's thread,
            // not on this pool thread.
            sendMessage(MSG_CODE_REQUEST_DONE, "", 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求列表中的具体数据信息
     *
     * @param adId
     */
    public void requestData(String adId) {

        // For an id of "0" or an empty id, reports an empty result for the current page without a
        // network call. On page 2 or later, that reaches updateList with size 0 and ends the
        // footer.
        if (adId.equals("0") || adId.length() == 0) {
            sendMessage(MSG_CODE_LIST, "", 0, page);
            return;
        }

        final String url = APITest.NEWS_ITEM + adId + "&page_size=" + page_size + "&page=" + page;
        // Captures the page being requested, because the field can change before the response
        // arrives.
        final int reqPage = page;
        Log.d("nntt", "requestData:" + url);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String resultString) {
                        Log.e("nntt", "list返回数据:" + resultString);
                        Gson gson = new Gson();
                        NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                        final List<NewsItemBean> items = resp.getData();
                        // Posted to mHandler so the list change and adapter notify happen on the
                        // handler thread, before the MSG_CODE_LIST message is queued behind them.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Page 1 replaces the rows; later pages append.
                                if (reqPage == 1) {
                                    newsItemList.clear();
                                }
                                if(items!=null)
                                    newsItemList.addAll(items);
                                mNewsListAdapter.notifyDataSetChanged();
                                // arg1 carries the item count for the footer decision, and arg2
                                // the page, which picks the semaphore path or the updateList path.
                                sendMessage(MSG_CODE_LIST, "", items != null ? items.size() : 0, reqPage);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "list请求失败");
                        // Reports the current page field rather than reqPage.
                        sendMessage(MSG_CODE_LIST_ERROR, "", 0, page);
                    }
                });
            }
        });
    }

    /**
     * 获取顶部轮播banner信息
     *
     * @param adId
     */
    public void getBanner(String adId) {
        // getBanner is called at the start of doLoadDataList, so this also puts the list request
        // that follows it onto page 1.
        page = 1;
        final String url = APITest.BANNER_ITEM + adId;
        Log.d("nntt", "getBanner:" + url);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String resultString) {
                        Log.d("nntt", "getBanner: " + resultString);
                        if (resultString != null) {
                            Gson gson = new Gson();
                            NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                            List<NewsItemBean> items = resp.getData();
                            Log.d("nntt", "getBanner: length=" + (items != null ? items.size() : 0));

                            List<NewsItemBean> data = new ArrayList<>();
                            bannerList.clear();
                            // Keeps only items with is_top == 1. For example, 5 items of which 2
                            // are top items leave bannerList with 2. The list is cleared even when
                            // the response has no data, but a null body leaves it untouched.
                            if (items != null && items.size() > 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    Log.d("nntt", "is_top=" + items.get(i).getIs_top());
                                    if (items.get(i).getIs_top() == 1) {
                                        Log.d("nntt", "banner:" + items.get(i).getTitle());
                                        data.add(items.get(i));
                                    }
                                }
                                bannerList.addAll(data);
                            }
                            sendMessage(MSG_CODE_BANNER, "");
                        } else {
                            sendMessage(MSG_CODE_BANNER_ERROR, "");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "getBanner: " + e.toString());
                        sendMessage(MSG_CODE_BANNER_ERROR, e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * 获取网格icon信息
     *
     * @param adId
     */
    public void getIcon(String adId) {
        final String iconurl = APITest.ICON_ITEM + adId;
        Log.d("nntt", "getIcon:" + iconurl);
        mThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    HttpHelper.get(iconurl, new HttpCallbackListener() {
                                        @Override
                                        public void onSuccess(String resultString) {
                                            Log.d("nntt", "getIcon: " + resultString);
                                            if (resultString != null) {
                                                Gson gson = new Gson();
                                                NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                                                List<NewsItemBean> items = new ArrayList<>();
                                                items = resp.getData();
                                                if (items != null) {
                                                    // For the CID_HOME_TJ channel, only the first 8
                                                    // icons are kept. With 11 items, indexes 10, 9 and 8
                                                    // are removed from the end, so no removal shifts an
                                                    // index that is still to be removed.
                                                    if (tid.equals(APITest.CID_HOME_TJ) && items.size() > 8) {
                                                        for (int i = items.size() - 1; i >= 8; i--) {
                                                            items.remove(i);
                                                        }
                                                    }
                                                    // With null data, the previous icons stay and
                                                    // success is still reported.
                                                    iconItemList.clear();
                                                    iconItemList.addAll(items);
                                                }
                                                sendMessage(MSG_CODE_ICON, "");
                                            } else {
                                                sendMessage(MSG_CODE_ICON_ERROR, "");
                                            }
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Log.d("nntt", e.getMessage());
                                            sendMessage(MSG_CODE_ICON_ERROR, e.getMessage());
                                        }
                                    });
                                }
                            }
        );
    }

    /**
     * 横向滚动信息
     *
     * @param tid2
     */
    public void requestScrollXData(String tid2) {
        // Same endpoint as requestHotRecommendData, queried with the scrollx id, and only is_top
        // == 1 items are kept.
        final String tUrl = APITest.HOT_RECOMMEND + tid2;
        Log.e("nntt", "requestScrollXData: " + tUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(tUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String resultString) {
                        Log.e("nntt", "requestScrollXData:" + resultString);
                        Gson gson = new Gson();
                        NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                        List<NewsItemBean> items = new ArrayList<>();
                        items = resp.getData();
                        scrollXItemList.clear();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++)
                                if (items.get(i).getIs_top() == 1) {
                                    final NewsItemBean bean = items.get(i);
                                    scrollXItemList.add(bean);
                                }
                        }
                        sendMessage(MSG_CODE_SCROLLX, "");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "请求失败");
                        sendMessage(MSG_CODE_SCROLLX_ERROR, e.getMessage());
                    }
                });

            }
        });
    }

    /**
     * 文字滚动信息
     *
     * @param tid2
     */
    public void requestHotRecommendData(String tid2) {

        final String tUrl = APITest.HOT_RECOMMEND + tid2;
        Log.e("nntt", "requestHotRecommendData: " + tUrl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(tUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String resultString) {
                        Log.e("nntt", "requestHotRecommendData:" + resultString);
                        Gson gson = new Gson();
                        NewItemResponse resp = gson.fromJson(resultString, NewItemResponse.class);
                        List<NewsItemBean> items = new ArrayList<>();
                        items = resp.getData();
                        // Unlike the scrollx list, every returned item is copied without
                        // filtering.
                        textItemList.clear();
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                final NewsItemBean bean = items.get(i);
                                textItemList.add(bean);
                            }
                        }
                        sendMessage(MSG_CODE_TEXT, "");
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "请求失败");
                        sendMessage(MSG_CODE_TEXT_ERROR, e.getMessage());
                    }
                });

            }
        });
    }


    /**
     * 发送handler的数据
     *
     * @param what
     * @param obj
     */
    public void sendMessage(int what, String obj) {
        // obtainMessage takes a pooled Message already targeted at mHandler.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);

    }

    public void sendMessage(int what, String obj, int arg1, int arg2) {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mHandler.sendMessage(msg);
    }

    /**
     * Builds the same message as the two-argument sendMessage.
     */
    public void sendErrorMessage(int what, String obj) {

        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }


    /**
     * 获取数据的handle
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            int what = msg.what;
            Log.d("nntt", "handleMessage: " + what);

            switch (what) {

                case MSG_CODE_BANNER: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_BANNER_ERROR: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_ICON: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_ICON_ERROR: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_TEXT:{
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_TEXT_ERROR:{
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_SCROLLX: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_SCROLLX_ERROR: {
                    _semaphore.release();
                    break;
                }
                case MSG_CODE_LIST: {

                    int data_size = msg.arg1;
                    int _page = msg.arg2;
                    Log.d("nntt", String.format("MSG_CODE_LIST: %d, %d", data_size, _page));

                    // Only page 1 takes part in the semaphore count; later pages are shown
                    // directly.
                    if (_page == 1) {
                        _firstPageLoadSuccess = true;
                        _semaphore.release();
                    } else {
                        updateList(data_size);
                    }
                    break;
                }
                case MSG_CODE_LIST_ERROR: {
                    int _page = msg.arg2;
                    // A failed first page marks the load as failed but still releases its permit,
                    // so the waiting thread is not left blocked.
                    if (_page == 1) {
                        _firstPageLoadSuccess = false;
                        _semaphore.release();
                    } else {
                        // A failed later page leaves page unchanged, so the retry from the footer
                        // requests the same page again.
                        ToastUtils.showShort("加载失败！");
                        mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    }

                    break;
                }
                case MSG_CODE_AD_ERROR: {
                    break;
                }

                // Sent only after all permits are acquired, so every section list is filled by the
                // time this runs.
                case MSG_CODE_REQUEST_DONE:
                    doLoadDataListDone();
                    break;

            }

            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * Finishes a page: stops any pull refresh, redraws, sets the footer and advances page. A full
     * page keeps the footer READY for more; a short one marks END. For example, with page_size 10,
     * 10 items give READY and 7 give END.
     */
    private void updateList(int data_size) {
        Log.d("nntt", "updateList:" + data_size);
        if (isPullRefresh) {
            mIRecyclerView.setRefreshing(false);
            isPullRefresh = false;
        }
        mNewsListAdapter.notifyDataSetChanged();
        if (data_size >= page_size) {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
        } else {
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
        }
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
        page++;
        Log.d("nntt", "uploadList: page=" + page);
    }

    public void doLoadDataListDone() {
        Log.d("nntt", "wait task done, success5=" + (_firstPageLoadSuccess == true ? "true" : "false"));
        if (_firstPageLoadSuccess) {
            // Size is read before the header row is inserted, so the header does not count toward
            // the full-page test. For example, 10 items plus a header still pass 10.
            int data_size = newsItemList.size();
            Log.d("nntt", "list data size:" + data_size);
            Log.d("nntt", "bannerList size:" + bannerList.size());
            // The header row is added when any top section has content, even if bannerList itself
            // is empty.
            if (bannerList.size() > 0 || textItemList.size() > 0 || scrollXItemList.size() > 0 || iconItemList.size() > 0) {

                for (int i = 0; i < bannerList.size(); i++) {
                    Log.d("nntt", bannerList.get(i).getTitle());
                }

                // A synthetic row of type 9999 carrying bannerList at index 0. The text, scroll
                // and icon lists reach the adapter through its constructor instead.
                NewsItemBean banner_icon_bean = new NewsItemBean();
                banner_icon_bean.setType(9999);
                banner_icon_bean.setList(bannerList);
                banner_icon_bean.setTime("2019-08-18");
                newsItemList.add(0, banner_icon_bean);
                Log.d("nntt", "add banner...");
            }

            // Moves page from 1 to 2, so the next load-more asks for the second page.
            updateList(data_size);

        } else {
            // On failure, the refresh spinner is stopped before the error page replaces the
            // content.
            if (isPullRefresh) {
                mIRecyclerView.setRefreshing(false);
                isPullRefresh = false;
            }
            showErroPage();
        }
    }

    @Override
    public void initListener() {


        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 so the list response replaces the rows. The old header row goes
                // with them, and a new one is added when the load completes.
                page = 1;
                loadDataList();
                // Set after the load starts; it is read only when the final handler message
                // arrives.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore gates repeated triggers. The footer shows LOADING until updateList
                // or the list error path sets its next status.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData(_dataId + "");
                    isDownRefresh=true;
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position indexes newsItemList directly, header row included.
                NewsItemBean newsItemBean = newsItemList.get(position);
                // Link type 9 opens NNingLiveActivity with a VideoListBean copied from the item;
                // the link text is converted to its numeric id.
                if (newsItemBean.getLink_type()==9) {
                    VideoListBean videoListBean = new VideoListBean();
                    videoListBean.setId(StringUtils.StrTrimInt(newsItemBean.getLink()));
                    videoListBean.setTitle(newsItemBean.getTitle());
                    videoListBean.setSummary(newsItemBean.getSummary());
                    videoListBean.setTime(newsItemBean.getTime());
                    videoListBean.setImage_url(newsItemBean.getImage_url());
                    videoListBean.setVideo_url(newsItemBean.getVideo_url());
                    videoListBean.setType(newsItemBean.getType());
                    skip(NNingLiveActivity.class, videoListBean, false);
                } else {
                    // Every other type opens through MainActivity with the "radio" context.
                    MainActivity.getInstance().gotoActivity(newsItemBean, "radio");
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
            @Override
            public void onShareClick(View view, int position) {
                NewsItemBean item = newsItemList.get(position);
                // Opens the share dialog for the tapped item. The callback passed here does
                // nothing.
                DialogUtil.SingleShare(getActivity(), item, 6, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {

                    }
                });
            }
        });
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row holding the video that is currently playing scrolls off screen, all
                // videos are released unless the player is fullscreen, so full-screen playback
                // survives scrolling.
                Jzvd videoView = view.findViewById(R.id.jcv_videoplayer);
                if (videoView != null) {
                    if (Jzvd.CURRENT_JZVD != null && videoView.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });




    }

    @Override
    public void bindData() {

    }

    private void showLoadingPage() {
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mLoadingPage.setEmptyView();
    }

    /**
     * Shows the error view with a retry that calls initValidata, restarting from the channel
     * detail request on page 1.
     */
    private void showErroPage() {
        mLoadingPage.setErrorView();
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                initValidata();
            }
        });
    }


}
