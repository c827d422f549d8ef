/*
 * Main screen of the app: it hosts a five-tab bottom bar of fragments, starts a background
 * service, sets up crash reporting and analytics, and routes news items to their detail screens.
 * onCreate stores a static instance, shifts the root layout up by the status bar height, builds
 * the tabs, then opens any item left in DataModule.jumpNewsItemBean through gotoActivity. Detail
 * screens opened by gotoActivity use request code 666, and onActivityResult reacts to that code
 * and to result codes 789 and 888. The static fields isNight, firstExitTime and _instance, plus
 * DataModule's flags, are state shared with the rest of the app. Leaving the app takes two back
 * presses within 2000 ms.
 */
package com.calberia.nntv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.galnovio.JzvdStd;
import com.mob.MobSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.calberia.nntv.MyApplication;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyService;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.activity.tick.activity.VideoMineActivity;
import com.calberia.nntv.bean.BottomTab;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.LookVideoFragment;
import com.calberia.nntv.fragment.NewsFragment;
import com.calberia.nntv.fragment.TopFragment;
import com.calberia.nntv.fragment.news.TopicFragment;
import com.calberia.nntv.fragment.video.NNingFragment;
import com.calberia.nntv.help.NotificationUtil;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.widget.FragmentTabHost;
import com.calberia.nntv.widget.PrivacyAgreement;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Time of the last back press that showed the exit toast; static, so it outlives this
     * instance. It starts at 0, so the first press always shows the toast.
     */
    private static long firstExitTime;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Set to the most recently created instance in onCreate; getInstance returns null until
     * onCreate has run.
     */
    private static MainActivity _instance;

    public static MainActivity getInstance() {
        return _instance;
    }

    private LayoutInflater mInflater;
    private FragmentTabHost mTabHost;

    /**
     * Filled once by initTab; the add order fixes the tab indexes used by setCurrentTab (0 news
     * through 4 topic).
     */
    private List<BottomTab> mBottomTabs = new ArrayList<BottomTab>(5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The MyService object only supplies its class for the Intent. If the service is already
        // running, startService delivers the new start to it rather than creating a second one.
        MyService music = new MyService();
        Intent intent =  new Intent(this, music.getClass());
        startService(intent);

        // Marks for other code that the main screen exists; set before the layout is inflated.
        DataModule.mainActivityCreated = true;
        setContentView(R.layout.activity_main);
        _instance = this;
        initApplication();

        // The negative top margin pulls the content under the status bar. For example, a 72 px
        // status bar gives topMargin -72, and 0 when the dimension is not found. The cast assumes
        // the parent is a FrameLayout.
        linear_main = (LinearLayout) findViewById(R.id.activity_main);
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) linear_main.getLayoutParams();
        parentParams.topMargin = - getStatusBarHeight(this);
        linear_main.setLayoutParams(parentParams);

        Log.v("nntt", "MainActivity onCreate...");
        initTab();
        // A pending item is opened with an empty from_type, so gotoActivity skips both special
        // cases and goes straight to the link_type switch. It is cleared afterwards so a recreated
        // activity does not open it again.
        if(DataModule.jumpNewsItemBean != null){
            String from_type = "";
            gotoActivity(DataModule.jumpNewsItemBean, from_type);
            DataModule.jumpNewsItemBean = null;
        }

        // Checked on every onCreate: if notifications are off, a dialog offers to open the system
        // notification settings, and Cancel does nothing.
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(MainActivity.this);
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        if(!isOpened){
            DialogUtil.confirmDialog(this, "是否允许显示广播通知？", "是", "否", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick(Bundle data) {
                            NotificationUtil.INSTANCE.goToNotificationSetting(MainActivity.this);
                        }

                        @Override
                        public void onCancleClick() {

                        }
                    }).show();
        }

        // The agreement dialog is shown only when PrivacyAgreement reports it is still needed; the
        // agree callback does nothing here.
        PrivacyAgreement privacyAgreement = new PrivacyAgreement();
        boolean showAgreement = privacyAgreement.getShowPrivacyAgreement(this);
        if(showAgreement){
            privacyAgreement.showPrivacyAgreement(this, true, true, new PrivacyAgreement.PrivacyAgreementCallback() {
                @Override
                public void didAgree() {

                }
            });
        }
    }

    /**
     * Index 3 is the fourth tab added in initTab, the LookVideoFragment tab.
     */
    public void switchToRadio(){
        mTabHost.setCurrentTab(3);
    }

    LinearLayout linear_main;

    /**
     * Bugly is set up first, then MobSDK, then Umeng with automatic page collection.
     */
    private void initApplication() {
        initBugly();
        MobSDK.init(this);

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "AppKey:" + "YOUR_UMENG_APP_KEY");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline; trim also strips the trailing NUL characters
     * that pad that file. Returns null if reading fails or the file is empty, and returns ""
     * untrimmed for an empty line. The finally block closes the reader on every path.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid
                    + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initBugly() {
        // 获取当前包名
        String packageName = getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        // Crash reports are uploaded only from the main process, whose name equals the package
        // name, or when the name could not be read (null).
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //跳转到新闻详情
    private void gotoNewsDetailActivity(int id, String link, int type) {
        // A positive id builds a type 0 item looked up by id, and any id <= 0 builds a type 1 item
        // opened by link; id 0 with link "x" gives type 1 with link "x". NEW_TASK starts the
        // activity in a new task.
        NewsItemBean nb = new NewsItemBean();
            if (id > 0) {
                nb.setType(0);
                nb.setId(id);
            } else {
                nb.setType(1);
                nb.setLink(link);
            }
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("data", nb);
        intent.putExtra("nomore", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.d("nntt", "startActivity" );
        startActivity(intent);

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
     * id is 0 (not found).
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        DataModule.getInstance();
        // jumpRadioChannelId must be non-null here. Any non-empty value switches to tab 3 on every
        // resume until other code clears it.
        if (DataModule.jumpRadioChannelId.length()>0)
            mTabHost.setCurrentTab(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("nntt", "MainActivity onDestroy()");
    }

    private void updateConfig(Activity activity, int type) {

        // Clears only the night-mode bits of uiMode and ORs in type. For example, type
        // UI_MODE_NIGHT_YES replaces an earlier NIGHT_NO and keeps the other uiMode bits.
        Configuration configuration = new Configuration(activity.getResources().getConfiguration());

        configuration.uiMode = (configuration.uiMode & (~Configuration.UI_MODE_NIGHT_MASK)) | type;

        activity.getResources().updateConfiguration(configuration, null);

    }

    private void initTab() {
        int selectNewsTab = R.drawable.select_icon_news;
        int selectLiveTab = R.drawable.select_icon_photo;
        int selectVideoTab = R.drawable.select_icon_video;
        int selectAboutTab = R.drawable.select_icon_about;
        int selectTopicTab = R.drawable.select_icon_hudong;
        // Gray mode swaps every tab icon for its gray variant; buildIndicator also switches the
        // text colour.
        if (DataModule.isGrayMode()) {
            selectNewsTab = R.drawable.select_icon_news_gray;
            selectLiveTab = R.drawable.select_icon_photo_gray;
            selectVideoTab = R.drawable.select_icon_video_gray;
            selectAboutTab = R.drawable.select_icon_about_gray;
            selectTopicTab = R.drawable.select_icon_hudong_gray;
        }

        BottomTab tab_news = new BottomTab(NewsFragment.class, R.string.news_fragment, selectNewsTab);
        BottomTab tab_live = new BottomTab(NNingFragment.class, R.string.live_fragment, selectLiveTab);
        BottomTab tab_video = new BottomTab(TopFragment.class, R.string.video_fragment, selectVideoTab);
        BottomTab tab_about = new BottomTab(LookVideoFragment.class, R.string.about_fragment, selectAboutTab);
        BottomTab tab_topic = new BottomTab(TopicFragment.class, R.string.topic_fragment, selectTopicTab);

        mBottomTabs.add(tab_news);
        mBottomTabs.add(tab_live);
        mBottomTabs.add(tab_video);
        mBottomTabs.add(tab_about);
        mBottomTabs.add(tab_topic);

        mInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments for the tabs are placed in R.id.realtabcontent by the given fragment manager.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent, android.R.id.tabhost);

        for (BottomTab tab : mBottomTabs) {
            // The tab tag is the resolved title string. The change listener compares against it,
            // and findFragmentByTag uses the same tag to find each tab's fragment.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getTitle()));
            tabSpec.setIndicator(buildIndicator(tab));
            mTabHost.addTab(tabSpec, tab.getFragment(), null);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                Log.d("nntt", "onTabChanged:" + tabId + ",tag=" + mTabHost.getCurrentTabTag());
                // Switching to any tab whose title is neither of the two literals stops all
                // players and forgets the last played video.
                if(!tabId.equals("新闻") && !tabId.equals("视听")){
                    JzvdStd.releaseAllVideos();
                    WindowHelp.INSTANCE.setLastPlayVideo(null);
                }
                if(tabId.equals("视听")){
                    // When the video tab's fragment already exists, onResume is called on it
                    // directly. On a first selection it may not be attached yet, and then the
                    // change is only logged.
                    LookVideoFragment fragment = (LookVideoFragment)getSupportFragmentManager().findFragmentByTag(tabId);
                    if(fragment != null){
                        fragment.onResume();
                    }else{
                        Log.d("nntt", "fragment == null" );
                    }
                }

                Log.e(TAG,tabId + "onTabChanged: mTabHost.setOnTabChangedListener2131755219");

            }
        });
        // 0 equals SHOW_DIVIDER_NONE, which removes the dividers between tab indicators.
        mTabHost.getTabWidget().setShowDividers(0);
        // Starts on the first tab (news).
        mTabHost.setCurrentTab(0);
    }

    /**
     * 自定义tab
     */
    private View buildIndicator(BottomTab tab) {
        // Inflated without a parent, so layout params are applied when the tab widget adds it. The
        // text colour selector is set only in gray mode; otherwise the layout's own colour
        // applies.
        View view = mInflater.inflate(R.layout.tab_indicator, null);
        ImageView img = (ImageView) view.findViewById(R.id.icon_tab);
        TextView txt_indicator = (TextView) view.findViewById(R.id.txt_indicator);
        if (DataModule.isGrayMode()){
            txt_indicator.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_gray));
        }
        img.setBackgroundResource(tab.getIcon());
        txt_indicator.setText(tab.getTitle());
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode", requestCode + " " + resultCode);

        //现获取当前的标签
        String tag = mTabHost.getCurrentTabTag();

        // Result 789 expects a non-null Intent with an int extra NewTabPostion; it is applied only
        // while the news tab is current.
        if (resultCode == 789 && getSupportFragmentManager().findFragmentByTag(tag) instanceof NewsFragment) {
            // If the extra is missing, getInt returns 0, which selects the first channel.
            int NewTabPostion = data.getExtras().getInt("NewTabPostion");
            Log.e("tabPosition", NewTabPostion + "******");
            NewsFragment nf = (NewsFragment) getSupportFragmentManager().findFragmentByTag(tag);
            nf.setCurrentChannel(NewTabPostion);
        }
        // 666 is the request code gotoActivity uses for its detail screens. The activity is
        // recreated only when isNight was set, and the flag is cleared so the next return does not
        // recreate again.
        if (requestCode == 666) {
            Log.e("夜间模式", "yejianmoshi1");
            if (isNight) {
                recreate();
                isNight = false;
            }
        }
        // Result 888 recreates the activity whatever the request code was.
        if (resultCode == 888) {
            recreate();
        }
    }

    /**
     * Static flag read and cleared in onActivityResult for request 666.
     */
    public static boolean isNight;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the video player consumes the back press, for example to leave full screen, the
            // exit logic is skipped.
            if (JzvdStd.backPress()) {
                return false;
            }
            long secondTime = System.currentTimeMillis();
            // For example, presses at 10000 and 11500 ms are 1500 apart, so the app exits. At
            // 12500 the gap is 2500, so the toast shows again and the timer restarts.
            if (secondTime - firstExitTime <= 2000) {
                MyApplication.exit(true);
                System.exit(0);
                super.finish();
            } else {

                Toast.makeText(this, getString(R.string.back_app), Toast.LENGTH_SHORT).show();
                firstExitTime = secondTime;
            }
        }
        return false;
    }

    public static void setTransparent(Activity activity) {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // Does nothing below API 19.
        if (SDK_INT < 19) {
            return;
        }
        transparentStatusBar(activity);
        setRootView(activity);
    }

    /**
     * Each direct child of the content frame that is a ViewGroup is set to fit system windows and
     * clip to padding, so its content is padded clear of the status bar.
     */
    private static void setRootView(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(true);
                ((ViewGroup) childView).setClipToPadding(true);
            }
        }
    }

    /**
     * from_type must be non-null. For "jpyx", only items whose source is "short" (source must then
     * be non-null) open SeriesVideoActivity with the link as id; other jpyx items fall through to
     * the switch. "mssh" with link_type 5 opens VideoMineActivity with the link parsed as a
     * category id, so "12" gives 12 and a non-numeric link gives 0.
     */
    public void gotoActivity(NewsItemBean data, String from_type){
        Log.d("nntt", "link_type=" + data.getLink_type());
        if(from_type.equals("jpyx")){
            Log.d("nntt", "jpyx" );
            if(data.getSource().equals("short")){
                Intent i =  new Intent(this, SeriesVideoActivity.class);
                i.putExtra("id", data.getLink());
                startActivity(i);
                return;
            }
        }else if(from_type.equals("mssh")&& data.getLink_type() == 5){
            NewsItemBean c = new NewsItemBean();
            c.setTitle(data.getTitle());
            int cate_id = 0;
            try{
                cate_id = Integer.parseInt(data.getLink());
            }catch (Exception e){
                cate_id = 0;
            }
            c.setCategory_id(cate_id);

            Intent intent = new Intent(this, VideoMineActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("object", c);
            b.putInt("cate_id", cate_id);
            intent.putExtra("data", b);
            startActivity(intent);
            return;
        }
        Log.d("nntt", "link_type=" + data.getLink_type());
        // Types 1, 3, 4, 7 after login, and any unlisted type open NewsDetailActivity for result
        // 666. Type 2 opens SpecialActivity for result 666. Type 8 opens PicDetail2Activity
        // without a result. Type 9 opens the live screen with an id trimmed from the link.
        switch (data.getLink_type()) {
            case 1:
                skipForResult(NewsDetailActivity.class, data, 666);
                break;
            case 2:
                skipForResult(SpecialActivity.class, data, 666);
                break;
            case 3:
                skipForResult(NewsDetailActivity.class, data, 666);
                break;
            case 4:
                skipForResult(NewsDetailActivity.class, data, 666);
                break;
            case 9:
                VideoListBean bean = new VideoListBean();
                bean.setId(StringUtils.StrTrimInt(data.getLink()));
                bean.setTitle(data.getTitle());
                bean.setShare_thumb_url(data.getShare_thumb_url());

                Intent intent1 = new Intent(this, NNingLiveActivity.class);
                intent1.putExtra("data", bean);
                startActivity(intent1);
                break;
            case 8:
                skip(PicDetail2Activity.class, data, false);
                break;
            case 7://需要登录才能文章
                // Logged-out users get a toast and the login screen instead of the article.
                if(DataModule.getInstance().isLogined()){
                    skipForResult(NewsDetailActivity.class, data, 666);
                }else{
                    ToastUtils.showShort("请先登录");
                    skip(LoginActivity.class, false);
                }
                break;
            default:
                skipForResult(NewsDetailActivity.class, data, 666);
                break;
        }
    }

    /**
     * Left empty; this screen does its setup in onCreate and initTab instead.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

}
