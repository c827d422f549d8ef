/*
 * Plays one live stream in a texture-view player under a scrolling-comment (danmaku) overlay, with
 * a tab pager below it and a footer for writing comments. Intent extras read in onCreate set the
 * stream, cover image, share link, tab fragments and every request's channel id. onResume creates
 * or foregrounds the player and starts a thread that every 4 s posts to handler; sendDanMu then
 * fetches comments newer than a per-channel last id stored in preferences and feeds them to
 * addDanmaku. onPause stops that thread and pauses playback and overlay. A posted comment goes out
 * as a GET request, and on success the chat tab refreshes and the text is shown as the user's own
 * danmaku.
 */
package com.calberia.nntv.video;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.gxz.PagerSlidingTabStrip;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.IMediaPlayer.OnCompletionListener;
import com.ksyun.media.player.IMediaPlayer.OnErrorListener;
import com.ksyun.media.player.IMediaPlayer.OnPreparedListener;
import com.ksyun.media.player.KSYTextureView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.move.LiveListFragment;
import com.calberia.nntv.activity.move.Live_CommentFragment;
import com.calberia.nntv.activity.move.Live_Show_IntroduceFragment;
import com.calberia.nntv.common.BiliDanmukuParser;
import com.calberia.nntv.model.CommentEntity;
import com.calberia.nntv.sliding.fragment.BaseFragment;
import com.calberia.nntv.util.EmojiChange;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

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

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity builds its two Handlers as anonymous inner classes; this annotation silences the
 * lint warning that raises.
 */
