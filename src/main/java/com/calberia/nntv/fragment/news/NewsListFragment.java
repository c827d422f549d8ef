/*
 * Shows one news channel, picked by the tid argument, as a pull-to-refresh, load-more list with an
 * optional banner, text strip, icon grid, inline ads and, on the home channel, a floating promo
 * image. Every HTTP request is submitted to a shared thread pool and reports back through
 * mHandler, which updates the views. For the eight grouped channels the first load is a join:
 * doLoadDataList starts banner, icon, list and, on the home channel, text and ad requests, then
 * blocks its pool thread on a semaphore until each reply or error has released one permit. After
 * that, doLoadDataListDone merges the ads and the banner row and reveals the list. Other channels
 * skip the join and show each list page as its reply arrives, and onCreateView must run initView
 * before initValidata and initListener because they share the adapter, page counter and lists.
 */
package com.calberia.nntv.fragment.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.bumptech.glide.Glide;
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
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;

public class NewsListFragment extends BaseFragment implements View.OnClickListener {
	// 信号量常量
	private final static boolean USE_SEMAPHORE = true;

    private final String TAG = NewsListFragment.class.getSimpleName();
    /**
     * Bundle key for the channel id; newInstance and newInstanceEx write it and onCreateView reads
     * it back with getString.
     */
    private static final String KEY = "TID";

	/**
	 * Floating promo panel, hidden at start and shown only after requestFloatImage finds an item
	 * with is_top equal to 1. Its image and close views are looked up only for the home channel.
	 */
	private View _floatPanel;
	private ImageView _floatImage;
	private ImageView _floatCloseButton;
    /**
     * Float item picked by requestFloatImage and read by updateFloatImage and onFloatClicked; it
     * stays null until a reply holds a top item.
     */
    private NewsItemBean _floatItemBean = null;

    /**
     * Obtained in initValidata; every request method submits to it, so none of them may run before
     * initValidata.
     */
    public ThreadManager.ThreadPool mThreadPool;   // 控制多线程处理数据的线程池

    private NewsListAdapter mNewsListAdapter;
    private IRecyclerView mIRecyclerView;
    private LoadingPage mLoadingPage;
    private View mView;

    private LoadMoreFooterView mLoadMoreFooterView;
    private boolean isPullRefresh;
    private boolean isDownRefresh;

    private String tid;//根据id请求后台获取对应的新闻类型数据

    /**
     * Main rows shown by the adapter: list pages, ads inserted by sync_id and, for grouped
     * channels, a banner row of type 9999 at index 0. These three lists are refilled in place and
     * never reassigned after initView hands them to NewsListAdapter.
     */
    private ArrayList<NewsItemBean> newsItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> textItemList = new ArrayList<NewsItemBean>();
    private ArrayList<NewsItemBean> iconItemList = new ArrayList<NewsItemBean>();

    /**
     * Top banner items from getBanner, cleared and refilled on each non-null banner reply and
     * wrapped in a type 9999 row when the list is built.
     */
    ArrayList<NewsItemBean> bannerList=new ArrayList<NewsItemBean>();

    /**
     * Pending ads sorted by ascending sync_id; addADToNewsList removes each one it places and
     * leaves the rest for a later, longer list.
     */
    private ArrayList<NewsItemBean> adnewlist = new ArrayList<NewsItemBean>();

    /**
     * Next 1-based page to request. updateList and message 11 advance it after a page is shown;
     * pull-to-refresh and getBanner reset it to 1.
     */
    private int page=1;
    private int page_size= APITest.PAGE_SIZE;

    /**
     * Outcome of the page-1 list request in a joined load, set just before that reply releases its
     * permit and read by doLoadDataListDone.
     */
    private boolean _firstPageLoadSuccess = false;

    /**
     * Codes 1001 to 1005 report a finished request of each kind and 2001 to 2005 its failure. In a
     * joined load each of these releases one semaphore permit, except list replies and list
     * failures for pages after the first.
     */
    public static final int HANDLER_SHOW_TEXT = 999;
    public static final int MSG_CODE_BANNER   = 1001;
    public static final int MSG_CODE_TEXT     = 1002;
    public static final int MSG_CODE_ICON     = 1003;
    public static final int MSG_CODE_AD		  = 1004;
    public static final int MSG_CODE_LIST	  = 1005;
	public static final int MSG_CODE_BANNER_ERROR   = 2001;
	public static final int MSG_CODE_TEXT_ERROR     = 2002;
	public static final int MSG_CODE_ICON_ERROR     = 2003;
	public static final int MSG_CODE_AD_ERROR		= 2004;
	public static final int MSG_CODE_LIST_ERROR		= 2005;
	/**
	 * Sent once all permits of a joined load are gathered; 3001 is sent when a float item has been
	 * chosen.
	 */
	public static final int MSG_CODE_REQUEST_DONE	= 3000;
	public static final int MSG_CODE_REQUEST_FLOAT	= 3001;

    /**
     * show_share argument, 0 when the fragment comes from newInstance, passed through to the
     * adapter.
     */
    private int _showShare = 0;

