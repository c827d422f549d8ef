/*
 * Shows a single pager page whose fragment is chosen from the intent's "TAG" extra, above a tab
 * strip and a row of six selectable panels. onCreate binds the views through init and initPanel,
 * then fires four background requests through ThreadManager.exeTask. Their results come back to
 * onCallbackFromThread, keyed by request code. There they are cached in preferences: the launch-ad
 * JSON and image, plus the first news item of two categories. Panel clicks move the pager and mark
 * exactly one panel selected, and orientation changes hide or show the header views.
 */
package com.calberia.nntv.activity.yao;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AsyncImageLoader;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.PreferencesUtil;
import com.calberia.nntv.Utils.SDcardUtils;
import com.calberia.nntv.Utils.StringUtil;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.bean.ADImageBean;
import com.calberia.nntv.bean.NewsModel;
import com.calberia.nntv.bean.NewsResponseModel;
import com.calberia.nntv.fragment.yao.DuijqFragment;
import com.calberia.nntv.fragment.yao.MyjqFragment;
import com.calberia.nntv.http.ThreadCallBack;
import com.calberia.nntv.http.ThreadManager;
import com.calberia.nntv.response.ADImageResult;
import com.calberia.nntv.widget.PagerSlidingTabStrip;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class Duij_Activity extends BaseActivity implements View.OnClickListener,
        ThreadCallBack {

    /**
     * Receives the tag text when the pager asks MainAdapter for its page.
     */
    private TextView mTextView_title;
    /**
     * ll_shadow and ll_top are hidden in landscape and shown again in portrait by
     * onConfigurationChanged.
     */
    private View ll_shadow;
    private View ll_top;
    private ImageView mImageView_back;
    private ImageView mImageView_shake;
    private View menu_title_main;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private String mPageName = "MainNewActivity";
    /**
     * Read in onCreate before the pager is populated, so MainAdapter.getItem can compare it when
     * it builds page 0.
     */
    private String tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setTheme(R.style.AppTheme);
        MyUtils.setAndroidNativeLightStatusBar(this, true);
        MyUtils.transparentStatusBar(this);
        tag = getIntent().getStringExtra("TAG");
        init();
        // Bound after init; onConfigurationChanged toggles it together with ll_shadow and ll_top.
        menu_title_main = findViewById(R.id.mobcommon_authorize_dialog_accept_tv);
        initPanel();

        // Request codes 24, 2, 212 and 23 are sent from here; only the first three have branches
        // in onCallbackFromThread, so the code-23 reply matches none of them.
        getADImage();
        getRefreshData();
        getRefreshData1();

        ThreadManager.exeTask(this, 23, null,
                APITest.APP_INFO);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 2 is Configuration.ORIENTATION_LANDSCAPE and 0 is ORIENTATION_UNDEFINED, and both hide
        // the header views; 1 is portrait and restores them.
        if (newConfig.orientation == 2 || newConfig.orientation == 0) {// 横屏
            menu_title_main.setVisibility(View.GONE);
            ll_shadow.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);

        } else if (newConfig.orientation == 1) {// 竖屏
            menu_title_main.setVisibility(View.VISIBLE);
            ll_shadow.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
        }

        super.onConfigurationChanged(newConfig);
    }
    public void init() {

        weather_image = (ImageView) this.findViewById(R.id.mjp);// 天气

        linea_temp = (LinearLayout) this.findViewById(R.id.linear_search);

        ll_left = (LinearLayout) this.findViewById(R.id.ll_like);

        ll_shadow = this.findViewById(R.id.loadingView);

        ll_top = this.findViewById(R.id.loading_page);


        // The action_back image closes the screen through onClick, and so does the myWebView image
        // bound below.
        mImageView_shake = (ImageView) findViewById(R.id.action_back);
        mImageView_shake.setOnClickListener(this);
        mTextView_title = (TextView) findViewById(R.id.textinput_placeholder);
        mImageView_back = (ImageView) findViewById(R.id.myWebView);
        mImageView_back.setOnClickListener(this);
    }
    // 自定义分类
    private PagerSlidingTabStrip tabs;

    private ImageView setting;
    private ViewPager pager;
    /**
     * Tab titles by pager position; getPageTitle reads it, and the positions 5 to 10 that onClick
     * passes to the pager line up with entries of this array.
     */
    private final String[] title = { "头条", "新闻", "直播", "服务", "新闻爆料", "栏目",
            "图片", "投票", "活动", "青秀区","兴宁区" };

    private FragmentManager myFragmentTransaction;

    // 图片模块
    private LinearLayout ll_image, ll_lanmu, ll_busi, ll_vote, ll_pop, ll_pop1,ll_qingxiu,ll_xingning;
    private LinearLayout linea_temp;
    private LinearLayout ll_left;
    // 投票模块 活动模块 栏目模块
    private TextView tv_vote, tv_lanmu, tv_buis, tv_image,tv_qingxiu,tv_xingning;
    private ImageView weather_image;
    private LinearLayout linear_weather;

    private Button discloseBtn;
    private ImageView iv_rotate;
    private Matrix matx;

    private void getRefreshData() {
        // Asks for page 1 of category 14423; the reply comes back under code 2, and its first item
        // is cached as NEWS_1_Title and NEWS_1_URL.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cat_id", "14423");
        params.put("page", "1");
        ThreadManager.exeTask(this, 2, params,
                "http://app.news-portal.example/api/tt_new_index.php");
    }
    private void getRefreshData1() {
        // Same request for category 14425, answered under code 212 and cached under the NEWS_2_
        // keys.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cat_id", "14425");
        params.put("page", "1");
        ThreadManager.exeTask(this, 212, params,
                "http://app.news-portal.example/api/tt_new_index.php");
    }
    @Override
    public void onCallbackFromThread(String result, int callbackCode) {
        // The whole dispatch runs in one try whose catch is empty, so any parse or null error
        // stops processing silently and leaves values not yet written unchanged.
        try {
            if (callbackCode == 7) {
                // Code 7 writes lanmu only when the result is non-empty and differs from the
                // stored copy; this class never sends a code-7 request.
                if (StringUtil.isNotEmpty(result)) {

                    if (!result.equals(PreferencesUtil.getMQString(
                            this, "lanmu", ""))) {
                        PreferencesUtil.putMQString(
                                this, "lanmu", result);
                    }
                }
            }  else if (callbackCode == 24) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                // 判断内存中的广告内容是否一致，不一致存储，一致就不存储了
                if (PreferencesUtil.getMQString(this, "launch", "").equals(result)) {
                    return;
                }
                ADImageResult imgresult = JSON.parseObject(result, ADImageResult.class);
                if (imgresult == null) return;
                // The raw JSON is stored once it parses to a non-null result, before the list is
                // checked, so even an empty ad list becomes the cached copy and later identical
                // replies return at the comparison above.
                PreferencesUtil.putMQString(this, "launch", result);
                List<ADImageBean> list = imgresult.getResult();
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    ADImageBean bean = list.get(i);

                    if (bean != null) {
                        // Copies id into sid before the bean is saved below.
                        bean.setSid(bean.getId());
                        // Each image loads asynchronously, while save on the bean runs right away
                        // without waiting for the image callback.
                        AsyncImageLoader.getInstance().loadDrawable(
                                bean.getImage(),
                                new AsyncImageLoader.ImageCallback() {

                                    @Override
                                    public void imageLoaded(final Bitmap bitmap,
                                                            String url) {
                                        try {
                                            // Creates the LAUNCH_IMAGE directory if needed, then
                                            // writes the bitmap as JPEG at quality 80 into
                                            // aaa.jpeg; every bean uses that same file name, so
                                            // the image that finishes loading last is the one
                                            // kept.
                                            File f = new File(
                                                    SDcardUtils.LAUNCH_IMAGE);
                                            if (!f.exists()) {
                                                f.mkdirs();
                                            }
                                            f = new File(
                                                    SDcardUtils.LAUNCH_IMAGE,
                                                    "aaa.jpeg");
                                            if (!f.exists()) {
                                                f.createNewFile();
                                            }
                                            BufferedOutputStream bos = new BufferedOutputStream(
                                                    new FileOutputStream(f));
                                            // close sits in finally so the stream is released even
                                            // when compress or flush throws; the outer catch then
                                            // only prints the trace.
                                            try {
                                                bitmap.compress(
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
                        bean.save();
                    }
                }
            } else if (callbackCode == 2) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                NewsResponseModel model = (NewsResponseModel) StringUtil.fromJson(
                        result, NewsResponseModel.class);
                if (model == null)
                    return;
                // Only the first list entry is used; an empty list or a missing result throws
                // inside the try, and nothing is stored.
                NewsModel newsModel = model.getResult().getList().get(0);
                PreferencesUtil.putMQString(this,"NEWS_1_Title",newsModel.getTitle());
                PreferencesUtil.putMQString(this,"NEWS_1_URL",newsModel.getImage_url());

            } else if (callbackCode == 212) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                NewsResponseModel model = (NewsResponseModel) StringUtil.fromJson(
                        result, NewsResponseModel.class);
                if (model == null)
                    return;
                // Same handling as code 2, writing the NEWS_2_ keys instead.
                NewsModel newsModel = model.getResult().getList().get(0);
                PreferencesUtil.putMQString(this,"NEWS_2_Title",newsModel.getTitle());
                PreferencesUtil.putMQString(this,"NEWS_2_URL",newsModel.getImage_url());

            }
        } catch (Exception e) {

        }
    }

    private void initPanel() {
        // Binds the search image and action-bar views before the rest of the panel.
        initActionBar();

        myFragmentTransaction = getSupportFragmentManager();

        // 图片模块
        ll_pop = (LinearLayout) this.findViewById(R.id.load_more_load_fail_view);// 内容
        ll_pop1 = (LinearLayout) this.findViewById(R.id.load_more_loading_view);// 内容
        ll_qingxiu = (LinearLayout) this.findViewById(R.id.loading);// 内容
        ll_xingning = (LinearLayout) this.findViewById(R.id.loading_text);// 内容
        pager = (ViewPager) findViewById(R.id.password_toggle);

        iv_rotate = (ImageView) this.findViewById(R.id.iv_replay);
        iv_rotate.setImageMatrix(matx);
        iv_rotate.setScaleType(ImageView.ScaleType.MATRIX);
        iv_rotate.setOnClickListener(this);
        linear_weather = (LinearLayout) this.findViewById(R.id.ll_like);// 天气

        linear_weather.setOnClickListener(this);
        initRotate();

        // getItem writes mTextView_title, so that view must already be bound; init runs before
        // initPanel in onCreate, which guarantees it.
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tag_transition_group);
        tabs.setFromMain();
        tabs.setViewPager(pager);

        // Whenever the strip reports a scroll through this callback, both pop panels are hidden
        // and iv_rotate gets its default image back.
        tabs.setMyscrollListener(new PagerSlidingTabStrip.MyscrollListener() {

            @Override
            public void myScroll() {
                ll_pop.setVisibility(View.GONE);
                ll_pop1.setVisibility(View.GONE);
                iv_rotate.setImageResource(R.drawable.img_ye);
            }
        });

        // Deferred to the first global layout, when the strip has a real size; the listener
        // removes itself so sizing happens once. It uses ll_vote, ll_image, ll_lanmu and ll_busi,
        // which are assigned further down in this method, before that layout pass can run.
        tabs.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);

                        tabs.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
                        int containerwidth_l = tabs.getWidth();// 区域宽高
                        int cointainertitleHeight_l = tabs.getHeight();
                        // Each cell is a fifth of the strip's width and its full height: a strip
                        // 1080 px wide and 120 px tall gives cells of 216 by 120.
                        int page = containerwidth_l / 5;
                        // ll_pop and ll_pop1 share one params object taken from ll_pop, keeping
                        // ll_pop's width and taking the strip's height.
                        LinearLayout.LayoutParams loadLayoutParams = (LinearLayout.LayoutParams) ll_pop
                                .getLayoutParams();
                        loadLayoutParams.height = cointainertitleHeight_l;
                        ll_pop.setLayoutParams(loadLayoutParams);
                        ll_pop1.setLayoutParams(loadLayoutParams);

                        LinearLayout.LayoutParams loadLayoutParams1 = new LinearLayout.LayoutParams(
                                page, cointainertitleHeight_l);
                        ll_vote.setLayoutParams(loadLayoutParams1);
                        ll_image.setLayoutParams(loadLayoutParams1);
                        ll_lanmu.setLayoutParams(loadLayoutParams1);
                        ll_busi.setLayoutParams(loadLayoutParams1);
                        ll_qingxiu.setLayoutParams(loadLayoutParams1);

                        FrameLayout.LayoutParams loadLayoutParams12 = new FrameLayout.LayoutParams(
                                page, cointainertitleHeight_l);

                        ll_xingning.setLayoutParams(loadLayoutParams12);

                        LinearLayout.LayoutParams loadLayoutParams2 = new LinearLayout.LayoutParams(
                                page, cointainertitleHeight_l);

                        // The strip's first tab container is given the same cell size as the
                        // panels.
                        View containerr_top = tabs.getContainerAt(0);
                        containerr_top.setLayoutParams(loadLayoutParams2);

                    }
                });

        tv_image = (TextView) this.findViewById(R.id.tv_money);
        tv_lanmu = (TextView) this.findViewById(R.id.tv_msg_right);
        tv_buis = (TextView) this.findViewById(R.id.tv_collect_right);
        tv_vote = (TextView) this.findViewById(R.id.unchecked);

        ll_vote = (LinearLayout) this.findViewById(R.id.loading_progress);// 内容
        ll_image = (LinearLayout) this.findViewById(R.id.ll_image);// 内容
        ll_lanmu = (LinearLayout) this.findViewById(R.id.ll_left);// 内容
        tv_qingxiu = (TextView) this.findViewById(R.id.tv_select);
        tv_xingning = (TextView) this.findViewById(R.id.update_tv_title);
        // 监听
        ll_vote.setOnClickListener(this);
        ll_busi = (LinearLayout) this.findViewById(R.id.ll_bottom);// 内容
        ll_busi.setOnClickListener(this);
        ll_image.setOnClickListener(this);
        ll_lanmu.setOnClickListener(this);
        ll_qingxiu.setOnClickListener(this);

        ll_xingning.setOnClickListener(this);



        // Sets the HintTextSize dimension in pixels, reads it back, and adds
        // MyUtils.fromDPToPix(this, 2): with 36 px and a return of 6, all six labels get 42 px.
        tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.HintTextSize));

        float mDensity = tv_image.getTextSize();

        mDensity = mDensity + MyUtils.fromDPToPix(this, 2);

        tv_image.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
        tv_lanmu.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
        tv_vote.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
        tv_buis.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
        tv_qingxiu.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
        tv_xingning.setTextSize(TypedValue.COMPLEX_UNIT_PX,mDensity);
    }

    private void initRotate() {
        matx = new Matrix();
    }

    private void initActionBar() {
        // setting and discloseBtn are only bound here; the search image opens SearchActivity.
        setting = (ImageView) this.findViewById(R.id.skipCollapsed);
        ImageView search_plate = (ImageView) this.findViewById(R.id.search_plate);
        search_plate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Duij_Activity.this,
                        SearchActivity.class);
                startActivity(intent);
            }
        });

        discloseBtn = (Button) this.findViewById(R.id.direct);
    }
    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs for a
     * position only when no fragment exists for it yet.
     */
    private class MainAdapter extends FragmentPagerAdapter {
        public MainAdapter(FragmentManager fm) {
            super(fm);

        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:// "头条"
                    // A tag equal to the literal picks DuijqFragment and any other value picks
                    // MyjqFragment; both branches show tag as the title, and any position other
                    // than 0 yields null.
                    if (tag.equals("兑奖区")){
                        mTextView_title.setText(tag);
                        return new DuijqFragment();
                    }else{
                        mTextView_title.setText(tag);
                        return new MyjqFragment();
                    }

                default:
                    break;
            }
            return null;
        }

        /**
         * Reports one page, so position 0 is the only one the pager asks getItem and getPageTitle
         * for.
         */
        public int getCount() {
            return 1;
        }

        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each of the six panel cases resets iv_rotate's image, moves the pager to a fixed
        // position and marks only its own panel selected; the action_back and myWebView cases
        // close the activity.
        switch (v.getId()) {
            case R.id.ll_image:
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(6);
                ll_image.setSelected(true);
                ll_lanmu.setSelected(false);
                ll_busi.setSelected(false);
                ll_vote.setSelected(false);
                ll_xingning.setSelected(false);
                ll_qingxiu.setSelected(false);
                break;
            case R.id.action_back: {
                finish();
                break;
            }
            case R.id.ll_left:
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(5);
                ll_lanmu.setSelected(true);
                ll_image.setSelected(false);
                ll_busi.setSelected(false);
                ll_vote.setSelected(false);
                ll_xingning.setSelected(false);
                ll_qingxiu.setSelected(false);
                break;
            case R.id.ll_bottom:
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(8);
                ll_vote.setSelected(false);
                ll_busi.setSelected(true);
                ll_image.setSelected(false);
                ll_lanmu.setSelected(false);
                ll_xingning.setSelected(false);
                ll_qingxiu.setSelected(false);
                break;
            case R.id.loading_progress:
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(7);
                ll_vote.setSelected(true);
                ll_busi.setSelected(false);
                ll_image.setSelected(false);
                ll_lanmu.setSelected(false);
                ll_xingning.setSelected(false);
                ll_qingxiu.setSelected(false);
                break;
            case R.id.loading:// 青秀区
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(9);
                ll_vote.setSelected(false);
                ll_busi.setSelected(false);
                ll_image.setSelected(false);
                ll_lanmu.setSelected(false);
                ll_xingning.setSelected(false);
                ll_qingxiu.setSelected(true);
                break;
            case R.id.loading_text://兴宁区
                iv_rotate.setImageResource(R.drawable.img_ye);
                pager.setCurrentItem(10);
                ll_vote.setSelected(false);
                ll_busi.setSelected(false);
                ll_image.setSelected(false);
                ll_lanmu.setSelected(false);
                ll_xingning.setSelected(true);
                ll_qingxiu.setSelected(false);
                break;

            case R.id.myWebView:
                finish();
                break;

            default:
                break;
        }

    }

    private void getADImage() {
        // Sends request code 24 with an empty URL; any reply is handled by the code-24 branch that
        // caches launch ads.
        ThreadManager.exeTask(this, 24, null, "");
    }

    @Override
    public void onCancelFromThread(String result, int callbackCode) {
    }

    @Override
    public void initView() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

}