@SuppressLint("HandlerLeak")
public class VideoNewActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "VideoNewActivity";
	private RelativeLayout rl_title;

	private TextView mImageView_comments;// 虚拟键盘 评论

	private EditText mEditText_pinglun, mEditText_xiepinglun;
	private RelativeLayout mRelativeLayout_xiepinglun;
	/**
	 * Holds the last parsed reply of a comment post; only docomment assigns it, and sendDanMu
	 * parses into a local of its own.
	 */
	private CommentEntity commentEntity; // 存放评论信息实体类
	private LinearLayout mLinearLayout_footer;// 虚拟键盘 最底层可隐藏的layout
	private ImageView mImageView_share, mImageView_save;
	private TextView mTextView_TT;
	LiveListFragment liveListFragment;//------直播列表
	Live_CommentFragment live_commentFragment;//------直播评论
	Live_Show_IntroduceFragment live_show_introducefragment;//直播秀介绍头

	private MyPagerAdapter mMyPagerAdapter;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private TextView mTextView_T;// title
	private ImageView mImageView_show_or_crose_danmu;
	ViewPager viewPager;
	private SharedPreferences mPerferences;
	PagerSlidingTabStrip tabs;//----ViewPager的TitleBar

	private String title;
	private String type;
	private String id;
	private Context mContext;
	private ActionBar ab;
	/**
	 * Chooses the pager adapter in initView: the live-show adapter only when this equals "直播秀",
	 * otherwise the program-list adapter.
	 */
	private String tag1 = null;
	private ImageView mPlayerChange;
	private KSYTextureView mVideoView = null;//金山播放器的 控件

	private LinearLayout mPlayerPanel;//直播控制面板
	LinearLayout comment;//评论
	private RelativeLayout video_rl;//ViewPager动态更改历来控制 根布局
	RelativeLayout rel_video;
	private TextView mTextView_cancel, mTextView_go, mTextView_comments;
	private ImageView mPlayerStartBtn, mPlayerBj;//视频暂停按钮，背景默认图片
	/**
	 * Toggled by each touch on the video; mHandler resets it to false when the delayed
	 * HIDDEN_SEEKBAR message hides the panel.
	 */
	private boolean mPlayerPanelShow = false;//标记控制面板是否显示
	/**
	 * True while playback is paused, whether by the play button or by onPause; it picks the play
	 * button's icon and whether the next tap calls pause or start.
	 */
	private boolean mPause = false;//标记播放暂停
	private String mVideoPath;//播放地址
	private String image_url;//播放封面地址
	private Handler mHandler;//去除控制面板
	private String live_url;
	LinearLayout ll_video;
	private IDanmakuView mDanmakuView;//弹幕控件
	private BaseDanmakuParser mParser;//弹幕控件
	private DanmakuContext dContext;//弹幕控件
	/**
	 * Mirrors whether the overlay is shown; mStartBtnListener flips it with hide or show and swaps
	 * the toggle icon.
	 */
	private boolean danmu_kaiguan = true;//弹幕开关按钮
	/**
	 * Null whenever polling is stopped; onResume starts a thread only when this is null, so at
	 * most one poll thread runs from this field.
	 */
	private Thread mPollThread;
	private String comment_contents;
	private String profile;

	/**
	 * Builds a one-key share dialog whose title link, link, comment and site link are all the same
	 * share URL, with the cover image as picture.
	 */
	private void share() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// Title and stream path are URL-encoded because they go into query parameters; id fills
		// both the content and live parameters.
		String shareUrl = "http://cms.newsapp.example/api/lives/share?site_id=1&title=" + StringUtil.toURLEncoded(title) + "&content_id=" + id + "&live_id=" + id + "&live_url=" + StringUtil.toURLEncoded(mVideoPath);
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText("掌上资讯");
		// imageUrl是图片的网络路径
		oks.setImageUrl(image_url);
		// url是分享链接
		oks.setUrl(shareUrl);
		// comment是对这条分享的评论
		oks.setComment(shareUrl);
		// site是分享此内容的网站名称
		oks.setSite("掌上资讯");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		// Two of the cases share one handler: the send button copies the write-panel text into the
		// footer field, then falls through to the comment-button case.
		switch (v.getId()) {
		// Tapping the footer field without a stored user name opens login instead; with one, it
		// focuses the field and shows the keyboard.
		case R.id.myedt_pinglun://点击了底部的输入栏（未显示）
			String member_name12 = PreferencesUtil.getUserName(mContext);
			if (member_name12 == null || "".equals(member_name12)) {
				Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
				startActivity(in);
			} else {
				// Focusable must be set before requestFocus, because Android ignores focus
				// requests on a view that cannot take focus.
				mEditText_pinglun.setFocusable(true);
				mEditText_pinglun.setFocusableInTouchMode(true);
				mEditText_pinglun.requestFocus();
				
				// Resize keeps the footer above the keyboard; the hidden state keeps the window
				// from opening it on its own, since showSoftInput below opens it.
				VideoNewActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				
			    final InputMethodManager inputManager = (InputMethodManager) mEditText_xiepinglun.getContext() .getSystemService(Context.INPUT_METHOD_SERVICE);
			    /*此处的两个参数说明：
	                作用是显示软件盘
	                第二个参数可以填0
			     */
			    inputManager.showSoftInput(mEditText_xiepinglun, 0);
			}

			break;
		// No break follows the copy below, so the send button runs the same login and empty checks
		// as the comment button.
		case R.id.myTextView_pinglun_go:// 点击了写评论面板的发送按钮，与评论按钮一样发送
			mEditText_pinglun.setText(mEditText_xiepinglun.getText());
		case R.id.myImg_comments:// 点击了底部的评论按钮（可见）
			String member_name1 = PreferencesUtil.getUserName(mContext);
			if (member_name1 == null || "".equals(member_name1)) {
				Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
				Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
				startActivity(in);
			} else {
				// Read here only for the empty check; setcomment reads the field again, trimmed,
				// before sending.
				comment_contents = mEditText_pinglun.getText().toString();
				if (StringUtil.isEmpty(comment_contents)) {
					Toast.makeText(mContext, R.string.comment_empty, Toast.LENGTH_SHORT).show();
					// Returns from onClick at once, so an empty comment sends no request.
					return;
				}
				setcomment();
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resize lets the layout shrink above the soft keyboard so the comment footer stays
		// visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.vedio_new_layout);
		rl_title = (RelativeLayout) findViewById(R.id.menu_title_main);
		mContext = this;
		// getData must run before initView, because initView passes type and id to the fragments
		// and uses image_url for the cover.
		getData();
		initView();

		// Only handles HIDDEN_SEEKBAR, sent 3 s after the panel appears or the play button is
		// tapped; it hides the panel and resets the shown flag.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case HIDDEN_SEEKBAR:
					mPlayerPanelShow = false;
					mPlayerPanel.setVisibility(View.GONE);
					break;
				}
			}
		};
		// This preferences file stores one last-comment id per channel, under the key "LastId"
		// plus the channel id, read and written by sendDanMu.
		mPerferences = getSharedPreferences("DanMuLastId", Context.MODE_PRIVATE);
		findViewById(R.id.myImageView_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.myImageView_share).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});

		mTextView_T = (TextView) findViewById(R.id.textView1);
		mTextView_T.setText(title);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The player is created lazily on the first resume and again after videoPlayEnd has nulled
		// it, for example after a playback error.
		if (mVideoView == null) {
			playerVideo();
		}
		// Checked again because playerVideo has just set the field, so a newly created player is
		// also put in foreground mode.
		if (mVideoView != null) {
			mVideoView.runInForeground();
		}

		// Resumes the overlay only if onPause paused it after it was prepared; a first resume
		// leaves starting to the prepared callback.
		if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
			mDanmakuView.resume();
		}
		// onPause nulls this field, so each resume starts a fresh poll thread.
		if (mPollThread == null) {
			mPollThread = new Thread(new MyThread());
			mPollThread.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Interrupting ends the poll loop through its InterruptedException branch; nulling the
		// field lets onResume start a new one.
		if (mPollThread != null) {
			mPollThread.interrupt();
			mPollThread = null;
		}

		if (mVideoView != null) {
			// Pauses only if the user has not already, so the flag and the play icon stay in step
			// with the player.
			if (!mPause) {
				mPause = true;
				mPlayerStartBtn.setBackgroundResource(R.drawable.live_play);
				mVideoView.pause();
			}
			// Counterpart of runInForeground in onResume, which KSYTextureView needs across the
			// activity's visibility changes.
			mVideoView.runInBackground(false);
		}

		// Pausing an unprepared overlay is skipped, matching the isPrepared check in onResume.
		if (mDanmakuView != null && mDanmakuView.isPrepared()) {
			mDanmakuView.pause();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the player before super.onDestroy and nulls the field, so later checks in
		// callbacks and addDanmaku see no player.
		videoPlayEnd();
		super.onDestroy();

		if (mDanmakuView != null) {
			// dont forget release!
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}

	/**
	 * Returns false so the touch is not consumed; each touch passed to dealTouchEvent toggles the
	 * control panel.
	 */
	private OnTouchListener mTouchListener = new OnTouchListener() {

		public boolean onTouch(View view, MotionEvent event) {
			dealTouchEvent(view, event);
			return false;
		}
	};

	/**
	 * One message code shared by dealTouchEvent, the play button and mHandler; the poll handler
	 * also uses 1, but on a separate Handler.
	 */
	public static final int HIDDEN_SEEKBAR = 1;

	/**
	 * Each call flips visibility: showing queues a hide 3000 ms later, hiding removes any queued
	 * hide so it cannot fire later.
	 */
	private void dealTouchEvent(View view, MotionEvent event) {
		mPlayerPanelShow = !mPlayerPanelShow;
		if (mPlayerPanelShow) {
			mPlayerPanel.setVisibility(View.VISIBLE);
			Message msg = new Message();
			msg.what = HIDDEN_SEEKBAR;
			mHandler.sendMessageDelayed(msg, 3 * 1000);
		} else {
			mPlayerPanel.setVisibility(View.GONE);
			mHandler.removeMessages(HIDDEN_SEEKBAR);
		}
	}

	/**
	 * Binds the layout's texture view, attaches the prepared, completion, error and touch
	 * listeners, then opens mVideoPath asynchronously.
	 */
	private void playerVideo() {
		mVideoView = (KSYTextureView) findViewById(R.id.texture_view);
		mVideoView.setOnCompletionListener(mOnCompletionListener);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnErrorListener(mOnErrorListener);
		mVideoView.setOnTouchListener(mTouchListener);

		// Sets a buffer time maximum of 0 and two timeout values on the player before the data
		// source is set.
		mVideoView.setBufferTimeMax(0.0f);
		mVideoView.setTimeout(5, 30);
		live_url = mVideoPath;
		Log.e("直播地址", " " + mVideoPath);
		try {
			mVideoView.setDataSource(live_url);
			// Playback does not start here; mOnPreparedListener calls start once preparation
			// finishes, and an IOException is only printed, leaving the player unprepared.
			mVideoView.prepareAsync();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	public void initView() {
		ab = getSupportActionBar();
		// The action bar gets a custom back layout but is hidden here; changeToXiao shows it again
		// when leaving full screen.
		ab.setDisplayOptions(ab.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back1);
		ab.hide();

		// Releases and nulls the player before finishing so later lifecycle callbacks skip it.
		findViewById(R.id.action_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mVideoView != null) {
					mVideoView.release();
				}
				mVideoView = null;
				finish();

			}
		});

		((TextView) findViewById(R.id.title)).setText(title);
		video_rl = (RelativeLayout) findViewById(R.id.video_rl);

		comment = (LinearLayout) findViewById(R.id.comment);
		mPlayerPanel = (LinearLayout) findViewById(R.id.player_panel);
		mPlayerStartBtn = (ImageView) findViewById(R.id.player_start);
		mPlayerChange = (ImageView) findViewById(R.id.player_change);
		mPlayerChange.setOnClickListener(this);
		mPlayerBj = (ImageView) findViewById(R.id.player_bj);
		// The cover image is loaded through xUtils only when a URL was passed in the intent.
		if (StringUtil.isNotEmpty(image_url)) {
			x.image().bind(mPlayerBj, image_url);
		}
		mPlayerStartBtn.setOnClickListener(mStartBtnListener);
		// Replaces the listener set on the same view a few lines up, so taps on the size button go
		// to mStartBtnListener's player_change case.
		mPlayerChange.setOnClickListener(mStartBtnListener);
		mTextView_TT = (TextView) findViewById(R.id.textView1);
		mLinearLayout_footer = (LinearLayout) findViewById(R.id.myRl_detail_footer);
		mRelativeLayout_xiepinglun = (RelativeLayout) findViewById(R.id.myRL_xiepinglun);
		mEditText_xiepinglun = (EditText) findViewById(R.id.myedt_xiepinglun);
		mTextView_cancel = (TextView) findViewById(R.id.myTextView_pinglun_cancel);
		mTextView_go = (TextView) findViewById(R.id.myTextView_pinglun_go);
		mTextView_go.setOnClickListener(this);
		mTextView_comments = (TextView) findViewById(R.id.myTextView_numbers);
		mTextView_comments.setOnClickListener(this);

		mImageView_comments = (TextView) findViewById(R.id.myImg_comments);
		mImageView_comments.setOnClickListener(this);

		mImageView_save = (ImageView) findViewById(R.id.myImg_save);
		mImageView_save.setOnClickListener(this);
		mImageView_share = (ImageView) findViewById(R.id.myImg_share);
		mImageView_share.setOnClickListener(this);
		// The footer share icon is hidden; sharing is reached through the title bar's share button
		// set in onCreate.
		mImageView_share.setVisibility(View.GONE);

		mEditText_pinglun = (EditText) findViewById(R.id.myedt_pinglun);
		mEditText_pinglun.setOnClickListener(this);

		// The fragments are built once here and handed to whichever adapter is chosen; the comment
		// fragment sits at position 1 in both.
		liveListFragment = LiveListFragment.getInstances(type);
		live_commentFragment = Live_CommentFragment.getInstances(id);
		live_show_introducefragment = Live_Show_IntroduceFragment.getInstances(profile);
		fragments.add(live_commentFragment);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		if ("直播秀".equals(tag1)) {
			viewPager.setAdapter(new LiveShowPagerAdapter(getSupportFragmentManager()));
			tabs.setViewPager(viewPager);
		} else {
			viewPager.setAdapter(mMyPagerAdapter);
			tabs.setViewPager(viewPager);
		}

		mImageView_show_or_crose_danmu = (ImageView) findViewById(R.id.show_or_crose_danmu);
		mImageView_show_or_crose_danmu.setOnClickListener(mStartBtnListener);
		// Must come after the views above exist; it prepares the overlay that addDanmaku later
		// writes to.
		setDanMuView();

	}

	/**
	 * Sets up the overlay with an empty parser, so every item on screen comes from addDanmaku at
	 * run time.
	 */
	private void setDanMuView() {
		// / 设置最大显示行数
		mParser = createParser(null);
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		// Right-to-left scrolling items are limited to 6 rows on screen at once.
		maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 6); // 滚动弹幕最大显示6行
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		// Overlapping is prevented for scrolling and top-fixed items.
		overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
		overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
		mDanmakuView = (IDanmakuView) findViewById(R.id.sv_danmaku);
		dContext = DanmakuContext.create();
		dContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3) // 滚动弹幕的样式
																		// 可设置描边，投影。
				.setDuplicateMergingEnabled(false) // 允许重复弹幕
				.setScrollSpeedFactor(1.2f) // 滚动速度
				.setScaleTextSize(1.2f) // 字体大小
				.setMaximumLines(maxLinesPair) // 最大显示行数
				.preventOverlapping(overlappingEnablePair); // 设置重叠
		if (mDanmakuView != null) {
			// Only prepared is handled: it starts drawing once the view has finished preparing
			// with mParser and dContext.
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

				@Override
				public void prepared() {
					mDanmakuView.start();
				}
			});
			mDanmakuView.prepare(mParser, dContext);
			mDanmakuView.showFPS(false);
			// FPS display and the drawing cache are both turned off for this view.
			mDanmakuView.enableDanmakuDrawingCache(false);

		}
	}

	private OnErrorListener mOnErrorListener = new OnErrorListener() {
		// Any player error releases and nulls the player through videoPlayEnd; returning false
		// leaves the error unconsumed.
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			Log.e(TAG, "OnErrorListener, Error:" + what + ",extra:" + extra);
			videoPlayEnd();
			return false;
		}
	};
	private OnPreparedListener mOnPreparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared(IMediaPlayer mp) {
			if (mVideoView != null) {
				mVideoView.setVideoScalingMode(0);
				mVideoView.start();
			}
		}
	};
	private OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(IMediaPlayer mp) {
			// At the end of the stream the player is stopped and released, but the field is not
			// nulled here.
			if (mVideoView != null) {
				mVideoView.stop();
				mVideoView.release();
			}
		}
	};

	/**
	 * One listener serves three controls: the overlay toggle, play or pause, and the full-screen
	 * switch.
	 */
	private OnClickListener mStartBtnListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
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
				// Every tap on play or pause also restarts the panel's 3 s auto-hide: the pending
				// hide is removed and a new one is queued.
				mPause = !mPause;
				mHandler.removeMessages(HIDDEN_SEEKBAR);
				Message msg = new Message();
				msg.what = HIDDEN_SEEKBAR;
				mHandler.sendMessageDelayed(msg, 3 * 1000);
				if (mPause) {
					mPlayerStartBtn.setBackgroundResource(R.drawable.live_play);
					mVideoView.pause();
				} else {
					mPlayerStartBtn.setBackgroundResource(R.drawable.live_pause);
					mVideoView.start();
				}
				break;
			case R.id.player_change:
				// Reads the orientation this activity requested, not the sensor: after changeToDa
				// it is landscape, so the next tap returns to portrait.
				if (VideoNewActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					changeToXiao();
					mPlayerChange.setBackgroundResource(R.drawable.button_video_play_quanping);
				} else {
					changeToDa();
					mPlayerChange.setBackgroundResource(R.drawable.button_video_play_banping);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Tabs for a regular channel: program list at 0, chat at 1; getCount follows the title array,
	 * so only positions 0 and 1 are asked for.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		String[] title = { "节目单", "边看边聊" };

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment built in initView, so the adapter never creates fragments
			// itself; the live-show adapter follows the same pattern.
			BaseFragment frag = null;
			switch (position) {
			case 0:
				// 节目单列表
				frag = liveListFragment;
				break;
			case 1:
				// 边看边聊
				frag = live_commentFragment;
				break;
			}
			return frag;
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

	// 直播秀的
	class LiveShowPagerAdapter extends FragmentPagerAdapter {
		String[] title = { "景点介绍", "边看边聊" };

		public LiveShowPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment frag = null;
			switch (position) {
			case 0:
				// 景点介绍
				frag = live_show_introducefragment;
				break;
			case 1:
				// 边看边聊
				frag = live_commentFragment;
				break;
			}
			return frag;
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
	 * Reads type, id, title, stream path and cover URL from the launching intent; missing extras
	 * stay null.
	 */
	private void getData() {
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		mVideoPath = getIntent().getStringExtra("videoPath");
		image_url = getIntent().getStringExtra("image_url");

	}

	/**
	 * Releases the player if one exists and always nulls the field, so the next onResume creates a
	 * new player.
	 */
	private void videoPlayEnd() {
		if (mVideoView != null) {
			mVideoView.release();
		}
		mVideoView = null;

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, then the player and the overlay are released
		// here ahead of onDestroy.
		super.onBackPressed();
		if (mVideoView != null) {
			mVideoView.release();
		}
		mVideoView = null;
		if (mDanmakuView != null) {
			// dont forget release!
			mDanmakuView.release();
			mDanmakuView = null;
		}

	}

	/**
	 * Stores the trimmed footer text in comment_contents, which docomment sends and, on success,
	 * shows as a danmaku.
	 */
	public void setcomment() {

		comment_contents = mEditText_pinglun.getText().toString().trim();

		docomment();
	}

	public void docomment() {

		String contents = null;
		try {
			// Emoji are converted by EmojiChange before UTF-8 URL encoding, because the text
			// travels as a query parameter.
			contents = URLEncoder.encode(EmojiChange.containsEmoji(comment_contents).toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("边看边聊的异常", "" + e);
		}
		String token = PreferencesUtil.getToken(this);
		// The comment is tied to the channel by prefixing the channel id and carries the stored
		// user name and token.
		String url = "http://cms.newsapp.example/api/comments/create?site_id=1&content_id=channel_" + id + "&content_type=9&content=" + contents + "&member_name=" + StringUtil.toURLEncoded(PreferencesUtil.getUserName(this)) + "&token=" + token;
		RequestParams params = new RequestParams(url);

		x.http().get(params, new CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();
					commentEntity = gson.fromJson(result, CommentEntity.class);
					if (commentEntity != null) {
						// Any status other than 200 is handled as a login on another device and
						// shows a dialog offering the login screen.
						if (commentEntity.getStatus_code() == 200) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏input
							mLinearLayout_footer.setVisibility(View.VISIBLE);
							mRelativeLayout_xiepinglun.setVisibility(View.GONE);
							// Switches to the chat tab at index 1, which both adapters reserve for
							// the comment fragment.
							viewPager.setCurrentItem(1);
							if (live_commentFragment != null) {
								// Reloads page 1 of the comments and resets the fragment's page
								// counter p to 1, so the new comment appears at the top.
								live_commentFragment.getRefreshData(1, false);
								live_commentFragment.p = 1;
							}
							Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
							// Shown at once with the own-comment colours; i = 1 selects red text
							// with a green border in addDanmaku.
							addDanmaku(false, comment_contents, 1);
							mEditText_pinglun.setText("");
							mLinearLayout_footer.setVisibility(View.VISIBLE);
							mRelativeLayout_xiepinglun.setVisibility(View.GONE);
							InputMethodManager manager = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
							// Hides the keyboard from the focused view's window after the footer
							// and write panel are reset.
							manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软件盘
						} else {
							// The footer is shown and the write panel hidden after the dialog
							// opens, just as in the success branch.
							AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
							dialog.setTitle("系统提示").setMessage("您已在其他设备登录，请重新登录").setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
									startActivity(in);
									dialog.dismiss();
								}
							});
							dialog.setNegativeButton("返回", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
							mLinearLayout_footer.setVisibility(View.VISIBLE);
							mRelativeLayout_xiepinglun.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onCancelled(CancelledException cex) {
				Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {

			}
		});
	}

	// ----------弹幕
	private void addDanmaku(boolean islive, String content, int i) {
		// The item is dropped when the factory returns null or no player exists, so nothing is
		// added after an error or teardown.
		BaseDanmaku danmaku = dContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku == null || mVideoView == null) {
			return;
		}
		danmaku.text = content;
		danmaku.padding = 5;
		danmaku.priority = 1;
		danmaku.isLive = islive;
		// Scheduled 1200 ms after the overlay's current time, so the item enters slightly after it
		// is added.
		danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
		danmaku.textSize = com.calberia.nntv.util.Utils.px2dip(this, 60 * 3);
		// i == 1 marks the current user's own comment; any other value picks a random colour from
		// the colors table.
		if (i == 1) {
			danmaku.textColor = Color.RED;
			danmaku.borderColor = Color.GREEN; // 用户自己的弹幕为红色文字 绿色边框
		} else {
			// nextInt(7) yields 0 to 6, exactly the indices of the seven entries in colors; e.g. 3
			// gives yellow.
			Random random = new Random();
			int j = random.nextInt(7);
			danmaku.textColor = colors[j];
		}
		mDanmakuView.addDanmaku(danmaku);

	}

	/**
	 * A null stream gives a parser that returns an empty Danmakus; a stream is read with the Bili
	 * loader and parsed by BiliDanmukuParser.
	 */
	private BaseDanmakuParser createParser(InputStream stream) {
		BaseDanmakuParser parser;
		if (stream == null) {
			parser = new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		} else {
			ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
			try {
				// A load failure is only printed; parsing still runs on whatever data source the
				// loader holds.
				loader.load(stream);
			} catch (IllegalDataException e) {
				e.printStackTrace();
			}
			parser = new BiliDanmukuParser();
			IDataSource<?> dataSource = loader.getDataSource();
			parser.load(dataSource);
		}
		return parser;
	}

	// 定时拉取弹幕
	public class MyThread implements Runnable {

		@Override
		public void run() {
			// Loops until interrupted: every 4000 ms it posts message 1 to handler, which runs
			// sendDanMu on the main thread.
			while (true) {
				try {
					Thread.sleep(4000); // sleep 4秒
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * Palette for other users' comments, indexed by the random value in addDanmaku; the user's own
	 * comments use red.
	 */
	private int[] colors = { Color.RED, Color.WHITE, Color.GREEN, Color.YELLOW, Color.BLUE, Color.BLACK, Color.GRAY };

	/**
	 * Id of the newest comment already shown; reloaded from preferences before each request and
	 * saved after each non-empty reply.
	 */
	private int lastId = 0;

	/**
	 * Separate from mHandler; only message 1 from the poll thread is handled, and it triggers
	 * sendDanMu.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				sendDanMu();
			}
		};
	};

	private void sendDanMu() {
		synchronized (VideoNewActivity.this) {
			// The default 0 is used when no id has been saved for this channel.
			lastId = mPerferences.getInt("LastId" + id, 0);
			// Requests the channel's comments newer than lastId, so each poll fetches only new
			// items.
			String url = "http://cms.newsapp.example/api/comments/owns?content_id=channel_" + id + "&content_type=9&last_id=" + lastId;
			Log.e("lastId", url + "   :" + id + "   :" + lastId);
			RequestParams params = new RequestParams(url);

			x.http().get(params, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {

					if (StringUtil.isEmpty(result)) {
						Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
					} else {
						Gson gson = new Gson();
						Danmu_Entity commentEntity = gson.fromJson(result, Danmu_Entity.class);
						if (commentEntity != null) {
							// 没有新弹幕时不更新lastId
							if (commentEntity.getStatus_code() == 200 && commentEntity.getData() != null && commentEntity.getData().size() > 0) {
								int size = commentEntity.getData().size();
								// The last element's id becomes the new mark, so the next poll
								// asks for comments after it; e.g. ids 41, 42, 43 store 43.
								lastId = commentEntity.getData().get(size - 1).getId();
								SharedPreferences.Editor editor = mPerferences.edit();
								editor.putInt("LastId" + id, lastId);
								// apply writes the mark asynchronously, so the next poll 4 s later
								// reads it back through the same preferences object.
								editor.apply();
								for (int i = 0; i < size; i++) {
									// A comment whose member name matches the stored user name is
									// drawn in the own-comment colours; all others get random
									// colours.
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
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

				}

				@Override
				public void onFinished() {

				}
			});

		}
	}

	// ------------全屏
	private void changeToDa() {
		// 将屏幕设置为横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// 填充全屏
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Landscape with the video container set to fill the parent; the title bar, tabs, comment
		// footer and pager are hidden to leave only the video.
		video_rl.setLayoutParams(lp);
		ab.hide();

		rl_title.setVisibility(View.GONE);
		mVideoView.setVideoScalingMode(0);
		tabs.setVisibility(View.GONE);

		comment.setVisibility(View.GONE);
		viewPager.setVisibility(View.GONE);
	}

	// ---------退出全屏
	private void changeToXiao() {
		// Back to portrait, with the video container reset to 220 dp tall and the action bar,
		// title bar, tabs, footer and pager shown again.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		RelativeLayout.LayoutParams relaParams = (android.widget.RelativeLayout.LayoutParams) video_rl.getLayoutParams();
		relaParams.height = Utils.dip2px(mContext, 220);
		ab.show();
		video_rl.setLayoutParams(relaParams);
		rl_title.setVisibility(View.VISIBLE);

		tabs.setVisibility(View.VISIBLE);
		comment.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.VISIBLE);

	}

	/**
	 * Called when the activity receives a configuration change such as the rotation from the
	 * full-screen switch; the soft-input mode is set again each time.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies resize so the footer stays above the keyboard, and the hidden state so the
		// keyboard does not open after the change.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	};
}