	/**
	 * Built without an explicit Looper, so it runs on the looper of the thread that creates the
	 * fragment. All view updates and every change to newsItemList, textItemList and iconItemList
	 * go through it, while the requests themselves run on the pool.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int msgCode = msg.what;
			Log.d("nntt", "handleMessage: " + msgCode);
			switch (msgCode) {
				// Refetches ads; the ad reply then sends MSG_CODE_AD, which releases a permit like
				// any other reply.
				case HANDLER_SHOW_TEXT: 	// 请求广告数据
					requestAdData();
					mNewsListAdapter.notifyDataSetChanged();
					break;

				// Text, ad, icon and banner replies only release a permit; their data was already
				// stored by the request callbacks before the message was sent.
				case MSG_CODE_TEXT: {
					if (USE_SEMAPHORE) {
						_semaphore.release();
					}
					break;
				}

				case MSG_CODE_AD:
				case MSG_CODE_ICON:
				case MSG_CODE_BANNER: {
					if (USE_SEMAPHORE) {
						_semaphore.release();
					}
					break;
				}

				// arg1 is the number of items in the page and arg2 the page the request was built
				// with, as captured in requestData.
				case MSG_CODE_LIST: {
					int size = msg.arg1;        // 本次下载的条数
					int firstPage = msg.arg2;   // 1为首页, 否则是其它页

					Log.d("nntt", String.format("MSG_CODE_LIST: %d, %d", size, firstPage));

					if (USE_SEMAPHORE) {
						// Page 1 belongs to a joined load, so the list is only marked good and the
						// view waits for doLoadDataListDone; later pages come from load-more and
						// are shown at once.
						if (firstPage == 1) {
							_firstPageLoadSuccess = true;
							_semaphore.release();
						} else {
							updateList(size);
						}
					}
					break;
				}

				case MSG_CODE_REQUEST_DONE: {
					doLoadDataListDone();
					break;
				}

				case MSG_CODE_REQUEST_FLOAT: {
					updateFloatImage();
					break;
				}

				case MSG_CODE_BANNER_ERROR:
				case MSG_CODE_ICON_ERROR:
				case MSG_CODE_TEXT_ERROR:
				case MSG_CODE_AD_ERROR: {
					if (USE_SEMAPHORE) {
						_semaphore.release();
					}
					break;
				}
				// A failed page 1 makes doLoadDataListDone show the error page once all other
				// replies are in; a failed later page only marks the footer ERROR.
				case MSG_CODE_LIST_ERROR: {
					if (USE_SEMAPHORE) {
						int firstPage = msg.arg2;

						if (firstPage == 1) {
							_firstPageLoadSuccess = false;
							_semaphore.release();
						} else {
							ToastUtils.showShort("加载失败！");
							mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
						}
					}
					break;
				}

				case 7: {
					requestData();
					break;
				}

				case 18: {
					mNewsListAdapter.notifyDataSetChanged();
					break;
				}

				// List reply for channels without a joined load: it ends a pull refresh, sets the
				// footer to READY when a full page arrived and END otherwise, reveals the list and
				// advances page. With page_size 20, 20 items give READY and 7 give END.
				case 11: {
					if (isPullRefresh) {
						mIRecyclerView.setRefreshing(false);
						isPullRefresh = false;
					}
					mNewsListAdapter.notifyDataSetChanged();
					if (msg.arg1 >= page_size) {
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
					} else {
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
					}

					showNewsPage();
					page++;
					break;
				}
				// Failed list request outside the joined load. On page 1 nothing has been shown
				// yet, so the error page with its retry replaces the loading view; later pages
				// keep the list and mark the footer.
				case 12: {
					String erromsg = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					if (page == 1) {
						showErroPage();
					} else {
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					}
					break;
				}
				// Ends a running pull refresh and marks the footer ERROR, whatever the page.
				case 15: {
					String erromsg = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					mIRecyclerView.setRefreshing(false);
					mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					break;
				}
				// Requests icons by the tid's banner category: most listed banner ids fetch their
				// matching icon category, the HAINANNING and LYS_V2 banner ids pass themselves to
				// getIcon, and the home banner id also fetches the text strip.
				case 16: {
					if (tid.equals(APITest.CID_BANNER_NEWS)) {
						requestTextData();
						getIcon(APITest.CID_ICON_NEWS);
					} else if (tid.equals(APITest.CID_HOME_CHILDREN_EDU_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_CHILDREN_EDU_ICON_NEWS);
					} else if (tid.equals(APITest.CID_HOME_ZF_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_ZF_ICON_NEWS);
					} else if (tid.equals(APITest.CID_HOME_YSYL_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_YSYL_ICON_NEWS);
					} else if (tid.equals(APITest.CID_HOME_FYCM_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_FYCM_ICON_NEWS);
					} else if (tid.equals(APITest.CID_HOME_HAINANNING_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_HAINANNING_BANNER_NEWS);
					} else if (tid.equals(APITest.CID_HOME_LYS_V2_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_LYS_V2_BANNER_NEWS);
					} else if (tid.equals(APITest.CID_HOME_JPYX_BANNER_NEWS)) {
						getIcon(APITest.CID_HOME_JPYX_ICON_NEWS);
					}
					break;
				}

				default:
					break;
			}

			return false;
		} // handleMessage
		}
	);

    /**
     * Shows the list after the adapter data changed. It stops a pull-refresh spinner and picks the
     * footer state from size against page_size: 20 with page_size 20 gives READY, 19 gives END.
     * Then it swaps the loading view for the list and advances page. Callers are
     * doLoadDataListDone and MSG_CODE_LIST for later pages, both on mHandler's thread.
     */
    private void updateList(int size) {
        if (isPullRefresh) {
            mIRecyclerView.setRefreshing(false);
            isPullRefresh = false;
        }
        mNewsListAdapter.notifyDataSetChanged();
        //设置加载的状态
        if (size >= page_size) {
            //还有更多
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
        } else {
            //没有了
            mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
        }

        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();

        page++;
        Log.d("nntt", "uploadList: page=" + page);
    }

