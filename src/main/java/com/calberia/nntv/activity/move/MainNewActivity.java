/*
 * Main news screen: a swipeable tab strip over eleven pages, a row of shortcut buttons that jump
 * to the later pages, and a title bar that opens settings, search, disclosure and weather screens.
 * onCreate applies the day or night theme before inflating, builds the views and pager, then fires
 * background requests through ThreadManager.exeTask. Their replies come back to
 * onCallbackFromThread by task id and are mostly cached in preferences. The weather-icon helpers
 * share the bitmap field and the handler: a download fills bitmap, then message 1 or onPostExecute
 * puts it on weather_image.
 */
package com.calberia.nntv.activity.move;

import android.app.ActionBar;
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
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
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
import com.gxz.PagerSlidingTabStrip;
import com.tencent.smtt.sdk.QbSdk;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.DiscloseActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.activity.SettingActivity;
import com.calberia.nntv.activity.WeatherActivity;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.model.Upgrade;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.sliding.fragment.BeibuGulfFragment;
import com.calberia.nntv.sliding.fragment.BusinessFragment;
import com.calberia.nntv.sliding.fragment.DiscloseFragment;
import com.calberia.nntv.sliding.fragment.HomeFragment;
import com.calberia.nntv.sliding.fragment.ImageFragment;
import com.calberia.nntv.sliding.fragment.Livefragment;
import com.calberia.nntv.sliding.fragment.MyNewsFragment;
import com.calberia.nntv.sliding.fragment.QingXiuFragment;
import com.calberia.nntv.sliding.fragment.ShizhengFragment;
import com.calberia.nntv.sliding.fragment.VoteFragmentContainer;
import com.calberia.nntv.sliding.fragment.XingNingFragment;
import com.calberia.nntv.sliding.fragment.YingYongFragment;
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

/**
 * Views are looked up in init, initPanel and initActionBar, so any field they assign stays null
 * until onCreate has run them.
 */
public class MainNewActivity extends BaseActivity implements View.OnClickListener {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    private LinearLayout ll_pop, ll_pop1;
    private ImageView iv_rotate;

    private TextView tv_image, tv_lanmu, tv_vote, tv_xingning, tv_qingxiu, tv_buis;
    private LinearLayout ll_vote, ll_image, ll_lanmu, ll_busi, ll_qingxiu, ll_xingning;

    private Matrix matx;

    private ImageView weather_image;
    private Button discloseBtn;
    private LinearLayout linea_temp;
    private String temp1, temp2;
    private View ll_shadow, ll_top;
    private String url_image;
    private ImageView setting;

    private LinearLayout ll_left;
    private LinearLayout linear_weather;
    private String weather_imageView;

    private View menu_title_main;
    int errNum;
    String cityName;

    private String mPageName = "MainNewActivity";

    /**
     * Page titles and page count come from this array; MainAdapter maps the same positions 0 to 10
     * to fragments, so adding a page needs both a title here and a case in getItem.
     */
    private final String[] title = {"头条", "民生", "法制", "服务", "北部湾", "栏目", "图片", "投票", "活动", "青秀区", "兴宁区"};
    private int max = 0;

    private GridLayout gL;
    GridLayout.LayoutParams gl;

    private Livefragment livefragment;

    /**
     * Holds the support FragmentManager from initPanel, for callers that build transactions for
     * changeShow.
     */
    private FragmentManager myFragmentTransaction;

    /**
     * Reports the page start to MobclickAgent, then rechecks the stored night-mode flag in case
     * another screen changed it.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // Only the title bar colour is refreshed when the flag changed; the theme set in onCreate
        // stays until the activity is recreated.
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
     * Night-mode flag last applied to this screen; true means the night theme and the dark title
     * bar colour.
     */
    private boolean blFlag;

