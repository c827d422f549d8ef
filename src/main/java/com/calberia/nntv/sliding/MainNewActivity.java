/*
 * Hosts the app's main news screen: it applies a day or night theme from the "MyTheme" preference,
 * builds a seven-page tab pager, and starts background requests as soon as it is created. A
 * launch-image request caches its raw JSON under "launch" and saves the first entry's image as a
 * JPEG on storage. Two news requests go through ThreadManager with task ids 2 and 212 and come
 * back through onCallbackFromThread, which stores each feed's first title and image URL in
 * preferences. An app-info request is handed to an update checker. Preferences are the state these
 * requests share with other screens, and the back key must be pressed twice within two seconds to
 * leave.
 */
package com.calberia.nntv.sliding;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.push.example.UpdateManager_new;
import com.gxz.PagerSlidingTabStrip;
import com.tencent.smtt.sdk.QbSdk;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.DiscloseActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.activity.SettingActivity;
import com.calberia.nntv.model.CarouselEntity;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.model.Upgrade_New;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaibuwanFragment;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.sliding.fragment.FaZhiFragment;
import com.calberia.nntv.sliding.fragment.Livefragment;
import com.calberia.nntv.sliding.fragment.MinShengFragment;
import com.calberia.nntv.sliding.fragment.QingXiuFragment;
import com.calberia.nntv.sliding.fragment.ShizhengFragment;
import com.calberia.nntv.sliding.fragment.TuijianFragment;
import com.calberia.nntv.sliding.fragment.XingNingFragment;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.AsyncImageLoader.ImageCallback;
import com.calberia.nntv.util.MyUtils;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.SDcardUtils;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so that layout views registered with setOnClickListener(this) report
 * to onClick below.
 */
public class MainNewActivity extends BaseActivity implements OnClickListener {

	private ImageView weather_image;
	private LinearLayout linea_temp;
	private LinearLayout linear_weather;
	private FragmentManager myFragmentTransaction;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private RelativeLayout rel_setting;
	private RelativeLayout rel_search;
	String imaUrl;
	int errNum;
	private LinearLayout ll_pop,ll_busi,ll_pop1;
	private ImageView setting;
	private Button discloseBtn;
	String time;
	String weatherImage;
	/**
	 * Copy of the "MyTheme" preference: false selects MyThemeDefault and true selects MyThemeNight
	 * when onCreate applies the theme.
	 */
	private boolean blFlag;//主题颜色判别变量
	String cityName;
	private TextView tempView1;// 第一个温度
	private TextView tempView2;// 第二个温度
	private String temp1;
	private String temp2;
	private String weather;
	private LinearLayout ll_left;
	private GridLayout gL;
	GridLayout.LayoutParams gl;
	private LinearLayout ll_qingxiu;
	private LinearLayout ll_xingning;
	private LinearLayout ll_vote;
	private LinearLayout ll_image;
	private LinearLayout ll_lanmu;
	private View ll_shadow;
	private View ll_top;
	private TextView tv_vote;
	private TextView tv_buis;
	private TextView tv_image;
	private TextView tv_lanmu;
	private TextView tv_qingxiu;
	private TextView tv_xingning;
	private Livefragment livefragment;
	private View menu_title_main;

	/**
	 *   onResume事件
	 */
	public void onResume() {
		super.onResume();
		// Starts page tracking under mPageName; onPause ends it under the same name, so the two
		// calls must stay paired.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		// Only the field is refreshed here; no theme is applied, so the current views keep the
		// style they were inflated with.
		if(!(blFlag == PreferencesUtil.getMQBoolean(MainNewActivity.this, "MyTheme", false)))
		{
			blFlag = PreferencesUtil.getMQBoolean(MainNewActivity.this, "MyTheme", false);
		}
	}

	/**
	 *   onPause事件
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}


	/**
	 * Set in onCreate and later used by the update callback, which runs outside the activity's own
	 * methods.
	 */
	private Context mContext;
	private String mPageName = "MainNewActivity";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Pre-initialises the QbSdk core only when it is not already running; both callbacks are
		// empty, so the outcome is not acted on.
		if(!QbSdk.isTbsCoreInited()){
			QbSdk.preInit(this,new QbSdk. PreInitCallback() {
				@Override
				public void onViewInitFinished(boolean initialized) {

				}

				@Override
				public void onCoreInitFinished() {

				}
			});
		}

