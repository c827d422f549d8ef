package com.calberia.nntv.adapter;

import android.widget.ImageView;

import java.util.List;

/**
 * The carousel (轮播图) pager of TuijianFragment: the same picture pages as MyPagerAdapter.
 */
public class MyPagerAdapter_lbt extends MyPagerAdapter {

    public MyPagerAdapter_lbt(List<ImageView> views) {
        super(views);
    }
}
