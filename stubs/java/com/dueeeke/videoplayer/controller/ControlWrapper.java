// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.controller;

import com.dueeeke.videoplayer.player.VideoView;

/** What a control component may do with the player. */
public class ControlWrapper {
    private final VideoView player;

    public ControlWrapper(VideoView player) {
        this.player = player;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /** Pauses a playing video, resumes a paused one. */
    public void togglePlay() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.resume();
        }
    }
}
