/*
 * Makes the player library's BaseVideoController inflate no layout (id 0) and skip the
 * mobile-network warning, so playback goes ahead with no controller UI or prompt.
 */
package com.calberia.nntv.activity.tick.cache;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dueeeke.videoplayer.controller.BaseVideoController;

public class TikTokController extends BaseVideoController {
    public TikTokController(@NonNull Context context) {
        super(context);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Returning false lets playback start without the warning step.
     */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