    /**
     * Order matters: setTheme must run before setContentView so inflated views take the theme, and
     * menu_title_main must be found before onResume or onConfigurationChanged touch it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Starts the QbSdk core preload only when it is not ready yet; both callbacks are left
        // empty, so nothing here waits on the result.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(this, new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean initialized) {
                }

                @Override
                public void onCoreInitFinished() {
                }
            });
        }
        // Reads the same "MyTheme" preference that onResume compares against, defaulting to the
        // day theme.
        blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
        if (!blFlag) {
            setTheme(R.style.MyThemeDefault);
        } else {
            setTheme(R.style.MyThemeNight);
        }

        setContentView(R.layout.activity_new_main);
        init();
        menu_title_main = findViewById(R.id.menu_title_main);
        if (!blFlag) {
            menu_title_main.setBackgroundColor(Color.parseColor("#F4F4F4"));
        } else {
            menu_title_main.setBackgroundColor(Color.parseColor("#444444"));

        }
        // initPanel runs after init, so ll_shadow and ll_top exist before any configuration change
        // can hide them.
        initPanel();
        getADImage();

        // Two headline requests share one endpoint and differ only in cat_id and task id (2 and
        // 212), so their replies land in separate preference keys.
        getRefreshData();
        getRefreshData1();
        // Task 23 returns app info that onCallbackFromThread turns into an update check.
        ThreadManager.exeTask(MainNewActivity.this, 23, null, "http://cms.platform.example/api/apps/info?app_id=1");
    }

    /**
     * Landscape or undefined orientation hides the title bar, shadow and top strip to give the
     * pager the full screen; portrait shows them again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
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

    /**
     * Looks up the weather icon, temperature row and header views used by the weather code and
     * onConfigurationChanged.
     */
    public void init() {
        weather_image = (ImageView) findViewById(R.id.menuImage);
        linea_temp = (LinearLayout) findViewById(R.id.linear_temp);

        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_shadow = findViewById(R.id.ll_shadow);
        ll_top = findViewById(R.id.ll_top);
    }

    /**
     * Asks for page 1 of category 14423; the first item's title and image url are stored under
     * NEWS_1_Title and NEWS_1_URL.
     */
    private void getRefreshData() {
        HashMap<String, String> postParameter = new HashMap<String, String>();
        postParameter.put("cat_id", "14423");
        postParameter.put("page", "1");
        ThreadManager.exeTask(MainNewActivity.this, 2, postParameter,
                "http://app.news-portal.example/api/tt_new_index.php");
    }

    /**
     * Same request as getRefreshData for category 14425, stored under the NEWS_2 keys through task
     * 212.
     */
    private void getRefreshData1() {
        HashMap<String, String> postParameter = new HashMap<String, String>();
        postParameter.put("cat_id", "14425");
        postParameter.put("page", "1");
        ThreadManager.exeTask(MainNewActivity.this, 212, postParameter,
                "http://app.news-portal.example/api/tt_new_index.php");
    }

