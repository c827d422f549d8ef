/*
 * Activity that shows a three-tab pager of DiscloseFragment_new pages under a row of shortcut
 * entries, with header buttons for settings, search, posting and a shake screen. onCreate picks
 * the theme from the "MyTheme" preference before inflating the layout, wires the views, builds the
 * pager and tab strip, and then queues background tasks through ThreadManager. Each task carries a
 * numeric code, and its response returns to onCallbackFromThread, which branches on that code to
 * cache launch-ad data, store the first headline of two news categories, or hand update info to
 * UpdateManager. Weather-icon helpers share the bitmap field and the handler, and the class also
 * provides static helpers for fetching a network bitmap and building pinyin.
 */
package com.calberia.nntv.activity.ui;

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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.push.example.UpdateManager;
import com.gxz.PagerSlidingTabStrip;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.QbSdk.PreInitCallback;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.DiscloseActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.activity.SettingActivity;
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.model.Upgrade;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.DiscloseFragment_new;
import com.calberia.nntv.sliding.fragment.Livefragment;
import com.calberia.nntv.util.ADImageBean;
import com.calberia.nntv.util.ADImageResult;
import com.calberia.nntv.util.AsyncImageLoader;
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
import java.util.List;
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

public class Disclose_list_Activity_new extends BaseActivity implements OnClickListener {
    /**
     * Page name reported to MobclickAgent; onResume and onPause must pass the same string so the
     * start and end of the page view pair up.
     */
    private String mPageName = "MainNewActivity";
	private MainAdapter mAdapter;
	private long exitTime;
	private TextView mTextView_titile;
	private ImageView mImageView_back;
	private LinearLayout ll_image;
	private LinearLayout ll_lanmu;
	private LinearLayout ll_busi;
	private LinearLayout ll_vote;
	private LinearLayout ll_qingxiu;
	private LinearLayout ll_xingning;
	private LinearLayout ll_pop;
	private LinearLayout linear_weather;
	private LinearLayout ll_pop1;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	/**
	 * The pager's page count and tab labels come from this array, so adding a label without a
	 * matching case in MainAdapter.getItem yields a null fragment for that position.
	 */
	private final String[] title = { "新闻", "求助", "其它" };
	private FragmentManager myFragmentTransaction;
	private Livefragment livefragment;
	 /**
	  * Night-theme flag read from the "MyTheme" preference; false selects MyThemeDefault and true
	  * selects MyThemeNight in onCreate.
	  */
	 private boolean blFlag;
    private RelativeLayout rel_setting,rel_search;
	 private Button discloseBtn;
	 private Matrix matx;
	 private ImageView iv_rotate;
	 private ImageView setting;
	 private TextView tv_image,tv_lanmu,tv_buis,tv_vote,tv_qingxiu,tv_xingning;
	 private GridLayout gL;
	 GridLayout.LayoutParams gl;
	 int errNum;
	// 天气
	 private LinearLayout linea_temp;
	 private ImageView weather_image;
	 private TextView tempView1;
	 private TextView tempView2;

	 private String temp1;
	 private String temp2;
	private String weather;
  String time;
	private String img1;
	private String url_image;
	String cityName;
	String imaUrl;
	String imaString = "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
    
