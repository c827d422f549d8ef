/*
 * Runs a screen whose single-page pager shows one of two fragments, picked by the "TAG" intent
 * extra, under a header tinted by a stored theme flag. onCreate applies the theme, reads the
 * extra, binds views through init and initPanel, then starts background tasks for two news
 * categories, launch images and an app-info query. Their results come back to onCallbackFromThread
 * keyed by the same task ids and are cached in preferences or handed on. Taps on the tab-row
 * panels go to onClick, which marks one panel selected and moves the pager. The remaining helpers
 * fetch, scale or name weather bitmaps through a main-thread Handler and AsyncTask subclasses.
 */
package com.calberia.nntv.activity.shake;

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
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.push.example.UpdateManager;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.DiscloseActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.activity.SettingActivity;
import com.calberia.nntv.activity.WeatherActivity;
import com.calberia.nntv.activity.shake.fragment.DuijqFragment;
import com.calberia.nntv.activity.shake.fragment.MyjqFragment;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.model.Upgrade;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.sliding.fragment.Livefragment;
import com.calberia.nntv.util.ADImageBean;
import com.calberia.nntv.util.ADImageResult;
import com.calberia.nntv.util.AsyncImageLoader;
import com.calberia.nntv.util.MyUtils;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.SDcardUtils;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.view.PagerSlidingTabStrip;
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
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.litepal.util.JsonUtil;
import org.litepal.util.WAPI;

public class Duij_Activity extends BaseActivity implements OnClickListener {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MainAdapter mAdapter;
	private ImageView iv_rotate;
	private View ll_shadow;
	private View ll_top;
	private LinearLayout ll_image;
	private LinearLayout ll_lanmu;
	private Livefragment livefragment;
	private LinearLayout ll_vote;
	private TextView tv_image;
	private TextView tv_lanmu;
	private TextView tv_vote;
	private LinearLayout ll_pop;
	private LinearLayout ll_pop1;
	/**
	 * Page name reported to MobclickAgent in onPageStart and onPageEnd, so the two calls pair up
	 * under one name.
	 */
	private String mPageName = "MainNewActivity";
	/**
	 * Tab captions indexed by pager position; onClick passes indexes 5 through 10 that line up
	 * with the last six entries here.
	 */
	private final String[] title = { "头条", "新闻", "直播", "服务", "爆料", "栏目", "图片",
			"投票", "活动", "青秀区", "兴宁区" };
	/**
	 * Theme flag that is currently applied, read from the "MyTheme" preference; onResume compares
	 * against it to detect a change made while this screen was paused.
	 */
	private boolean blFlag;
	private TextView tv_buis;
	private LinearLayout ll_busi;
	private LinearLayout ll_qingxiu;
	private TextView tv_qingxiu;
	private Matrix matx;
	private int max = 0;
	private long exitTime;
	private LinearLayout linear_weather;
	private LinearLayout linea_temp;
	private TextView tv_xingning;
	private LinearLayout ll_xingning;
	private Button discloseBtn;
	private GridLayout gL;
	GridLayout.LayoutParams gl;
	int errNum;
	String time;

	private String img1;
	private String temp1;
	private String temp2;
	private String weather;
	private String weather_imageView;
	private TextView tempView1;
	private TextView tempView2;
	private ImageView setting;
	private View menu_title_main;
	private ImageView weather_image;
	private ImageView mImageView_shake;
	private String url_image;
	String weatherImage;

