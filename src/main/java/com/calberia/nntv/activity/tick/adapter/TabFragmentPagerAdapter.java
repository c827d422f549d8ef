package com.calberia.nntv.activity.tick.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calberia.nntv.adapter.Fragment_PagerAdapter;

import java.util.ArrayList;

/**
 * The tab pages of VideoMineActivity: Fragment_PagerAdapter over the caller's list, which the
 * caller fills before calling notifyDataSetChanged.
 */
public class TabFragmentPagerAdapter extends Fragment_PagerAdapter {
    public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