		// The theme has to be set before setContentView, because the views inflated from the
		// layout take their attributes from the active theme.
		blFlag = PreferencesUtil.getMQBoolean(MainNewActivity.this, "MyTheme", false);
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);

		}
		setContentView(R.layout.activity_new_main);
		// Needs the inflated layout: findViewById returns null before setContentView, so init and
		// initPanel must come after it.
		init();
		menu_title_main =findViewById(R.id.menu_title_main);
		if (!blFlag) {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		}else{
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		}
		initPanel();
		// These four calls only start asynchronous work and return at once; their results arrive
		// later through callbacks.
		getADImage();
		getRefreshData();
		getRefreshData1();
		updataApk();
	}

	/**
	 * Fetches app info with xUtils. A successful response that parses into Upgrade_New is passed
	 * with mContext to UpdateManager_new. Errors, cancellation and an unparseable body are
	 * ignored.
	 */
	private void updataApk() {
		RequestParams params=new RequestParams("http://cms.contenthub.example/api/apps/info?app_id=1");
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Upgrade_New bean = (Upgrade_New) StringUtil.fromJson(result,
						Upgrade_New.class);
				if (bean != null) {
						UpdateManager_new update = new UpdateManager_new(mContext,bean);
						update.checkUpdateNoMsg();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {}
			@Override
			public void onCancelled(Callback.CancelledException cex) {}
			@Override
			public void onFinished() {}
		});
	}

	/**
	 * Landscape or undefined orientation hides the title bar, shadow and top strip, and portrait
	 * shows them again. It depends on the three fields that init sets.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE|| newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
			menu_title_main.setVisibility(View.GONE);
			ll_shadow.setVisibility(View.GONE);
			ll_top.setVisibility(View.GONE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			menu_title_main.setVisibility(View.VISIBLE);
			ll_shadow.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}

	// 初始化
	public void init() {
		weather_image = (ImageView) findViewById(R.id.menuImage);
		linea_temp = (LinearLayout) findViewById(R.id.linear_temp);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_shadow=findViewById(R.id.ll_shadow);
		ll_top=findViewById(R.id.ll_top);
		menu_title_main=findViewById(R.id.menu_title_main);
		if (!blFlag) {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		}else{
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));		}

	}
	/**
	 * Asks for page 1 of category 14423 under task id 2; onCallbackFromThread routes the reply to
	 * the NEWS_1 preference keys.
	 */
	private void getRefreshData() {
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14423");
		postParameter.put("page", "1");
		ThreadManager.exeTask(this, 2, postParameter,
				"http://app.newsportal.example/api/tt_new_index.php");
	}
	/**
	 * Same request as getRefreshData for category 14425, but with task id 212 so the reply is
	 * stored under the NEWS_2 keys.
	 */
	private void getRefreshData1() {
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14425");
		postParameter.put("page", "1");
		ThreadManager.exeTask(this, 212, postParameter,
				"http://app.newsportal.example/api/tt_new_index.php");
	}
	@Override
	public void onCallbackFromThread(String resultData, int taskId) {
		try {
			if (taskId == 7) {
				// Task 7 writes the "lanmu" preference only when the body is non-empty and differs
				// from the stored copy, so an identical reply causes no write.
				if (StringUtil.isNotEmpty(resultData)&& !resultData.equals(PreferencesUtil.getMQString(MainNewActivity.this, "lanmu", ""))) {
					PreferencesUtil.putMQString(MainNewActivity.this, "lanmu",
							resultData);

				}
			} else if (taskId == 24) {
				// Task 24 skips a body equal to the cached "launch" JSON, so the same launch data
				// does not trigger a second image download.
				if (!StringUtil.isEmpty(resultData)&& !PreferencesUtil.getMQString(MainNewActivity.this, "launch", "").equals(resultData)) {
					CarouselEntity  result = JSON.parseObject(resultData,
							CarouselEntity .class);
					if (result != null) {
						// The JSON is cached as soon as it parses, before the status code is
						// checked, so a non-200 body also becomes the new comparison value.
						PreferencesUtil.putMQString(MainNewActivity.this, "launch",
								resultData);
						if(result.getStatus_code()==200&&result.getData()!=null){
							// Only the first data entry is used; the rest of the list is ignored.
							CarouselEntity .DataEntity bean = result.getData().get(0);
							if(result.getData()!=null){
								bean.setId(bean.getId());
								// Loads the entry's image and writes it to
								// SDcardUtils.LAUNCH_IMAGE/aaa.jpeg at JPEG quality 80. The
								// directory and file are created when absent, and each new image
								// overwrites the last. The finally block closes the stream even if
								// compress throws.
								AsyncImageLoader.getInstance().loadDrawable(
										bean.getImage_url(),new ImageCallback() {
											@Override
											public void imageLoaded(Bitmap imageDrawable,
																	String imageUrl) {
												try {

													File myCaptureFile1 = new File(
															SDcardUtils.LAUNCH_IMAGE);
													if (!myCaptureFile1.exists()) {
														myCaptureFile1.mkdirs();
													}
													File myCaptureFile = new File(
															SDcardUtils.LAUNCH_IMAGE,
															"aaa.jpeg");
													if (!myCaptureFile.exists()) {
														myCaptureFile.createNewFile();
													}
													BufferedOutputStream bos = new BufferedOutputStream(
															new FileOutputStream(
																	myCaptureFile));
													try {
														imageDrawable.compress(
																Bitmap.CompressFormat.JPEG,
																80, bos);
														bos.flush();
													} finally {
														bos.close();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								// save is called straight after the image load is requested and
								// does not wait for the image callback.
								bean.save();
							}
						}

					}
				}
			} else if (taskId == 2) {
				if (!StringUtil.isEmpty(resultData)) {
					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil
							.fromJson(resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						// Takes the first item of the result list; its title and image URL become
						// NEWS_1_Title and NEWS_1_URL.
						NewsModel m = newsResponseModel.getResult().getList().get(0);
						PreferencesUtil.putMQString(MainNewActivity.this, "NEWS_1_Title",
								m.getTitle());
						PreferencesUtil.putMQString(MainNewActivity.this, "NEWS_1_URL",
								m.getImage_url());
					}
				}
			} else if (taskId == 212) {
				if (!StringUtil.isEmpty(resultData)) {
					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil
							.fromJson(resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						// Same as task 2, but the values go to NEWS_2_Title and NEWS_2_URL.
						NewsModel m = newsResponseModel.getResult().getList().get(0);
						PreferencesUtil.putMQString(MainNewActivity.this, "NEWS_2_Title",
								m.getTitle());
						PreferencesUtil.putMQString(MainNewActivity.this, "NEWS_2_URL",
								m.getImage_url());
					}
				}
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Wires the action-bar buttons, the pager with its tab strip, and the shortcut tiles sized
	 * from the strip.
	 */
	private void initPanel() {
		initActionBar();
		myFragmentTransaction = getSupportFragmentManager();
		ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
		ll_pop1 = (LinearLayout) findViewById(R.id.ll_pop1);
		ll_qingxiu = (LinearLayout) findViewById(R.id.ll_qingxiu);
		ll_xingning = (LinearLayout) findViewById(R.id.ll_xingning);
		pager = (ViewPager) findViewById(R.id.pager);
		linear_weather =(LinearLayout) findViewById(R.id.ll_left);
		linear_weather.setOnClickListener(this);
		initRotate();
		MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsmain);
		// The adapter is set on the pager first, so the strip can read page titles from it when it
		// binds.
		tabs.setViewPager(pager);
		ViewTreeObserver vto2 = tabs.getViewTreeObserver();
		// Runs once after the tab strip is laid out and then removes itself. One fifth of the
		// strip width, at the strip's height, becomes each tile's size; for example a 1080×120
		// strip gives 216×120 tiles. ll_pop and ll_pop1 take only the height, and ll_xingning gets
		// FrameLayout params of the same size.
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				tabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int width = tabs.getWidth();
				int height = tabs.getHeight();
				width = width / 5;
				android.widget.LinearLayout.LayoutParams lParams = (android.widget.LinearLayout.LayoutParams) ll_pop
						.getLayoutParams();
				lParams.height = height;
				ll_pop.setLayoutParams(lParams);
				ll_pop1.setLayoutParams(lParams);

				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						width, height);
				ll_vote.setLayoutParams(lp);
				ll_image.setLayoutParams(lp);
				ll_lanmu.setLayoutParams(lp);
				ll_busi.setLayoutParams(lp);
				ll_qingxiu.setLayoutParams(lp);

				android.widget.FrameLayout.LayoutParams lp1 = new android.widget.FrameLayout.LayoutParams(
						width, height);
				ll_xingning.setLayoutParams(lp1);
			}
		});
		// The layout listener uses ll_vote, ll_image, ll_lanmu and ll_busi, which are only found
		// below. This works because the listener fires after layout, which is after initPanel
		// returns.
		tv_image = (TextView) findViewById(R.id.tv_image);
		tv_lanmu = (TextView) findViewById(R.id.tv_lanmu);
		tv_buis = (TextView) findViewById(R.id.tv_buis);
		tv_vote = (TextView) findViewById(R.id.tv_vote);
		ll_vote = (LinearLayout) findViewById(R.id.ll_vote);
		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		ll_lanmu = (LinearLayout) findViewById(R.id.ll_lanmu);
		tv_qingxiu = (TextView) findViewById(R.id.tv_qingxiu);
		tv_xingning = (TextView) findViewById(R.id.tv_xingning);
		ll_vote.setOnClickListener(this);
		ll_busi = (LinearLayout) findViewById(R.id.ll_busi);
		ll_busi.setOnClickListener(this);
		ll_image.setOnClickListener(this);
		ll_lanmu.setOnClickListener(this);
		ll_qingxiu.setOnClickListener(this);
		ll_xingning.setOnClickListener(this);
		// Unit 0 is pixels. The label size starts at the HintTextSize dimension and grows by
		// MyUtils.fromDPToPix(this, 2); for example 36 px becomes 42 px when that call returns 6.
		// The sum is applied to all six tile labels.
		tv_image.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.HintTextSize));
		float textsize = tv_image.getTextSize()+MyUtils.fromDPToPix(this, 2) ;
		tv_image.setTextSize(0, textsize);
		tv_lanmu.setTextSize(0, textsize);
		tv_vote.setTextSize(0, textsize);
		tv_buis.setTextSize(0, textsize);
		tv_qingxiu.setTextSize(0, textsize);
		tv_xingning.setTextSize(0, textsize);
	}


	private Matrix matx;
	private ImageView iv_rotate;
	/**
	 * Only creates the matrix held in matx; iv_rotate is not set here.
	 */
	private void initRotate() {
		matx = new Matrix();

	}

	/**
	 * Page titles by position. getCount and getPageTitle both read this array, so its length has
	 * to match the cases 0 to 6 in getItem.
	 */
	private final String[] title = {"推荐","时政", "民生", "法制","北部湾","青秀区","兴宁区"};
	private int max = 0;
	/**
	 * Hides the support action bar. The catch covers a missing bar, where hide would throw, so
	 * setup goes on without it.
	 */
	private void initActionBar() {
		try {
			ActionBar actionBar = getSupportActionBar();
			actionBar.hide();
		} catch (Exception e) {

		}
		// The settings, search and disclose controls each open their own activity with an explicit
		// intent.
		rel_setting = (RelativeLayout) findViewById(R.id.rel_setting);
		rel_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainNewActivity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});
		rel_search = (RelativeLayout) findViewById(R.id.rel_search);
		rel_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainNewActivity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});
		discloseBtn =  (Button) findViewById(R.id.discloseBtn);
		discloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainNewActivity.this,
						DiscloseActivity.class);
				startActivity(intent);
			}
		});
	}




	/**
	 * Creates each page's fragment on demand for the pager; the position maps to one fragment
	 * class, and a position with no case returns null.
	 */
	private class MainAdapter extends FragmentPagerAdapter {

		public MainAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			switch (position) {
				case 0:
					fragment = new TuijianFragment();
					break;
				case 1:
					fragment = new ShizhengFragment();
					break;
				case 2:
					MinShengFragment minShengFragment = new MinShengFragment();
					fragment = minShengFragment;
					break;
				case 3:
					FaZhiFragment faZhiFragment = new FaZhiFragment();
					fragment = faZhiFragment;
					break;
				case  4:
					BaibuwanFragment baibuwanFragment = new BaibuwanFragment();
					fragment = baibuwanFragment;
					break;
				case  5:
					QingXiuFragment qingXiuFragment = new QingXiuFragment();
					fragment = qingXiuFragment;
					break;
				case  6:
					XingNingFragment ningFragment = new XingNingFragment();
					fragment = ningFragment;
					break;
			}
			return fragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
		@Override
		public int getCount() {

			return title.length;
		}
	}
	Bitmap bitmap;

    /**
     * Created on the thread that builds the activity. A message with what == 1 shows the shared
     * bitmap field in weather_image, which threadss sets before it sends that message.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				weather_image.setImageBitmap(bitmap);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		    case R.id.ll_busi:
			break;

		default:
			break;
		}
	}
	private String img1;

	String imaString="http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";

	private String url_image;



	/**
	 * Fetches the launch-image list with xUtils and handles the reply just like task 24 in
	 * onCallbackFromThread. The body is compared with the cached "launch" JSON, cached, and its
	 * first entry's image saved as aaa.jpeg. Failures are only logged.
	 */
	private void getADImage() {
    	String url = "http://cms.contenthub.example/api/contents/list?site_id=1&category_id=12&page_size=1&page=1";
		Log.e("result", url);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String resultData) {
				Log.e("result", resultData);
				if (!StringUtil.isEmpty(resultData)
						&& !PreferencesUtil.getMQString(
						MainNewActivity.this, "launch", "").equals(resultData)) {
					CarouselEntity  result = JSON.parseObject(resultData,
							CarouselEntity
							.class);
					if (result != null) {
						PreferencesUtil.putMQString(MainNewActivity.this, "launch",
								resultData);
						if (result.getStatus_code() == 200
								&& result.getData() != null) {
							CarouselEntity .DataEntity bean = result.getData().get(0);
							Log.e("启动图数据+++++++++", ""+resultData);
							if(result.getData()!=null){
								bean.setId(bean.getId());
								AsyncImageLoader.getInstance().loadDrawable(
										bean.getImage_url(),
										new ImageCallback() {
											@Override
											public void imageLoaded(
													Bitmap imageDrawable,
													String imageUrl) {
												try {

													File myCaptureFile1 = new File(
															SDcardUtils.LAUNCH_IMAGE);
													if (!myCaptureFile1.exists()) {
														myCaptureFile1.mkdirs();
													}
													File myCaptureFile = new File(
															SDcardUtils.LAUNCH_IMAGE,
															"aaa.jpeg");
													if (!myCaptureFile.exists()) {
														myCaptureFile.createNewFile();
													}
													BufferedOutputStream bos = new BufferedOutputStream(
															new FileOutputStream(
																	myCaptureFile));
													try {
														imageDrawable
																.compress(Bitmap.CompressFormat.JPEG,
																		80,
																		bos);
														bos.flush();
													} finally {
														bos.close();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								bean.save();
							}
						}

					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

				Log.e("启动图异常：", ""+ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}



	/**
	 * Picks the day or night icon by the current hour: hours 6 to 17 give the suffix _0 and any
	 * other hour gives _1. For example, 18:05 yields weather_imageView + "_1.png".
	 */
	public void isTime() {
		SimpleDateFormat formatters = new SimpleDateFormat("HH:mm");
		Date curDates = new Date(System.currentTimeMillis());
		String[] strings2 = (formatters.format(curDates)).split(":");
		int dhs = Integer.parseInt(strings2[0]);
		int fen = Integer.parseInt(strings2[1]);
		int sth =6;
		int eth =18;
		if (dhs >=sth && dhs < eth) {
			weatherImage = weather_imageView + "_" + "0" + ".png";

		} else {
			weatherImage = weather_imageView + "_" + "1" + ".png";
		}

	}
	private String weather_imageView;

	/**
	 * Returns the current url_image; downloadImageTask calls it before downloading that same
	 * field.
	 */
	public String setBitImage() {
		return url_image;

	}

	/**
	 * Downloads the icon at imaString on a new thread with DefaultHttpClient. On HTTP 200 the
	 * decoded bitmap is stored and message 1 is sent, so the handler updates the ImageView on its
	 * own thread. An exception posts its message to the title instead, and the connection manager
	 * is shut down in every case.
	 */
	public void threadss() {
		new Thread(new Runnable() {
			String imaString="http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
			public void run() {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(imaString);
				try {
					HttpResponse resp = httpclient.execute(httpget);
					if (200 == resp.getStatusLine().getStatusCode()) {
						HttpEntity entity = resp.getEntity();
						InputStream in = entity.getContent();
						bitmap = BitmapFactory.decodeStream(in);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							setTitle(e.getMessage());
						}
					});
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	public void threads() {

	}
	/**
	 * doInBackground downloads url_image into the shared bitmap field off the main thread.
	 * onPostExecute runs on the UI thread and shows R.drawable.tianqi when the download produced
	 * no bitmap.
	 */
	class downloadImageTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			setBitImage();
			bitmap = getNetWorkBitmap(url_image);

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
				if (bitmap==null) {
					weather_image.setImageResource(R.drawable.tianqi);
				} else {
					weather_image.setImageBitmap(bitmap);
				}

			System.out.println("result = " + result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Returns null for a malformed URL, an I/O failure or data BitmapFactory cannot decode. The
	 * inner finally closes the stream and the outer one disconnects once a connection was opened.
	 */
	public static Bitmap getNetWorkBitmap(String urlString) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection urlConn = null;
		try {
			imgUrl = new URL(urlString);
			// 使用HttpURLConnection打开连接
			urlConn = (HttpURLConnection) imgUrl
					.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
			// 将得到的数据转化成InputStream
			InputStream is = urlConn.getInputStream();
			// 将InputStream转换成Bitmap
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				is.close();
			}
		} catch (MalformedURLException e) {
			System.out.println("[getNetWorkBitmap->]MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("[getNetWorkBitmap->]IOException");
			e.printStackTrace();
		} finally {
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 *
	 * @param bm
	 *            要转换的图片
	 *
	 * @param newWidth
	 *
	 *            目标宽度
	 *
	 * @param newHeight
	 *
	 *            目标高度
	 *
	 * @return 缩放后的图片
	 */

	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		// 图片源
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 设置想要的大小
		int newWidth1 = newWidth;
		int newHeight1 = newHeight;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth1) / width;
		// The scale factors are target over source per axis; for example 200×100 scaled to 100×100
		// gives 0.5 and 1.0. The aspect ratio is not kept.
		float scaleHeight = ((float) newHeight1) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Pushes temp1 and temp2 into the two temperature views; both views and values must be set
	 * before this is called.
	 */
	public void toWeather() {
		tempView1.setText(temp1);
		tempView2.setText(temp2);

	}

	/* 汉字转换为汉语拼音全拼，英文字符不变 */
	public static String getFullSpell(String chinese) {

		// A null input throws at toCharArray.
		StringBuffer pybf = new StringBuffer();
		char[] arr = chinese.toCharArray();
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		for (int i = 0; i < arr.length; i++) {
			// Characters above 128 go through pinyin4j in lowercase without tones, and only the
			// first reading of a character with several is kept. A character with no pinyin is
			// copied unchanged. If the format throws, the character is dropped. For example, "南宁A"
			// becomes "nanningA".
			if (arr[i] > 128) {
				try {
					String[] py = PinyinHelper.toHanyuPinyinStringArray(arr[i],
							defaultFormat);
					pybf.append(py != null ? py[0] : String.valueOf(arr[i]));
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					e.printStackTrace();
				}
			} else {
				pybf.append(arr[i]);
			}
		}
		return pybf.toString();
	}

	public String getWeatherString(String image) {

		// split takes a regex, so the dot matches any character. "0" is then inserted at index 1;
		// for example "d1.gif" becomes "d1", then "d01", then "d01.png". An empty prefix throws at
		// the insert.
		String info = image.split(".gif")[0];

		StringBuffer buffer = new StringBuffer(info);
		buffer.insert(1, "0");
		String imaInfo = buffer.toString() + ".png";
		return imaInfo;

	}
    /**
     * Time of the last back press that showed the exit toast; zero means none yet.
     */
    private long exitTime=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Within 2000 ms of the previous press the activity finishes; otherwise a toast is shown
		// and the time is recorded. Returning true skips the default back handling in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出南宁头条",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * doInBackground builds the weather query off the main thread and fills oMap through JsonUtil;
	 * onPostExecute does nothing with the result.
	 */
	private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {
		Map<String, String> oMap = new HashMap<String, String>();
		@Override
		protected Void doInBackground(Object... params) {
			String cityname="南宁";
			try {
				// If UTF-8 encoding threw, cityName would keep its earlier value, which is null
				// the first time.
				cityName= URLEncoder.encode(cityname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Passes the URL-encoded city name and the timeout argument 10000 to WAPI; the
			// returned text is then parsed into oMap.
			String urlString = WAPI
					.get_content_from_remote_url(
							"http://apistore.baidu.com/microservice/weather?cityid=101300101&cityname="+cityName+"&citypinyin=nanning",
							10000);
			JsonUtil.get_weather_info(urlString, oMap);
			return null;
		}
		@Override
		protected void onPostExecute(Void result){


		}
	}








}
