package com.galnovio;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The fork's standard player (see Jzvd), used where a page plays one video.
 */
public class JzvdStd extends Jzvd {

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
