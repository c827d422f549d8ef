// Stand-in for DKPlayer (com.dueeeke.videoplayer): only the members this app and its TikTok classes call.
package com.dueeeke.videoplayer.controller;

import android.view.View;

/** A piece of player UI (e.g. the app's TikTokView) that follows the play state. */
public interface IControlComponent {
    /** Gives the component the player it controls. */
    void attach(ControlWrapper controlWrapper);

    View getView();

    /** One of the VideoView.STATE_* values. */
    void onPlayStateChanged(int playState);
}
