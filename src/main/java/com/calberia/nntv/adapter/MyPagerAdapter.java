/*
 * Pages a caller-built list of ImageViews, with each view serving as both its page and its page
 * key. instantiateItem attaches the view and destroyItem detaches it, while the list keeps every
 * view for later reuse.
 */
package com.calberia.nntv.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a picture gallery (the old home's headline carousel): one page per ImageView.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final List<ImageView> views;

    public MyPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, matching what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view can have only one parent, so it is detached first; re-adding a page still
        // attached elsewhere would throw IllegalStateException.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the list and is re-added when the page comes back.
        container.removeView((View) object);
    }
}