    /**
     * Starts with no permits; each joined load acquires exactly the number its requests release,
     * so the count in doLoadDataList must match the requests it starts.
     */
    private Semaphore _semaphore = new Semaphore(0);

    /**
     * 每个界面公用这个newInstance方法,区别就是tidStr不一样，所以取参key不变
     */
    public static NewsListFragment newInstance(String tidStr) {
        // The id is stored as a Serializable String, which getString in onCreateView still reads
        // back.
        Bundle args = new Bundle();
        args.putSerializable(KEY,tidStr);
        Log.d("nntt", "set id = " + tidStr);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance plus the show_share flag, which onCreateView reads with getInt;
     * newInstance leaves it absent, so it reads as 0.
     */
    public static NewsListFragment newInstanceEx(String tidStr, int showShare) {
        Bundle args = new Bundle();
        args.putSerializable(KEY,tidStr);
        args.putSerializable("show_share", showShare);
        Log.d("nntt", "set id = " + tidStr);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("nntt", "NewsListFragment::onCreateView...");

        // The view is inflated and the loads started only on the first call; later calls return
        // the cached view, so a recreated view neither reloads nor re-registers listeners.
        if (mView == null) {
			Log.d("nntt", "NewsListFragment::onCreateView...1");
            mView = inflater.inflate(R.layout.fragment_news_list, container, false);
            if (getArguments() != null) {
                tid = getArguments().getString(KEY);
                _showShare = getArguments().getInt("show_share");
                Log.d("nntt", "show_share=" +_showShare);
            }
            // initView creates the adapter that the handler and initListener use, and initValidata
            // creates mThreadPool before initFloatImage submits its request.
            initView();
            initValidata();
            initListener();

			initFloatImage();
            LogUtils.d("nntt", "调用了onCreateView" + tid);
        }

        return mView;
    }



    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
        classicRefreshHeaderView.setLayoutParams(layoutParams);
        mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);

        showLoadingPage();

        // Defaults used when tid matches none of the channels below: span 1, empty class name,
        // type flag 4.
        int spanSize = 1;
        String className = "";
        int fragmentTypeFlag = 4;

