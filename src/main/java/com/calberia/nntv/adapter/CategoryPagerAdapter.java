/*
 * Pages BaseFragment instances supplied through setFragments, with tab titles taken from TitleBean
 * names supplied through setChannelBean. Both lists must be set before the pager queries the
 * count, pages or titles. Before each page is created, instantiateItem removes any fragment
 * already registered under the FragmentPagerAdapter-style tag for that container and position.
 * Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged destroys and
 * re-creates all pages.
 */
package com.calberia.nntv.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.calberia.nntv.bean.TitleBean;
import com.calberia.nntv.fragment.BaseFragment;

import java.lang.reflect.Method;
import java.util.List;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fm;

    public void setChannelBean(List<TitleBean> channelBeanList) {
        this.channelBeanList = channelBeanList;
    }

    private List<TitleBean> channelBeanList;
    private List<BaseFragment> fragments;

    public void setFragments(List<BaseFragment> fragments) {
        this.fragments = fragments;

    }

    public CategoryPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // An exception during removal is printed, and the page is still created.
        Object obj =null;
        // A failure while removing is only printed, so page creation still goes ahead.
        try {
            removeFragment(container,position);
        }catch (Exception e){
            e.printStackTrace();
        }
        obj = (BaseFragment) super.instantiateItem(container, position);

        return obj;
    }

    /**
     * Looks up the fragment by tag and, if one is found, removes it in a transaction.
     * executePendingTransactions makes the removal take effect before super.instantiateItem adds
     * the page.
     */
    private void removeFragment(ViewGroup container, int index) {
        String tag = getFragmentTag(container.getId(), index);
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
        fm.executePendingTransactions();
    }
    /**
     * Calls FragmentPagerAdapter's private makeFragmentName(int, long) through reflection to build
     * the tag it would use. Any reflection failure is printed, and an empty tag is returned.
     */
    private String getFragmentTag(int containerViewId, int id) {
        try {
            Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
            Class<?>[] parameterTypes = { int.class, long.class };
            Method method = cls.getDeclaredMethod("makeFragmentName",
                    parameterTypes);
            method.setAccessible(true);
            return (String) method.invoke(this, containerViewId, id);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps positions past the end of the title list. With 5 titles, position 7
        // uses title 2. The list must be non-empty, since a size of 0 divides by zero.
        return channelBeanList.get(position % channelBeanList.size()).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
