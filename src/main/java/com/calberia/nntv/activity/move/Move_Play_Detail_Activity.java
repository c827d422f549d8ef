/*
 * Plays a channel's video stream in a KSYTextureView with a scrolling danmaku overlay, and shows a
 * tabbed pager below it with a program-list or introduction page and a chat page. onCreate reads
 * the stream path, id, title and image from the Intent, picks one of two layouts and pager
 * adapters from the "TAG" extra, and prepares the danmaku view. onResume then builds the player if
 * none exists and starts a polling thread. Every four seconds that thread posts to a main-thread
 * handler, which fetches comments newer than the last id stored in SharedPreferences and adds each
 * as a danmaku. A comment the user writes is sent over HTTP and, on success, also shown as a red
 * danmaku; the fullscreen toggle resizes the video container and hides or shows the surrounding
 * views.
 */
package com.calberia.nntv.activity.move;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.common.BiliDanmukuParser;
import com.calberia.nntv.model.CommentEntity;
import com.calberia.nntv.model.CommentListEntity;
import com.calberia.nntv.util.EmojiChange;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.video.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener for the footer, comment-panel and save buttons; the player
 * controls and the danmaku switch use mStartBtnListener instead. onFragmentClickListener, required
 * by Live_CommentFragment.FragmentListener, has an empty body.
 */
public class Move_Play_Detail_Activity extends BaseActivity implements View.OnClickListener, Live_CommentFragment.FragmentListener {

