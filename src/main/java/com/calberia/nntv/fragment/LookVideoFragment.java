package com.calberia.nntv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.LookVideoPagerAdapter;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.video.BroadCastFragment;
import com.calberia.nntv.fragment.video.BroadChildFragment;
import com.calberia.nntv.fragment.video.TVFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The 视听 tab: a pager of the TV page (电视/直播/点播) and the radio page (广播). When a radio
 * channel is waiting to be played (DataModule.jumpRadioChannelId), showing this tab brings up the
 * radio page, whose channel list plays it.
 */
public class LookVideoFragment extends BaseFragment {

    private static final int PAGE_TV = 0;
    private static final int PAGE_RADIO = 1;

    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LookVideoPagerAdapter mPagerAdapter;
    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_look_video, container, false);
            initTitle2(mView, getActivity());
            initView();
            initValidata();
            initListener();
            bindData();
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    @Override
    public void initView() {
        mTabLayout = mView.findViewById(R.id.tab_layout);
        mViewPager = mView.findViewById(R.id.news_viewpager);
    }

    @Override
    public void initValidata() {
        fragments.clear();
        titles.clear();
        fragments.add(new TVFragment());
        titles.add("电视");
        fragments.add(new BroadCastFragment());
        titles.add("广播");
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindData() {
        mPagerAdapter = new LookVideoPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setChannelBean(titles);
        mPagerAdapter.setFragments(fragments);
        // Both pages are made at once, so the radio page has its player before it is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Also called by MainActivity each time the tab is selected.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mViewPager == null || DataModule.jumpRadioChannelId.length() == 0) {
            return;
        }
        // After the pager's first layout, so both pages exist before the radio page is selected.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (mViewPager.getCurrentItem() != PAGE_RADIO) {
                    mViewPager.setCurrentItem(PAGE_RADIO);
                }
                playJumpRadioChannel();
            }
        });
    }

    /** Lets an already running radio channel list play the waiting channel. */
    private void playJumpRadioChannel() {
        Fragment radio = fragments.get(PAGE_RADIO);
        if (!radio.isAdded()) {
            return;
        }
        for (Fragment child : radio.getChildFragmentManager().getFragments()) {
            if (child instanceof BroadChildFragment && child.isResumed()) {
                ((BroadChildFragment) child).playJumpRadioChannel();
            }
        }
    }
}
