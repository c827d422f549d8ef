package com.galnovio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fork's player on the live and on-demand programme pages; they switch it to live mode with
 * setLive(true) and follow full screen through setVideoFullScreenListener.
 */
public class JzvdStdLive extends JzvdStd {

    public JzvdStdLive(Context context) {
        super(context);
    }

    public JzvdStdLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