	/**
	 * Reports the page start and the resume to analytics, then reloads blFlag from preferences;
	 * the theme already applied in onCreate is left as it is.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		if(blFlag!=PreferencesUtil.getMQBoolean(this, "MyTheme", false)){
			blFlag=PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this);
	}

	private LinearLayout ll_left;
	private int max = 0;
	 String weatherImage;
	 Bitmap bitmap;

	 private View menu_title_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Starts QbSdk pre-initialisation only when its core is not yet initialised; both
		// callbacks are empty, so nothing here waits on the result.
		super.onCreate(savedInstanceState);
		if (!QbSdk.isTbsCoreInited()) {
			// 预加载x5内核
			QbSdk.preInit(this, new PreInitCallback() {

				@Override
				public void onViewInitFinished(boolean initialized) {
				}

				@Override
				public void onCoreInitFinished() {
				}
			});
		}
		// setTheme has to run before setContentView, because the theme is applied when the layout
		// is inflated.
		blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}
		setContentView(R.layout.activity_disclose_list_new);
		init();

		// Posting requires a stored user name: a non-null, non-empty name opens
		// DiscloseActivity_new, otherwise a toast is shown and the login screen is opened.
		findViewById(R.id.myImageView_disclose).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String username = PreferencesUtil.getUserName(Disclose_list_Activity_new.this);
				if (username != null && !"".equals(username)) {
					Intent intent = new Intent(Disclose_list_Activity_new.this, DiscloseActivity_new.class);
					startActivity(intent);
				} else {
					Toast.makeText(Disclose_list_Activity_new.this, "请先登录噢！", Toast.LENGTH_SHORT).show();
					Intent in = new Intent(Disclose_list_Activity_new.this, LoginOrRegisterActivity.class);
					startActivity(in);
				}
			}
		});

		menu_title_main = findViewById(R.id.menu_title_main);
		if (!blFlag) {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		} else {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		}
		// initPanel needs the views looked up in init, and the four requests below run in a fixed
		// order with codes 24, 2, 212 and 23; each response is routed back by that code.
		initPanel();
		getADImage();
		getRefreshData();
		getRefreshData1();
		//检查更新
		ThreadManager.exeTask(this, 23, null, "http://cms.platform.example/api/apps/info?app_id=1");
	}

	private View ll_shadow;
	private View ll_top;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape and undefined orientations hide the title bar, shadow and top area to give the
		// pager the full height; portrait shows them again, and any other value leaves them
		// unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
				newConfig.orientation == Configuration.ORIENTATION_UNDEFINED ) {
			menu_title_main.setVisibility(View.GONE);
			ll_shadow.setVisibility(View.GONE);
			ll_top.setVisibility(View.GONE);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			menu_title_main.setVisibility(View.VISIBLE);
			ll_shadow.setVisibility(View.VISIBLE);
			ll_top.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Looks up the header views that onConfigurationChanged toggles; ll_shadow and ll_top are
	 * assigned only here, so init must run before any configuration change is handled.
	 */
	public void  init() {
		findViewById(R.id.myImageView_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		weather_image = (ImageView) findViewById(R.id.menuImage);
		linea_temp = (LinearLayout) findViewById(R.id.linear_temp);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_shadow = findViewById(R.id.ll_shadow);
		ll_top = findViewById(R.id.ll_top);
		menu_title_main = findViewById(R.id.menu_title_main);
		if (!blFlag) {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		} else {
			menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
		}
	}
	// 启动页广告图
	private void getADImage() {
		// Issues task 24; its response reaches the code 24 branch of onCallbackFromThread, which
		// caches launch images.
		ThreadManager.exeTask(this, 24, null, "");
		
	}


	/**
	 * Builds the pager, binds the tab strip to it, and sizes the shortcut entries from the tab
	 * strip once it has been laid out.
	 */
	private void initPanel() {
		initActionBar();
		myFragmentTransaction = getSupportFragmentManager();
		ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
		ll_pop1 = (LinearLayout) findViewById(R.id.ll_pop1);

		ll_qingxiu = (LinearLayout) findViewById(R.id.ll_qingxiu);
		ll_xingning = (LinearLayout) findViewById(R.id.ll_xingning);
		
		pager = (ViewPager) findViewById(R.id.pager);
		iv_rotate = (ImageView)findViewById(R.id.iv_rotate);
		iv_rotate.setImageMatrix(matx);
		iv_rotate.setScaleType(ScaleType.MATRIX);
		iv_rotate.setOnClickListener(this);
		linear_weather = (LinearLayout) findViewById(R.id.ll_left);
		linear_weather.setOnClickListener(this);
		 initRotate();
		// FragmentPagerAdapter calls getItem only the first time a position is needed and keeps
		// that fragment for later visits.
		mAdapter = new MainAdapter(getSupportFragmentManager());
		pager.setAdapter(mAdapter);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsmain);
		tabs.setViewPager(pager);
		
		final ViewTreeObserver vto2 = tabs.getViewTreeObserver();
		// The listener runs after layout, by which point the ll_* fields assigned further down in
		// this method are already set.
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				
				// 各入口按标签栏宽度五等分，高度与标签栏一致
				tabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Tab strip size in pixels, valid here because layout has completed.
				int width = tabs.getWidth();
				int height = tabs.getHeight();
                
				// Each entry takes a fifth of the strip's width, for example a 1080 by 120 strip
				// gives 216 by 120 entries.
				int widther = width/5;
				LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) ll_pop.getLayoutParams(); 
				lParams.height = height;
				ll_pop.setLayoutParams(lParams);
				// Both rows get the same params object, so each row is as tall as the tab strip.
				ll_pop1.setLayoutParams(lParams);
				
