/*
 * Pages a caller-supplied fragment list with FragmentPagerAdapter, so visited page fragments are
 * kept by the manager rather than rebuilt from saved state.
 */
package com.calberia.nntv.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a fixed list of fragments, one page each, in list order.
 */
public class Fragment_PagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public Fragment_PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Under this behaviour only the visible page reaches the resumed state, and off-screen
        // pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is read without a check.
        return fragments.size();
    }
}
