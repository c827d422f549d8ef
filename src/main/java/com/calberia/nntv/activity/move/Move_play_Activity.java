/*
 * Plays one HLS stream whose address arrives as the "URL" intent extra, in a VideoRootFrame player
 * that is released on each pause and started again on resume. onCreate binds the views, starts
 * playback through playVideo, and runs a background task that fetches a remote page. The loading
 * overlay is hidden only when that task finishes, not when the player starts. The mReleased flag
 * links onPause and onResume, so playVideo runs again only after a release.
 */
package com.calberia.nntv.activity.move;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qcload.playersdk.ui.UiChangeInterface;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;
import com.tencent.qcload.playersdk.util.PlayerListener;
import com.tencent.qcload.playersdk.util.VideoInfo;
import com.calberia.nntv.R;

import java.util.ArrayList;
import java.util.List;

import org.litepal.util.WAPI;

public class Move_play_Activity extends FragmentActivity implements View.OnClickListener {

    private ImageView mImage_back;
	String url;
    private VideoRootFrame player;
    private LinearLayout mLoading;
    private LinearLayout mRelativeLayout;
    /**
     * Set by onPause after releasing the player and cleared by onResume. Because of this, the
     * first onResume after onCreate does not start a second playback on top of the one onCreate
     * began.
     */
    private boolean mReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_play);

        url = getIntent().getStringExtra("URL");
        player = (VideoRootFrame) findViewById(R.id.players);
        mRelativeLayout = (LinearLayout) findViewById(R.id.re_video_play);
        mLoading = (LinearLayout) findViewById(R.id.loadingView);
        mImage_back = (ImageView) findViewById(R.id.myImageView_back);
        mImage_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playVideo();

        // Started after playVideo. Its onPostExecute hides mLoading, so the loading view stays up
        // until the remote fetch returns, whatever the player is doing.
        new DuijqInfoTask().execute();
    }

    private class DuijqInfoTask extends AsyncTask<Object, Void, Void> {
        @Override
        protected Void doInBackground(Object... arg0) {
            // Blocking fetch with 10000 as its second argument, kept off the main thread by
            // AsyncTask. The response is only written to the log.
            String urlString = WAPI.get_content_from_remote_url("http://api.host.example/api/tt_live.php?type=1", 10000);
            Log.e("urlString",urlString);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mLoading.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Builds a one-entry list labelled "标清" with HLS type from the url field, so onCreate must
     * read url before calling this. onResume also calls it after a release, which rebuilds the
     * list and attaches both handlers again.
     */
    public void playVideo() {
        List<VideoInfo> videos = new ArrayList<VideoInfo>();
        final VideoInfo videoInfo = new VideoInfo();
        videoInfo.description = "标清";
        videoInfo.type = VideoInfo.VideoType.HLS;
        videoInfo.url = url;
        videos.add(videoInfo);

        player.setListener(new PlayerListener() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStateChanged(int i) {
            }
        });

        player.play(videos);
        // On each full-screen toggle, portrait is requested if the player reports full screen,
        // otherwise landscape.
        player.setToggleFullScreenHandler(new UiChangeInterface() {
            @Override
            public void OnChange() {
                if (player.isFullScreen()) {
                    Move_play_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    Move_play_Activity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mReleased) {
            mReleased = false;
            playVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released on every pause. onResume starts it again through playVideo.
        if (player != null) {
            setRelease();
            mReleased = true;
        }
    }

    /**
     * Any exception from release is swallowed, so onPause always goes on to set mReleased.
     */
    public void setRelease() {
        try {
            if (player != null) {
                player.release();
            }
        } catch (Exception e) {
        }
    }
}
