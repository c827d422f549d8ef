package com.calberia.nntv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager placed inside a scrolling list or another pager: while a finger is on it, the
 * parents are asked not to take the touch, so sideways swipes turn its pages.
 */
public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        getParent().requestDisallowInterceptTouchEvent(
                action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        return super.dispatchTouchEvent(ev);
    }
}
