package com.calberia.nntv.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.util.List;

/**
 * Pager of channel pages: pages from setFragments, tab titles from setChannelBean (the channel's
 * tname). Both must be set before the pager asks. After setFragments, notifyDataSetChanged replaces the
 * pages whose fragments changed (the same job as CategoryPagerAdapter, with channel beans as titles).
 */
public class FixedPagerAdapter extends FragmentStatePagerAdapter {

    private List<ProjectChannelBean> channelBeanList;
    private List<BaseFragment> fragments;

    public FixedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setChannelBean(List<ProjectChannelBean> channelBeanList) {
        this.channelBeanList = channelBeanList;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (channelBeanList == null || channelBeanList.isEmpty()) {
            return "";
        }
        return channelBeanList.get(position % channelBeanList.size()).getTname();
    }

    /**
     * A page whose fragment is still in the list keeps (or moves to) its index; a fragment no
     * longer in the list is dropped, so setFragments + notifyDataSetChanged rebuilds changed pages.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
