// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.render;

import android.media.MediaPlayer;
import android.view.View;

/** The view a VideoView draws its video into. */
public interface IRenderView {
    /** Gives the view the player to send its surface to. */
    void attachToPlayer(MediaPlayer player);

    /** Called when the player learns the video's size, so the view can keep its aspect ratio. */
    void setVideoSize(int videoWidth, int videoHeight);

    View getView();

    void release();
}
