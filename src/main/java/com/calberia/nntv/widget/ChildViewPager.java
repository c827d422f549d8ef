package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The newer screens' name for com.calberia.nntv.view.ChildViewPager, a pager inside a list that
 * keeps sideways swipes for itself.
 */
public class ChildViewPager extends com.calberia.nntv.view.ChildViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
