/*
 * Shows a paged list of news items for one channel id taken from the launching intent, loading
 * data over HTTP on a shared thread pool and reporting every result back through a main-thread
 * Handler. For the eight grouped channels, a pool task starts the banner, icon-grid and first-page
 * requests (plus the top-text and advert requests for the recommended channel), then blocks on a
 * semaphore that the Handler releases once per success or error message. When all permits have
 * arrived it sends a done message, and the Handler merges adverts and a banner entry into the list
 * before redrawing. Other channels request list pages alone and are drawn through message 11. The
 * page field is shared by all loads: refresh and getBanner reset it to 1, each shown page advances
 * it, and load-more requests whatever page it then holds.
 */
package com.calberia.nntv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.google.gson.Gson;
import com.galnovio.Jzvd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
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

/**
 *  新闻列表界面
 */
public class NewsListActivity extends BaseActivity {

	// 是否使用信号量
	private final static boolean USE_SEMAPHORE = true;

	private final String TAG = "nntt";

	// 栏目id
	private String tid;

	// recyclerview
	private IRecyclerView mIRecyclerView;

	// 加载更多底部视图
	private LoadMoreFooterView mLoadMoreFooterView;

	// 适配器
	private NewsListAdapter mNewsListAdapter;

	// 布局
	private View mView;

	// 浮层
	private ImageView _floatCloseButton;
	private ImageView _floatImage;
	private View _floatPanel;
	private NewsItemBean _floatItemBean = null;

	// 标志位
	private boolean isPullRefresh;
	private boolean isDownRefresh;

	private LoadingPage mLoadingPage;

	private static final String KEY = "TID";

	// 分享方式
	private int _showShare = 0;

	/**
	 * Next page number to request. Starts at 1, and updateList and message 11 add one after each
	 * page is shown. requestData reads it when building its URL and again on the main thread when
	 * the result arrives, to decide whether to clear the list.
	 */
	private int page = 1;
	/**
	 * Page size sent with each list request. A page that returns at least this many items leaves
	 * the footer ready for more; fewer marks the end.
	 */
	private int page_size = APITest.PAGE_SIZE;

	/**
	 * Rows shown by the list and indexed directly by click positions. For grouped channels, index
	 * 0 holds a banner entry after the first load, followed by list items with adverts spliced in.
	 */
	private ArrayList<NewsItemBean> newsItemList = new ArrayList<>();
	/**
	 * Filled by requestTextData with items whose is_top is 1.
	 */
	private ArrayList<NewsItemBean> textItemList = new ArrayList<NewsItemBean>();
	/**
	 * Icon-grid items from getIcon, trimmed to 8 for the recommended channel and to 12 for the
	 * other grouped channels.
	 */
	private ArrayList<NewsItemBean> iconItemList = new ArrayList<NewsItemBean>();
	/**
	 * Top-flagged banner items from getBanner. They are wrapped in one list entry rather than
	 * added to the list one by one.
	 */
	private ArrayList<NewsItemBean> bannerList = new ArrayList<NewsItemBean>();
	/**
	 * Pending adverts, sorted by ascending sync id. addADToNewsList takes them from the front and
	 * leaves any whose position lies past the current list end, so a later call can place them.
	 */
	private ArrayList<NewsItemBean> adnewlist = new ArrayList<NewsItemBean>();

	// 线程池
	public ThreadManager.ThreadPool mThreadPool;
	// 信号量，等待异部任务完后
	private Semaphore _semaphore = new Semaphore(0);
	// 异部加载过程中，第一页数据是否是否加载成功
	private boolean _firstPageLoadSuccess = false;

	/**
	 * Success codes for the parallel first-load tasks; 2001 to 2005 are the matching failures.
	 * Apart from the list codes, the Handler treats success and failure the same: it releases one
	 * semaphore permit, so a failed task still lets the waiting load finish.
	 */
	public static final int MSG_CODE_BANNER = 1001;
	public static final int MSG_CODE_TEXT = 1002;
	public static final int MSG_CODE_ICON = 1003;
	public static final int MSG_CODE_AD = 1004;
	public static final int MSG_CODE_LIST = 1005;

	public static final int MSG_CODE_BANNER_ERROR = 2001;
	public static final int MSG_CODE_TEXT_ERROR = 2002;
	public static final int MSG_CODE_ICON_ERROR = 2003;
	public static final int MSG_CODE_AD_ERROR = 2004;
	public static final int MSG_CODE_LIST_ERROR = 2005;

	// 异部数据加载完毕
	public static final int MSG_CODE_REQUEST_DONE = 3000;
	public static final int MSG_CODE_REQUEST_FLOAT = 3001;

