// Stand-in for the KSYun player SDK (com.ksyun.media.player): only the members this app calls.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Video view that plays a URL through android.media.MediaPlayer onto the app's KSYVideoSurface,
 * which fits and scales the picture.
 */
public class KSYTextureView extends FrameLayout implements IMediaPlayer {
    private static final String TAG = "KSYTextureView";
    /** Error code reported when preparing takes longer than the prepare timeout. */
    private static final int ERROR_TIMED_OUT = MediaPlayer.MEDIA_ERROR_TIMED_OUT;

    private final KSYVideoSurface surfaceView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private int scalingMode = 1;
    private int prepareTimeoutSeconds;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    private final Runnable prepareTimeout = new Runnable() {
        @Override
        public void run() {
            if (player != null && !prepared) {
                Log.w(TAG, "prepare timed out after " + prepareTimeoutSeconds + "s");
                reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, ERROR_TIMED_OUT);
            }
        }
    };

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The SDK draws into a TextureView; this stub draws through the SurfaceHolder of
        // KSYVideoSurface instead.
        surfaceView = new KSYVideoSurface(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getVideoHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceView.setVideoScalingMode(KSYTextureView.this, scalingMode);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Accepted for callers; android.media.MediaPlayer sizes its buffer on its own. */
    public void setBufferTimeMax(float seconds) {
    }

    /** prepareSeconds bounds prepareAsync (0 = no bound); readSeconds is left to MediaPlayer. */
    public void setTimeout(int prepareSeconds, int readSeconds) {
        prepareTimeoutSeconds = prepareSeconds;
    }

    /** Sets the URL; a player already in use is reset first, so the view can be given a new one. */
    public void setDataSource(String path) throws IOException {
        handler.removeCallbacks(prepareTimeout);
        if (player == null) {
            player = newPlayer();
        } else {
            player.reset();
        }
        prepared = false;
        try {
            player.setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            // Reported after the caller's setDataSource/prepareAsync sequence has returned.
            Log.w(TAG, "cannot open " + path, e);
            player.release();
            player = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                }
            });
            return;
        }
        if (surfaceView.getSurface2() != null) {
            player.setSurface(surfaceView.getSurface2());
        }
    }

    public void prepareAsync() {
        if (player == null) {
            return;
        }
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        if (prepareTimeoutSeconds > 0) {
            handler.postDelayed(prepareTimeout, prepareTimeoutSeconds * 1000L);
        }
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer m) {
                handler.removeCallbacks(prepareTimeout);
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(KSYTextureView.this);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(KSYTextureView.this);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer m, int what, int extra) {
                handler.removeCallbacks(prepareTimeout);
                return onErrorListener != null && onErrorListener.onError(KSYTextureView.this, what, extra);
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                surfaceView.setVideoScalingMode(KSYTextureView.this, scalingMode);
            }
        });
        return mp;
    }

    private void reportError(int what, int extra) {
        handler.removeCallbacks(prepareTimeout);
        if (onErrorListener != null) {
            onErrorListener.onError(this, what, extra);
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    /** Frees the player; a later setDataSource makes a new one. */
    public void release() {
        handler.removeCallbacks(prepareTimeout);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    /** Brings the sound back after runInBackground(false). */
    public void runInForeground() {
        if (player != null) {
            player.setVolume(1f, 1f);
        }
        surfaceView.setDisplayEnabled(true);
    }

    /** Stops drawing into the view while in background; with keepAudio false the sound is muted too. */
    public void runInBackground(boolean keepAudio) {
        if (player != null && !keepAudio) {
            player.setVolume(0f, 0f);
        }
        surfaceView.setDisplayEnabled(false);
    }

    /** 0 keeps the video's own size, 1 fits it inside the view, 2 fills the view and crops. */
    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        surfaceView.setVideoScalingMode(this, mode);
    }

    @Override
    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // This stub always returns 0, for num and den alike, where the SDK reports the stream's
        // sample aspect ratio.
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        return 0;
    }
}
