/*
 * Extends the library's standard player with callbacks to the app's listeners on play, pause,
 * completion, progress, surface taps and full-screen changes, and adds two display modes.
 * applyModeVisibility applies the live and radio flags both when they are set and after every
 * setAllControlsVisiblity call, so they outlast the library's own control updates. normalWidth and
 * normalHeight are applied again whenever the player returns to the normal screen. pause() and
 * resume() act on mediaInterface directly and then call the same state methods the library uses,
 * so listeners hear about them too.
 */
package com.galnovio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.JZMediaInterface;

/**
 * The app's player, a fork of JiaoZiVideoPlayer (cn.jzvd): the stock standard player with the
 * app's own additions (state callbacks, live and radio modes, pause/resume, a cover image named
 * thumbImageView).
 */
public class Jzvd extends cn.jzvd.JzvdStd {

    /** The cover image; the same view as the stock posterImageView. Assigned in init. */
    public ImageView thumbImageView;

    /**
     * Optional; every callback below checks it for null, so a player without listeners behaves
     * like the stock one.
     */
    private VideoStateClick videoStateClick;
    private VideoFullScreenListener videoFullScreenListener;
    /** Live streams have no useful position or duration, so the seek bar and times are hidden. */
    private boolean live;
    /** Radio plays sound only, so the cover stays visible while playing. */
    private boolean broadcast;
    /**
     * Zero means not set: setScreenNormal then leaves that dimension as the layout gave it.
     */
    private int normalWidth;
    private int normalHeight;

    public Jzvd(Context context) {
        super(context);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Points to the library's poster view, so setting an image on thumbImageView changes the
        // stock cover.
        thumbImageView = posterImageView;
    }

    public void setVideoStateClick(VideoStateClick videoStateClick) {
        this.videoStateClick = videoStateClick;
    }

    public void setVideoFullScreenListener(VideoFullScreenListener listener) {
        this.videoFullScreenListener = listener;
    }

    public void setLive(boolean live) {
        this.live = live;
        applyModeVisibility();
    }

    public void setVideo_broadcaset(boolean broadcast) {
        this.broadcast = broadcast;
        applyModeVisibility();
    }

    /** Width to keep in the normal (not full) screen. */
    public void setWith(int width) {
        this.normalWidth = width;
    }

    /** Height to keep in the normal (not full) screen. */
    public void setHeight(int height) {
        this.normalHeight = height;
    }

    public JZMediaInterface getMediaInterface() {
        return mediaInterface;
    }

    /** Starts playing and jumps to the given position (ms) once the media is prepared. */
    public void startVideo(long position) {
        // Set before startVideo so that the position is in place when that call begins preparing
        // the media.
        seekToInAdvance = position;
        startVideo();
    }

    public void pause() {
        // Only a playing player with a media backend pauses; in any other state nothing changes.
        // onStatePause is called so the view and videoStateClick update as they would for a
        // library pause.
        if (state == STATE_PLAYING && mediaInterface != null) {
            mediaInterface.pause();
            onStatePause();
        }
    }

    public void resume() {
        // From pause it restarts the backend in place. From any other non-playing state with a
        // data source it starts over through startVideo. While playing it does nothing.
        if (state == STATE_PAUSE && mediaInterface != null) {
            mediaInterface.start();
            onStatePlaying();
        } else if (state != STATE_PLAYING && jzDataSource != null) {
            startVideo();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (videoStateClick != null) {
            videoStateClick.onVideoStart();
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (videoStateClick != null) {
            videoStateClick.onStatePause();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (videoStateClick != null) {
            videoStateClick.onVideoOver();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (videoStateClick != null) {
            videoStateClick.onprogress(progress, position, duration);
        }
    }

    @Override
    protected void clickSurfaceContainer() {
        super.clickSurfaceContainer();
        if (videoStateClick != null) {
            videoStateClick.click();
        }
    }

    @Override
    public void gotoFullscreen() {
        super.gotoFullscreen();
        if (videoStateClick != null) {
            videoStateClick.enterFullscreen();
        }
        if (videoFullScreenListener != null) {
            videoFullScreenListener.enterFullscreen();
        }
    }

    @Override
    public void gotoNormalScreen() {
        super.gotoNormalScreen();
        if (videoStateClick != null) {
            videoStateClick.leaveFullscreen();
        }
        if (videoFullScreenListener != null) {
            videoFullScreenListener.leaveFullscreen();
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: setWith(720) with no height set makes the width 720 px and keeps the height the
        // layout gave.
        if (params != null && (normalWidth != 0 || normalHeight != 0)) {
            if (normalWidth != 0) {
                params.width = normalWidth;
            }
            if (normalHeight != 0) {
                params.height = normalHeight;
            }
            setLayoutParams(params);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        // The library sets the visibility of each control here, which could show the seek bar,
        // times or poster again, so the mode is applied again afterwards.
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        applyModeVisibility();
    }

    private void applyModeVisibility() {
        // INVISIBLE keeps the seek bar and times holding their space in the bottom bar, while GONE
        // removes the thin bottom progress bar.
        if (live) {
            if (progressBar != null) progressBar.setVisibility(View.INVISIBLE);
            if (currentTimeTextView != null) currentTimeTextView.setVisibility(View.INVISIBLE);
            if (totalTimeTextView != null) totalTimeTextView.setVisibility(View.INVISIBLE);
            if (bottomProgressBar != null) bottomProgressBar.setVisibility(View.GONE);
        }
        if (broadcast && posterImageView != null) {
            posterImageView.setVisibility(View.VISIBLE);
        }
    }
}
