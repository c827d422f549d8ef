/*
 * Shows a live room screen. The item passed in the intent seeds the shared videoListBean, and
 * requestInfo then fetches fuller details on a pool thread. A successful reply posts message 1 to
 * mHandler, which builds the tab pager (web page, chat, intro and an optional shop tab) and
 * decides whether to show the player or a still image. Comments go out through requestCommon, and
 * its replies return to the same handler as 101, 200 or 300. The player's state callbacks record
 * it in WindowHelp as the last played video, and the lifecycle event kept in the field event
 * decides whether a pause clears that record.
 */
package com.calberia.nntv.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galnovio.JzvdStdLive;
import com.galnovio.VideoFullScreenListener;
import com.galnovio.VideoStateClick;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.PrefUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.LookVideoPagerAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.news.WebviewFragment;
import com.calberia.nntv.fragment.video.LiveInfoFragment;
import com.calberia.nntv.fragment.video.ShopFragment;
import com.calberia.nntv.fragment.video.TalkNingFragment;
import com.calberia.nntv.help.Util;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.VideoInfoResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class NNingLiveActivity extends BaseActivity {

    private TabLayout mTabLayout;
    /**
     * Pager pages in tab order, paired by index with titleList; index 1 is the chat fragment that
     * message 101 casts and reloads.
     */
    private List<BaseFragment> fragments = new ArrayList<>();



    private ViewPager mNewsViewpager;
    private BaseFragment baseFragment;

    //头部标题
    private List<String> titleList = new ArrayList<>();
    /**
     * Created only when message 1 is handled, so it is null until the info reply arrives.
     */
    private LookVideoPagerAdapter fixedPagerAdapter;

    private JzvdStdLive videoplay;
    private ImageView img_video, img_back;
    /**
     * Reassigned by each request method; requestInfo and requestCommon both run their network work
     * on this pool.
     */
    private ThreadManager.ThreadPool mThreadPool;

    private RelativeLayout linear_write;
    private TextView tv_ping;
    private TextView tv_zan;
    private TextView tv_share;
    private ImageView tv_collect;
    private ImageView img_zan;
    /**
     * Latest lifecycle event, stored by the observer added in initView and compared in
     * onStatePause; it holds no value until the first event is dispatched.
     */
    private Lifecycle.Event event;

    /**
     * Static, so every instance of this screen shares it (its fragments read it). Each onCreate
     * overwrites it, and so does each info reply; onResume puts back this screen's own item.
     */
    public static VideoListBean videoListBean;
    /**
     * This instance's own item, set together with the static in onCreate and on each successful
     * info reply, and copied back into the static in onResume.
     */
    private VideoListBean roomVideoListBean;
    /**
     * Made visible only for show type 2 items that have a vertical background URL.
     */
    private ImageView bgImageView;

    /**
     * 反射代码设置tab间隔
     *
     * @param tabLayout
     * @param leftDip
     */
    public void setTabWidth(final TabLayout tabLayout, final int leftDip) {
        // 拿到tabLayout的mTabStrip属性
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The tab strip is taken to be the first child of the TabLayout, and each tab
                    // view's private mTextView field is read by reflection to size the tab to its
                    // text.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性

                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the width set below equals the text width alone.
                        tabView.setPadding(0, 0, 0, 0);


                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // Before layout the text view reports width 0; measure(0, 0) passes
                        // unspecified specs, so the measured width is the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab左右间距,注意这里不能使用Padding,因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: a 48 px wide title with leftDip 30 gives a 48 px tab with 30 px
                        // margins, taking 108 px of the strip; leftDip is applied as pixels,
                        // unconverted.
                        params.width = width;
                        params.leftMargin = leftDip;
                        params.rightMargin = leftDip;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("nntt", "NNingLiveActivity onCreate...");
        setContentView(R.layout.activity_nning_live);
        // The "data" extra fills both the shared static and this instance's copy; requestInfo
        // reads the id from the static, so this must happen before it runs.
        roomVideoListBean = videoListBean=(VideoListBean)getIntent().getSerializableExtra("data");

        // Views are looked up first because the listener setup and the player callbacks below use
        // them, and requestInfo goes last since its reply drives the handler that fills the views.
        initView();
        initValidata();
        initListener();
        bindData();
        requestInfo();

        // The overlay prompt appears only on API 23+ while the "window" preference is true
        // (default true) and the permission is missing; choosing No stores false, so the prompt
        // never comes back.
        if (PrefUtils.getBoolean(this, "window", "window", true) && Build.VERSION.SDK_INT >= 23) {
            if (!Util.hasPermission(this)) {
                DialogUtil.confirmDialog(this, "是否授权小窗播放？", "是", "否", new DialogUtil.ConfirmDialog() {
                    @Override
                    public void onOKClick(Bundle bundle) {
                        requestAlertWindowPermission();
                    }

                    @Override
                    public void onCancleClick() {
                        PrefUtils.setBoolean(NNingLiveActivity.this, "window", "window", false);
                    }
                }).show();
            }
        }
    }


    //悬浮权限
    @TargetApi(23)
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        // Opens the system overlay settings for this package; the result returns with request code
        // 1.
        startActivityForResult(intent, 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://页面关闭
                finish();
                break;
            // Writing a comment needs a login; otherwise LoginActivity is opened, and the dialog
            // returns the typed text under the "data" key.
            case R.id.linear_write:
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(NNingLiveActivity.this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            String comment = bundle.getString("data");
                            requestCommon(comment);
                        }
                    });
                } else {
                    skip(LoginActivity.class, false);
                }
                break;

            case R.id.tv_share:
                // The share item is built from the shared videoListBean, so it carries the latest
                // info reply if one arrived.
                NewsItemBean item = new NewsItemBean();
                item.setImage_url(videoListBean.getImage_url());
                item.setTitle(videoListBean.getTitle());
                item.setContent(videoListBean.getSummary());
                item.setId(videoListBean.getId());
                item.setShare_thumb_url(videoListBean.getShare_thumb_url());

                DialogUtil.SingleShare(this, item, 9,new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {


                    }
                });
                break;

        }
    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mNewsViewpager = findViewById(R.id.news_viewpager);
        videoplay = findViewById(R.id.jcv_videoplayer);
        img_video = findViewById(R.id.img_video);
        img_back = findViewById(R.id.img_back);
        linear_write = findViewById(R.id.linear_write);
        tv_ping = findViewById(R.id.tv_ping);
        tv_zan = findViewById(R.id.tv_zan);
        tv_share = findViewById(R.id.tv_share);
        tv_collect = findViewById(R.id.tv_collect);
        img_zan = findViewById(R.id.img_zan);
        bgImageView = findViewById(R.id.bgImageView);

        // Marks the player as playing a live stream.
        videoplay.setLive(true);

        // Keeps only the most recent lifecycle event; onStatePause uses it to tell whether a pause
        // came from the screen itself.
        getLifecycle().addObserver((LifecycleEventObserver) (source, event12) -> event = event12);

        Log.d("JZVD", "set callback");
        videoplay.setVideoFullScreenListener(new VideoFullScreenListener() {
            @Override
            public void enterFullscreen() {
                Log.d("alex", "enterFullscreen");
                videoplay.setBackgroundColor(Color.BLACK);
            }

            @Override
            public void leaveFullscreen() {
                Log.d("alex", "leaveFullscreen");
                // Leaving fullscreen brings back the same background choice as message 1:
                // transparent over the vertical background image when one exists, black otherwise.
                if (videoListBean.getVertical_bg_url() != null && videoListBean.getVertical_bg_url().length() > 0) {
                    Log.d("alex", "1111111");

                    videoplay.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    videoplay.setBackgroundColor(Color.BLACK);
                }
            }
        });
        videoplay.setVideoStateClick(new VideoStateClick() {
            @Override
            public void onVideoOver() {
                // Clears the record only while it still points to this player, so a player
                // registered by another screen is left alone.
                if (WindowHelp.INSTANCE.getLastPlayVideo() == videoplay) {
                    WindowHelp.INSTANCE.setLastPlayVideo(null);
                }
            }

            @Override
            public void onVideoStart() {
                WindowHelp.INSTANCE.setLastPlayVideo(videoplay);
            }

            @Override
            public void onStatePause() {
                // Events are ordered ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP,
                // ON_DESTROY, ON_ANY; a pause while the screen is paused or later keeps the
                // record, and only a pause during the resumed state clears it.
                if (event.ordinal() >= Lifecycle.Event.ON_PAUSE.ordinal()) {
                    return;
                }

                WindowHelp.INSTANCE.setLastPlayVideo(null);
            }

            @Override
            public void click() {

            }

            @Override
            public void enterFullscreen() {

            }

            @Override
            public void leaveFullscreen() {

            }

            @Override
            public void onprogress(int progress, long position, long duration) {

            }
        });
    }

    @Override
    public void initListener() {
        linear_write.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        tv_ping.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // Only comment entry, share and back stay visible; the other four views get the listener
        // but are hidden, and onClick has no case for them.
        tv_zan.setVisibility(View.GONE);
        tv_collect.setVisibility(View.GONE);
        img_zan.setVisibility(View.GONE);
        tv_ping.setVisibility(View.GONE);
    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

    }

    /**
     * Created during construction on the main thread, so it runs on that looper; pool callbacks
     * post here instead of touching views. Codes: 1 info loaded, 101 comment sent, 200 server
     * refused the comment, 300 request failed.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // A reply that arrives after the screen is destroyed builds no pager and
                    // starts no player.
                    if (isDestroyed()) {
                        break;
                    }
                    mThreadPool = ThreadManager.getThreadPool();
                    // Titles are added in the same order as the fragments below, because the
                    // adapter pairs them by position.
                    titleList.add("图文直播");
                    titleList.add("互动聊天");
                    titleList.add("直播简介");

                    // The web tab's address is H5_LIVENN_LIVEROOM followed by the id of the
                    // freshly loaded item.
                    String url = APITest.H5_LIVENN_LIVEROOM+videoListBean.getId();

                    baseFragment = WebviewFragment.newInstance(url);
                    fragments.add(baseFragment);

                    baseFragment = new TalkNingFragment();
                    fragments.add(baseFragment);

                    baseFragment = new LiveInfoFragment();
                    fragments.add(baseFragment);

                    // The shop tab, as a fourth page, appears only when the category id is
                    // positive and its title is non-empty; its fragment gets the id under "id".
                    if (videoListBean.getGoods_category_id() > 0 &&
                            videoListBean.getGoods_category_title().length() > 0) {
                        titleList.add(videoListBean.getGoods_category_title());
                        baseFragment = new ShopFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", videoListBean.getGoods_category_id());
                        baseFragment.setArguments(bundle);
                        fragments.add(baseFragment);
                    }

                    mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });

                    mNewsViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });

                    //添加数据
                    fixedPagerAdapter = new LookVideoPagerAdapter(getSupportFragmentManager());
                    mTabLayout.setupWithViewPager(mNewsViewpager);
                    fixedPagerAdapter.setChannelBean(titleList);
                    fixedPagerAdapter.setFragments(fragments);
                    mNewsViewpager.setAdapter(fixedPagerAdapter);
                    // A limit of 100 is above the page count, so every tab's fragment stays alive
                    // while switching.
                    mNewsViewpager.setOffscreenPageLimit(100);
                    mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

                    // Four titles occur only when the shop tab was added; then the tabs are
                    // narrowed to their text with 30 px margins, and with three tabs the posted
                    // task does nothing.
                    if (titleList.size() >= 4) {
                        setTabWidth(mTabLayout, 30);
                    } else {
                        mTabLayout.post(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }

                    // Type 2 shows only the image_url picture and no player.
                    if (StringUtils.StrTrimInt(videoListBean.getType()) == 2) {
                        videoplay.setVisibility(View.GONE);
                        img_video.setVisibility(View.VISIBLE);
                        img_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(NNingLiveActivity.this).load(StringUtils.setUrl(videoListBean.getImage_url())).into(img_video);
                    } else {
                        // Show type 2 sets portrait fullscreen, and any other value sets
                        // landscape.
                        if (videoListBean.getShow_type() == 2) {
                            videoplay.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            if (videoListBean.getVertical_bg_url() != null &&
                                    videoListBean.getVertical_bg_url().length() > 0) {
                                Glide.with(NNingLiveActivity.this).load(StringUtils.setUrl(videoListBean.getVertical_bg_url())).into(bgImageView);
                                videoplay.setBackgroundColor(Color.TRANSPARENT);
                                bgImageView.setVisibility(View.VISIBLE);
                            } else {
                                videoplay.setBackgroundColor(Color.BLACK);
                            }
                        } else {
                            videoplay.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        }

                        // States 1 and 2 start playback. For state 2 a non-empty live_url replaces
                        // video_url, so state 2 with a live_url plays that stream, while state 1
                        // plays video_url.
                        if (StringUtils.StrTrimInt(videoListBean.getState()) == 1 ||
                                StringUtils.StrTrimInt(videoListBean.getState()) == 2) {

                            Log.e("1111111111", videoListBean.toString());
                            videoplay.setVisibility(View.VISIBLE);
                            img_video.setVisibility(View.GONE);
                            String video_url = videoListBean.getVideo_url();
                            if (StringUtils.StrTrimInt(videoListBean.getState()) == 2 && videoListBean.getLive_url() != null && videoListBean.getLive_url().length() > 0) {
                                video_url = videoListBean.getLive_url();
                            }
                            videoplay.setUp(StringUtils.setUrl(video_url), "", 0);
                            videoplay.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(NNingLiveActivity.this).load(StringUtils.setUrl(videoListBean.getPoster_url())).into(videoplay.thumbImageView);
                            videoplay.startVideo();
                        } else if (StringUtils.StrTrimInt(videoListBean.getState()) == 3 &&
                                StringUtils.StrTrim(videoListBean.getVideo_url()).length() > 0) {
                            videoplay.setVisibility(View.VISIBLE);
                            img_video.setVisibility(View.GONE);
                            String videoUrl = videoListBean.getVideo_url();
                            videoplay.setUp(StringUtils.setUrl(videoUrl), "", 0);
                            videoplay.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(NNingLiveActivity.this).load(StringUtils.setUrl(videoListBean.getPoster_url())).into(videoplay.thumbImageView);
                            videoplay.startVideo();
                        } else {
                            Log.e("222222222", videoListBean.toString());
                            videoplay.setVisibility(View.GONE);
                            img_video.setVisibility(View.VISIBLE);
                            img_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(NNingLiveActivity.this).load(StringUtils.setUrl(videoListBean.getPoster_url())).into(img_video);
                        }
                    }
                    break;
                // After a comment is accepted the pager jumps to the chat tab at index 1.
                case 101:
                    ToastUtils.showShort("发送成功");
                    mNewsViewpager.setCurrentItem(1);
                    // Before the info reply has built the tabs there is no chat to reload.
                    if (fragments.size() > 1) {
                        ((TalkNingFragment) fragments.get(1)).updateData();
                    }
                    break;
                case 300:
                    ToastUtils.showShort("操作失败");
                    break;
                case 200:
                    // arg1 carries the server status code; 404 logs the user out and opens the
                    // login screen, and any other code shows the server's message.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        String message = msg.obj.toString();
                        ToastUtils.showShort(message);
                    }
                    break;
            }
            return false;
        }
    });

    private void requestCommon(String comment) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The query carries the id, content_type=1, the token and the encoded text; for
                // example the comment "a b" is sent as content=a+b.
                String url = APITest.PING + videoListBean.getId() +
                        "&content_type=1&token=" + DataModule.getInstance().getToken() + "&content=" + encodeParam(comment);
                // the token stays out of the log
                Log.e("nntt", "请求3: " + APITest.PING + videoListBean.getId());
                // The callback only builds messages, so all view work happens in mHandler on the
                // main looper.
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("nntt", "返回结果 " + result);
                        BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 101;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 200;
                            message.obj = baseResponse.getMessage();
                            message.arg1 = baseResponse.getStatus_code();
                            mHandler.sendMessage(message);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Message message = new Message();
                        message.what = 300;
                        message.obj = "请求失败";
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null comment into the text "null" before encoding.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    private void requestInfo() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The id comes from the intent's item, because the static was set in onCreate
                // before this runs.
                String url = APITest.VIDEO_INFO + videoListBean.getId();
                Log.d("nntt", "请求: " + url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回结果 " + result);
                        VideoInfoResponse baseResponse = new Gson().fromJson(result, VideoInfoResponse.class);
                        // A non-200 status or a request error sends no message, so no tabs or
                        // player are built, and the bean from the intent stays.
                        if (baseResponse.getStatus_code() == 200 && baseResponse.getData() != null) {
                            // Both copies are replaced before the message is sent, so the handler
                            // builds tabs and the player from the fresh data.
                            roomVideoListBean = videoListBean = baseResponse.getData();
                            Message message = new Message();
                            message.what = 1;
                            message.obj = baseResponse.getMessage();
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // a live screen opened over this one and closed again has replaced the shared item
        videoListBean = roomVideoListBean;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here fires onStatePause, and its lifecycle check decides whether the WindowHelp
        // record survives.
        videoplay.pause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by JzvdStdLive, not only this screen's.
        JzvdStdLive.releaseAllVideos();
    }
}