    /**
     * Message code that hides the control panel when it arrives at the handler created in
     * onCreate, posted with a 3000 ms delay. It must stay different from code 2, which that same
     * handler uses to show the empty-comment toast.
     */
    public static final int HIDDEN_SEEKBAR = 1;
    private static final String TAG = Move_Play_Detail_Activity.class.getSimpleName();
    LinearLayout comment;
    private ImageView mImageView_back;
    private TextView mImageView_comments;
    private ImageView mImageView_save;
    private ImageView mImageView_share;
    private ImageView mImageView_shareZBX;
    private TextView mTextView_title;
    private TextView mTextView_titleZBX;
    private ImageView mImageView_backZBX;
    private TextView mTextView_comments;
    private EditText mEditText_pinglun;
    private EditText mEditText_xiepinglun;
    private LinearLayout mLinearLayout_footer;
    private RelativeLayout mRelativeLayout_xiepinglun;
    private TextView mTextView_cancel;
    private TextView mTextView_go;
    private Toast mToast = null;
    /**
     * Stream address from the "videoPath" extra. playerVideo and onConfigurationChanged pass it to
     * the player as its data source, and shareZBX encodes it into the share link.
     */
    private String mVideoPath = null;
    /**
     * Flipped on every tap of the start button. True means playback was just paused and the button
     * shows the play icon; false means it was resumed.
     */
    private boolean mPause = false;
    private int mRotation = 0;
    private int mDisplayAspectRatio = 1;
    private List<Fragment> fragments = new ArrayList<>();
    private String type = "";
    private String id, title;
    /**
     * Starts as a CMS URL built in onCreate. playerVideo and onConfigurationChanged overwrite it
     * with mVideoPath, so after the player is built setShareMessage shares the raw stream address.
     */
    private String live_url;
    private String image_url;
    private CommentEntity commentEntity;
    private String comment_contents;
    private String username;
    /**
     * Tracks whether mPlayerPanel is visible. dealTouchEvent flips it, and the HIDDEN_SEEKBAR
     * message resets it to false when the panel hides itself.
     */
    private boolean mPlayerPanelShow = false;
    private ImageView mPlayerStartBtn;
    private ImageView mPlayerChange;
    private RelativeLayout mPlayerPanel;
    private RelativeLayout mrl;
    LiveListFragment liveListFragment;
    Live_CommentFragment live_commentFragment;
    Live_Show_IntroduceFragment live_show_introducefragment;
    private String profile;
    private RelativeLayout rl;
    RelativeLayout rel_video;
    private int page = 0;
    /**
     * The "TAG" extra. Only the exact value 直播秀 selects the live-show layout, its share button and
     * the introduction pager; any other value, including null, gives the default layout.
     */
    private String tag1 = null;
    ViewPager viewPager;
    PagerSlidingTabStrip tabs;
    private List<String> tagList;
    private MyPagerAdapter mMyPagerAdapter;
    private Context mContext;
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private ImageView mImageView_show_or_crose_danmu;
    /**
     * Not reassigned anywhere in this class, so every 活动 check in setShareMessage is false and
     * each URL setter there runs.
     */
    private String tag = "Move";
    private String mTitle = "视频";
    private KSYTextureView mVideoView = null;
    private MediaController mMediaController;
    private ImageView mPlayerBj;
    /**
     * Id of the newest comment already shown as danmaku. sendDanMu reloads it from preferences
     * before each request and writes the new value back after each non-empty batch.
     */
    private int lastId = 0;
    /**
     * Preferences file "DanMuLastId", holding one "LastId"+id entry per channel. A channel opened
     * again resumes from where its danmaku stopped instead of replaying old comments.
     */
    private SharedPreferences mPerferences;
    /**
     * True while danmaku are visible; the switch button flips it and swaps the icon to match.
     */
    private boolean danmu_kaiguan = true;
    /**
     * Current polling thread, or null. onResume starts one only when this is null, and onPause
     * interrupts it and clears it, so at most one poller runs while the activity is in the
     * foreground.
     */
    private Thread mPollThread;
    LinearLayout ll_video;
    private Handler nHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            int a = msg.what;
        }
    };
    /**
     * Shared by the danmaku switch, the play/pause button and the fullscreen button, told apart by
     * view id.
     */
    private View.OnClickListener mStartBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.show_or_crose_danmu:
                    if (danmu_kaiguan) {
                        danmu_kaiguan = false;
                        mImageView_show_or_crose_danmu.setBackgroundResource(R.drawable.danmu_guan);
                        mDanmakuView.hide();
                    } else {
                        danmu_kaiguan = true;
                        mImageView_show_or_crose_danmu.setBackgroundResource(R.drawable.danmu_kai);
                        mDanmakuView.show();
                    }
                    break;
                case R.id.player_start:
                    // Each tap cancels any pending hide and schedules a new one 3000 ms later, so
                    // the panel stays up for three seconds after the last tap.
                    mPause = !mPause;
                    mHandler.removeMessages(HIDDEN_SEEKBAR);
                    Message msg2 = new Message();
                    msg2.what = HIDDEN_SEEKBAR;
                    mHandler.sendMessageDelayed(msg2, 3000);
                    if (mPause) {
                        mPlayerStartBtn.setBackgroundResource(R.drawable.live_play);
                        if (mVideoView != null) {
                            mVideoView.pause();
                        }
                    } else {
                        mPlayerStartBtn.setBackgroundResource(R.drawable.live_pause);
                        if (mVideoView != null) {
                            mVideoView.start();
                        }
                    }
                    break;
                case R.id.player_change:
                    // Uses the orientation this activity requested as the current mode. In
                    // landscape it returns to portrait through changeToXiao; otherwise it goes
                    // fullscreen through changeToDa.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        mPlayerChange.setBackgroundResource(R.drawable.button_video_play_quanping);
                        mrl.setVisibility(View.VISIBLE);
                        changeToXiao();
                    } else {
                        mPlayerChange.setBackgroundResource(R.drawable.button_video_play_banping);
                        mrl.setVisibility(View.VISIBLE);
                        changeToDa();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Receives the polling thread's what=1 messages. Because it is created during construction on
     * the main thread, sendDanMu runs on the main thread and not on the poller.
     */
    Handler handler = new android.os.Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    sendDanMu();
                    break;
            }
        }

    };
    private ActionBar ab;
    /**
     * Returns false so the touch is not consumed and other handlers on the video view still see
     * it; every event passed through toggles the panel.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            dealTouchEvent(view, motionEvent);
            return false;
        }
    };
    /**
     * Called once the asynchronous prepare started by playerVideo or onConfigurationChanged
     * completes. It sets the scaling mode and starts playback.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (mVideoView != null) {
                mVideoView.setVideoScalingMode(0);
                mVideoView.start();
            }
        }
    };
    /**
     * Releases the player and nulls the field when the stream ends. Because mVideoView is null
     * again, the next onResume calls playerVideo and builds a fresh player.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (mVideoView != null) {
                mVideoView.stop();
                mVideoView.release();
                mVideoView = null;
            }
        }
    };
    /**
     * Logs the error codes and releases the player through videoPlayEnd. As after completion, the
     * next onResume rebuilds the player.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
            videoPlayEnd();
            return false;
        }
    };
    /**
     * onCreate replaces this handler with one that also handles HIDDEN_SEEKBAR. This first
     * instance is only in place until that assignment.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int order = msg.what;
            switch (order) {
                case 2:
                    Toast.makeText(Move_Play_Detail_Activity.this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }
    };

    /**
     * Setup order matters here. Intent extras are read first, because the layout, the fragments
     * and live_url depend on them. Views are bound next, then mHandler is replaced, and
     * setDanMuView runs last once R.id.sv_danmaku exists. The player itself is built later, in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = Move_Play_Detail_Activity.this;
        // Starts the Tencent X5 core's pre-initialisation only when it is not already initialised;
        // both callbacks ignore the result.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(Move_Play_Detail_Activity.this, new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean initialized) {

                }

                @Override
                public void onCoreInitFinished() {

                }
            });
        }
        // 取得Intent
        Intent intent = getIntent();
        // Any extra may be null. title and mVideoPath are passed to StringUtil.toURLEncoded for
        // live_url, and title is set into two TextViews.
        tag1 = intent.getStringExtra("TAG");
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
        title = intent.getStringExtra("title");
        mVideoPath = getIntent().getStringExtra("videoPath");
        image_url = getIntent().getStringExtra("image_url");
        Log.e("图标", image_url + "");
        profile = getIntent().getStringExtra("profile");

        // Installs action_bar_back1 as the custom action bar view. The live-show branch then hides
        // the bar, and changeToXiao and changeToDa show and hide it later.
        ab = getSupportActionBar();
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setCustomView(R.layout.action_bar_back1);

        // The live-show layout is chosen here, and the share button is looked up only in this
        // branch; in the other layout mImageView_shareZBX stays null.
        if ("直播秀".equals(tag1)) {
            ab.hide();
            Log.e("加载布局：", tag1 + "");
            setContentView(R.layout.activity_move_play_detail_2);
            mImageView_shareZBX = (ImageView) findViewById(R.id.myImageView_share);
            mImageView_shareZBX.setVisibility(View.VISIBLE);
        } else {
            setContentView(R.layout.activity_move__play__detail_);
        }
        // Container whose layout params changeToXiao and changeToDa replace when switching between
        // the 210 dp strip and fullscreen.
        rl = (RelativeLayout) findViewById(R.id.rl);

        linearLayout_weba = (LinearLayout) findViewById(R.id.weba);

        mrl = (RelativeLayout) findViewById(R.id.menu_title_main);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both layouts must provide R.id.title, R.id.myImageView_back and R.id.textView1, because
        // these lookups run on either branch without null checks.
        TextView returnTextView = (TextView) findViewById(R.id.title);

        returnTextView.setText(title + "");
        mImageView_backZBX = (ImageView) findViewById(R.id.myImageView_back);
        mImageView_backZBX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView_titleZBX = (TextView) findViewById(R.id.textView1);
        mTextView_titleZBX.setText(title);

        // the share button only exists in the live show layout
        if (mImageView_shareZBX != null) {
            mImageView_shareZBX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareZBX();
                }
            });
        }
        mPlayerPanel = (RelativeLayout) findViewById(R.id.player_panel);
        // Initial share address with title and stream path URL-encoded as query values;
        // playerVideo replaces it before it is normally used.
        live_url = "http://cms.media-portal.example/api/videos/live?title=" + StringUtil.toURLEncoded(title) + "&video_url=" + StringUtil.toURLEncoded(mVideoPath);
        mTextView_title = (TextView) findViewById(R.id.textView1);
        mLinearLayout_footer = (LinearLayout) findViewById(R.id.myRl_detail_footer);
        mRelativeLayout_xiepinglun = (RelativeLayout) findViewById(R.id.myRL_xiepinglun);
        //写评论
        mEditText_xiepinglun = (EditText) findViewById(R.id.myedt_xiepinglun);
        mTextView_cancel = (TextView) findViewById(R.id.myTextView_pinglun_cancel);
        mTextView_cancel.setOnClickListener(this);
        mTextView_go = (TextView) findViewById(R.id.myTextView_pinglun_go);
        mTextView_go.setOnClickListener(this);
        //写评论
        mTextView_comments = (TextView) findViewById(R.id.myTextView_numbers);
        mTextView_comments.setOnClickListener(this);
        mImageView_comments = (TextView) findViewById(R.id.myImg_comments);
        mImageView_comments.setOnClickListener(this);
        mImageView_save = (ImageView) findViewById(R.id.myImg_save);
        mImageView_save.setOnClickListener(this);
        mImageView_share = (ImageView) findViewById(R.id.myImg_share);
        mImageView_share.setOnClickListener(this);
        mImageView_share.setVisibility(View.GONE);
        mEditText_pinglun = (EditText) findViewById(R.id.myedt_pinglun);
        mEditText_pinglun.setOnClickListener(this);

        // Each fragment is created once from its extra (type, id, profile) and reused. The pager
        // adapters return these same instances, and docomment refreshes live_commentFragment
        // directly.
        liveListFragment = LiveListFragment.getInstances(type);
        live_commentFragment = Live_CommentFragment.getInstances(id);
        live_show_introducefragment = Live_Show_IntroduceFragment.getInstances(profile);
        fragments.add(live_commentFragment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        tabs = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);

        // Both adapters have two pages with the chat fragment at index 1, so the later
        // setCurrentItem(1) in docomment opens the chat tab in either layout.
        if ("直播秀".equals(tag1)) {
            viewPager.setAdapter(new LiveShowPagerAdapter(getSupportFragmentManager()));
            tabs.setViewPager(viewPager);
        } else {
            viewPager.setAdapter(mMyPagerAdapter);
            tabs.setViewPager(viewPager);
        }

        // This handler hides the panel on HIDDEN_SEEKBAR and shows the empty-comment toast on code
        // 2. It must be assigned before any touch or tap can post HIDDEN_SEEKBAR.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HIDDEN_SEEKBAR:
                        mPlayerPanelShow = false;
                        mPlayerPanel.setVisibility(View.GONE);
                        break;
                    case 2:
                        Toast.makeText(Move_Play_Detail_Activity.this, R.string.comment_empty, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        mPlayerStartBtn = (ImageView) findViewById(R.id.player_start);
        mPlayerChange = (ImageView) findViewById(R.id.player_change);
        // Replaced a few lines below by mStartBtnListener, so taps on player_change go to the
        // fullscreen toggle and not to onClick.
        mPlayerChange.setOnClickListener(this);
        mPlayerBj = (ImageView) findViewById(R.id.player_bj);
        if (StringUtil.isNotEmpty(image_url)) {
            x.image().bind(mPlayerBj, image_url);
        }
        mPlayerStartBtn.setOnClickListener(mStartBtnListener);
        mPlayerChange.setOnClickListener(mStartBtnListener);
        // Opened before setDanMuView, and before onResume starts polling, because sendDanMu reads
        // the last id from it.
        mPerferences = getSharedPreferences("DanMuLastId", MODE_PRIVATE);
        //弹幕开关
        mImageView_show_or_crose_danmu = (ImageView) findViewById(R.id.show_or_crose_danmu);
        mImageView_show_or_crose_danmu.setOnClickListener(mStartBtnListener);

        // Must run after setContentView, since it looks up the danmaku view and creates dContext,
        // which addDanmaku depends on.
        setDanMuView();
    }

    /**
     * Prepares the overlay with an empty parser, so only danmaku added at runtime appear.
     * Scrolling right-to-left danmaku are limited to 6 lines, and overlap prevention is set for
     * that type and for top-fixed ones.
     */
    private void setDanMuView() {
        mParser = createParser(null);
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 6);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mDanmakuView = (IDanmakuView) this.findViewById(R.id.sv_danmaku);
        dContext = DanmakuContext.create();
        // Stroke style with width 3, no merging of identical texts, scroll speed factor 1.2 and
        // text scale 1.2.
        dContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);
        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                // prepare is asynchronous, so drawing starts here once the view reports it is
                // ready; onResume resumes the view only if it is already prepared and paused.
                @Override
                public void prepared() {
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, dContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * With a null stream it returns a parser that yields an empty Danmakus, which is how
     * setDanMuView calls it. With a stream it loads the data through the Bili-format loader and
     * wraps it in BiliDanmukuParser.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            // An IllegalDataException is only printed, and the parser is still built from whatever
            // data source the loader holds.
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;
    }

    /**
     * Returns to portrait with a 210 dp video strip and shows the title bar, tabs, comment area
     * and pager again. It needs comment to be set, which happens in onResume.
     */
    private void changeToXiao() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The same params object from rl is reused for the video view, so both get the 210 dp
        // height in pixels from Utils.dip2px.
        RelativeLayout.LayoutParams relaParams = (RelativeLayout.LayoutParams) rl.getLayoutParams();
        relaParams.height = Utils.dip2px(mContext, 210);
        rl.setLayoutParams(relaParams);
        if (mVideoView != null) {
            mVideoView.setLayoutParams(relaParams);
        }
        linearLayout_weba.setVisibility(View.VISIBLE);
        ab.show();
        mrl.setVisibility(View.VISIBLE);
        tabs.setVisibility(View.VISIBLE);
        comment.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Requests landscape and gives the container and video view MATCH_PARENT in both directions.
     * The action bar, web area, title bar, tabs, comment area and pager are hidden so the video
     * fills the screen.
     */
    private void changeToDa() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(layoutParams);
        if (mVideoView != null) {
            mVideoView.setLayoutParams(layoutParams);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoScalingMode(0);
        }
        ab.hide();
        linearLayout_weba.setVisibility(View.GONE);
        mrl.setVisibility(View.GONE);
        tabs.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    /**
     * Whenever this callback is delivered, the player is rebound to R.id.texture_view with the
     * same listeners and timeouts, and the stream is prepared again from mVideoPath. The playback
     * start then comes from mOnPreparedListener.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the keyboard hidden and lets the window resize for it after the rotation.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mVideoView = (KSYTextureView) findViewById(R.id.texture_view);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnTouchListener(mTouchListener);
        mVideoView.setBufferTimeMax(0);
        mVideoView.setTimeout(5, 30);
        live_url = mVideoPath;
        try {
            mVideoView.setDataSource(live_url);
            mVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share sheet for the live-show layout. Title, image and a CMS share link go through
     * ShareSDK's one-key share UI.
     */
    private void shareZBX() {
        //直播秀分享
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The channel id fills both content_id and video_id, and the title and stream path are
        // URL-encoded into the link.
        String shareUrl = "http://cms.media-portal.example/api/lives/share?site_id=1&title=" + StringUtil.toURLEncoded(title) + "&content_id=" + id + "&video_id=" + id + "&live_url=" + StringUtil.toURLEncoded(mVideoPath);
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText("星河资讯");
        oks.setImageUrl(image_url);
        Log.e("分享图标", image_url + "");
        oks.setUrl(shareUrl);
        oks.setComment(shareUrl);
        oks.setSite("星河资讯");
        oks.setSiteUrl(shareUrl);


        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Builds the player only when none exists, so returning from another screen keeps the current
     * player. A player released by completion, error or videoPlayEnd is rebuilt here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mVideoView == null) {
            playerVideo();
        }
        // These views are looked up here and not in onCreate, so the fullscreen toggle relies on
        // onResume having run before the first tap.
        comment = (LinearLayout) findViewById(R.id.comment);
        rel_video = (RelativeLayout) findViewById(R.id.rel_video);
        if (mVideoView != null) {
            mVideoView.runInForeground();
        }
        //弹幕
        if (mDanmakuView != null) {
            // Resumes only an overlay that is both prepared and paused; an unprepared view is left
            // to its prepared callback.
            if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }
        //开始轮询
        if (mPollThread == null) {
            mPollThread = new Thread(new MyThread());
            mPollThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPollThread != null) {
            mPollThread.interrupt();
            mPollThread = null;
        }
    }

    /**
     * Binds listeners to the texture view, sets the buffer and timeout options, and starts an
     * asynchronous prepare of mVideoPath; playback begins in mOnPreparedListener.
     */
    private void playerVideo() {
        mVideoView = (KSYTextureView) findViewById(R.id.texture_view);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnTouchListener(mTouchListener);

        mVideoView.setBufferTimeMax(0);
        mVideoView.setTimeout(5, 30);
        live_url = mVideoPath;
        try {
            mVideoView.setDataSource(live_url);
            mVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Move_Play_Detail_Activity.this, "视频地址无效", Toast.LENGTH_SHORT).show();
            videoPlayEnd();
        }
    }

    /**
     * Each touch toggles the panel. Showing it schedules a hide 3000 ms later; hiding it by touch
     * cancels that pending message so a stale hide cannot fire.
     */
    private void dealTouchEvent(View view, MotionEvent event) {
        mPlayerPanelShow = !mPlayerPanelShow;
        if (mPlayerPanelShow) {
            mPlayerPanel.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = HIDDEN_SEEKBAR;
            mHandler.sendMessageDelayed(msg, 3000);
        } else {
            mPlayerPanel.setVisibility(View.GONE);
            mHandler.removeMessages(HIDDEN_SEEKBAR);
        }
    }

    /**
     * Releases the player if present and always clears the field, which is what onResume checks to
     * decide whether to rebuild it.
     */
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        mVideoView = null;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancelling the write panel clears its text, restores the footer and hides the
            // keyboard.
            case R.id.myTextView_pinglun_cancel:
                mEditText_xiepinglun.setText("");
                mLinearLayout_footer.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                hideInputWindow(this);
                break;
            // A tap on the footer field checks for a stored user name first. Without one it opens
            // the login screen; otherwise it focuses the field and asks for the soft keyboard.
            case R.id.myedt_pinglun:
                username = PreferencesUtil.getUserName(this);
                if (username == null || "".equals(username)) {
                    Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(this, LoginOrRegisterActivity.class);
                    startActivity(in);
                } else {
                    //获得焦点
                    mEditText_pinglun.setFocusable(true);
                    mEditText_pinglun.setFocusableInTouchMode(true);
                    mEditText_pinglun.requestFocus();
                    //弹出输入法
                    InputMethodManager inputManager = (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditText_xiepinglun, 0);
                }
                break;
            // There is no break, so after copying the write-panel text into the footer field, this
            // case runs the myImg_comments code below with the same login check, empty check and
            // send.
            case R.id.myTextView_pinglun_go:// 写评论面板的发送按钮，与评论按钮一样发送
                mEditText_pinglun.setText(mEditText_xiepinglun.getText());
            case R.id.myImg_comments:
                username = PreferencesUtil.getUserName(this);
                if (username == null || "".equals(username)) {
                    Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(this, LoginOrRegisterActivity.class);
                    startActivity(in);
                } else {
                    // Empty text posts message 2, which shows the empty-comment toast; otherwise
                    // the comment is sent.
                    comment_contents = mEditText_pinglun.getText().toString();
                    if (StringUtil.isEmpty(comment_contents)) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        setcomment();
                    }
                }
                break;
            // Favoriting needs a stored user name. It sends the content id, the user's id and the
            // URL-encoded name in a GET, and reports success or failure with a toast.
            case R.id.myImg_save:
                username = PreferencesUtil.getUserName(this);
                if (username != null && !"".equals(username)) {
                    RequestParams params = new RequestParams("http://cms.media-portal.example/api/favorites/create?content_id=" + id +
                            "&member_id=" + PreferencesUtil.getUID(Move_Play_Detail_Activity.this) + "&member_name=" + StringUtil.toURLEncoded(PreferencesUtil.getUserName(Move_Play_Detail_Activity.this)));
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Toast.makeText(Move_Play_Detail_Activity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Toast.makeText(Move_Play_Detail_Activity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    Toast.makeText(this, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(this, LoginOrRegisterActivity.class);
                    startActivity(in);
                }
                break;
            case R.id.myImg_share:
                setShareMessage();
                break;
        }
    }

    /**
     * Re-reads the footer field into comment_contents and sends it; docomment also needs username
     * to be set already, which the onClick paths do.
     */
    public void setcomment() {//评论
        comment_contents = mEditText_pinglun.getText().toString();
        docomment();
    }

    /**
     * Sends comment_contents for this channel as content_type 9 with the user name and token. A
     * 200 status closes the input, shows the chat tab and reloads it, and adds the comment as a
     * red danmaku; any other status opens a re-login dialog.
     */
    public void docomment() {
        String str = null;
        try {
            // The content goes through EmojiChange.containsEmoji, and that result's string form is
            // UTF-8 URL-encoded before it goes into the query.
            str = URLEncoder.encode(EmojiChange.containsEmoji(comment_contents).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("边看边聊的异常", e + "");
        }
        String url = "http://cms.media-portal.example/api/comments/create?site_id=1&content_id=channel_" + id + "&content_type=9&content=" + str + "&member_name=" + StringUtil.toURLEncoded(username) + "&token=" + PreferencesUtil.getToken(Move_Play_Detail_Activity.this);
        RequestParams params = new RequestParams(url);
        // the token is left out of the log
        Log.e("conment_url", url.substring(0, url.indexOf("&token=")) + "");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resultData) {
                Log.e("result", resultData);
                if (StringUtil.isEmpty(resultData)) {
                    Toast.makeText(Move_Play_Detail_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    commentEntity = gson.fromJson(resultData, CommentEntity.class);
                    if (commentEntity != null) {
                        if (commentEntity.getStatus_code() == 200) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            mLinearLayout_footer.setVisibility(View.VISIBLE);
                            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                            // Page 1 is the chat page in both adapters. The fragment is then
                            // reloaded from page 1, and its p is set to 1 so later paging starts
                            // from there.
                            viewPager.setCurrentItem(1);
                            if (live_commentFragment != null) {
                                live_commentFragment.getRefreshData(1, false);
                                live_commentFragment.p = 1;
                            }
                            Toast.makeText(Move_Play_Detail_Activity.this, "评论成功", Toast.LENGTH_SHORT).show();

                            // colorMode 1 gives red text with a green border, the same style
                            // sendDanMu gives to comments whose member name matches the logged-in
                            // user.
                            addDanmaku(false, comment_contents, 1);
                            mEditText_pinglun.setText("");
                            mLinearLayout_footer.setVisibility(View.VISIBLE);
                            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                        } else {
                            // Every parsed response whose status is not 200 is handled as a login
                            // lost on another device. The dialog offers the login screen or
                            // dismissal, and the footer is restored either way.
                            new AlertDialog.Builder(Move_Play_Detail_Activity.this)
                                    .setTitle("系统提示")//提示框标题
                                    .setMessage("您已在其他设备登录，请重新登录")//提示内容
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {//确定按钮点击事件
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent in = new Intent(Move_Play_Detail_Activity.this, LoginOrRegisterActivity.class);
                                            startActivity(in);
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                            mLinearLayout_footer.setVisibility(View.VISIBLE);
                            mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(Move_Play_Detail_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Toast.makeText(Move_Play_Detail_Activity.this, "取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shares mTitle and image_url through ShareSDK. Because tag is always "Move", every URL field
     * is set to live_url, which is the stream address once playerVideo has run.
     */
    public void setShareMessage() {

        //初始化SDK
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        oks.setTitle(mTitle);
        if (!"活动".equals(tag)) {
            oks.setTitleUrl(live_url);
        }
        oks.setText("星河资讯");
        oks.setImageUrl(image_url);
        if (!"活动".equals(tag)) {
            oks.setUrl(live_url);
        }
        if (!"活动".equals(tag)) {
            oks.setComment(live_url);
        }
        oks.setSite("星河资讯");
        if (!"活动".equals(tag)) {
            oks.setSiteUrl(live_url);
        }

        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onFragmentClickListener(int item) {
    }

    /**
     * Produces the tag format FragmentPagerAdapter uses for its fragments; for example viewId 7
     * and index 1 give "android:switcher:7:1".
     */
    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Releases the player and then the danmaku view before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        videoPlayEnd();
        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        super.onDestroy();
    }

    /**
     * Does nothing if the decor view does not exist yet or has no window token, because hiding the
     * keyboard needs that token.
     */
    public void hideInputWindow(Activity context) {
        if (context != null) {
            View v = context.getWindow().peekDecorView();
            if (null != v && null != v.getWindowToken()) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

    }

    /**
     * 去加载弹幕内容
     */
    private void sendDanMu() {
        // Locks on the activity itself while reading lastId and starting the request. Each
        // four-second tick asks the server only for comments after the stored id for this channel.
        synchronized (mContext) {
            // The key is per channel, so "LastId" plus id 42 is "LastId42", with 0 when absent.
            lastId = mPerferences.getInt("LastId" + id, 0);
            String url = "http://cms.media-portal.example/api/comments/owns?content_id=channel_" + id + "&content_type=9" + "&last_id=" + lastId;
            Log.e("直播秀的：", "  " + id + "    " + lastId + "   " + url);
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    if (StringUtil.isEmpty(result)) {
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Gson gson = new Gson();
                        CommentListEntity commentEntity = gson.fromJson(result, CommentListEntity.class);
                        if (commentEntity != null) {
                            if (commentEntity.getStatus_code() == 200) {
                                int num = commentEntity.getData().size();
                                // An empty batch leaves the stored id unchanged, so the next poll
                                // asks from the same point.
                                if (num == 0) {
                                    return;
                                }
                                // Takes the id of the batch's last element as the new position. If
                                // a batch holds ids 10, 11 and 12, 12 is stored and the next
                                // request sends last_id=12.
                                lastId = commentEntity.getData().get(num - 1).getId();
                                SharedPreferences.Editor edit = mPerferences.edit();
                                edit.putInt("LastId" + id, lastId);
                                edit.apply();
                                for (int i = 0; i < num; i++) {
                                    // Comments whose member name equals the stored user name get
                                    // the red own-comment style; all others get a random color.
                                    if (commentEntity.getData().get(i).getMember_name().equals(PreferencesUtil.getUserName(mContext))) {
                                        addDanmaku(false, commentEntity.getData().get(i).getContent(), 1);
                                    } else {
                                        addDanmaku(false, commentEntity.getData().get(i).getContent(), 0);
                                    }

                                }

                            }
                        }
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

                }
            });
        }
    }

    // 添加一条滚动弹幕
    private void addDanmaku(boolean islive, String content, int colorMode) {
        // Builds one right-to-left scrolling danmaku. Nothing is added while there is no player,
        // so comments polled or sent between a release and the next onResume do not appear.
        BaseDanmaku danmaku = dContext.mDanmakuFactory
                .createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mVideoView == null) {
            return;
        }
        danmaku.text = content;
        danmaku.padding = 5;
        // Priority 1 makes the danmaku always shown, as used for ones sent from this device.
        danmaku.priority = 1;  // 一定会显示, 一般用于本机发送的弹幕
        danmaku.isLive = islive;
        // Scheduled 1200 ms after the overlay's current time, so it enters shortly after being
        // added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
        // Size comes from Utils.px2dip applied to 180.
        danmaku.textSize = com.calberia.nntv.util.Utils.px2dip(this, 60 * 3);
        if (colorMode == 1) {
            danmaku.textColor = Color.RED;
            danmaku.borderColor = Color.GREEN;
        } else {
            // nextInt(7) returns 0 to 6, which covers exactly the seven entries of colors, so the
            // index stays in range as long as the array has seven colors.
            int i = new Random().nextInt(7);
            danmaku.textColor = colors[i];
        }
        mDanmakuView.addDanmaku(danmaku);
    }

    private int[] colors = new int[]{Color.RED, Color.WHITE, Color.GREEN,
            Color.YELLOW, Color.BLUE, Color.BLACK, Color.GRAY};
    /**
     * Created in setDanMuView; addDanmaku reads its factory, so it must not run before onCreate
     * finishes.
     */
    private DanmakuContext dContext;
    private LinearLayout linearLayout_weba;

    /**
     * Default layout pager: the program list at index 0 and the chat fragment at index 1, with
     * titles from the title array. getItem returns null for any other index, but getCount keeps
     * positions at 0 and 1.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        String[] title = {"节目单", "边看边聊"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = liveListFragment;
                    break;
                case 1:
                    fragment = live_commentFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    /**
     * Live-show pager: the introduction fragment at index 0 and the same chat fragment at index 1,
     * which keeps setCurrentItem(1) pointing at chat.
     */
    class LiveShowPagerAdapter extends FragmentPagerAdapter {
        String[] title = {"景点介绍", "边看边聊"};

        public LiveShowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = live_show_introducefragment;
                    break;
                case 1:
                    fragment = live_commentFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    /**
     * X5 WebViewClient that loads every navigated URL in the same view and, after each page load,
     * runs a script that calls play() on each video element.
     */
    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The script is an immediately invoked function, so it runs once per finished page and
            // does nothing if the page has no video elements.
            view.loadUrl("javascript:(function() { " +
                    "var videos = document.getElementsByTagName('video'); " +
                    "for(var i=0;i<videos.length;i++){videos[i].play();}})()");
        }
    }

    /**
     * Polling loop: it sleeps 4000 ms and then sends what=1 to handler, which calls sendDanMu on
     * the main thread, so comments are fetched about every four seconds.
     */
    public class MyThread implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(4000); // 线程暂停4秒，单位毫秒
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message); // 发送消息
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
