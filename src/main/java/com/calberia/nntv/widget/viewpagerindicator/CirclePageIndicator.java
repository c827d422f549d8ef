package com.calberia.nntv.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's copy of the circle indicator: one circle a page of its ViewPager, the current one
 * filled. It is the library's com.viewpagerindicator.CirclePageIndicator.
 */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
