/*
 * Plays one video URL from the launching intent in a Tencent player that is full screen, landscape
 * and sized to the display. onCreate sets up the window, then initView wires the controls, sizes
 * the player and starts playback. A tap on the layout toggles a button that closes the screen. A
 * full-screen toggle that leaves the player in full-screen state switches the screen to portrait.
 */
package com.calberia.nntv.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.calberia.nntv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放界面
 */
public class Video_Player extends Activity {

    private VideoRootFrame player;
    private LinearLayout linear_video;
    /**
     * This stays 1 here, which makes player_video choose HLS; any other value would make it choose
     * MP4.
     */
    private int videoType = 1;
    /**
     * True while banPing is hidden, so the first tap on the layout shows the button.
     */
    private boolean isVisib = true;
    private boolean isVisib1 = true;
    private ImageButton banPing;
    private String mPageName = "Video_Player";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the no-title request and the
        // full-screen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video);
        DisplayMetrics dm = new DisplayMetrics();
        // The raw display size in pixels becomes the player's exact width and height in setPlayer.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeigh = dm.heightPixels;
        initView(screenWidth, screenHeigh);
    }

    public void initView(int screenWidth, int screenHeigh) {
        player = (VideoRootFrame) findViewById(R.id.fill_players);
        linear_video = (LinearLayout) findViewById(R.id.fill_linear1);
        linear_video.setOnClickListener(clickListener2);
        banPing = (ImageButton) findViewById(R.id.fill_btn);
        banPing.setOnClickListener(clickListener);

        setPlayer(screenWidth, screenHeigh);
        // The URL comes only from the video_url extra; a missing extra gives null, and that null
        // is still passed on to the player.
        String video_url = getIntent().getStringExtra("video_url");
        player_video(video_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private View.OnClickListener clickListener2 = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Example: isVisib starts true, so a tap shows banPing and sets it to false; the next
            // tap hides the button and sets it back to true.
            if (isVisib) {
                banPing.setVisibility(View.VISIBLE);
                isVisib = false;
            } else {
                banPing.setVisibility(View.GONE);
                isVisib = true;
            }
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Tapping banPing ends the activity.
            finish();
        }
    };

    public void setPlayer(int screenWidth, int screenHeigh) {
        ViewGroup.LayoutParams para = player.getLayoutParams();
        // Changes the existing layout params in place and sets them again so that the frame fills
        // the measured screen.
        para.width = screenWidth;
        para.height = screenHeigh;
        player.setLayoutParams(para);
    }

    public void player_video(String video_url) {
        // 播放视频
        List<VideoInfo> videos = new ArrayList<VideoInfo>();
        // 视频信息对象，包含了清晰度的描述信息，视频类型（TS流，或者是MP4），播放地址url
        VideoInfo v1 = new VideoInfo();

        v1.description = "标清";
        if (videoType == 1)
            v1.type = VideoInfo.VideoType.HLS;
        else
            v1.type = VideoInfo.VideoType.MP4;

        v1.url = video_url;
        // The list holds a single standard-definition entry, so the player is offered only one
        // quality.
        videos.add(v1);

        // 播放器对外抛出不可恢复的异常或者状态变化情况

        player.setListener(new PlayerListener() {

            @Override
            public void onStateChanged(int arg0) {
            }

            @Override
            public void onError(Exception arg0) {
                // Errors are only printed; playback is not retried and the screen stays open.
                arg0.printStackTrace();
            }
        });
        // 调用播放器的play方法，传入可用的视频列表
        player.play(videos);
        // 切换全屏时，若处于全屏状态则改为竖屏
        player.setToggleFullScreenHandler(new UiChangeInterface() {

            @Override
            public void OnChange() {
                // This is checked after the toggle: if the player reports full screen, the
                // orientation changes from the landscape set in onCreate to portrait.
                if (player.isFullScreen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }
}