    /**
     * Dispatches on the task id given to ThreadManager.exeTask. Any exception in a branch, such as
     * an empty list making get(0) fail, is swallowed by the outer catch, so a bad reply leaves the
     * cached values unchanged.
     */
    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        try {
            if (taskId == 7) {
                // Stores the column data only when it is non-empty and differs from what is
                // cached, avoiding a redundant write.
                if (StringUtil.isNotEmpty(resultData) && !resultData.equals(PreferencesUtil.getMQString(this, "lanmu", ""))) {
                    PreferencesUtil.putMQString(this, "lanmu", resultData);
                }
            } else if (taskId == 24) {
                // Empty replies and replies identical to the cached "launch" string return early,
                // so images are downloaded only when the launch data changes.
                if (StringUtil.isEmpty(resultData)) {
                    return;
                }
                if (PreferencesUtil.getMQString(this, "launch", "").equals(resultData)) {
                    return;
                }
                // The raw reply is cached only after fastjson parses it into a non-null result.
                ADImageResult result = JSON.parseObject(resultData, ADImageResult.class);
                if (result != null) {
                    PreferencesUtil.putMQString(this, "launch", resultData);
                    List<ADImageBean> beans = result.getResult();
                    if (beans != null && !beans.isEmpty()) {
                        for (int i = 0; i < beans.size(); i++) {
                            final ADImageBean bean = beans.get(i);
                            if (bean == null) {
                                continue;
                            }
                            // Copies id into sid before the bean is saved.
                            bean.setSid(bean.getId());
                            // The image arrives asynchronously and is written as JPEG at quality
                            // 80 to one fixed file name, so with several beans the image loaded
                            // last is the one kept on disk.
                            AsyncImageLoader.getInstance().loadDrawable(bean.getImage(), new AsyncImageLoader.ImageCallback() {
                                @Override
                                public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
                                    try {
                                        File myCaptureFile1 = new File(SDcardUtils.LAUNCH_IMAGE);
                                        if (!myCaptureFile1.exists()) {
                                            myCaptureFile1.mkdirs();
                                        }
                                        // The directory is created first because createNewFile
                                        // fails when the parent is missing.
                                        File myCaptureFile = new File(SDcardUtils.LAUNCH_IMAGE, "aaa" + ".jpeg");
                                        if (!myCaptureFile.exists()) {
                                            myCaptureFile.createNewFile();
                                        }
                                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                                        try {
                                            imageDrawable.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                                            bos.flush();
                                        } finally {
                                            bos.close();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Runs right after the load is requested, so the bean is stored before
                            // its image has been written.
                            bean.save();
                        }
                    }
                }
            } else if (taskId == 2) {
                if (StringUtil.isEmpty(resultData)) {
                    return;
                }
                NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(
                        resultData, NewsResponseModel.class);
                if (newsResponseModel != null) {
                    // Only the first item of the list is cached; a null result or empty list
                    // throws and ends in the outer catch.
                    NewsModel m = newsResponseModel.getResult().getList()
                            .get(0);
                    PreferencesUtil.putMQString(this, "NEWS_1_Title",
                            m.getTitle());
                    PreferencesUtil.putMQString(this, "NEWS_1_URL",
                            m.getImage_url());
                }
            } else if (taskId == 212) {
                if (StringUtil.isEmpty(resultData)) {
                    return;
                }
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
            } else if (taskId == 23) {
                // A null parse skips the check; checkUpdateNoMsg is the quiet variant of the
                // update check.
                Upgrade upgrade = (Upgrade) StringUtil.fromJson(resultData, Upgrade.class);
                if (upgrade != null) {
                    UpdateManager updateManager = new UpdateManager(this, upgrade);
                    updateManager.checkUpdateNoMsg();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Builds the title bar, the pager with its tab strip, and the shortcut buttons, then sizes
     * those buttons once the tab strip has been laid out.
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

        // The adapter is set before tabs.setViewPager because the strip reads its titles and count
        // from the pager's adapter.
        MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabsmain);

        tabs.setViewPager(pager);

        // Sizes are read in a global layout callback because getWidth and getHeight return 0
        // before the first layout pass.
        ViewTreeObserver vto2 = tabs.getViewTreeObserver();

        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The listener removes itself at once so the resizing runs only for the first
                // layout.
                tabs.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = tabs.getWidth();
                int height = tabs.getHeight();
                // Each shortcut gets a fifth of the strip width and its full height; for example a
                // 1080 px wide, 120 px tall strip gives 216 x 120 px buttons.
                width = width / 5;
                LinearLayout.LayoutParams lParams = (android.widget.LinearLayout.LayoutParams) ll_pop
                        .getLayoutParams();
                lParams.height = height;
                ll_pop.setLayoutParams(lParams);
                // Both pop rows reuse the params taken from ll_pop, so they share its new height.
                ll_pop1.setLayoutParams(lParams);

                // The shortcut buttons are assigned further down in initPanel; this callback only
                // runs after the first layout, by which time they are set.
                android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

                ll_vote.setLayoutParams(lp);
                ll_image.setLayoutParams(lp);
                ll_lanmu.setLayoutParams(lp);
                ll_busi.setLayoutParams(lp);
                ll_qingxiu.setLayoutParams(lp);

                FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(width, height);

                ll_xingning.setLayoutParams(lp1);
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
        // Starts from the HintTextSize dimension and then adds 2 dp, applying one pixel size to
        // every shortcut label.
        tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.HintTextSize));


        // getTextSize returns pixels, so the 2 dp step is converted to pixels before adding; with
        // a 30 px base at density 3 the labels become 36 px.
        float textsize = tv_image.getTextSize() + MyUtils.fromDPToPix(this, 2);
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

    /**
     * On a theme without a framework action bar getActionBar returns null, and the catch swallows
     * the resulting exception so the custom title bar is used instead.
     */
    private void initActionBar() {
        try {
            ActionBar actionBar = getActionBar();
            actionBar.hide();
        } catch (Exception e) {
        }

        setting = (ImageView) findViewById(R.id.setting);

        setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainNewActivity.this,
                        SettingActivity.class);
                startActivity(intent);
            }
        });
        ImageView search = (ImageView) findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MainNewActivity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });

        discloseBtn = (Button) findViewById(R.id.discloseBtn);
        discloseBtn
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainNewActivity.this,
                                DiscloseActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * Shortcut buttons jump the pager to pages 5 to 10 and mark only the tapped button as
     * selected; the weather block opens WeatherActivity.
     */
    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            // Every shortcut case resets iv_rotate to the same drawable before changing page.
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
            // ll_left is the view stored in linear_weather, so tapping the weather block ends up
            // here.
            case R.id.ll_left:
                try {
                    Intent intent = new Intent();
                    intent.setClass(MainNewActivity.this, WeatherActivity.class);
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            default:
                break;
        }
    }

    /**
     * Task 24 carries the launch image data handled in onCallbackFromThread.
     */
    private void getADImage() {
        ThreadManager.exeTask(this, 24, null, "");
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch weather_image.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                //更新UI
                case 1:
                    // Shows the bitmap field, which the sender fills before posting message 1.
                    weather_image.setImageBitmap(bitmap);
                    break;
            }
        }
    };

    /**
     * Chooses the day or night icon name from the current hour: hours 6 to 17 give the "_0.png"
     * suffix, any other hour "_1.png"; at 18:30 the hour is 18, not below 18, so "_1.png" is used.
     */
    public void isTime() {
        SimpleDateFormat formatters = new SimpleDateFormat("HH:mm");
        Date curDates = new Date(System.currentTimeMillis());// 获取当前时间
        String dateStrings = formatters.format(curDates);
        String[] strings2 = dateStrings.split(":");
        int dhs = Integer.parseInt(strings2[0]);
        int ms = Integer.parseInt(strings2[1]);
        int sth = 6;
        int eth = 18;

        if (dhs >= sth && dhs < eth) {
            weatherImage = weather_imageView + "_0.png";
        } else {
            weatherImage = weather_imageView + "_1.png";
        }

    }

    String time;

    /**
     * Returns url_image unchanged; doInBackground discards the value.
     */
    public String setBitImage() {
        return url_image;
    }

    String weatherImage;
    String imaUrl;
    String imaString = "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";

    /**
     * Fetches the icon with Apache HttpClient inside a Runnable posted to handler, decodes it into
     * bitmap, and sends message 1 to show it; the connection manager is shut down in finally on
     * every path.
     */
    public void threadss() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                String imaString = "http://i.tq121.com.cn/i/weather2015/png/blue_30/d01.png";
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
                    setTitle(e.getMessage());
                } finally {
                    // 当HttpClient实例不再需要时，关闭连接管理器以释放系统资源
                    httpclient.getConnectionManager().shutdown();
                }

            }
        });
    }

    public void threads() {
    }

    /**
     * Downloads url_image off the UI thread and shows it in weather_image when done.
     */
    class downloadImageTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            setBitImage();
            bitmap = getNetWorkBitmap(url_image);
            return true;
        }

        /**
         * Runs on the UI thread; a failed or undecodable download leaves bitmap null, so the
         * tianqi drawable is shown instead.
         */
        @Override
        protected void onPostExecute(Boolean result) {

            if (bitmap == null) {
                weather_image.setImageResource(R.drawable.tianqi);
            } else {
                weather_image.setImageBitmap(bitmap);
            }
            System.out.println("result = " + result);
            super.onPostExecute(result);
        }

    }


    Bitmap bitmap;

    /**
     * Returns null when the URL is malformed, the connection fails, or the stream cannot be
     * decoded into an image.
     */
    public static Bitmap getNetWorkBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            URL imgUrl = new URL(urlString);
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
     * Scales bm to exactly newWidth by newHeight, ignoring aspect ratio, with filtering on.
     */
    protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

        // 获得图片的宽，高

        int width = bm.getWidth();

        int height = bm.getHeight();

        int newWidth1 = newWidth;

        int newHeight1 = newHeight;

        // Each axis gets its own factor; resizing 200 x 100 to 100 x 100 gives 0.5 horizontally
        // and 1.0 vertically.
        float scaleWidth = ((float) newWidth1) / width;

        float scaleHeight = ((float) newHeight1) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);

        return newbm;

    }


    /**
     * Converts Chinese characters to lowercase toneless pinyin with pinyin4j and keeps other
     * characters as they are.
     */
    public static String getFullSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < arr.length; i++) {
            // Characters above 128 go to pinyin4j; ASCII characters are appended as they are, so
            // "ab1" returns "ab1".
            if (arr[i] > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(arr[i], defaultFormat);
                    if (temp != null) {
                        // Only the first reading is used for characters with several; a character
                        // with no entry (null array) is dropped.
                        pybf.append(temp[0]);
                    }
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
     * Turns a one-letter-plus-digit gif name into a zero-padded png name: "d1.gif" splits to "d1",
     * gets "0" inserted at index 1, and returns "d01.png".
     */
    public String getWeatherString(String image) {
        // split takes a regex, so the dot matches any character before "gif".
        String info = image.split(".gif")[0];
        StringBuffer buffer = new StringBuffer(info);
        buffer.insert(1, "0");
        return buffer.toString() + ".png";
    }

    private String weather;

    private String img1;

    /**
     * Fetches weather data for a fixed city on a background thread and fills oMap through
     * JsonUtil.get_weather_info.
     */
    private class WeatherInfoTask extends AsyncTask<Object, Void, Void> {

        Map<String, String> oMap = new HashMap<String, String>();

        @Override
        protected Void doInBackground(Object... params) {
            String cityname = "南宁";
            try {
                // The city name is UTF-8 encoded into the shared cityName field before being
                // placed in the query string.
                cityName = URLEncoder.encode(cityname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String urlString = WAPI.get_content_from_remote_url(
                    "http://apistore.baidu.com/microservice/weather?cityid=101300101&cityname="
                            + cityName + "&citypinyin=nanning", 10000);
            JsonUtil.get_weather_info(urlString, oMap);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }

    }

    /**
     * Back needs two presses within 2000 ms to close the screen: presses at 0 and 1500 ms finish
     * it, presses at 0 and 2500 ms only show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            // exitTime starts at 0, so the first press always shows the toast and starts the
            // window.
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

    private long exitTime;


    /**
     * Supplies the eleven pager pages; FragmentPagerAdapter asks getItem only for positions it has
     * no fragment for yet.
     */
    private class MainAdapter extends FragmentPagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                // Pages 0 and 1 return the long-lived field instances, so changeShow and the pager
                // work on the same fragment objects.
                case 0:
                    fragment = homeFragment;
                    break;
                case 1:
                    fragment = myNewsFragment;
                    break;
                case 2:
                    // The remaining pages are created fresh on each getItem call; a position
                    // outside 0 to 10 returns null.
                    fragment = new ShizhengFragment();
                    break;
                case 3:
                    fragment = new YingYongFragment();
                    break;
                case 4:
                    fragment = new DiscloseFragment();
                    break;
                case 5:
                    fragment = new BeibuGulfFragment();
                    break;
                case 6:
                    fragment = new ImageFragment("15093");
                    break;
                case 7:
                    fragment = new VoteFragmentContainer();
                    break;
                case 8:
                    fragment = new BusinessFragment();
                    break;
                case 9:
                    fragment = new QingXiuFragment();
                    break;
                case 10:
                    fragment = new XingNingFragment();
                    break;
            }
            return fragment;
        }

        /**
         * Reads from the same title array as getCount, so every position below the count has a
         * title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            return title.length;
        }

    }

    /**
     * 首页头条
     */
    HomeFragment homeFragment = new HomeFragment();

    /**
     * 首页民生
     */
    MyNewsFragment myNewsFragment = new MyNewsFragment();

    /**
     * Field initializers run in textual order, so both fragments already exist when this array is
     * filled.
     */
    BaseFragment[] allFrags = {homeFragment, myNewsFragment};

    /**
     * Shows showFrag in the pager container, adding it under tag if it is not yet added, and hides
     * every other added fragment in allFrags; the caller must commit the transaction.
     */
    public void changeShow(BaseFragment showFrag,
                           FragmentTransaction transaction, String tag) {
        if (showFrag.isAdded()) {
            transaction.show(showFrag);
        } else {
            transaction.add(R.id.pager, showFrag, tag);
        }
        // Identity comparison leaves showFrag visible, and fragments never added are skipped
        // because hide needs an attached fragment.
        for (BaseFragment fragment : allFrags) {
            if (fragment != showFrag && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
    }
}
