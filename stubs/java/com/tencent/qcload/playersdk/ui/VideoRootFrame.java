// Stand-in for the Tencent qcload player SDK (com.tencent.qcload.playersdk): only the members this app calls.
package com.tencent.qcload.playersdk.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;

import java.util.List;

/**
 * Player frame: plays the first source of the list given to play() in an android.widget.VideoView
 * with the system play/pause bar, and has a full-screen button that calls the app's handler.
 */
public class VideoRootFrame extends FrameLayout {
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_RELEASED = 4;

    private final VideoView videoView;
    private final TextView fullScreenButton;
    private PlayerListener listener;
    private UiChangeInterface fullScreenHandler;

    public VideoRootFrame(Context context) {
        this(context, null);
    }

    public VideoRootFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(context));

        fullScreenButton = new TextView(context);
        fullScreenButton.setText("\u5168\u5c4f"); // "full screen"
        fullScreenButton.setTextColor(0xFFFFFFFF);
        fullScreenButton.setPadding(24, 12, 24, 12);
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM));
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenHandler != null) {
                    fullScreenHandler.OnChange();
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                notifyState(STATE_PLAYING);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyState(STATE_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onError(new Exception("playback error " + what + "/" + extra));
                }
                return true; // no system error dialog
            }
        });
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setToggleFullScreenHandler(UiChangeInterface handler) {
        fullScreenHandler = handler;
    }

    /** Full screen here means the screen is in landscape. */
    public boolean isFullScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Plays the first source with an address. */
    public void play(List<VideoInfo> videos) {
        VideoInfo source = null;
        if (videos != null) {
            for (VideoInfo v : videos) {
                if (v != null && v.url != null && !v.url.isEmpty()) {
                    source = v;
                    break;
                }
            }
        }
        if (source == null) {
            if (listener != null) {
                listener.onError(new IllegalArgumentException("no video address"));
            }
            return;
        }
        try {
            videoView.setVideoURI(Uri.parse(source.url));
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(e);
            }
            return;
        }
        notifyState(STATE_PREPARING);
    }

    public void release() {
        videoView.stopPlayback();
        notifyState(STATE_RELEASED);
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
