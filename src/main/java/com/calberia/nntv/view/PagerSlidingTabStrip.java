/*
 * Adds no behaviour: each constructor forwards to the widget package's tab strip, so layouts and
 * code using this package's name get the same view.
 */
package com.calberia.nntv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The old screens' name for com.calberia.nntv.widget.PagerSlidingTabStrip.
 */
public class PagerSlidingTabStrip extends com.calberia.nntv.widget.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
