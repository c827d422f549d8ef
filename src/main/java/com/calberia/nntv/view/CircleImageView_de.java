package com.calberia.nntv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The circular avatar view (CircleImageView) under the name the live comment list uses.
 */
public class CircleImageView_de extends CircleImageView {

    public CircleImageView_de(Context context) {
        super(context);
    }

    public CircleImageView_de(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView_de(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
