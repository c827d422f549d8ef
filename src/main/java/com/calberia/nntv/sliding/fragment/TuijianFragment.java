/*
 * Builds the recommended-news tab: a pull-to-refresh news list whose header holds an auto-rotating
 * image carousel and a ten-cell shortcut grid. onCreateView starts the carousel request and the
 * short feed request in dowmGGW. Whether dowmGGW succeeds or fails, its completion starts the
 * first list page through downlist, so a rebuilt list can splice that feed's items in. onResume
 * rebuilds the grid from the saved drag order or the defaults and restarts the carousel timer, and
 * onPause stops it. The pull listener and downlist share page and isRefresh, which decide whether
 * a response replaces the rows or is appended to them.
 */
package com.calberia.nntv.sliding.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.AirActivity;
import com.calberia.nntv.activity.BickFActivity;
import com.calberia.nntv.activity.ExpressActivity;
import com.calberia.nntv.activity.GongjiaoActivity;
import com.calberia.nntv.activity.JiayouzhanActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.LukuangActivity;
import com.calberia.nntv.activity.WeatherActivity;
import com.calberia.nntv.activity.move.Move_Home_Activity;
import com.calberia.nntv.activity.move.anchor.Move_Anchor_Activity;
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.activity.ui.Disclose_list_Activity_new;
import com.calberia.nntv.activity.ui.HuoDong_Activity;
import com.calberia.nntv.activity.ui.Images_Activity;
import com.calberia.nntv.activity.ui.Images_DetailActivity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity_a;
import com.calberia.nntv.activity.ui.ShouyeLinkWeb;
import com.calberia.nntv.activity.ui.Show_Activity;
import com.calberia.nntv.activity.ui.Subject_Activity;
import com.calberia.nntv.activity.ui.Subject_Detail_Activity;
import com.calberia.nntv.activity.ui.Vote_Activity;
import com.calberia.nntv.activity.ui.find.newfind.Wurenji_Activity;
import com.calberia.nntv.adapter.MyPagerAdapter_lbt;
import com.calberia.nntv.adapter.TuijianAdapter;
import com.calberia.nntv.model.CarouselEntity;
import com.calberia.nntv.model.CheckEntity;
import com.calberia.nntv.model.ShizhengListEntity;
import com.calberia.nntv.util.ApkUtils;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.PreferencesUtil_Drag;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TuijianFragment extends BaseFragment implements AdapterView.OnItemClickListener {


	private PullToRefreshListView mListView;
	private GridView mDragGridView;
	/**
	 * Rows for the grid's SimpleAdapter: each map holds a drawable id under "item_image" and a
	 * label under "item_text". The grid click handler switches on the label, so each label must
	 * match a case there exactly.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Drag order loaded from PreferencesUtil_Drag in onResume, together with mArray_imgs. When it
	 * is non-empty, the grid reads the first ten entries of both lists by the same index.
	 */
	public ArrayList<String> mArray_names = new ArrayList<String>();
	public ArrayList<Integer> mArray_imgs = new ArrayList<Integer>();

	private ShizhengListEntity newsResponseModel;
	
	private TuijianAdapter newsAdapter;
	
	private Context mContext;
	
	/**
	 * Parallel to imgs: names[i] labels imgs[i], and both hold 30 entries. When no drag order is
	 * saved, only the first ten (社区 through 天气) fill the grid. Every label here has a matching
	 * case in the grid click switch.
	 */
	private String[] names = new String[] {
			"社区", "投票","摇一摇","青秀区","兴宁区","爆料","活动","专题","南宁问政","天气","微电影","无人机","直播秀","航班查询",
			"自行车", "图集","邕江水情","南宁路况","空气质量","快递查询","视频","南宁公交","加油站","南宁博物馆","预约挂号","出入境","住房公积金","户政服务","违章查询","语音"};
	private int[] imgs = {
			R.drawable.faxian_15,R.drawable.faxian_22,R.drawable.faxian_17,R.drawable.faxian_18,R.drawable.faxian_19,R.drawable.faxian_20,
			R.drawable.faxian_21,R.drawable.faxian_25,R.drawable.faxian_23,R.drawable.faxian_24,
			R.drawable.weidianying,R.drawable.wurenji,R.drawable.faxian_35,R.drawable.faxian_34,
			R.drawable.takeaway, R.drawable.faxian_27, R.drawable.faxian_31, R.drawable.faxian_32,R.drawable.faxian_33,R.drawable.faxian_29,R.drawable.faxian_16,
			R.drawable.faxian_30,R.drawable.faxian_28,
			R.drawable.bowuguan,R.drawable.yuyuegauhao,R.drawable.churujing,R.drawable.zhufanggongjijin,R.drawable.huzhengfuwu,R.drawable.weizhangchaxun,R.drawable.faxian_26};
	private View fm_main;
	
	/**
	 * Next page to request. It is reset to 1 on pull-down and in onCreateView, and advanced only
	 * after a response with status 200, so the bottom pull always asks for the page after the last
	 * good one.
	 */
	private int page = 1; // 分页

	/**
	 * When true, or when no adapter exists yet, downlist replaces mLists; when false, it appends
	 * the page to the existing rows.
	 */
	private boolean isRefresh = true; // 是否在刷新

	private String pageName = "MyNewsFragment";
	private LinearLayout loadingView;
	
	/**
	 * The rows the list adapter shows, spliced feed items included. onItemClick reads it by list
	 * position, so its order must match what is on screen.
	 */
	private List<ShizhengListEntity.DataEntity> mLists = new ArrayList<ShizhengListEntity.DataEntity>();
	/**
	 * Set by dowmGGW and read only when downlist rebuilds the list; it stays null if that request
	 * never delivered a body.
	 */
	private ShizhengListEntity newsResponseModel_GGW;
	private int screenWidth;
	/**
	 * Theme flag last read from the "MyTheme" preference. onResume compares it with the stored
	 * value to notice a theme change made elsewhere.
	 */
	private boolean blFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The fragment's fields outlive its view, so a newly created view resets paging to start a
		// fresh first-page load.
		page = 1;
		isRefresh = true;
		mContext = getActivity();
		// Inflated without a parent because it becomes a list header below. It hosts the carousel
		// pager, its caption, the indicator group and the shortcut grid.
		mHeadView = inflater.inflate(R.layout.viewpager_head, null);
		mViewPager = (ViewPager)mHeadView.findViewById(R.id.newsGallery);
		mViewPager.setOnPageChangeListener(new PagerListener());
		tv_viewpager = (TextView)mHeadView.findViewById(R.id.tv_viewpager);
		mViewGroup = (ViewGroup)mHeadView.findViewById(R.id.homeActivity_vg);
		mDragGridView = (GridView) mHeadView.findViewById(R.id.dragGridView);
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
		// Picks the day or night style for the host activity from the stored flag. onResume later
		// recolours fm_main when the flag changes.
		blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
		
		if (!blFlag) {
			getActivity()
					.setTheme(R.style.MyThemeDefault);
		} else {
			getActivity()
					.setTheme(R.style.MyThemeNight);
		}
		fm_main = view.findViewById(R.id.fm_main);
		loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		// Kept hidden until downlist parses a response and shows it.
		mListView.setVisibility(View.INVISIBLE);
		mListView.getRefreshableView().setDividerHeight(3);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 更新数据
				final PullToRefreshBase.Mode mode = mListView.getCurrentMode();
				// The current mode tells which edge was pulled: the top resets to page 1 and
				// rebuilds, the bottom keeps page and appends.
				switch (mode) {
				case PULL_FROM_START: // 下拉刷新
					isRefresh = true;
					page = 1;
					downlist();
					
					break;
				// page already points past the last loaded page, because downlist increments it
				// after each good response.
				case PULL_FROM_END: // 上拉加载更多
					isRefresh = false;
					downlist();
				
					break;
				}

			}
		});
		
 // The carousel and feed requests run asynchronously. The list request is not started here:
 // dowmGGW's onFinished starts it, so the feed items are in place when a rebuild happens.
 initView();
 downcarouse();
 dowmGGW();
		// The header is added only when the inner list reports exactly one header, which brings
		// the count to two, the offset onItemClick relies on.
		if (mListView.getRefreshableView().getHeaderViewsCount() == 1) {
			mListView.getRefreshableView().addHeaderView(mHeadView);
		}
		return view;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	
	
	/*---------------------------------------轮播图-----------------------------------------*/
	private static final int AUTO_SWITCH_INTERVAL = 6000;

	private int image_lineSize;

	private View mHeadView;
	private ViewPager mViewPager;

	private List<ImageView> imageViews;

	/**
	 * currentIndex and mAtomicInteger both record the last page reported by onPageSelected.
	 */
	private int currentIndex;

	private ViewGroup mViewGroup;
	private AtomicInteger mAtomicInteger = new AtomicInteger(0);

	/**
	 * When true, the auto-switch runnable keeps rescheduling itself but does not move the pager.
	 */
	private boolean skipAutoSwitch = false;

	/**
	 * Runs newsGalleryAutoSwitch. Each place that posts the runnable removes it first, so at most
	 * one timer chain is pending.
	 */
	private Handler handler = new Handler();
	private ImageView imageView;
	private MyPagerAdapter_lbt mAdapter;
	private TextView tv_viewpager;
	private CarouselEntity mCarouselEntity;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		// The timer restarts only once addView has created the pager adapter, because the runnable
		// reads mAdapter.getCount().
		if (mAdapter != null) {
			handler.removeCallbacks(newsGalleryAutoSwitch);
			handler.postDelayed(newsGalleryAutoSwitch, AUTO_SWITCH_INTERVAL);
		}

		// On a theme change since the last check, blFlag is updated and the list background is set
		// to white for day or near-black for night.
		if(blFlag!=PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)){
			blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
			if (!blFlag) {
				fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				fm_main.setBackgroundColor(Color.parseColor("#151515"));
			}
		}
		// The drag order is reloaded on every resume, so a reorder saved on another screen shows
		// up when returning here.
		mArray_names = PreferencesUtil_Drag.getArrayList(mContext);
		mArray_imgs = PreferencesUtil_Drag.getArrayList1(mContext);
		// With no saved order, the default grid is the first ten entries of names and imgs.
		if(mArray_names.size()==0){
			dataSourceList.clear();
			for (int i = 0; i < 10; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("item_image", imgs[i]);
				itemHashMap.put("item_text", names[i]);
				dataSourceList.add(itemHashMap);
			}
		}else{
			Log.e("第二次有拖动", mArray_names.size()+"");
			// A saved order is read at indexes 0 to 9 of both lists, so each list must hold at
			// least ten entries, paired by index.
			dataSourceList.clear();
			for (int i = 0; i < 10; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put("item_image", mArray_imgs.get(i));
				itemHashMap.put("item_text", mArray_names.get(i));
				dataSourceList.add(itemHashMap);
			}
		}

		// A new adapter is built on every resume, binding item_image to the cell's image and
		// item_text to its label.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(mContext,
				dataSourceList, R.layout.grid_item, new String[] {
						"item_image", "item_text" }, new int[] {
						R.id.item_image, R.id.item_text });
		mDragGridView.setAdapter(mSimpleAdapter);
		// The dispatch switches on the cell's label, not its position, so a reordered grid still
		// opens the right screen.
		mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (dataSourceList.get(position).get("item_text").toString()) {
					// The stored token is checked with the server before the community page opens,
					// and the returned status_code picks the path. Codes other than 200 and 401 do
					// nothing.
					case "社区":

						RequestParams params_sh = new RequestParams("http://cms.provider.example/api/members/token/status?token="+ PreferencesUtil.getToken(mContext));
						x.http().get(params_sh, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								CheckEntity checkentity = new Gson().fromJson(result, CheckEntity.class);
								if (checkentity!=null){
									int code = checkentity.getStatus_code();
									switch (code){
										// If the token is valid but no user name is stored, a
										// login prompt opens; otherwise the community page opens
										// in NewsDetail_Activity_a, given a TAG and a URL.
										case 200:
											if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
												Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
												Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
												startActivity(in);
											}else{
												Intent intent_sq = new Intent(mContext,NewsDetail_Activity_a.class);
												intent_sq.putExtra("TAG","社区");
												intent_sq.putExtra("URL","http://community.station.example");
												startActivity(intent_sq);
											}
											break;
										// If the token is rejected and no user name is stored, a
										// login prompt opens. If a user name is stored, a dialog
										// says the account is in use on another device and offers
										// to log in again or go back.
										case 401:
											if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
												Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
												Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
												startActivity(in);
											}else{
												new AlertDialog.Builder(mContext).setTitle("系统提示")
														.setMessage("您已在其他设备登录，请重新登录")
														.setPositiveButton("确定",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
																startActivity(in);
																dialog.dismiss();
															}
														})
														.setNegativeButton("返回",new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																dialog.dismiss();
															}
														}).show();
											}
											break;
									}
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								// A failed status check only shows a toast; nothing opens.
								Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onCancelled(CancelledException cex) {

							}

							@Override
							public void onFinished() {

							}
						});
						break;
					case "视频":
						Intent in = new Intent(mContext, Move_Home_Activity.class);
						in.putExtra("TAG","视频");
						startActivity(in);
					break;
					case "摇一摇":
						startActivity(new Intent(mContext, ShakenumActivity.class));
					break;
					case "青秀区":
						// Both district cells open Show_Activity and are told apart only by the
						// TITLE extra.
						Intent intent = new Intent(mContext, Show_Activity.class);
						intent.putExtra("TITLE","青秀区");
						startActivity(intent);
					break;
					case "兴宁区":
						Intent intent1 = new Intent(mContext, Show_Activity.class);
						intent1.putExtra("TITLE","兴宁区");
						startActivity(intent1);
					break;
					case "爆料":
						startActivity(new Intent(mContext, Disclose_list_Activity_new.class));
					break;
					case "活动":
						startActivity(new Intent(mContext,HuoDong_Activity.class));
					break;
					case "投票":
						startActivity(new Intent(mContext,Vote_Activity.class));
					break;
					case "南宁问政":
						// The external app's launch intent is requested by package name; a null
						// result means it is not installed. If installed, the intent is pointed at
						// an explicit launcher component.
						Intent intent_nnwz = mContext.getPackageManager().getLaunchIntentForPackage("com.qingyun.mobile.dswz");
						if (intent_nnwz!=null){
							ComponentName comp = new ComponentName("com.qingyun.mobile.dswz", "com.cutv.mobile.zs.ntclient.LaunchActivity");
							intent_nnwz.setComponent(comp);
							intent_nnwz.addCategory("android.intent.category.LAUNCHER");
							startActivity(intent_nnwz);
						}else{
							// Without the app installed, a toast is shown and its web page opens
							// instead.
							Toast.makeText(mContext, "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
							Intent intentb = new Intent();
							intentb.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse("http://www.station.example/wap/nnwz/");
							intentb.setData(content_url);
							intentb.setClassName("com.android.browser","com.android.browser.BrowserActivity");
							// A specific browser activity is tried first. If it does not resolve,
							// the component is cleared so the system picks any activity that can
							// view the URL.
							if (intentb.resolveActivity(mContext.getPackageManager()) == null) intentb.setComponent(null);
							startActivity(intentb);
						}
						break;
					case "天气":
						Intent intent2 = new Intent(mContext,WeatherActivity.class);
						// The actionbar=false extra is also sent to the fuel-station and
						// ExpressActivity screens.
						intent2.putExtra("actionbar", false);
						startActivity(intent2);
						break;
					case "专题":
						startActivity(new Intent(mContext,Subject_Activity.class));
					break;
					case "语音":
						// This cell only shows a toast with its own label.
						Toast.makeText(mContext, dataSourceList.get(position).get("item_text")+"", Toast.LENGTH_SHORT).show();
					break;
					case "图集":
						startActivity(new Intent(mContext, Images_Activity.class));
					break;
					case "加油站":
						Intent intent8 = new Intent(mContext,JiayouzhanActivity.class);
						intent8.putExtra("actionbar", false);
						startActivity(intent8);
					break;
					case "快递查询":
						// ExpressActivity serves three cells, chosen by the express extra: "1"
						// here, "2" for 邕江水情 and "3" for 空气质量.
						Intent intent5 = new Intent(mContext,ExpressActivity.class);
						intent5.putExtra("express", "1");
						intent5.putExtra("actionbar", false);
						startActivity(intent5);
						break;
					case "南宁公交":
						startActivity(new Intent(mContext, GongjiaoActivity.class));
						break;
					case "邕江水情":
						Intent intent7 = new Intent(mContext,ExpressActivity.class);
						intent7.putExtra("express", "2");
						intent7.putExtra("actionbar", false);
						startActivity(intent7);
						break;
					case "南宁路况":
						startActivity(new Intent(mContext,LukuangActivity.class));
						break;
					case "空气质量":
						Intent intent4 = new Intent(mContext, ExpressActivity.class);
						intent4.putExtra("express", "3"); //空气质量
						intent4.putExtra("actionbar", false);
						startActivity(intent4);
						break;
					case "航班查询":
						// AirActivity serves six cells: 航班查询, 预约挂号, 出入境, 户政服务, 违章查询 and 住房公积金. The
						// MARK extra, equal to the cell label, tells them apart.
						Intent int7 = new Intent(mContext, AirActivity.class);
						int7.putExtra("MARK","航班查询");
						startActivity(int7);
						break;
					case "直播秀":
						// A toast with the label is shown before the anchor screen opens.
						Toast.makeText(mContext, dataSourceList.get(position).get("item_text")+"", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(mContext, Move_Anchor_Activity.class));
						break;
					case "自行车":
						startActivity(new Intent(mContext,BickFActivity.class));
						break;
					case "预约挂号":
						Intent int1 = new Intent(mContext, AirActivity.class);
						int1.putExtra("MARK","预约挂号");
						startActivity(int1);
						break;
					case "南宁博物馆":
						// If the app is installed it is launched by package name. Otherwise a
						// market details link limited to one store's package is opened.
						if (ApkUtils.isAppInstalled(mContext,"com.nanning.museum")){
							ApkUtils.doStartApplicationWithPackageName(mContext,"com.nanning.museum");
						}else{
							Toast.makeText(mContext, "哟，赶紧下载安装这个APP吧", Toast.LENGTH_LONG).show();
							try {
								Uri uri = Uri.parse("market://details?id="+ "com.nanning.museum");
								Intent intentapp = new Intent("android.intent.action.VIEW", uri);
								intentapp.setPackage("com.qihoo.appstore");
								intentapp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intentapp);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case "出入境":
						Intent int3 = new Intent(mContext, AirActivity.class);
						int3.putExtra("MARK","出入境");
						startActivity(int3);
						break;
					case "户政服务":
						Intent int4 = new Intent(mContext, AirActivity.class);
						int4.putExtra("MARK","户政服务");
						startActivity(int4);
						break;
					case "违章查询":
						Intent int5 = new Intent(mContext, AirActivity.class);
						int5.putExtra("MARK","违章查询");
						startActivity(int5);
						break;
					case "住房公积金":
						Intent int6 = new Intent(mContext, AirActivity.class);
						int6.putExtra("MARK","住房公积金");
						startActivity(int6);
						break;
					case "无人机":
						// Wurenji_Activity serves both 无人机 and 微电影, told apart by the TAG extra.
						Intent intent11 = new Intent(mContext, Wurenji_Activity.class);
						intent11.putExtra("TAG","无人机");
						startActivity(intent11);
					break;
					case "微电影":
						Intent intent12 = new Intent(mContext, Wurenji_Activity.class);
						intent12.putExtra("TAG","微电影");
						startActivity(intent12);
					break;
				}
			}
		});
		
	}

	private void initView() {
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page started in onResume and stops the carousel timer so it does not
		// advance while paused.
		MobclickAgent.onPageEnd(pageName);
		handler.removeCallbacks(newsGalleryAutoSwitch);
	}

	/**
	 * Moves the pager forward one page with wrap-around: with 6 pages on item 5, (5+1)%6 gives 0.
	 * It skips the move while the fragment is hidden or skipAutoSwitch is set, but always reposts
	 * itself, so only removeCallbacks ends the chain.
	 */
	private Runnable newsGalleryAutoSwitch = new Runnable() {
		public void run() {
			if (!skipAutoSwitch && isVisible()) {
				
				int currentItem = mViewPager.getCurrentItem();
				int count = mAdapter.getCount();
				mViewPager.setCurrentItem((currentItem+1) % count);
				
			}
			handler.postDelayed(this, AUTO_SWITCH_INTERVAL);
		}
	};

	/**
	 * Requests 20 rows of category 2 for the current page. The parsed status and the isRefresh
	 * flag decide whether mLists is replaced or extended.
	 */
	public void downlist() {
		String url = "http://cms.provider.example/api/contents/list?site_id=1&category_id=2&page_size=20&page="
				+ String.valueOf(page);
		Log.e("result推荐", url);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String resultData) {

				Log.e("result", resultData);
				// Shown when a body arrives and hidden again in onFinished, which runs after every
				// outcome.
				loadingView.setVisibility(View.VISIBLE);

				if (StringUtil.isEmpty(resultData)) {
					showToast("网络错误");
				} else {
					newsResponseModel = new Gson().fromJson(resultData,
							ShizhengListEntity.class);
					if (newsResponseModel != null) {

						// The first parsed response reveals the list, whatever its status.
						mListView.setVisibility(View.VISIBLE);
						mListView.onRefreshComplete();
						if (newsResponseModel.getStatus_code() == 200) {

							// A rebuild replaces mLists with this page and splices feed items in:
							// the first at index min(3, size), then the second at min(8, new
							// size). With 20 rows they end up at 3 and 8. With 2 rows, the first
							// goes to index 2 and the second is appended at 3.
							if (isRefresh || newsAdapter == null) {
								//刷新，第一次加载，轮播图下面加入公告网
								mLists.clear();
								mLists.addAll(newsResponseModel.getData());
								if (newsResponseModel_GGW != null && newsResponseModel_GGW.getData().size()>=2){
									mLists.add(Math.min(3, mLists.size()),newsResponseModel_GGW.getData().get(0));
									mLists.add(Math.min(8, mLists.size()),newsResponseModel_GGW.getData().get(1));
								}else if(newsResponseModel_GGW != null && newsResponseModel_GGW.getData().size()>=1){
									mLists.add(Math.min(3, mLists.size()),newsResponseModel_GGW.getData().get(0));
								}
								// Each rebuild creates a new adapter over mLists. Spliced feed
								// items therefore appear only on rebuilds, never in appended
								// pages.
								newsAdapter = new TuijianAdapter(
										mContext,
										mLists,
										mListView);
								mListView.setAdapter(newsAdapter);
							} else {
								//上拉加载 (the adapter shares mLists and adds the page to it)
								newsAdapter.notifyDataSetChanged(newsResponseModel.getData());

							}

							// A non-200 response leaves page unchanged, so the next pull retries
							// the same page.
							page++;
						}

						Log.e("tag", "page++后面的数据");
						mListView.onRefreshComplete();

					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// A failed request only stops the refresh indicator, leaving rows and page as they
				// were.
				Log.e("第三方登录失败获取的结果：", ex+"");
				mListView.onRefreshComplete();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel, so the loading view and the refresh
				// indicator are always cleared.
				loadingView.setVisibility(View.GONE);
				mListView.onRefreshComplete();
			}
		});
	}



	/**
	 * Requests at most two items from category 66 and keeps the parsed model for downlist's next
	 * rebuild.
	 */
	private void dowmGGW() {
		String url = "http://cms.provider.example/api/contents/list?site_id=1&category_id=66&page_size=2&page=1";
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultData) {
				if (resultData!=null){
					newsResponseModel_GGW = new Gson().fromJson(resultData,
							ShizhengListEntity.class);
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {
				// Chained here so the first list load runs after this request, whether it
				// succeeded or not.
				downlist();
			}
		});
	}

	/**
	 * Requests six carousel entries from category 10. A 200 status builds the pager through
	 * addView.
	 */
	private void downcarouse() {
		//轮播图url
		String url = "http://cms.provider.example/api/contents/list?site_id=1&category_id=10&page_size=6&page=1";
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultData) {
				Log.e("result", resultData);
				loadingView.setVisibility(View.VISIBLE);
				if (StringUtil.isEmpty(resultData)) {
					showToast("网络错误");
				} else {
					mCarouselEntity = new Gson().fromJson(resultData,
							CarouselEntity.class);
					if (mCarouselEntity != null) {
						if (mCarouselEntity.getStatus_code() == 200) {
							addView();
						}
						Log.e("tag", "page++后面的数据");
						mListView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onCancelled(CancelledException cex) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onFinished() {
				loadingView.setVisibility(View.GONE);
				mListView.onRefreshComplete();
			}
		});

	}

	/**
	 * Sets the caption, builds one ImageView per entry, attaches the pager adapter and restarts
	 * the timer. Any exception, such as get(0) on an empty data list, is logged, and then no
	 * adapter is set and the timer is not started.
	 */
	private void addView() {
		try {
			if (mCarouselEntity.getData().get(0).getTitle() != null) {
				// Titles longer than 16 characters show their first 15 plus "...". A 20-character
				// title shows 15 characters and the ellipsis; a 16-character title is shown whole.
				if (mCarouselEntity.getData().get(0).getTitle().length() > 16) {
					tv_viewpager.setText(mCarouselEntity.getData().get(0).getTitle()
							.substring(0, 15) + "...");
				} else {
					tv_viewpager.setText(mCarouselEntity.getData().get(0).getTitle());
				}
			}

			imageViews = new ArrayList<ImageView>();

			for (int i = 0; i <mCarouselEntity.getData().size(); i++) {
				// Captured so each image's click listener reads its own carousel entry.
				final int index = i;
				final ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);


				// A bitmap returned at once is used directly. Otherwise the placeholder stays
				// until the loader's callback supplies the downloaded image.
				Bitmap bmp = AsyncImageLoader.getInstance().loadDrawable(
						mCarouselEntity.getData().get(i).getImage_url(),
								new AsyncImageLoader.ImageCallback() {
									public void imageLoaded(Bitmap imageDrawable,
											String imageUrl) {
										if (imageDrawable != null) {
											imageView
											.setImageBitmap(imageDrawable);
										}
									}
								});

						if (bmp != null) {
							imageView.setImageBitmap(bmp);
						} else {
							imageView
									.setImageResource(R.drawable.default_img);
						}

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// link_type picks the target: 0 opens an article, 1 a web link, 2 a topic
						// detail and 3 a vote. Any other value ignores the tap.
						switch (mCarouselEntity.getData().get(index).getLink_type()) {
						case 0:
							Intent intent = new Intent(
									mContext,
									NewsDetail_Activity.class);
							intent.putExtra(
									"ID",
									""
											+ mCarouselEntity.getData()
													.get(index).getId());
							intent.putExtra(
									"IMG",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getImage_url());
							intent.putExtra(
									"TITLE",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getTitle()
													);
							intent.putExtra(
									"COMMENTS",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getComments());
	
							startActivity(intent);
						
							break;
	
						case 1:
							// 轮播图中的连接
							Intent intent2 = new Intent(
									mContext,
									ShouyeLinkWeb.class);
							intent2.putExtra(
									"SYURL",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getLink());
	
							startActivity(intent2);
						
							break;
	
						case 2:
							//专题详情
							Intent intent1 = new Intent(
									mContext,
									Subject_Detail_Activity.class);
							// For topics, the entry's link field is sent as the ID extra.
							intent1.putExtra(
									"ID",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getLink());
							intent1.putExtra(
									"IMG",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getImage_url());
							intent1.putExtra(
									"Description",
									""
											+ mCarouselEntity.getData()
													.get(index)
													.getTitle());
							startActivity(intent1);
						
							break;
						// Voting needs a stored user name. The vote URL is built from the link id
						// and the token, and the same URL is sent under both URL and LINK.
						case 3:
							if (StringUtil.isEmpty(PreferencesUtil
									.getUserName(mContext))) {
								Toast.makeText(mContext, "请先登录噢！",
										Toast.LENGTH_SHORT).show();
								startActivity(new Intent(
										mContext,
										LoginOrRegisterActivity.class));
							} else {
								Intent intentV = new Intent(
										getActivity(),
										NewsDetail_Activity.class);
								intentV.putExtra("TAG", "投票");
								intentV.putExtra(
										"URL",
										"http://cms.provider.example/api/votes/detail?id="
												+ mCarouselEntity.getData().get(index).getLink()
												+ "&token="
												+ PreferencesUtil
														.getToken(mContext));
							intentV.putExtra("TITLE_VOTE",mCarouselEntity.getData()
									.get(index)
									.getTitle());
							intentV.putExtra("IMAGE_VOTE", mCarouselEntity.getData()
									.get(index)
									.getImage_url());
							intentV.putExtra("LINK", "http://cms.provider.example/api/votes/detail?id="
									+ mCarouselEntity.getData().get(index).getLink()
									+ "&token=" + PreferencesUtil.getToken(mContext));
							startActivity(intentV);
							}
							break;
						}
					}
				});
				imageViews.add(imageView);

			}
			Log.e("图片", imageViews.toString());
			// Setting mAdapter is what lets onResume restart the timer from now on.
			mAdapter = new MyPagerAdapter_lbt(imageViews);
			mViewPager.setAdapter(mAdapter);
			handler.removeCallbacks(newsGalleryAutoSwitch);
			handler.postDelayed(newsGalleryAutoSwitch,
					AUTO_SWITCH_INTERVAL);
		} catch (Exception e) {
			Log.e("TuijianFragment", "addView", e);
		}
	}

	// 列表前有两个头部视图，所以位置减2
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on either header returns early, so row k of mLists sits at list position k+2.
		if (position < 2) {
			return;
		}
		// Rows without images open the article detail with id, image, title, comment count and
		// link. Rows with images open the gallery detail with the whole entity.
		if (mLists.get(position-2).getImages().size() == 0) {
			Intent intent = new Intent(mContext,
					NewsDetail_Activity.class);
			intent.putExtra("ID",
					"" + mLists.get(position-2).getId());
			intent.putExtra("IMG",
					mLists.get(position-2).getImage_url());
			intent.putExtra("TITLE",
					mLists.get(position-2).getTitle());
			intent.putExtra("COMMENTS",
					"" + mLists.get(position-2).getComments());
			intent.putExtra("LINK",
					mLists.get(position-2).getLink());
			startActivity(intent);
		} else {
			ShizhengListEntity.DataEntity imagesEntity = mLists.get(position-2);
			Intent intent = new Intent(mContext,
					Images_DetailActivity.class);
			intent.putExtra("ID",
					"" + mLists.get(position-2).getId());
			intent.putExtra("IMG",
					mLists.get(position-2).getImage_url());
			intent.putExtra("TITLE",
					mLists.get(position-2).getTitle());
			intent.putExtra("TAG", "tuijian");
			intent.putExtra("DATA_ENTITY",
					imagesEntity);
			startActivity(intent);
		}
	}


	/**
	 * Keeps the indicator buttons and the caption in step with the pager.
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		/**
		 * On every scroll callback, the radio button at page number modulo 6 is checked, matching
		 * the six entries the carousel request asks for.
		 */
		@Override
		public void onPageScrolled(int position, float offset, int offsetPixels) {
			((RadioButton) mViewGroup.getChildAt(position % 6)).setChecked(true);
		}

		@Override
		public void onPageSelected(int position) {

			// The caption uses the page number modulo the image count, with the same 16/15
			// truncation rule as addView.
			if (mCarouselEntity.getData().get(position % imageViews.size()).getTitle() != null) {
				if (mCarouselEntity.getData().get(position % imageViews.size()).getTitle().length() > 16) {
					tv_viewpager.setText(mCarouselEntity.getData().get(position % imageViews.size()).getTitle().substring(0, 15)+"...");
				}else{
					tv_viewpager.setText(mCarouselEntity.getData().get(position % imageViews.size()).getTitle());
				}
			}
			mAtomicInteger.getAndSet(position);
			currentIndex = position;
		}
	}
	
}