				LinearLayout.LayoutParams lp
                = new LinearLayout.LayoutParams(widther,height);
				ll_vote.setLayoutParams(lp);
				ll_image.setLayoutParams(lp);
				ll_lanmu.setLayoutParams(lp);
				ll_busi.setLayoutParams(lp);
				ll_qingxiu.setLayoutParams(lp);
				
				FrameLayout.LayoutParams lp1
                = new FrameLayout.LayoutParams(widther,height);
				// ll_xingning takes FrameLayout params, so its parent must accept
				// FrameLayout.LayoutParams.
				ll_xingning.setLayoutParams(lp1);
				
				
			}
		});

		tv_image  = (TextView) findViewById(R.id.tv_image);
		tv_lanmu  = (TextView) findViewById(R.id.tv_lanmu);
		tv_buis  = (TextView) findViewById(R.id.tv_buis);
		tv_vote  = (TextView) findViewById(R.id.tv_vote);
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
		
		tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.HintTextSize) );
		// Label size is the HintTextSize dimension in pixels plus MyUtils.fromDPToPix(this, 2); if
		// the dimension is 28 and that call returns 6, all six labels get 34 px.
		float textsize=tv_image.getTextSize()+MyUtils.fromDPToPix(this, 2);
		tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		tv_lanmu.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		tv_vote.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		tv_buis.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		tv_qingxiu.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		tv_xingning.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize );
		
	}
	
	/**
	 * Creates a fresh Matrix for matx; it is stored only in the field.
	 */
	private void initRotate() {
		 matx=new Matrix();
		 
		
	}
	/**
	 * Hides the support action bar and ignores any exception, such as a null bar under a theme
	 * without one, then wires the settings, search and + buttons to their screens.
	 */
	private void initActionBar() {
		try {
			ActionBar actionBar = getSupportActionBar();
			// Without this catch, a missing action bar would throw and stop the rest of the header
			// wiring.
			actionBar.hide();
		} catch (Exception e) {
		}
		rel_setting = (RelativeLayout) findViewById(R.id.rel_setting);
		rel_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Disclose_list_Activity_new.this, SettingActivity.class);
				Disclose_list_Activity_new.this.startActivity(intent);
			}
		});
		// 搜索
		RelativeLayout rel_search = (RelativeLayout) findViewById(R.id.rel_search);
		rel_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Disclose_list_Activity_new.this, SearchActivity.class);
				Disclose_list_Activity_new.this.startActivity(intent);
			}
		});
		// 点 +号 调加入爆料
		discloseBtn = (Button) findViewById(R.id.discloseBtn);
		discloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Disclose_list_Activity_new.this, DiscloseActivity.class);
				Disclose_list_Activity_new.this.startActivity(intent);
			}
		});
	}
	/**
	 * Shared click handler for the shortcut entries and ll_left.
	 */
	@Override
	public void onClick(View arg0) {
		// Each shortcut case sets the index_25 image on iv_rotate, moves the pager to a fixed item
		// and marks only its own entry selected; a new entry needs a line in every case so that
		// the other entries deselect.
		switch (arg0.getId()) {
		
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
	     
        // linear_weather and ll_left refer to the same view, so tapping the weather area opens
        // ShakenumActivity.
        case R.id.ll_left:
      	//调用摇一摇的界面
			Intent intent = new Intent();
			intent.setClass(this, ShakenumActivity.class);
			startActivity(intent);
	   	 	break;	      
		}

	}

	/**
	 * Handler created on the thread that builds the activity; message 1 shows the shared bitmap
	 * field in weather_image, so bitmap must be assigned before that message is sent.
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

	/**
	 * 时间判定 6:00-18:00 显示蓝天 18:00-6:00 夜晚
	 */
	
	public void isTime() {

		// The hour decides the suffix: 06:00 through 17:59 appends "_0.png" and 18:00 through
		// 05:59 appends "_1.png", for example 17:59 gives "_0" and 18:00 gives "_1".
		SimpleDateFormat formatters = new SimpleDateFormat("HH:mm");
		
		Date curDates = new Date(System.currentTimeMillis());
	
		String[] strings2 = formatters.format(curDates).split(":");
		
		int dhs = Integer.parseInt(strings2[0]);
		int sth = Integer.parseInt(strings2[1]);
		
		if (dhs >= 6 && dhs < 18) {
			weatherImage = weather_imageView+"_0.png";
		} else {
			weatherImage = weather_imageView+"_1.png";
		}
		
	}

	public String setBitImage() {
		return url_image;
	}

	/**
	 * Downloads a fixed weather icon with DefaultHttpClient, stores the decoded image in bitmap,
	 * then sends message 1 so handleMessage displays it.
	 */
	public void threadss() {
	
			// The runnable is posted to handler, so it runs on the thread that owns the handler,
			// not on a new thread.
			handler.post(new Runnable() {

				public void run() {
					String imaString =
                     "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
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
						// On any failure the exception message becomes the activity title; the
						// finally block shuts down the client's connections on both paths.
						setTitle(e.getMessage());
					} finally {
						// 当httpClient使用完时要释放它的的连接。
						httpclient.getConnectionManager().shutdown();
					}
				}

			});

	}
	
	public void threads() {
	}

	//加载网路图片
	public static Bitmap getNetWorkBitmap(String urlString) {
		// Returns null when the URL is malformed or the connection or read fails, and also when
		// BitmapFactory cannot decode the stream, so callers must handle null.
		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(urlString);
			HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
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
	 * Scales bm to exactly newWidth by newHeight with separate x and y factors, so the aspect
	 * ratio is not kept; for example 100 by 50 to 200 by 50 uses factors 2.0 and 1.0.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();

		int height = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = (float) newWidth / width;

		float scaleHeight = (float) newHeight / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();

		// createBitmap with filter set to true applies this matrix over the whole source
		// rectangle.
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);

		return newbm;

	}

	/**
	 * Fetches url_image in the background into the shared bitmap field, then shows it on the UI
	 * thread.
	 */
	class downloadImageTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			setBitImage();
			// The result is always true, so onPostExecute decides between the image and the
			// fallback only by checking bitmap for null.
			bitmap = getNetWorkBitmap(url_image);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A null bitmap, from a failed fetch or an undecodable image, falls back to the tianqi
			// drawable.
			if (bitmap == null) {
				 weather_image.setImageResource(R.drawable.tianqi);
			} else {
				weather_image.setImageBitmap(bitmap);
			}

			System.out.println("result = " + result);
			super.onPostExecute(result);
		}

	}


	/**
	 * 获取新闻刷新数据
	 */
	private void getRefreshData() {
		// Requests page 1 of one category as task 2; the code 2 branch stores the first item under
		// the NEWS_1 keys.
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14423");
		postParameter.put("page", "1");
		ThreadManager.exeTask(this, 2, postParameter, "http://app.newsportal.example/api/tt_new_index.php");
	}

	
	/**
	 * Same request for another category as task 212; its first item is stored under the NEWS_2
	 * keys.
	 */
	private void getRefreshData1() {
		HashMap<String, String> postParameter = new HashMap<String, String>();
		postParameter.put("cat_id", "14425");
		postParameter.put("page", "1");
		ThreadManager.exeTask(this, 212, postParameter, "http://app.newsportal.example/api/tt_new_index.php");
	}

	/**
	 * Receives each ThreadManager response with the task code it was started with; the outer catch
	 * swallows every exception, so a bad response simply leaves the stored preferences unchanged.
	 */
	@Override
	public void onCallbackFromThread(String resultData, int mTaskCode) {
		// Code 7 writes "lanmu" only when the data is non-empty and differs from the stored value.
		try {
			if (mTaskCode == 7) {
				if(StringUtil.isNotEmpty(resultData) &&
						!resultData.equals(PreferencesUtil.getMQString(this, "lanmu", "")) ){
					PreferencesUtil.putMQString(this, "lanmu", resultData);
				}
			} else if(mTaskCode == 24) {
				// The launch data is processed only when it differs from the cached "launch"
				// string, so an identical response later skips the whole block.
				if(!StringUtil.isEmpty(resultData) && !PreferencesUtil.getMQString(this, "launch", "").equals(resultData)) {
					ADImageResult result = JSON.parseObject(resultData, ADImageResult.class);
					if(result!=null){
						// The raw response is cached before any image loads, which means the
						// comparison above uses the newest string even if a download does not
						// complete.
						PreferencesUtil.putMQString(this, "launch", resultData);
						List<ADImageBean> beans = result.getResult();
						if (beans!=null&&!beans.isEmpty()) {
							for (int i = 0; i < beans.size(); i++) {
								ADImageBean bean = beans.get(i);
								if (bean != null) {
									// sid is copied from id before saving; each loaded image is
									// written to the same aaa.jpeg under SDcardUtils.LAUNCH_IMAGE,
									// so the last image to finish loading is the one kept.
									bean.setSid(bean.getId());
									AsyncImageLoader.getInstance().loadDrawable(bean.getImage(), 
											new AsyncImageLoader.ImageCallback() {
										
										@Override
										public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
											try {
												File myCaptureFile1 = new File(SDcardUtils.LAUNCH_IMAGE);
												if(!myCaptureFile1.exists()){
													myCaptureFile1.mkdirs();
												}
												File myCaptureFile = new File(SDcardUtils.LAUNCH_IMAGE,
														"aaa.jpeg");
												if(!myCaptureFile.exists()){
													myCaptureFile.createNewFile();
												}
												BufferedOutputStream bos = new BufferedOutputStream(
														new FileOutputStream(myCaptureFile));
												try {
													imageDrawable.compress(Bitmap.CompressFormat.JPEG, 80, bos);
													bos.flush();
												} finally {
													bos.close();
												}
											} catch(Exception e) {
												e.printStackTrace();
											}
										}
									});
									// Each bean is saved right after its image load starts,
									// without waiting for the file to be written.
									bean.save();
								}
							}
						}
					}
				}
			}  else if (mTaskCode == 23) {
				//检查更新
				Upgrade upgrade = (Upgrade) StringUtil.fromJson(resultData, Upgrade.class);

				// A null Upgrade, from empty or unparsable JSON, skips the update check.
				if (upgrade != null) {
					UpdateManager updateManager = new UpdateManager(this, upgrade);
					updateManager.checkUpdateNoMsg();
				}
			} else if (mTaskCode == 2) {

				//新闻模块
				if (!StringUtil.isEmpty(resultData)) {

					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						// Only the first list item is kept; an empty list or a null result throws
						// here, the outer catch absorbs it, and the previous NEWS_1 values stay.
						NewsModel m = newsResponseModel.getResult().getList().get(0);
						PreferencesUtil.putMQString(this, "NEWS_1_Title", m.getTitle());
						PreferencesUtil.putMQString(this, "NEWS_1_URL", m.getImage_url());

					}

				}
			} else if (mTaskCode == 212) {

				//新闻模块
				if (!StringUtil.isEmpty(resultData)) {

					

					NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(resultData, NewsResponseModel.class);
					if (newsResponseModel != null) {
						// Mirrors the code 2 branch, storing under the NEWS_2 keys.
						NewsModel m = newsResponseModel.getResult().getList().get(0);
						PreferencesUtil.putMQString(this, "NEWS_2_Title", m.getTitle());
						PreferencesUtil.putMQString(this, "NEWS_2_URL", m.getImage_url());

					}

				}
			} 
		} catch(Exception e) {}
	}

	/**
	 * Pager adapter that has one page per title entry, each page a DiscloseFragment_new built with
	 * a type number.
	 */
	private class MainAdapter extends FragmentPagerAdapter {

		public MainAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Positions 0, 1 and 2 map to constructor arguments 1, 2 and 3; any other position
			// returns null.
			switch (position) {
			case 0:
				 DiscloseFragment_new discloseFragment = new DiscloseFragment_new(1);
				fragment = discloseFragment;
				break;

				
			case 1:
				 DiscloseFragment_new discloseFragment1 = new DiscloseFragment_new(2);
				fragment = discloseFragment1;
				break;
	
			case 2:
				 DiscloseFragment_new discloseFragment2 = new DiscloseFragment_new(3);
				fragment = discloseFragment2;
				break;
								 
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position ranges from 0 to getCount() - 1, so the lookup stays inside title.
			return title[position];
		}



		@Override
		public int getCount() {
			// Three, from the title array.
			return title.length;
		}
	}
	
	private String weather_imageView;
	/**
	 * Turns a gif icon name into a png name by cutting at ".gif" and inserting "0" at index 1, for
	 * example "d1.gif" becomes "d01.png".
	 */
	public String getWeatherString(String image) {
		
		// split takes a regular expression, so the dot matches any character, and the text before
		// the first match is kept.
		String info = image.split(".gif")[0];
		
		StringBuffer buffer = new StringBuffer(info);
		// insert(1) needs at least one character before the cut; an image string that starts with
		// the match leaves info empty, and the insert then throws StringIndexOutOfBoundsException.
		buffer.insert(1, "0");
		
		return buffer.toString()+".png";
	}


	/**
	 * Fetches weather text for a fixed city in the background and parses it into oMap through
	 * JsonUtil.get_weather_info; onPostExecute does nothing with oMap.
	 */
	private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {
		Map<String, String> oMap = new HashMap<String, String>();

		protected Void doInBackground(Object... params) {
			String cityname = "南宁";
			try {
				// Writes the UTF-8 URL-encoded city name into the cityName field, which is then
				// used in the query string; if encoding throws, cityName keeps its earlier value.
				cityName = URLEncoder.encode(cityname, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The second argument, 10 * 1000, is passed as the remote read's time limit.
			String weather_info = WAPI.get_content_from_remote_url(
					"http://apistore.baidu.com/microservice/weather?cityid=101300101" + "&cityname="+ cityName+"&citypinyin=nanning",
					10 * 1000);
			JsonUtil.get_weather_info(weather_info, oMap);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
		}
	};

	/**
	 * Copies temp1 and temp2 into the two temperature views; both views must already be assigned
	 * before this is called.
	 */
	public void toWeather() {
		tempView1.setText(temp1);
		tempView2.setText(temp2);
	}

	/**
	 * Builds lowercase, toneless pinyin by appending the first reading of each character, for
	 * example "南宁" gives "nanning".
	 */
	public static String getFullSpell(String chinese) {  
		   StringBuffer pybf = new StringBuffer();  
		   char[] arr = chinese.toCharArray();  
		  HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();  
		   defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);  
		   defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
		   for (int i = 0; i < arr.length; i++) {  
		    // Characters with a code of 128 or less are appended unchanged, so ASCII letters and
		    // digits pass straight through.
		    if (arr[i] > 128) {  
		     try {   
		      // Only the first reading is used for characters with several readings; if the format
		      // raises an exception, that character adds nothing.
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
}
