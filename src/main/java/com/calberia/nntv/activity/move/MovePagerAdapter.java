package com.calberia.nntv.activity.move;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calberia.nntv.adapter.Fragment_PagerAdapter;

import java.util.ArrayList;

/**
 * The two pages of Move_main_Activity (live channels, on-demand columns): Fragment_PagerAdapter
 * over its fragment list.
 */
public class MovePagerAdapter extends Fragment_PagerAdapter {
    public MovePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
