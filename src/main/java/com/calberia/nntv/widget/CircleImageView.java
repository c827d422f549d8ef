package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same circular avatar view as view.CircleImageView, under the package the live-room list
 * and AiActivity name.
 */
public class CircleImageView extends com.calberia.nntv.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
