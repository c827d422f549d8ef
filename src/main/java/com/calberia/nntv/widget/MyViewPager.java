/*
 * A ViewPager subclass that adds nothing: both constructors go straight to ViewPager, so it pages
 * like the library pager.
 */
package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the TV pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
