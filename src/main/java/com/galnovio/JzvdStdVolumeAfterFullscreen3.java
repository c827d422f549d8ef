package com.galnovio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row player of the short-video lists; behaves as JzvdStdVolumeAfterFullscreen.
 */
public class JzvdStdVolumeAfterFullscreen3 extends JzvdStdVolumeAfterFullscreen {

    public JzvdStdVolumeAfterFullscreen3(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