	/**
	 * Restarts analytics and reapplies the header colour only when the stored theme flag no longer
	 * matches blFlag, so an unchanged preference costs no view work.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		if (blFlag != PreferencesUtil.getMQBoolean(this, "MyTheme", false)) {
			blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
			if (!blFlag) {
				menu_title_main.setBackgroundColor(Color.parseColor("#F4F4F4"));
			} else {
				menu_title_main.setBackgroundColor(Color.parseColor("#444444"));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Order matters: setTheme must run before setContentView for the style to take effect, and tag
	 * and mTextView_title must be set before initPanel attaches the adapter that reads both when
	 * building page 0.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// false selects the default style and light header (#F4F4F4); true selects the night style
		// and dark header (#444444), matching the colours onResume uses.
		blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}

		setContentView(R.layout.activity_duij);
		// Holds the caption and fragment choice for page 0; MainAdapter.getItem calls equals on
		// it, so the extra must be present.
		tag = getIntent().getStringExtra("TAG");
		init();

		menu_title_main = findViewById(R.id.menu_title_main);
		if (!blFlag) {
			menu_title_main.setBackgroundColor(Color.parseColor("#F4F4F4"));
		} else {
			menu_title_main.setBackgroundColor(Color.parseColor("#444444"));
		}

		initPanel();
		getADImage();
		getRefreshData();
		getRefreshData1();
		// Task id 23 routes the response to the upgrade branch of onCallbackFromThread.
		ThreadManager.exeTask(this, 23, null, "http://cms.appvendor.example/api/apps/info?app_id=1");
	}

	/**
	 * Android calls this only when the activity handles orientation changes itself; otherwise it
	 * is recreated and onCreate runs again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape or undefined orientation hides the header, shadow and top bar so the pager
		// fills the screen; portrait shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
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

	private LinearLayout ll_left;

	/**
	 * Binds the header views and registers this activity as click listener for the shake and back
	 * icons, both handled in onClick.
	 */
	public void init() {
		weather_image = (ImageView) findViewById(R.id.menuImage);
		linea_temp = (LinearLayout) findViewById(R.id.linear_temp);

		ll_left = (LinearLayout) findViewById(R.id.ll_left);

		ll_shadow = findViewById(R.id.ll_shadow);
		ll_top = findViewById(R.id.ll_top);

		mImageView_shake = (ImageView) findViewById(R.id.action_back);
		mImageView_shake.setOnClickListener(this);

		mTextView_title = (TextView) findViewById(R.id.textView1);
		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);

	}

	/**
	 * Requests page 1 of category 14423 as task 2; the callback stores the first item under the
	 * NEWS_1_ keys.
	 */
	private void getRefreshData() {
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14423");
		postParameter.put("page", "1");
		ThreadManager.exeTask(this, 2, postParameter, "http://app.newsportal.example/api/tt_new_index.php");
	}

	/**
	 * Same request for category 14425 as task 212, whose result lands under the NEWS_2_ keys.
	 */
	private void getRefreshData1() {
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14425");
		postParameter.put("page", "1");
		ThreadManager
				.exeTask(this, 212, postParameter, "http://app.newsportal.example/api/tt_new_index.php");
	}

	/**
	 * Dispatches on the task id given to ThreadManager.exeTask. Any exception in any branch is
	 * caught and dropped by the outer try, so a failing parse or an empty list leaves earlier
	 * cached values as they were.
	 */
	@Override
	public void onCallbackFromThread(String resultData, int taskId) {

		try {

			// Caches the raw response under "lanmu", writing only when it is non-empty and differs
			// from what is stored.
			if (taskId == 7) {
				if (StringUtil.isNotEmpty(resultData)) {
					if (!resultData.equals(PreferencesUtil.getMQString(this,
							"lanmu", ""))) {
						PreferencesUtil.putMQString(this, "lanmu", resultData);
					}
				}
			} else if (taskId == 24) {
				// Launch images: nothing is parsed or downloaded unless the response differs from
				// the cached "launch" string, so an unchanged reply skips all work.
				if (!StringUtil.isEmpty(resultData)) {
					if (!PreferencesUtil.getMQString(this, "launch", "")
							.equals(resultData)) {
						// The cache is updated only after fastjson yields a non-null result, so a
						// reply that fails to parse leaves the old "launch" value in place.
						ADImageResult result = JSON.parseObject(resultData,
								ADImageResult.class);
						if (result != null) {
							// 处理缓存是否需要更新
							PreferencesUtil.putMQString(this, "launch",
									resultData);
							// For each non-null bean the id is copied into sid and an asynchronous
							// image download starts. Every callback writes to the same file,
							// aaa.jpeg in SDcardUtils.LAUNCH_IMAGE, so with several beans the
							// image whose load finishes last is the one kept.
							List<ADImageBean> beans = result.getResult();
							if ((beans != null) && (!beans.isEmpty())) {
								for (int i = 0; i < beans.size(); i++) {
									final ADImageBean bean = beans.get(i);
									if (bean != null) {
										bean.setSid(bean.getId());

										// Runs when the loader delivers the bitmap: creates the
										// folder and file if absent, then writes the bitmap as
										// JPEG at quality 80; the inner finally closes the stream
										// even if compress throws.
										AsyncImageLoader.getInstance()
												.loadDrawable(
														bean.getImage(),
														new AsyncImageLoader.ImageCallback() {
															@Override
															public void imageLoaded(
																	Bitmap imageDrawable,
																	String imageUrl) {
																try {

																	File myCaptureFile1 = new File(
																			SDcardUtils.LAUNCH_IMAGE);// 创建文件夹
																	if (!myCaptureFile1
																			.exists()) {
																		myCaptureFile1
																				.mkdirs();
																	}
																	File myCaptureFile = new File(
																			SDcardUtils.LAUNCH_IMAGE,
																			"aaa.jpeg");
																	if (!myCaptureFile
																			.exists()) {
																		myCaptureFile
																				.createNewFile();
																	}

																	BufferedOutputStream bos = new BufferedOutputStream(
																			new FileOutputStream(
																					myCaptureFile));// 创建文件输出流

																	try {
																		imageDrawable
																				.compress(
																						Bitmap.CompressFormat.JPEG,
																						80,
																						bos);// 将数据写入文件
																		bos.flush();
																	} finally {
																		bos.close();
																	}

																} catch (Exception e) {
																	e.printStackTrace();
																}
															}

														});

										// Persists the bean right after the download is started,
										// without waiting for the image file to be written.
										bean.save();

									}

								}
							}
						}
					}

				}
			} else if (taskId == 2) {
				// Only the first list item is used: its title and image_url are saved under
				// NEWS_1_Title and NEWS_1_URL; an empty list throws and is absorbed by the outer
				// catch.
				if (!StringUtil.isEmpty(resultData)) {
					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(
							resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						NewsModel m = newsResponseModel.getResult().getList()
								.get(0);
						PreferencesUtil.putMQString(this, "NEWS_1_Title",
								m.getTitle());
						PreferencesUtil.putMQString(this, "NEWS_1_URL",
								m.getImage_url());
					}
				}
			} else if (taskId == 212) {
				// Mirrors task 2 for the second category, writing the first item to NEWS_2_Title
				// and NEWS_2_URL.
				if (!StringUtil.isEmpty(resultData)) {
					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(
							resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						NewsModel m = newsResponseModel.getResult().getList()
								.get(0);
						PreferencesUtil.putMQString(this, "NEWS_2_Title",
								m.getTitle());
						PreferencesUtil.putMQString(this, "NEWS_2_URL",
								m.getImage_url());
					}
				}
			} else if (taskId == 23) {
				// Parses the app-info reply into Upgrade and, when that succeeds, passes it to
				// UpdateManager.checkUpdateNoMsg.
				Upgrade upgrade = (Upgrade) StringUtil.fromJson(resultData,
						Upgrade.class);
				if (upgrade != null) {
					UpdateManager updateManager = new UpdateManager(this,
							upgrade);
					updateManager.checkUpdateNoMsg();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the tab row, pager and side panels and wires their listeners. The layout listener
	 * registered here reads ll_vote, ll_image and ll_lanmu, which are assigned further down, so it
	 * relies on running after this method has returned.
	 */
	private void initPanel() {
		initActionBar();

		myFragmentTransaction = getSupportFragmentManager();

		ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
		ll_pop1 = (LinearLayout) findViewById(R.id.ll_pop1);
		ll_qingxiu = (LinearLayout) findViewById(R.id.ll_qingxiu);

		ll_xingning = (LinearLayout) findViewById(R.id.ll_xingning);

		pager = (ViewPager) findViewById(R.id.pager);
		iv_rotate = (ImageView) findViewById(R.id.iv_rotates);

		iv_rotate.setImageMatrix(matx);
		iv_rotate.setScaleType(ImageView.ScaleType.MATRIX);

		iv_rotate.setOnClickListener(this);

		linear_weather = (LinearLayout) findViewById(R.id.ll_left);
		linear_weather.setOnClickListener(this);

		initRotate();

		// The adapter's getItem reads tag and mTextView_title, so it is attached only after
		// onCreate has set both.
		mAdapter = new MainAdapter(getSupportFragmentManager());

		pager.setAdapter(mAdapter);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsmain);
		tabs.setFromMain();

		tabs.setViewPager(pager);

		// Any scroll on the tab strip hides both popup panels and resets the rotate icon to
		// index_25, the same image onClick sets.
		tabs.setMyscrollListener(new PagerSlidingTabStrip.MyscrollListener() {

			@Override
			public void myScroll() {
				ll_pop.setVisibility(View.GONE);
				ll_pop1.setVisibility(View.GONE);
				iv_rotate.setImageResource(R.drawable.index_25);
			}
		});

		// Sizing needs the measured strip, so it waits for the first global layout and then
		// removes itself to run once.
		ViewTreeObserver vto2 = tabs.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);

				tabs.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int width = tabs.getWidth();
				int height = tabs.getHeight();
				// Each panel gets one fifth of the strip width at full strip height, e.g. a 1080
				// px wide, 120 px tall strip gives 216 × 120 px panels.
				width = width / 5;
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_pop.getLayoutParams();
				lParams.height = height;
				ll_pop.setLayoutParams(lParams);
				ll_pop1.setLayoutParams(lParams);

				// One LinearLayout.LayoutParams object is shared by five panels, so changing it
				// later would resize all of them.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						width, height);

				ll_vote.setLayoutParams(lp);
				ll_image.setLayoutParams(lp);
				ll_lanmu.setLayoutParams(lp);

				ll_busi.setLayoutParams(lp);
				ll_qingxiu.setLayoutParams(lp);
				FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
						width, height);
				// ll_xingning gets FrameLayout.LayoutParams of the same size, so its parent must
				// accept that params type.
				ll_xingning.setLayoutParams(lp1);

				tabs.getContainerAt(0).setLayoutParams(
						new LinearLayout.LayoutParams(width, height));

			}
		});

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

		// Starts from the HintTextSize dimension in pixels and adds 2 dp, then applies that one
		// size to all six captions so they match.
		tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				getResources().getDimensionPixelSize(R.dimen.HintTextSize));
		float textsize = tv_image.getTextSize()
				+ MyUtils.fromDPToPix(this, 2);

		tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		tv_lanmu.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		tv_vote.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		tv_buis.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		tv_qingxiu.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		tv_xingning.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
	}

	private void initRotate() {
		matx = new Matrix();
	}

	private ImageView mImageView_back;
	private TextView mTextView_title;
	private String tag;

	/**
	 * Hides the support action bar, ignoring any failure such as a missing bar, then makes the
	 * setting, search and disclose views open their activities.
	 */
	private void initActionBar() {
		try {
			ActionBar actionBar = getSupportActionBar();
			actionBar.hide();

		} catch (Exception e) {
		}

		setting = (ImageView) findViewById(R.id.setting);
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Duij_Activity.this,
						SettingActivity.class);
				startActivity(intent);
			}
		});

		ImageView search = (ImageView) findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Duij_Activity.this,
						SearchActivity.class);
				startActivity(intent);
			}
		});

		discloseBtn = (Button) findViewById(R.id.discloseBtn);
		discloseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Duij_Activity.this,
						DiscloseActivity.class);
				startActivity(intent);
			}
		});
	}

	private FragmentManager myFragmentTransaction;

	/**
	 * Finishes this screen and opens ShakenumActivity before the default back handling, so back
	 * leads there instead of to whatever screen launched this one.
	 */
	@Override
	public void onBackPressed() {

		finish();
		startActivity(new Intent(Duij_Activity.this, ShakenumActivity.class));
		super.onBackPressed();
	}

	/**
	 * Pager adapter with exactly one page, whose title comes from title[0].
	 */
	private class MainAdapter extends FragmentPagerAdapter {
		public MainAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}

		/**
		 * Position 0 returns DuijqFragment when tag equals "兑奖区" and MyjqFragment for any other
		 * tag; both paths also put tag into the header title. Any other position returns null.
		 */
		@Override
		public Fragment getItem(int position) {

			BaseFragment fragment = null;

			switch (position) {

			case 0:

				if (tag.equals("兑奖区")) {

					mTextView_title.setText(tag);
					fragment = new DuijqFragment();

				} else {

					mTextView_title.setText(tag);
					fragment = new MyjqFragment();
				}

				break;

			default:
				break;
			}

			return fragment;
		}

	}

	/**
	 * Routes clicks from every view registered with this listener. The six panel cases each reset
	 * the rotate icon, move the pager to that panel's title index and leave exactly that panel
	 * selected.
	 */
	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {

		case R.id.action_back:

			// The shake icon shows a short toast and opens ShakenumActivity without finishing this
			// screen.
			Toast.makeText(Duij_Activity.this, "摇一摇", Toast.LENGTH_SHORT).show();

			startActivity(new Intent(Duij_Activity.this, ShakenumActivity.class));

			break;

		case R.id.myImageView_back:

			finish();

			break;

		// Index 5 is this panel's entry in title; the other panel cases use 6 for image, 7 for
		// vote, 8 for busi, 9 for qingxiu and 10 for xingning.
		case R.id.ll_lanmu:
			iv_rotate.setImageResource(R.drawable.index_25);
			pager.setCurrentItem(5);
			ll_lanmu.setSelected(true);
			ll_image.setSelected(false);
			ll_busi.setSelected(false);
			ll_vote.setSelected(false);
			ll_xingning.setSelected(false);
			ll_qingxiu.setSelected(false);
			break;
		case R.id.ll_image:
			iv_rotate.setImageResource(R.drawable.index_25);

			pager.setCurrentItem(6);
			ll_image.setSelected(true);
			ll_lanmu.setSelected(false);
			ll_busi.setSelected(false);
			ll_vote.setSelected(false);
			ll_xingning.setSelected(false);
			ll_qingxiu.setSelected(false);
			break;
		case R.id.ll_vote:
			iv_rotate.setImageResource(R.drawable.index_25);

			pager.setCurrentItem(7);
			ll_vote.setSelected(true);
			ll_busi.setSelected(false);
			ll_image.setSelected(false);
			ll_lanmu.setSelected(false);
			ll_xingning.setSelected(false);
			ll_qingxiu.setSelected(false);
			break;
		case R.id.ll_busi:
			iv_rotate.setImageResource(R.drawable.index_25);

			pager.setCurrentItem(8);
			ll_vote.setSelected(false);
			ll_busi.setSelected(true);
			ll_image.setSelected(false);
			ll_lanmu.setSelected(false);
			ll_xingning.setSelected(false);
			ll_qingxiu.setSelected(false);
			break;

		case R.id.ll_qingxiu:
			iv_rotate.setImageResource(R.drawable.index_25);

			pager.setCurrentItem(9);
			ll_vote.setSelected(false);
			ll_busi.setSelected(false);
			ll_image.setSelected(false);
			ll_lanmu.setSelected(false);
			ll_xingning.setSelected(false);
			ll_qingxiu.setSelected(true);
			break;

		case R.id.ll_xingning:
			iv_rotate.setImageResource(R.drawable.index_25);

			pager.setCurrentItem(10);
			ll_vote.setSelected(false);
			ll_busi.setSelected(false);
			ll_image.setSelected(false);
			ll_lanmu.setSelected(false);
			ll_xingning.setSelected(true);
			ll_qingxiu.setSelected(false);
			break;

		// The weather area opens WeatherActivity; a failed start is caught so the tap does
		// nothing.
		case R.id.ll_left:

			try {
				Intent intent = new Intent();
				intent.setClass(this, WeatherActivity.class);
				startActivity(intent);
			} catch (Exception e) {
			}

			break;

		}
	}

	Bitmap bitmap;
	String imaUrl;

	/**
	 * Starts task 24, whose reply is handled by the launch-image branch of onCallbackFromThread.
	 */
	private void getADImage() {

		ThreadManager.exeTask(this, 24, null, "");

	}

	/**
	 * Chooses the day or night variant of the weather image name from the current local hour.
	 */
	public void isTime() {

		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = formatter.format(curDate);
		String[] mAlarm = time.split(":");
		int hour = Integer.parseInt(mAlarm[0]);
		int minter = Integer.parseInt(mAlarm[1]);
		int i = 6;
		int j = 18;
		// Hours 6 through 17 count as day, e.g. at 17:59 the hour is 17 and "_0.png" is appended;
		// at 18:00 the hour is 18 and "_1.png" is used instead.
		if (hour >= i && hour < j) {
			// 白天
			weatherImage = weather_imageView + "_0.png";

		} else {
			// 夜晚
			weatherImage = weather_imageView + "_1.png";

		}
	}

	/**
	 * Returns url_image, the address downloadImageTask fetches.
	 */
	public String setBitImage() {
		return url_image;
	}

	/**
	 * Posts the download to handler, so it runs on the thread the handler was created with, the
	 * one that built the activity. On HTTP 200 it decodes the body into bitmap and sends message
	 * 1, which puts it into weather_image.
	 */
	public void threadss() {
		handler.post(new Runnable() {
			public void run() {
				String imaString = "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(imaString);
				try {
					HttpResponse resp = httpclient.execute(httpget);
					if (HttpStatus.SC_OK == resp.getStatusLine()
							.getStatusCode()) {
						HttpEntity entity = resp.getEntity();
						InputStream in = entity.getContent();
						bitmap = BitmapFactory.decodeStream(in);
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the exception message is shown as the activity title.
					setTitle(e.getMessage());
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			}
		});
	}

	public void threads() {
	}

	/**
	 * Created during field initialisation, so it is bound to the activity's main looper; message 1
	 * shows the shared bitmap field in weather_image, and other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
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

	/**
	 * Opens a connection, decodes the stream and closes it; a malformed URL or an I/O error is
	 * printed and yields null, as does a stream that BitmapFactory cannot decode.
	 */
	public static Bitmap getNetWorkBitmap(String urlString) {
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(urlString);

			HttpURLConnection urlConn = (HttpURLConnection) imgUrl
					.openConnection();
			urlConn.setDoInput(true);
			urlConn.connect();
			InputStream is = urlConn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (MalformedURLException e) {
			System.out.println("[getNetWorkBitmap->]MalformedURLException");
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("[getNetWorkBitmap->]IOException");
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Scales by the ratio of target to source size on each axis, e.g. 200 × 100 to 100 × 100 gives
	 * factors 0.5 and 1.0. The two axes scale independently, so aspect ratio is not kept, and
	 * filtering is on.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 设置想要的大小
		newWidth = newWidth;// 取决你想要的图片大小
		newHeight = newHeight;

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * Fetches url_image in the background into the shared bitmap field. doInBackground always
	 * reports true, so success shows only in whether bitmap is null.
	 */
	class downloadImageTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {

			String url = setBitImage();
			bitmap = getNetWorkBitmap(url_image);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean paramResult) {

			// A null bitmap falls back to the bundled tianqi drawable; otherwise the downloaded
			// image is shown.
			if (bitmap == null)
				weather_image.setImageResource(R.drawable.tianqi);
			else
				weather_image.setImageBitmap(bitmap);

			System.out.println("result = " + paramResult);
			super.onPostExecute(paramResult);
		}
	}

	/**
	 * Copies the cached temperature strings into their views; both text views must be bound before
	 * this is called.
	 */
	public void toWeather() {
		tempView1.setText(temp1);
		tempView2.setText(temp2);
	}

	String imaString = "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
	String cityName;

	/**
	 * Builds a weather query for a fixed city, fetches it and fills oMap through
	 * JsonUtil.get_weather_info; onPostExecute does nothing with the result.
	 */
	private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {

		Map<String, String> oMap = new HashMap<String, String>();

		@Override
		protected Void doInBackground(Object... p) {

			String cityname = "南宁";

			try {
				// The city name is URL-encoded as UTF-8 so its Chinese characters survive in the
				// query string.
				cityName = URLEncoder.encode(cityname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			String cityurl = "http://apistore.baidu.com/microservice/weather?cityid=101300101&cityname="
					+ cityName + "&citypinyin=nanning";

			// Fetches the response body through WAPI with a timeout argument of 10000.
			String urlString = WAPI.get_content_from_remote_url(cityurl, 10000);

			JsonUtil.get_weather_info(urlString, oMap);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * Builds a lowercase, toneless pinyin spelling: any char above 128 is replaced by its first
	 * pinyin reading, other chars are appended unchanged, e.g. "ab1" stays "ab1". A format
	 * exception is printed and that character is dropped.
	 */
	public static String getFullSpell(String chinese) {
		StringBuffer pybf = new StringBuffer();

		char[] arr = chinese.toCharArray();

		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();

		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);

		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

		for (int i = 0; i < arr.length; i++) {

			if (arr[i] > 128) {

				try {

					pybf.append(PinyinHelper.toHanyuPinyinStringArray(arr[i],
							defaultFormat)[0]);
				} catch (BadHanyuPinyinOutputFormatCombination e) {

					e.printStackTrace();
				}
			} else {

				pybf.append(arr[i]);
			}
		}
		return pybf.toString();
	}

	/**
	 * Keeps the text before the first ".gif", inserts "0" after its first character and appends
	 * ".png", e.g. "a1.gif" gives "a1", then "a01", then "a01.png".
	 */
	public String getWeatherString(String image) {
		String info = image.split(".gif")[0];
		StringBuffer buffer = new StringBuffer(info);
		buffer.insert(1, "0");
		return buffer.toString() + ".png";

	}

}
