package com.galnovio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * List-row player: silent while it plays inside the list, with sound once it goes full screen.
 */
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        applyVolume();
    }

    @Override
    public void setScreenFullscreen() {
        super.setScreenFullscreen();
        applyVolume();
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        applyVolume();
    }

    private void applyVolume() {
        if (mediaInterface == null) {
            return;
        }
        float volume = screen == SCREEN_FULLSCREEN ? 1f : 0f;
        try {
            mediaInterface.setVolume(volume, volume);
        } catch (RuntimeException e) {
            // The media player is not ready for a volume change yet; onPrepared sets it again.
        }
    }
}
