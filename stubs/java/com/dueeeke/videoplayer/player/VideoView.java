// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;
import com.dueeeke.videoplayer.render.RenderViewFactory;
import com.dueeeke.videoplayer.render.TextureRenderView;

import java.io.IOException;

/**
 * Video player view: plays its URL with android.media.MediaPlayer into a render view (from the
 * factory, else a TextureRenderView), with the controller laid over it.
 */
public class VideoView extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    /**
     * This stub defines no buffering states; DKPlayer reports buffering with its STATE_BUFFERING
     * and STATE_BUFFERED values, 6 and 7.
     */
    public static final int STATE_START_ABORT = 8;

    private static final String TAG = "VideoView";

    private String url;
    private boolean looping;
    private RenderViewFactory renderViewFactory;
    private BaseVideoController controller;
    private MediaPlayer player;
    private IRenderView renderView;
    private int playState = STATE_IDLE;

    public VideoView(Context context) {
        super(context);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setRenderViewFactory(RenderViewFactory factory) {
        renderViewFactory = factory;
    }

    public void setVideoController(BaseVideoController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts the URL from the beginning, or goes on after a pause. */
    public void start() {
        if (playState == STATE_ERROR) {
            releasePlayer();
        }
        if (player != null && (playState == STATE_PAUSED || playState == STATE_PREPARED
                || playState == STATE_PLAYBACK_COMPLETED)) {
            player.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        if (player != null) {
            return; // preparing or playing
        }
        if (controller != null && controller.showNetWarning()) {
            setPlayState(STATE_START_ABORT);
            return;
        }
        if (url == null || url.isEmpty()) {
            setPlayState(STATE_ERROR);
            return;
        }
        // DKPlayer creates its player through a configurable player factory, while this stub
        // always uses android.media.MediaPlayer.
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlayState(STATE_PREPARED);
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "playback error " + what + "/" + extra + " for " + url);
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (renderView != null) {
                    renderView.setVideoSize(width, height);
                }
            }
        });
        renderView = renderViewFactory != null
                ? renderViewFactory.createRenderView(getContext())
                : new TextureRenderView(getContext());
        addView(renderView.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
        renderView.attachToPlayer(player);
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.setLooping(looping);
            player.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot play " + url, e);
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (player != null && playState == STATE_PLAYING) {
            player.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (player != null && playState == STATE_PAUSED) {
            player.start();
            setPlayState(STATE_PLAYING);
        }
    }

    public boolean isPlaying() {
        return player != null && playState == STATE_PLAYING;
    }

    /** Stops and frees the player and its render view; start() then begins anew. */
    public void release() {
        releasePlayer();
        setPlayState(STATE_IDLE);
        if (controller != null) {
            controller.releasePrivateComponents();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (renderView != null) {
            View view = renderView.getView();
            renderView.release();
            removeView(view);
            renderView = null;
        }
    }

    /** This player has no full-screen mode, so it never uses the back key. */
    public boolean onBackPressed() {
        // DKPlayer's VideoView first offers the back key to its controller and leaves full screen
        // on it, returning true when either of them handles it.
        return false;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }
}