        // Each grouped channel gets its own span count, class name and type flag for
        // NewsListAdapter. bindData repeats this mapping, so a change here needs the same change
        // there.
        if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
			spanSize = 3;
			className = "kj";
			fragmentTypeFlag = 4;
		} else if (tid.equals(APITest.CID_HOME_ZF)) {
			Log.d("nntt", "zf.....");
            spanSize = 1;
            className = "zf";
            fragmentTypeFlag = 5;
        } else if (tid.equals(APITest.CID_HOME_YSYL)) {
            spanSize = 1;
            className = "ysyl";
            fragmentTypeFlag = 5;
        } else if (tid.equals(APITest.CID_HOME_FYCM)) {
            spanSize = 2;
            className = "fycm";
            fragmentTypeFlag = 4;
        } else if(tid.equals(APITest.CID_HOME_HAINANNING)){
			spanSize = 2;
			className = "hnn";
			fragmentTypeFlag = 4;
		}else if(tid.equals(APITest.CID_HOME_LYS_V2)){
			spanSize = 2;
			className = "lys";
			fragmentTypeFlag = 4;
		} else if (tid.equals(APITest.CID_HOME_JPYX)) {
			spanSize = 1;
			className = "jpyx";
			fragmentTypeFlag = 5;
		} else if (tid.equals(APITest.CID_HOME_TJ)) {          // 首页
			spanSize = 2;
			className = "tj";
			fragmentTypeFlag = 4;
		}
        mNewsListAdapter = new NewsListAdapter(getContext(), newsItemList, textItemList, iconItemList, spanSize, fragmentTypeFlag, _showShare, className);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initValidata() {
    	// 初始化线程池
		mThreadPool = ThreadManager.getThreadPool();

		// The eight grouped channels take the joined first load; any other tid only requests list
		// page 1.
		if (tid.equals(APITest.CID_HOME_TJ)) {          // 首页
			loadDataList();
		} else
        if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
        	loadDataList();
		}else if (tid.equals(APITest.CID_HOME_ZF)) {
            loadDataList();
        } else if (tid.equals(APITest.CID_HOME_YSYL)) {
            loadDataList();
        } else if (tid.equals(APITest.CID_HOME_FYCM)) {
            loadDataList();
        } else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
            loadDataList();
        } else if (tid.equals(APITest.CID_HOME_LYS_V2)) {
			loadDataList();
        } else if (tid.equals(APITest.CID_HOME_JPYX)) {
			loadDataList();
        } else {
            requestData();
        }
    }


    /**
	 * 初始化浮标
	 *
	 */
	private void initFloatImage() {
		_floatPanel = mView.findViewById(R.id.floatPanel);
		// Hidden first, so the panel appears only once a float item has been found.
		_floatPanel.setVisibility(View.GONE);
		Log.d("nntt", "tid=" + tid);

		if (tid.equals(APITest.CID_HOME_TJ)) {          // 首页的新闻, 才有浮标
			_floatImage = mView.findViewById(R.id.floatImage);
			_floatCloseButton = mView.findViewById(R.id.floatCloseButton);
			_floatCloseButton.setOnClickListener(this);
			_floatImage.setOnClickListener(this);

			Log.d("nntt", "init float...");
			requestFloatImage();
		}
	}

	private void requestFloatImage() {
		// Asks for the first 10 items of the float category and keeps the first with is_top equal
		// to 1. With no such item no message is sent and the panel stays hidden.
		String tUrl = APITest.NEWS_ITEM + APITest.CID_FLOAT_IMAGE + "&page_size=10&page=1";
		Log.d("nntt", "请求数据:" + tUrl);

		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpHelper.get(tUrl, new HttpCallbackListener() {
					@Override
					public void onSuccess(String json) {
						Log.d("nntt", "requestFloatImage:" + json);

						Gson gson = new Gson();
						NewItemResponse info = null;
						info = gson.fromJson(json, NewItemResponse.class);
						if (info.getStatus_code() == 200) {
							if (info.getData() != null) {
								List<NewsItemBean> listDatas = info.getData();
								if (listDatas.size() > 0) {
									_floatItemBean = null;
									for (int i = 0; i < listDatas.size(); i++) {
										if (listDatas.get(i).getIs_top() == 1) {
											_floatItemBean = listDatas.get(i);
											break;
										}
									}
									if (_floatItemBean != null) {
										Message msg = mHandler.obtainMessage();
										msg.what = MSG_CODE_REQUEST_FLOAT;
										mHandler.sendMessage(msg);
									}
								}
							}
						}
					}

					@Override
					public void onError(Exception e) {
						Log.d("nntt", e.getMessage());
					}
				});
			}
		});
	}

	/**
	 * 根据数据初始化浮标内容与引用的资源
	 *
	 */
	private void updateFloatImage() {
		// Runs on mHandler's thread after MSG_CODE_REQUEST_FLOAT, so _floatItemBean is set; the
		// image URL goes through StringUtils.setUrl before Glide loads it.
		Glide.with(getActivity()).load(StringUtils.setUrl(_floatItemBean.getImage_url())).into(_floatImage);
		_floatPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭浮标
	 */
	private void onFloatPanelCloseButtonClicked() {
		// Only hides the panel; no new float request follows, since initFloatImage runs only when
		// the view is first created.
		_floatPanel.setVisibility(View.GONE);
	}

	/**
	 * 点击浮标,跳转到对应的新闻或视频
	 */
	private void onFloatClicked() {
		// Same navigation call that item clicks use for rows that are not live streams.
		MainActivity.getInstance().gotoActivity(_floatItemBean, "");
	}

	@Override
	public void onClick(View v) {
		// Only the two float views register this listener, in initFloatImage.
		switch(v.getId()) {
			case R.id.floatCloseButton:		// 关闭浮标
				Log.d("nntt", "float close button");
				onFloatPanelCloseButtonClicked();
				break;
			case R.id.floatImage:
				Log.d("nntt", "float button");
				onFloatClicked();
				break;
		}
	}

	/**
	 * 多线程加载首页数据, 分别加入信号量
	 */
	public void loadDataList() {
		// Runs on a pool thread because doLoadDataList blocks while waiting for its replies.
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				doLoadDataList();
			}
		});
	}

	/**
	 * Starts this channel's requests, each as its own pool task, then waits for their replies.
	 * getBanner is called first because it resets page to 1, and requestData reads page when
	 * building its URL.
	 */
	public void doLoadDataList() {
		Log.d("nntt", "doLoadDataList");

        if (tid.equals(APITest.CID_HOME_TJ)) {          // 首页
            getBanner(APITest.CID_BANNER_NEWS);         // Banner
            requestTextData();                          // 文字
			getIcon(APITest.CID_ICON_NEWS);             // Icon

			requestAdData();
		} else if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
			getBanner(APITest.CID_HOME_CHILDREN_EDU_BANNER_NEWS);   // Banner
			getIcon(APITest.CID_HOME_CHILDREN_EDU_ICON_NEWS);       // Icon
		}   else if (tid.equals(APITest.CID_HOME_ZF)) {
            getBanner(APITest.CID_HOME_ZF_BANNER_NEWS);   // Banner
            getIcon(APITest.CID_HOME_ZF_ICON_NEWS);       // Icon
        } else if (tid.equals(APITest.CID_HOME_YSYL)) {
            getBanner(APITest.CID_HOME_YSYL_BANNER_NEWS);   // Banner
            getIcon(APITest.CID_HOME_YSYL_ICON_NEWS);       // Icon
        } else if (tid.equals(APITest.CID_HOME_FYCM)) {
            getBanner(APITest.CID_HOME_FYCM_BANNER_NEWS);       // Banner
            getIcon(APITest.CID_HOME_FYCM_ICON_NEWS);           // Icon
        } else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
            getBanner(APITest.CID_HOME_HAINANNING_BANNER_NEWS);       // Banner
            getIcon(APITest.CID_HOME_HAINANNING_ICON_NEWS);           // Icon
        } else if(tid.equals(APITest.CID_HOME_LYS_V2)){
			getBanner(APITest.CID_HOME_LYS_V2_BANNER_NEWS);
			getIcon(APITest.CID_HOME_LYS_V2_ICON_NEWS);
		} else if (tid.equals(APITest.CID_HOME_JPYX)) {
			getBanner(APITest.CID_HOME_JPYX_BANNER_NEWS);       // Banner
			getIcon(APITest.CID_HOME_JPYX_ICON_NEWS);           // Icon
        }

        requestData();

		if (USE_SEMAPHORE) {
			try {
				Log.d("nntt", "wait task...");

				// 同步, 等待所有的线程执行完毕
				int count = 0;

				// Permits to wait for: three for a sub-channel (banner, icon, list page 1) and
				// five otherwise, which fits the home channel (banner, text, icon, ad, list page
				// 1).
				if (tid.equals(APITest.CID_HOME_CHILDREN_EDU) ||
                    tid.equals(APITest.CID_HOME_ZF) ||
                    tid.equals(APITest.CID_HOME_YSYL) ||
                    tid.equals(APITest.CID_HOME_FYCM) ||
                    tid.equals(APITest.CID_HOME_HAINANNING) ||
                    tid.equals(APITest.CID_HOME_LYS_V2) ||
                    tid.equals(APITest.CID_HOME_JPYX)) {
					count = 3;
				} else {
					count = 5;
				}

				// Blocks this pool thread, not the UI thread, until the handler has released one
				// permit per reply or error.
				_semaphore.acquire(count);

				// Hands the merge back to mHandler's thread, where doLoadDataListDone runs.
				sendMessage(MSG_CODE_REQUEST_DONE, "", 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Inserts pending ads at their 1-based sync_id position, lowest first. With 20 rows and ads at
	 * 3 and 25, the first goes to index 2, making 21 rows. Then 25 is larger than 20, the last
	 * index, so the loop stops and that ad stays queued.
	 */
	private void addADToNewsList() {
		while (adnewlist.size() > 0) {
			NewsItemBean ad = adnewlist.get(0);
			// sync_id was parsed and checked to be above 0 in requestAdData before the ad entered
			// adnewlist.
			int index = Integer.parseInt(ad.getSync_id());
			if (index > newsItemList.size() - 1) {
				break;
			}

			newsItemList.add(index - 1, ad);
			adnewlist.remove(0);
		}
	}

	/**
	 * Runs on mHandler's thread once every joined request has answered. Ads are placed before the
	 * banner row, so their sync_id positions count list items only. size is taken before both, so
	 * the footer state reflects the page itself.
	 */
	public void doLoadDataListDone() {
		if (USE_SEMAPHORE) {
			Log.d("nntt", "wait task done, success4=" + (_firstPageLoadSuccess ? "true" : "false"));

			if (_firstPageLoadSuccess) {
				int size = newsItemList.size();

				addADToNewsList();

				Log.d("nntt","bannerList size:"+bannerList.size());

				// A banner row of type 9999 goes to index 0 in both branches, even when the banner
				// list is empty.
				if (bannerList.size() > 0) {
					for (int i=0;i<bannerList.size();i++) {
						Log.d("nntt", bannerList.get(i).getTitle());
					}

					NewsItemBean item = new NewsItemBean();
					item.setType(9999);
					item.setList(bannerList);
					item.setTime("2019-08-18");

					newsItemList.add(0, item);
					Log.d("nntt", "add banner...");
				} else {
					NewsItemBean item = new NewsItemBean();
					item.setType(9999);
					item.setList(bannerList);
					item.setTime("2019-08-18");

					newsItemList.add(0, item);
				}

				updateList(size);
			} else {
				// Page 1 failed, so the error page and its retry are shown even if banner or icon
				// data arrived.
				showErroPage();
			}
		}
	}

    public void requestData() {
        // Uses page as it is at call time: 1 for the first load and refresh, the advanced value
        // for load-more.
        String tUrl = APITest.NEWS_ITEM + tid + "&page_size=" + page_size + "&page=" + page;
        Log.d("nntt", "requestData:" + tUrl);

        //Get请求
        mThreadPool.execute(new Runnable() {
            public void run() {
                HttpHelper.get(tUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        Gson gson = new Gson();
                        NewItemResponse info = null;
                        info = gson.fromJson(json,NewItemResponse.class);
                        List<NewsItemBean> listdata=new ArrayList<NewsItemBean>();
                        List<NewsItemBean> listaddif=info.getData();

						// Grouped channels route the page through MSG_CODE_LIST, so page 1 joins
						// the semaphore count and later pages are shown by updateList.
						if (tid.equals(APITest.CID_HOME_TJ) ||
								tid.equals(APITest.CID_HOME_CHILDREN_EDU) || tid.equals(APITest.CID_HOME_ZF) ||
								tid.equals(APITest.CID_HOME_YSYL) ||
                                tid.equals(APITest.CID_HOME_FYCM) ||
                                tid.equals(APITest.CID_HOME_HAINANNING) ||
                                tid.equals(APITest.CID_HOME_LYS_V2) ||
                                tid.equals(APITest.CID_HOME_JPYX)) {
							// Page 1 replaces the list, both for the first load and for
							// pull-to-refresh. Later pages append. The list is changed on the UI
							// thread and the adapter told at once, so a layout meanwhile sees no stale count.
							final int replyPage = page;
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (replyPage == 1) {
										newsItemList.clear();
									}
									if (listaddif != null) {
										newsItemList.addAll(listaddif);
									}
									mNewsListAdapter.notifyDataSetChanged();
									sendMessage(MSG_CODE_LIST, "", listaddif != null ? listaddif.size() : 0, replyPage);
								}
							});
                        }
                        else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Reads page when the posted runnable runs, not when the
									// request was built. On page 1 the list is rebuilt with a
									// banner row only when bannerList already holds items.
									if (page == 1) {
										newsItemList.clear();

										//填充bannar 图
										if (bannerList.size() > 0) {
											Log.e("1111111111111", bannerList.size() + "**************");

											NewsItemBean item = new NewsItemBean();
											item.setType(9999);
											item.setList(bannerList);
											item.setTime("2019-08-18");

											newsItemList.add(item);
										}
									}

									// Ads are merged after each appended page, so ads too far down
									// for earlier pages land once the list is long enough. With a
									// null page no message 11 is sent, so page does not advance
									// and on page 1 the loading view is not replaced.
									if (listaddif != null) {
										newsItemList.addAll(listaddif);

										addADToNewsList();

										Message msg = mHandler.obtainMessage();
										msg.what = 11;
										msg.arg1 = listaddif.size();
										mHandler.sendMessage(msg);
									}
									mNewsListAdapter.notifyDataSetChanged();
								}
							});
                        }
					}

					@Override
					public void onError(Exception e) {
						Log.d("nntt", "list请求失败");

						// The page field is read at failure time and sent as arg2, so a page-1
						// failure still releases the joined load's permit.
						if (tid.equals(APITest.CID_HOME_TJ) ||
                                tid.equals(APITest.CID_HOME_CHILDREN_EDU) || tid.equals(APITest.CID_HOME_ZF) ||
                                tid.equals(APITest.CID_HOME_YSYL) ||
                                tid.equals(APITest.CID_HOME_FYCM) ||
                                tid.equals(APITest.CID_HOME_HAINANNING)||
                                tid.equals(APITest.CID_HOME_LYS_V2) ||
                                tid.equals(APITest.CID_HOME_JPYX)) {
							sendMessage(MSG_CODE_LIST_ERROR, "", 0, page);
						} else {
							sendErrorMessage(12, e.toString());
						}
					}
				});
			}
		});
	}

	/**
	 * 将广告按sync_id排序,保证顺序先后
	 */
	private void sortADList(List<NewsItemBean> list) {
		//对获取到的数据进行排序
		Collections.sort(list, new Comparator<NewsItemBean>() {
			// Compares sync_id as integers and treats null or empty as 0. Non-numeric text would
			// make parseInt throw here, but requestAdData only sorts ads whose sync_id already
			// parsed.
			@Override
			public int compare(NewsItemBean o1, NewsItemBean o2) {
				int num1 = 0;
				int num2 = 0;
				if (o1.getSync_id() != null && o1.getSync_id().length() > 0) {
					num1 = Integer.parseInt(o1.getSync_id());
				}
				if (o2.getSync_id() != null && o2.getSync_id().length() > 0) {
					num2 = Integer.parseInt(o2.getSync_id());
				}
				if (num1 > num2) {
					return 1;
				}
				if (num1 < num2) {
					return -1;
				}
				return 0;
			}
		});
	}

	public void requestAdData() {
		// Fetches the first page of at most 10 items from the ad category.
		String tUrl = APITest.NEWS_ITEM + APITest.CID_HOME_GGW + "&page_size=10&page=1";
		Log.d("nntt", "请求数据:" + tUrl);

		//Get请求
		mThreadPool.execute(new Runnable() {
			public void run() {
				HttpHelper.get(tUrl, new HttpCallbackListener() {
					@Override
					public void onSuccess(String json) {
						Gson gson = new Gson();
						NewItemResponse info = null;
						info = gson.fromJson(json,NewItemResponse.class);
						List<NewsItemBean> listaddif = info.getData();

						// Old ads are dropped before new ones are added, so a refresh does not
						// queue duplicates.
						adnewlist.clear();

						if (listaddif != null && listaddif.size() > 0) {
							// Only the first 10 items are examined, and an item needs a sync_id
							// above 0 to become an ad. A missing or non-numeric sync_id makes
							// parseInt throw NumberFormatException, which skips that item.
							int count = listaddif.size() > 10 ? 10 : listaddif.size();
							for (int i = 0; i < count; i++) {
								NewsItemBean ad = listaddif.get(i);

								try {
									if (Integer.parseInt(ad.getSync_id()) > 0) {
										adnewlist.add(ad);
										Log.d("nntt", "ad at " + ad.getSync_id());
									}
								} catch (NumberFormatException e) {
								}
							}

							// 排序, ID小的在前面
							sortADList(adnewlist);

							// 将item改为广告类型
							for (int i = 0; i < adnewlist.size(); i++) {
								adnewlist.get(i).setIsAVD(1);
							}
						}

						sendMessage(MSG_CODE_AD, "");
					}

					@Override
					public void onError(Exception e) {
						Log.d("nntt", "requestAdData: " + e.getMessage());
						// Success and failure both send MSG_CODE_AD, and either one releases one
						// permit.
						sendMessage(MSG_CODE_AD, e.getMessage());
					}
				});
			}
		});
	}

    public void requestTextData() {
		String tUrl = APITest.TEXT_ITEM;
		Log.e("nntt", "requestTextData: " + tUrl);
		//Get请求
		mThreadPool.execute(new Runnable() {
			public void run() {
				HttpHelper.get(tUrl, new HttpCallbackListener() {
					@Override
					public void onSuccess(String json) {
						Gson gson = new Gson();
						NewItemResponse info = null;
						info = gson.fromJson(json,NewItemResponse.class);
						List<NewsItemBean> listdata=new ArrayList<NewsItemBean>();
						List<NewsItemBean> listaddif=info.getData();

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Only items with is_top equal to 1 stay in the text strip. A null
								// data list leaves it empty, and MSG_CODE_TEXT is still sent, so
								// the permit is released.
								textItemList.clear();

								if (listaddif != null) {
									for (int i=0; i<listaddif.size(); i++) {
										NewsItemBean t = listaddif.get(i);
										if (t.getIs_top() == 1) {
											textItemList.add(t);
										}
									}
								}

								mNewsListAdapter.notifyDataSetChanged();
								sendMessage(MSG_CODE_TEXT, "");
							}
						});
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

    @Override
    public void bindData() {
        String className = "";
        int fragmentTypeFlag = 4;
        int spanSize = 1;

        if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
        	spanSize = 3;
			className = "kj";
			fragmentTypeFlag = 4;
		} else if (tid.equals(APITest.CID_HOME_ZF)) {
            spanSize = 1;
            className = "zf";
            fragmentTypeFlag = 5;
        } else if (tid.equals(APITest.CID_HOME_YSYL)) {
            spanSize = 1;
            className = "ysyl";
            fragmentTypeFlag = 5;
        } else if (tid.equals(APITest.CID_HOME_FYCM)) {
            spanSize = 2;
            className = "fycm";
            fragmentTypeFlag = 4;
        } else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
            spanSize = 2;
            className = "hnn";
            fragmentTypeFlag = 4;
        } else if(tid.equals(APITest.CID_HOME_LYS_V2)) {
			spanSize = 2;
			className = "lys";
			fragmentTypeFlag = 4;
        } else if(tid.equals(APITest.CID_HOME_JPYX)) {
			spanSize = 1;
			className = "jpyx";
			fragmentTypeFlag = 5;
        } else if (tid.equals(APITest.CID_HOME_TJ)) {
			fragmentTypeFlag = 4;
			spanSize = 2;
			className = "tj";
		}

        mNewsListAdapter = new NewsListAdapter(getContext(), newsItemList, textItemList, iconItemList, spanSize, fragmentTypeFlag, _showShare, className);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
    }

    @Override
    public void initListener() {
        // Pull refresh restarts from page 1: grouped channels rerun the joined load, and others
        // request page 1 alone.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;

				if (tid.equals(APITest.CID_HOME_TJ)) {
                    loadDataList();
                } else if(tid.equals(APITest.CID_HOME_CHILDREN_EDU)){
                    loadDataList();
                } else if(tid.equals(APITest.CID_HOME_ZF)){
                    loadDataList();
                }else if(tid.equals(APITest.CID_HOME_YSYL)){
                    loadDataList();
                } else if(tid.equals(APITest.CID_HOME_FYCM)){
                    loadDataList();
                } else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
                    loadDataList();
                } else if (tid.equals(APITest.CID_HOME_LYS_V2)) {
					loadDataList();
                } else if (tid.equals(APITest.CID_HOME_JPYX)) {
					loadDataList();
                } else {
                    requestData();
                }

                // The replies reach mHandler later, where updateList or message 11 clears this
                // flag and stops the spinner.
                isPullRefresh = true;
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore gates repeated triggers. The footer goes to LOADING and the next
                // page is requested with the page value already advanced by the last shown page.
                if (mLoadMoreFooterView.canLoadMore()) {
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
                    requestData();
                    isDownRefresh = true;
                }
            }
        });

        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NewsItemBean item = newsItemList.get(position);
                // link_type为9时进入直播页面
                if (item.getLink_type() == 9) {
                    // Rows with link_type 9 open NNingLiveActivity with a VideoListBean filled
                    // field by field; its id comes from link through StringUtils.StrTrimInt.
                    VideoListBean videoBean = new VideoListBean();
                    videoBean.setId(StringUtils.StrTrimInt(item.getLink()));
                    videoBean.setTitle(item.getTitle());
                    videoBean.setSummary(item.getSummary());
                    videoBean.setTime(item.getTime());
                    videoBean.setImage_url(item.getImage_url());
                    videoBean.setVideo_url(item.getVideo_url());
                    videoBean.setType(item.getType());
                    skip(NNingLiveActivity.class, videoBean, false);
                } else {
                    MainActivity.getInstance().gotoActivity(item, "");
                }

				mNewsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onShareClick(View view, int position) {
                final NewsItemBean newsItemBean = newsItemList.get(position);

                OnClickCallBackListener callBackListener = new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {

                    }
                };

                // Opens the share dialog for this row with the fixed argument 6 and an empty
                // callback.
                DialogUtil.SingleShare(getActivity(), newsItemBean, 6, callBackListener);
            }
        });
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row holding a Jzvd player scrolls out and that player holds the URL now
                // playing, all videos are released unless playback is fullscreen, so a video does
                // not keep playing off screen.
                Jzvd d = view.findViewById(R.id.jcv_videoplayer);
                if(null != d)
                {
                    if(null != Jzvd.CURRENT_JZVD && d.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()))
                    {
                        if(Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN)
                        {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    public void getBanner(String cid){
    	// Resets page because a banner request starts every joined load, pull refresh included;
    	// requestData, called afterwards, builds its URL from this value.
    	page = 1;
        String url=APITest.BANNER_ITEM+cid;
        Log.d("nntt", "getBanner:" + url);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("nntt", "getBanner: " + json);

                        if(json!=null){
                            Gson gson = new Gson();
                            NewItemResponse info = null;
                            info = gson.fromJson(json,NewItemResponse.class);
                            List<NewsItemBean> data = info.getData();
                            Log.d("nntt", "getBanner: length=" + (data != null ? data.size() : 0));

                            List<NewsItemBean> tmp = new ArrayList<>();

                            // Old banners are cleared only on a non-null reply; a null body or a
                            // failure keeps them and sends MSG_CODE_BANNER_ERROR.
                            bannerList.clear();

                            if (data != null && data.size() > 0) {
								for (int i = 0; i < data.size(); i++) {
									Log.d("nntt", "is_top=" + data.get(i).getIs_top());

									// Only items with is_top equal to 1 become banners; the rest
									// of the reply is ignored.
									if (data.get(i).getIs_top() == 1) {
										Log.d("nntt", "banner:" + data.get(i).getTitle());
										tmp.add(data.get(i));
									}
								}

								bannerList.addAll(tmp);
							}

                            sendMessage(MSG_CODE_BANNER, "");
                        }
                        else{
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

    public void getIcon(String cid){
        String iconurl= APITest.ICON_ITEM+cid;
        Log.d("nntt", "getIcon:" + iconurl);
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(iconurl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String json) {
                        Log.d("nntt", "getIcon: " + json);

                        if(json!=null){

                            Gson gson = new Gson();
                            NewItemResponse info = null;
                            info = gson.fromJson(json,NewItemResponse.class);
                            List<NewsItemBean> listdata=new ArrayList<NewsItemBean>();
                            List<NewsItemBean> tdata=info.getData();

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null data list leaves the previous icons in place but
                                    // still sends MSG_CODE_ICON.
                                    if (tdata != null) {
										// 首页最多显示8个图标
										if (tid.equals(APITest.CID_HOME_TJ) && tdata.size() > 8) {
                                        	for (int i = tdata.size() - 1; i >= 8; i--) {
                                        		tdata.remove(i);
                                        	}
										}

										iconItemList.clear();
										iconItemList.addAll(tdata);

										// Sub-channels keep at most 12 icons; with 15, indexes 14
										// down to 12 are removed.
										if (tid.equals(APITest.CID_HOME_CHILDREN_EDU) ||
												tid.equals(APITest.CID_HOME_ZF) ||
												tid.equals(APITest.CID_HOME_YSYL) ||
												tid.equals(APITest.CID_HOME_FYCM) ||
												tid.equals(APITest.CID_HOME_HAINANNING) ||
												tid.equals(APITest.CID_HOME_LYS_V2) ||
												tid.equals(APITest.CID_HOME_JPYX)) {
											for (int i = iconItemList.size() - 1; i >= 12; i--) {
												iconItemList.remove(i);
											}
										}
									}

									mNewsListAdapter.notifyDataSetChanged();
									sendMessage(MSG_CODE_ICON, "");
                                }
                            });
                        }
                        else{
							sendMessage(MSG_CODE_ICON_ERROR, "");
                        }



                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("nntt", "getIcon: " + e.getMessage());
                        sendMessage(MSG_CODE_ICON_ERROR, e.getMessage());
                    }
                });
            }
        });

    }

    /**
     * Same as the two-argument sendMessage; used for message 12, whose obj holds the error text.
     */
    public void sendErrorMessage(int what, String data) {
    	Message t = mHandler.obtainMessage();

    	t.what = what;
    	t.obj = data;

    	mHandler.sendMessage(t);
	}

	public void sendMessage(int what, String data) {
		Message t = mHandler.obtainMessage();

		t.what = what;
		t.obj = data;

		mHandler.sendMessage(t);
	}

	/**
	 * arg1 and arg2 carry the item count and the page number, as MSG_CODE_LIST and
	 * MSG_CODE_LIST_ERROR read them.
	 */
	public void sendMessage(int what, String data, int arg1, int arg2) {
		Message t = mHandler.obtainMessage();

		t.what = what;
		t.obj = data;
		t.arg1 = arg1;
		t.arg2 = arg2;

		mHandler.sendMessage(t);
	}

    /**
     * Called by message 11 once a page has been added.
     */
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    /**
     * Called in initView so the list stays hidden until the first data arrives.
     */
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    /**
     * Used only when page 1 fails; later failures keep the list and mark the footer.
     */
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Retry reruns the channel's first load (banner, icon, text and ad requests where it has them).
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                initValidata();
            }
        });
    }
}