	// 显示文本
	public static final int HANDLER_SHOW_TEXT = 999;


	/**
	 * The Handler is created with the activity on the main thread, so every case here runs there.
	 * Pool threads reach the views only through sendMessage or post.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int code = msg.what;
			String data = "";

			Log.d(TAG, "handleMessage: " + code);

			switch (code) {
				case HANDLER_SHOW_TEXT:
					// Starts a fresh advert request and redraws with the lists as they stand now.
					requestAdData();// 请求广告数据
					mNewsListAdapter.notifyDataSetChanged();
					break;

				case MSG_CODE_BANNER:// 轮播图获取成功
				case MSG_CODE_TEXT:// “头条 推荐”获取成功
				case MSG_CODE_ICON:// “行业资讯”获取成功
				case MSG_CODE_AD:// 获取“广告文件”完成
					// Releases one permit per finished task, whether it succeeded or failed;
					// doLoadDataList waits for the total on its pool thread.
					if(USE_SEMAPHORE) _semaphore.release();
					break;

				case MSG_CODE_LIST:// 获取新闻列表成功
					// arg1 is the number of items the server returned for this page and arg2 is
					// the page that was requested; requestData sets both.
					int loadcount = msg.arg1;
					int fp = msg.arg2;

					Log.d(TAG, String.format("MSG_CODE_LIST: %d, %d", loadcount, fp));

					// The first page is not drawn here. doLoadDataListDone draws it once every
					// first-load task has reported, so the banner and adverts are merged first.
					// Later pages are drawn at once.
					if (fp == 1) {// 加载的是第一页  // 等待异步加载完成
						_firstPageLoadSuccess = true;
						if(USE_SEMAPHORE) _semaphore.release();
					} else {
						updateList(loadcount);// 更新界面
					}
					break;

				case MSG_CODE_BANNER_ERROR:// 轮播图获取失败
				case MSG_CODE_TEXT_ERROR:// “头条 推荐”获取失败
				case MSG_CODE_ICON_ERROR:// “行业资讯”获取失败
				case MSG_CODE_AD_ERROR:// “广告文件”获取失败
					if(USE_SEMAPHORE) _semaphore.release();
					break;

				case MSG_CODE_LIST_ERROR:
					int fp1 = msg.arg2;

					if (fp1 == 1) {// 首页
						// Marks the first load as failed so the done step shows the error page.
						// The permit is still released so the waiting task can finish.
						_firstPageLoadSuccess = false;
						if(USE_SEMAPHORE) _semaphore.release();
					} else {
						ToastUtils.showShort("加载失败！");
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					}

					break;

				case MSG_CODE_REQUEST_DONE:// 异部数据加载完毕
					// doLoadDataList sends this after all permits arrive; it runs here because the
					// done step touches views.
					doLoadDataListDone();
					break;

				case 1:
					mNewsListAdapter.notifyDataSetChanged();
					break;
				// Shows a network-error toast, stops the refresh indicator and sets the footer to
				// error, whatever page was loading.
				case 15:
					data = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					mIRecyclerView.setRefreshing(false);
					mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					break;
				case 12:
					data = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					if (isPullRefresh) {
						mIRecyclerView.setRefreshing(false);
						isPullRefresh = false;
					}
					// With nothing shown yet, a failure shows the error page. Otherwise the
					// loaded items stay and only the footer reports the error.
					if (page == 1 && newsItemList.isEmpty()) {
						showErroPage();
					}else {
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					}
					break;

				// Requests the list page that page currently holds.
				case 7:
					requestData();
					break;

				case 16:
					// For the banner id used by the recommended channel, reloads the top text and
					// the icons; for the other channel banner ids, reloads icons only. Any other
					// tid does nothing.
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

				case 11:
					// List result for channels outside the grouped eight, and the same steps as
					// updateList. For example, with a page size of 20, a result of 20 items leaves
					// the footer ready and a result of 7 marks the end. Then the page counter
					// advances.
					if (isPullRefresh) {
						mIRecyclerView.setRefreshing(false);
						isPullRefresh = false;
					}
					mNewsListAdapter.notifyDataSetChanged();
					if (msg.arg1 >= page_size) {//有页数
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
					}else {//无页数
						mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
					}
					showNewsPage();//显示正常的界面
					page ++;
					break;
			}
			// Returning false tells the Handler the callback did not consume the message, so
			// Handler.handleMessage also runs; on a plain Handler that method does nothing.
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_radio_home);
		if (getIntent()!=null){
			// Every later branch calls tid.equals, so the activity needs the "id" extra.
			tid = getIntent().getStringExtra("id");
		}
		Log.d(TAG, "NewsListActivity tid=" + tid);
		// Order matters: initView creates the adapter that initListener attaches its click
		// listener to, and the loads started by initValidata draw into those views.
		initView();// 初始化视图
		initListener();// 初始化监听事件
		initValidata();// 数据初始化
	}

	@Override
	public void initView() {
		initToolbar();// 初始化toolbar
		mLoadingPage = findViewById(R.id.loading_page);
		mIRecyclerView = findViewById(R.id.iRecyclerView);
		mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		// The footer is taken from the recycler itself, and every load updates this same footer's
		// status.
		mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
		// 头部刷新view
		ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(this);
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
		classicRefreshHeaderView.setLayoutParams(headParams);
		mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);

		// 初始化列表
		showLoadingPage();// 显示加载数据中页面
		// The channel id picks the adapter layout: a layout type, a grid column count and a type
		// name. Unknown ids fall back to type 1 with 4 columns. bindData repeats this table.
		int layoutType = 1;
		int columnCount = 5;
		String typeName = "";
		if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
			layoutType = 3;
			columnCount = 4;
			typeName = "kj";
		} else if (tid.equals(APITest.CID_HOME_ZF)) {
			Log.d(TAG, "zf.....");
			layoutType = 1;
			columnCount = 5;
			typeName = "zf";
		} else if (tid.equals(APITest.CID_HOME_YSYL)) {
			layoutType = 1;
			columnCount = 5;
			typeName = "ysyl";
		} else if (tid.equals(APITest.CID_HOME_FYCM)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "fycm";
		} else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "hnn";
		} else if (tid.equals(APITest.CID_HOME_LYS_V2)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "lys";
		} else if (tid.equals(APITest.CID_HOME_JPYX)) {
			layoutType = 1;
			columnCount = 5;
			typeName = "jpyx";
		} else if (tid.equals(APITest.CID_HOME_TJ)){
			layoutType = 2;
			columnCount = 4;
			typeName = "tj";
		} else {
			layoutType = 1;
			columnCount = 4;
			typeName = "";
		}
		// The list fields are handed to the adapter here. Loaders only change these same objects
		// with clear, add and addAll, never reassigning them, and then call notifyDataSetChanged.
		mNewsListAdapter = new NewsListAdapter(this, newsItemList, textItemList, iconItemList,
				layoutType, columnCount, _showShare, typeName);
		mIRecyclerView.setIAdapter(mNewsListAdapter);
	}

	private void initToolbar() {
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		/*中间的标题*/
		TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
		toolbar_title.setVisibility(View.VISIBLE);
		ImageView imgBack = toolbar.findViewById(R.id.img_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);
		// The title comes from the "title" extra; the fixed fallback is used only when there is no
		// intent at all.
		if (getIntent()!=null)
			toolbar_title.setText(getIntent().getStringExtra("title"));
		else
			toolbar_title.setText("广播");
	}

	@Override
	public void initValidata() {

		// Every loader submits work to this pool, so it must be set before the first request
		// below.
		mThreadPool = ThreadManager.getThreadPool();

		// The eight grouped channels go through the parallel first load; any other id only
		// requests the list.
		if(tid.equals(APITest.CID_HOME_TJ)){
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_ZF)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_YSYL)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_FYCM)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_HAINANNING)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_LYS_V2)) {
			loadDataList();
		}else if(tid.equals(APITest.CID_HOME_JPYX)) {
			loadDataList();
		}else{
			requestData();
		}
	}

	public void loadDataList() {

		// doLoadDataList blocks on the semaphore, so it must run on a pool thread. On the main
		// thread it would block the Handler that has to release the permits.
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				doLoadDataList();
			}
		});
	}

	/** 数据加载 */
	public void doLoadDataList() {
		Log.d(TAG, "doLoadDataList");
		// Each call below only queues its own pool task; results come back as Handler messages.
		if(tid.equals(APITest.CID_HOME_TJ)){
			getBanner(APITest.CID_BANNER_NEWS);// 获取轮播图
			requestTextData();// 获取“头条 推荐" 栏内容
			getIcon(APITest.CID_ICON_NEWS);// 获取“行业资讯”数据
			requestAdData();// 获取广告文件数据
		}else {
			if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
				getBanner(APITest.CID_HOME_CHILDREN_EDU_BANNER_NEWS);
				getIcon(APITest.CID_HOME_CHILDREN_EDU_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_ZF)) {
				getBanner(APITest.CID_HOME_ZF_BANNER_NEWS);
				getIcon(APITest.CID_HOME_ZF_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_YSYL)) {
				getBanner(APITest.CID_HOME_YSYL_BANNER_NEWS);
				getIcon(APITest.CID_HOME_YSYL_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_FYCM)) {
				getBanner(APITest.CID_HOME_FYCM_BANNER_NEWS);
				getIcon(APITest.CID_HOME_FYCM_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
				getBanner(APITest.CID_HOME_HAINANNING_BANNER_NEWS);
				getIcon(APITest.CID_HOME_HAINANNING_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_LYS_V2)) {
				getBanner(APITest.CID_HOME_LYS_V2_BANNER_NEWS);
				getIcon(APITest.CID_HOME_LYS_V2_ICON_NEWS);
			} else if (tid.equals(APITest.CID_HOME_JPYX)) {
				getBanner(APITest.CID_HOME_JPYX_BANNER_NEWS);
				getIcon(APITest.CID_HOME_JPYX_ICON_NEWS);
			}
		}

		// Starts the first list page, whose result counts as one of the awaited tasks.
		requestData();// 获取列表数据
		try {
			Log.d(TAG, "wait task...");
			// 推荐频道等待5个任务：轮播图、“头条 推荐”、“行业资讯”、广告、第一页列表；
			// 其它频道只等待3个：轮播图、“行业资讯”、第一页列表
			int task_count = (tid.equals(APITest.CID_HOME_CHILDREN_EDU) || tid.equals(APITest.CID_HOME_ZF) ||
					tid.equals(APITest.CID_HOME_YSYL) || tid.equals(APITest.CID_HOME_FYCM) ||
					tid.equals(APITest.CID_HOME_HAINANNING) || tid.equals(APITest.CID_HOME_LYS_V2) || tid.equals(APITest.CID_HOME_JPYX))
					? 5 - 2 : 5;
			// Blocks this pool thread until the Handler has released task_count permits, for
			// example 3 for a grouped channel other than the recommended one: banner, icons and
			// page 1. The semaphore starts with no permits, so results that arrive before this
			// call are banked and not lost.
			if(USE_SEMAPHORE) _semaphore.acquire(task_count);
			sendMessage(MSG_CODE_REQUEST_DONE, "", 0, 0);

		} catch (Exception e) {
			// An interrupted wait ends here without sending the done message, so the loading page
			// stays.
			e.printStackTrace();
		}
	}

	/**
	 * 把广告数据加入到“广播新闻”列表中
	 */
	private void addADToNewsList() {

		// Inserts each advert at position sync id minus one, in ascending order. Example: with 10
		// rows and adverts at 3 and 12, the first goes to index 2, making 11 rows. The loop then
		// stops because 12 > 10, and that advert stays queued.
		while (adnewlist.size() > 0) {
			NewsItemBean ni = adnewlist.get(0);
			// requestAdData only queues adverts whose sync id parsed as a positive integer, so
			// this parse sees only such ids.
			int index = Integer.parseInt(ni.getSync_id());
			if (index > newsItemList.size() - 1)
				return;
			newsItemList.add(index - 1, ni);
			adnewlist.remove(0);
		}
	}

	public void doLoadDataListDone() {
		Log.d(TAG, "wait task done, success3=" + (_firstPageLoadSuccess ? "true" : "false"));
		if (_firstPageLoadSuccess) {
			// Counted before adverts and the banner entry are added. On page 1 the list was
			// cleared first, so this is exactly the number of items the server returned, and
			// updateList compares it with page_size.
			int loadcount = newsItemList.size();
			// 加载广告数据到数组，以免某些情况下广播还没加载，广告信息先加载了
			addADToNewsList();

			Log.d(TAG, "bannerList size:" + bannerList.size());
			// Adverts are placed before the banner entry is prepended, so their positions count
			// from the first news item and all shift down by one together. Either branch puts one
			// entry of type 9999 carrying bannerList at index 0, even when bannerList is empty.
			if (bannerList.size() > 0) {

				for (int i = 0; i < bannerList.size(); i++) {
					Log.d(TAG, bannerList.get(i).getTitle());
				}

				NewsItemBean bannerItem = new NewsItemBean();
				bannerItem.setType(9999);
				bannerItem.setList(bannerList);
				bannerItem.setTime("2019-08-18");
				newsItemList.add(0, bannerItem);
				Log.d(TAG, "add banner...");

			} else {

				NewsItemBean bannerItem = new NewsItemBean();
				bannerItem.setType(9999);
				bannerItem.setList(bannerList);
				bannerItem.setTime("2019-08-18");
				newsItemList.add(0, bannerItem);
			}
			// Draws the list, sets the footer and moves page from 1 to 2.
			updateList(loadcount);

		} else {// 失败
			// The failure path stops the refresh spinner and shows the error page, whose retry
			// reruns initValidata.
			if (isPullRefresh) {
				mIRecyclerView.setRefreshing(false);
				isPullRefresh = false;
			}
			showErroPage();
		}
	}

	public void requestData() {

		// The page number is fixed into the URL now; the success handler reads page again later to
		// decide whether to clear the list.
		final String url = APITest.NEWS_ITEM + tid + "&page_size="+page_size+"&page=" + page;
		Log.d(TAG, "requestData:" + url);
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {

				HttpHelper.get(url, new HttpCallbackListener() {

					@Override
					public void onSuccess(String data) {
						// Parsing runs on the HTTP callback thread, while the list itself is
						// changed only inside the posted Runnable on the main thread.
						NewItemResponse result = new Gson().fromJson(data, NewItemResponse.class);
						ArrayList<NewsItemBean> li = new ArrayList<>();
						final List<NewsItemBean> mData = result.getData();
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Grouped channels only fill the list and report MSG_CODE_LIST
								// with the returned count and the page number. On page 1, drawing
								// waits until the other first-load tasks have reported.
								if(tid.equals(APITest.CID_HOME_TJ) || tid.equals(APITest.CID_HOME_CHILDREN_EDU)|| tid.equals(APITest.CID_HOME_ZF) ||
								tid.equals(APITest.CID_HOME_YSYL)|| tid.equals(APITest.CID_HOME_FYCM)||
										tid.equals(APITest.CID_HOME_HAINANNING)|| tid.equals(APITest.CID_HOME_LYS_V2)|| tid.equals(APITest.CID_HOME_JPYX)){
									//如果是第一页
									if (page == 1){
										newsItemList.clear();
									}
									if (mData!=null){
										newsItemList.addAll(mData);
									}
									sendMessage(MSG_CODE_LIST, "", mData != null ? mData.size() : 0, page);// 成功时，arg1为返回的实际条数
								}else{
									//如果是第一页
									if (page == 1){
										// Other channels rebuild page 1 here. They put a banner
										// entry first only when banners have already been loaded,
										// then draw through message 11.
										newsItemList.clear();
										if(bannerList.size()>0){
											Log.e("1111111111111",bannerList.size()+"**************");
											NewsItemBean bannerItem = new NewsItemBean();
											bannerItem.setType(9999);
											bannerItem.setList(bannerList);
											bannerItem.setTime("2019-08-18");
											newsItemList.add(bannerItem);
										}
									}
									if (mData!=null){
										newsItemList.addAll(mData);
										// For these channels adverts are merged after every page,
										// so an advert whose position was past the end earlier can
										// be placed once the list is long enough.
										addADToNewsList();
									}
									Message msg = mHandler.obtainMessage();
									msg.what = 11;
									msg.arg1 = mData != null ? mData.size() : 0;
									mHandler.sendMessage(msg);
								}
							}
						});

					}

					@Override
					public void onError(Exception e) {
						Log.d(TAG, "list请求失败");
						// For grouped channels a failure must still count toward the semaphore, so
						// it goes out as MSG_CODE_LIST_ERROR with the page number. Other channels
						// take the generic error message 12.
						if(tid.equals(APITest.CID_HOME_TJ) || tid.equals(APITest.CID_HOME_CHILDREN_EDU)|| tid.equals(APITest.CID_HOME_ZF) ||
								tid.equals(APITest.CID_HOME_YSYL)|| tid.equals(APITest.CID_HOME_FYCM)||
								tid.equals(APITest.CID_HOME_HAINANNING)|| tid.equals(APITest.CID_HOME_LYS_V2)|| tid.equals(APITest.CID_HOME_JPYX)){
							sendMessage(MSG_CODE_LIST_ERROR, "", 0, page);// 失败
						}else{
							sendErrorMessage(12,e.toString());
						}
					}
				});
			}
		});
	}

	private void sortADList(List<NewsItemBean> input) {

		Collections.sort(input, new Comparator<NewsItemBean>() {
			public int compare(NewsItemBean arg0, NewsItemBean arg1) {

				// Sorts ascending by numeric sync id and treats a null or empty id as 0, so ids 7,
				// 2 and empty sort as empty, 2, 7. Collections.sort is stable, so equal ids keep
				// the server's order.
				int a = (arg0.getSync_id() != null && arg0.getSync_id().length() > 0) ? Integer.parseInt(arg0.getSync_id()) : 0;
				int b = (arg1.getSync_id() != null && arg1.getSync_id().length() > 0) ? Integer.parseInt(arg1.getSync_id()) : 0;

				if (a > b)
					return 1;
				if (a < b)
					return -1;
				else
					return 0;
			}
		});
	}

	/**
	 * 请求广告数据
	 */
	public void requestAdData() {
		// Adverts are fetched from the news endpoint using the advert channel id: the first page,
		// with up to 10 items.
		String url = APITest.NEWS_ITEM + APITest.CID_HOME_GGW + "&page_size=10&page=1";//CID_HOME_GGW:广告文件对应的id
		Log.d(TAG, "请求数据:" + url);
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				HttpHelper.get(url, new HttpCallbackListener() {
					@Override
					public void onSuccess(String data) {
						NewItemResponse result = new Gson().fromJson(data, NewItemResponse.class);
						List<NewsItemBean> mData = result.getData();
						// Cleared even when the response is empty, so any earlier batch is
						// dropped.
						adnewlist.clear();

						if (mData != null && mData.size() > 0) {

							// Only the first 10 entries are examined. Entries whose sync id is not
							// positive are skipped, and null or non-numeric ids are skipped
							// through the caught NumberFormatException.
							int ad_count = mData.size();
							if (ad_count > 10)
								ad_count = 10;

							for (int i = 0; i < ad_count; ++i) {
								NewsItemBean ni = mData.get(i);
								try {
									int index = Integer.parseInt(ni.getSync_id());
									if (index > 0) {
										adnewlist.add(ni);
										Log.d(TAG, "ad at " + ni.getSync_id());
									}

								} catch (NumberFormatException e) {
									continue;
								}

							}
							sortADList(adnewlist);
							for (int i = 0; i < adnewlist.size(); ++i) {
								// Kept entries are flagged with setIsAVD(1) after sorting.
								adnewlist.get(i).setIsAVD(1);
							}
						}
						sendMessage(MSG_CODE_AD,"");// 成功

					}

					@Override
					public void onError(Exception e) {
						Log.d(TAG, String.valueOf(e.getMessage()));
						// Failure reports the same MSG_CODE_AD as success, so a failed advert
						// request still counts as a finished task.
						sendMessage(MSG_CODE_AD, e.getMessage());// 失败
					}
				});
			}
		});
	}

	public void requestTextData() {
		String mUrl = APITest.TEXT_ITEM;
		Log.e(TAG, "requestTextData: " + mUrl);
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpHelper.get(mUrl, new HttpCallbackListener() {
					@Override
					public void onSuccess(String data) {
						NewItemResponse result = new Gson().fromJson(data, NewItemResponse.class);
						ArrayList<NewsItemBean> li = new ArrayList<>();
						List<NewsItemBean> mData = result.getData();
						// Only items with is_top equal to 1 are kept for the text strip; an empty
						// or null response leaves the strip cleared.
						textItemList.clear();
						if (mData!=null){
							for (int i = 0; i < mData.size(); i++) {
								NewsItemBean newsItemBean = mData.get(i);
								if (newsItemBean.getIs_top()==1){
									textItemList.add(newsItemBean);
								}
							}

						}
						sendMessage(MSG_CODE_TEXT, "");//文本数据请求成功
					}

					@Override
					public void onError(Exception e) {
						Log.d(TAG, "请求失败");
						sendMessage(MSG_CODE_TEXT_ERROR, e.getMessage());//请求文本失败
					}
				});
			}
		});
	}

	/**
	 * 绑定适配器
	 */
	@Override
	public void bindData() {
		// Applies the same channel-to-layout table as initView and installs a new adapter over the
		// same lists.
		int layoutType = 1;
		int columnCount = 5;
		String typeName = "";
		if (tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
			layoutType = 3;
			columnCount = 4;
			typeName = "kj";
		} else if (tid.equals(APITest.CID_HOME_ZF)) {
			layoutType = 1;
			columnCount = 5;
			typeName = "zf";
		} else if (tid.equals(APITest.CID_HOME_YSYL)) {
			layoutType = 1;
			columnCount = 5;
			typeName = "ysyl";
		} else if (tid.equals(APITest.CID_HOME_FYCM)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "fycm";
		} else if (tid.equals(APITest.CID_HOME_HAINANNING)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "hnn";
		} else if (tid.equals(APITest.CID_HOME_LYS_V2)) {
			layoutType = 2;
			columnCount = 4;
			typeName = "lys";
		} else if (tid.equals(APITest.CID_HOME_JPYX)) {
			layoutType = 1;
			columnCount = 5;
			typeName = "jpyx";
		} else if (tid.equals(APITest.CID_HOME_TJ)){
			layoutType = 2;
			columnCount = 4;
			typeName = "tj";
		} else {
			layoutType = 1;
			columnCount = 4;
			typeName = "";
		}
		mNewsListAdapter = new NewsListAdapter(this, newsItemList, textItemList, iconItemList,
				layoutType, columnCount, _showShare, typeName);
		mIRecyclerView.setIAdapter(mNewsListAdapter);
	}

	/** 刷新数据 */
	private void updateList(int loadcount) {

		// Used for the first page of grouped channels and for their later pages. It clears the
		// pull-refresh state, redraws, sets the footer from loadcount, reveals the list and
		// advances page. For example, a full first page leaves page at 2 and the footer ready for
		// load-more.
		if (isPullRefresh) {
			mIRecyclerView.setRefreshing(false);
			isPullRefresh = false;
		}
		mNewsListAdapter.notifyDataSetChanged();
		if (loadcount >= page_size) {
			//有页数
			mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.READY);
		} else {
			//无页数
			mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.END);
		}
		//显示正常的界面
		mIRecyclerView.setVisibility(View.VISIBLE);
		mLoadingPage.setSuccessView();
		page += 1;

		Log.d(TAG, "uploadList: page=" + page);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 初始化监听 */
	@Override
	public void initListener() {
		//下拉刷新
		mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// page goes back to 1 before the reload, so requestData fetches the first page and
				// its result handler clears the list.
				page = 1;
				if(tid.equals(APITest.CID_HOME_TJ)){
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_CHILDREN_EDU)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_ZF)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_YSYL)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_FYCM)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_HAINANNING)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_LYS_V2)) {
					loadDataList();
				}else if(tid.equals(APITest.CID_HOME_JPYX)) {
					loadDataList();
				}else{
					requestData();
				}
				// Set after the loads start. Their results come back through the main-thread
				// Handler, which cannot run until this callback returns, so the flag is in place
				// when they are handled.
				isPullRefresh = true;
			}
		});

		//上拉加载
		mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Loads only when the footer's canLoadMore allows it. The request uses the page
				// number already advanced by the last shown page.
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
				NewsItemBean mNewsItemBean = newsItemList.get(position);
				// Items with link type 9 open NNingLiveActivity with a VideoListBean copied from
				// the item, its id taken from the link through StringUtils.StrTrimInt. Every other
				// item goes to MainActivity's gotoActivity.
				if (mNewsItemBean.getLink_type() == 9){
					VideoListBean videoListBean = new VideoListBean();
					videoListBean.setId(StringUtils.StrTrimInt(mNewsItemBean.getLink()));
					videoListBean.setTitle(mNewsItemBean.getTitle());
					videoListBean.setSummary(mNewsItemBean.getSummary());
					videoListBean.setTime(mNewsItemBean.getTime());
					videoListBean.setImage_url(mNewsItemBean.getImage_url());
					videoListBean.setVideo_url(mNewsItemBean.getVideo_url());
					videoListBean.setType(mNewsItemBean.getType());
					skip(NNingLiveActivity.class,videoListBean,false);
				}else {
					//跳转到新闻详情
					MainActivity.getInstance().gotoActivity(mNewsItemBean, "");
				}
				mNewsListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onShareClick(View view, int position) {
				NewsItemBean mNewsItemBean = newsItemList.get(position);
				// The share dialog gets the item and the fixed value 6; the callback ignores its
				// bundle.
				DialogUtil.SingleShare(NewsListActivity.this, mNewsItemBean,
						6, new OnClickCallBackListener() {
							@Override
							public void onClickCallBack(Bundle bundle) {

							}
						});
			}
		});

		// 列表项移出屏幕时，若正在非全屏播放该项的视频则释放播放器
		mIRecyclerView.addOnChildAttachStateChangeListener(
				new RecyclerView.OnChildAttachStateChangeListener() {

					@Override
					public void onChildViewAttachedToWindow(View view) {

					}

					@Override
					public void onChildViewDetachedFromWindow(View view) {
						// Releases all players when the detached row's player holds the URL now
						// playing and that player is not full screen. A full-screen video keeps
						// playing after its row scrolls away.
						Jzvd jzvd = view.findViewById(R.id.jcv_videoplayer);
						if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
								jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
							if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
								Jzvd.releaseAllVideos();
							}
						}
					}
				});
	}

	public void getBanner(String bannerId) {
		// In this class getBanner is called only from doLoadDataList, which starts a first load,
		// so page is reset to 1 here.
		page = 1;
		String url = APITest.BANNER_ITEM + bannerId;
		Log.d(TAG, "getBanner:" + url);
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				HttpHelper.get(url, new HttpCallbackListener() {
					@Override
					public void onSuccess(String data) {
						Log.d(TAG, "getBanner: " + data);
						// A null body counts as a failure. A body without data still succeeds,
						// leaving an empty banner list.
						if (data != null) {
							NewItemResponse result = new Gson().fromJson(data, NewItemResponse.class);
							List<NewsItemBean> mData = result.getData();
							Log.d(TAG, "getBanner: length=" + (mData != null ? mData.size() : 0));
							List<NewsItemBean> li = new ArrayList<>();
							bannerList.clear();
							if (mData != null && mData.size()>0){
								for (int i = 0; i < mData.size(); i++) {
									Log.d(TAG, "is_top=" + mData.get(i).getIs_top());
									if (mData.get(i).getIs_top()==1){
										Log.d(TAG, "banner:" + mData.get(i).getTitle());
										li.add(mData.get(i));
									}
								}
								bannerList.addAll(li);
							}
							sendMessage(MSG_CODE_BANNER, "");// 轮播数据请求成功
						} else {
							sendMessage(MSG_CODE_BANNER_ERROR, "");// 请求数据为空
						}
					}

					@Override
					public void onError(Exception e) {
						Log.d(TAG, "getBanner: " + e.toString());
						sendMessage(MSG_CODE_BANNER_ERROR, e.getMessage());// 轮播接口请求错误
					}
				});
			}
		});
	}

	public void getIcon(String iconId) {
		final String iconurl = APITest.ICON_ITEM + iconId;
		Log.d(TAG, "getIcon:" + iconurl);
		mThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				HttpHelper.get(iconurl, new HttpCallbackListener() {

					@Override
					public void onSuccess(String data) {
						Log.d(TAG, "getIcon: " + data);
						if (data != null) {
							NewItemResponse result = new Gson().fromJson(data, NewItemResponse.class);
							ArrayList<NewsItemBean> li = new ArrayList<>();
							List<NewsItemBean> mData = result.getData();
							if(mData!=null){
								// 推荐频道最多保留8个
								if (tid.equals(APITest.CID_HOME_TJ) && mData.size()>8){
									for (int i = mData.size()-1; i >=8 ; i--) {
										mData.remove(i);
									}
								}
								iconItemList.clear();
								iconItemList.addAll(mData);
								if (tid.equals(APITest.CID_HOME_CHILDREN_EDU) || tid.equals(APITest.CID_HOME_ZF) ||
										tid.equals(APITest.CID_HOME_YSYL) || tid.equals(APITest.CID_HOME_FYCM) ||
										tid.equals(APITest.CID_HOME_HAINANNING) || tid.equals(APITest.CID_HOME_LYS_V2) || tid.equals(APITest.CID_HOME_JPYX)){
									// 最多保留12个
									for (int i = iconItemList.size()-1; i >= 12; i--) {
										iconItemList.remove(i);
									}
								}
							}

							sendMessage(MSG_CODE_ICON, "");// 行业资讯数据请求成功
						} else {
							sendMessage(MSG_CODE_ICON_ERROR, "");// 行业资讯数据为空
						}
					}

					@Override
					public void onError(Exception e) {
						Log.d(TAG, String.valueOf(e.getMessage()));
						sendMessage(MSG_CODE_ICON_ERROR, e.getMessage());// 行业资讯接口请求错误
					}
				});
			}
		});
	}

	/**
	 * Does the same as the two-argument sendMessage: both put the text in obj.
	 */
	public void sendErrorMessage(int what,String dt) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = dt;
		mHandler.sendMessage(msg);
	}
	public void sendMessage(int what, String data) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	/**
	 * For list results, arg1 carries the returned item count and arg2 the page number.
	 */
	public void sendMessage(int what, String data, int arg1,int arg2) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		mHandler.sendMessage(msg);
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

	/**
	 * Hides the list behind the error view. Each call installs a fresh retry listener.
	 */
	private void showErroPage() {
		mIRecyclerView.setVisibility(View.INVISIBLE);
		mLoadingPage.setErrorView();
		mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
			@Override
			public void clickListener() {
				// Retry reruns the first load (banner, icon and list where the channel has them).
				initValidata();

			}
		});
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		if (i == R.id.img_back) {
			finish();
		}
	}

	private void showShare(Context context, String platform, String title, String image, String text, String url) {

		// Looks up the sharing platform by name and opens one-key sharing with SSO authorisation
		// turned off. plat is used directly, so the name must resolve to a platform.
		Platform plat = ShareSDK.getPlatform(platform);//新浪微博是SinaWeibo.NAME  微信朋友圈：WechatMoments 微信好友：Wechat
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(plat.getName());
		oks.disableSSOWhenAuthorize();// 关闭sso授权
		oks.setTitle(title);
		oks.setText(text);
		oks.setImageUrl(image);
		oks.setUrl(url);//这个url是分享出去给别人点击的地址
		Log.e("分享内容", title + "===" + text + "====" + image + "===" + url);
		oks.show(context);
	}
}
