/*
 * Pages a list of BaseFragment in a ViewPager, taking tab titles from a list of strings.
 * setFragments and setChannelBean must both be called before the pager asks for the count or the
 * titles. instantiateItem first removes any fragment already registered under the tag
 * FragmentPagerAdapter would build for that slot, then lets the base class create the page.
 * Because getItemPosition returns POSITION_NONE, every page is instantiated again after
 * notifyDataSetChanged.
 */
package com.calberia.nntv.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.calberia.nntv.fragment.BaseFragment;

import java.lang.reflect.Method;
import java.util.List;

public class LookVideoPagerAdapter extends FragmentStatePagerAdapter {
    private List<BaseFragment> fragments;
    private List<String> channelBeanList;
    private FragmentManager fm;

    public LookVideoPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    public void setChannelBean(List<String> channelBeanList) {
        this.channelBeanList = channelBeanList;
    }

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setFragments has not been called.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap by modulo: with 5 pages and 3 titles, position 4 gets title 1. An empty
        // title list makes the modulo throw ArithmeticException.
        return channelBeanList.get(position % channelBeanList.size());
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragment fragment = null;
        // Any exception from the removal or from the base class is swallowed, and null is returned
        // in that case.
        try {
            removeFragment(container, position);
            fragment = (BaseFragment) super.instantiateItem(container, position);
        } catch (Exception ignore) {

        }
        return fragment;
    }

    private void removeFragment(ViewGroup container, int position) {
        final String tag = this.getFragmentTag(container.getId(), position);
        final Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            //do nothing
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        // Running the transaction now applies the removal before super.instantiateItem runs, so
        // the base class cannot pick up the old fragment.
        fm.executePendingTransactions();
    }


    private String getFragmentTag(int viewId, int index) {
        String tag = "";
        try {
            Class cls = FragmentPagerAdapter.class;
            Method m = cls.getDeclaredMethod("makeFragmentName", new Class[]{int.class, long.class});
            m.setAccessible(true);
            // The index is boxed as a Long to fit the (int, long) signature looked up above. If
            // reflection fails, the tag stays "".
            tag = (String) m.invoke(this, new Object[]{viewId, Long.valueOf((long) index)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, so the pager destroys and rebuilds pages on each data-set
        // change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
