/*
 * Feeds a ViewPager from a list of fragments kept by reference: getItem returns the fragment at
 * that position and getCount returns the list size.
 */
package com.calberia.nntv.picture.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of MyPictureActivity: one page per given fragment, in order.
 */
public class MyPicturePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public MyPicturePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behavior only the visible page reaches RESUMED; the other pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
