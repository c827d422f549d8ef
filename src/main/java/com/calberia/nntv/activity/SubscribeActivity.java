/*
 * Shows a tabbed pager of four fixed news channels, each backed by a TopChildFragment built from
 * that channel's id. onCreate sets up the toolbar and calls initView, which finds the tab bar and
 * pager and then runs initValidata and initListener. initValidata builds the channel and fragment
 * lists and ends by calling bindData, which hands both lists to the pager adapter.
 * setCurrentChannel and notifyChannelChange push the same lists to the adapter again and refresh
 * it. After layout, each tab is resized to its text by reading the tab's inner text view through
 * reflection.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.FixedPagerAdapter;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.TopChildFragment;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends BaseActivity {
    private TabLayout mTabLayout;
    private ViewPager mNewsViewpager;
    private FixedPagerAdapter fixedPagerAdapter;
    /**
     * Used only as the loop variable in initValidata; every fragment it holds is also added to
     * fragments.
     */
    private BaseFragment baseFragment;
    private List<ProjectChannelBean> myChannelList;
    private List<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        ImageView backImg = toolbar.findViewById(R.id.img_back);
        backImg.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        backImg.setOnClickListener(this);
        title.setText("订阅更多");
        // initView also runs the data setup and the listener setup, so nothing else needs to be
        // called here.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            this.finish();
        }
    }

    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mNewsViewpager = (ViewPager) findViewById(R.id.news_viewpager);
        initValidata();
        initListener();
    }

    @Override
    public void initValidata() {
        myChannelList = new ArrayList<>();
        myChannelList.add(new ProjectChannelBean("推荐", APITest.CID_TOPNEWS_TJ));
        myChannelList.add(new ProjectChannelBean("党政", APITest.CID_TOPNEWS_DZ));
        myChannelList.add(new ProjectChannelBean("县区", APITest.CID_TOPNEWS_QX));
        myChannelList.add(new ProjectChannelBean("媒体", APITest.CID_TOPNEWS_MT));
        fragments = new ArrayList<>();

        for (int i = 0; i < myChannelList.size(); i++) {
            // Fragments are added in channel order, so tab i and page i refer to the same channel.
            baseFragment = TopChildFragment.newInstance(myChannelList.get(i).getTid());
            fragments.add(baseFragment);
        }
        fixedPagerAdapter = new FixedPagerAdapter(getSupportFragmentManager());
        // Linked before the adapter exists. setupWithViewPager watches for adapter changes, so the
        // tabs are built once bindData sets the adapter.
        mTabLayout.setupWithViewPager(mNewsViewpager);
        bindData();
    }

    @Override
    public void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void bindData() {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        mNewsViewpager.setAdapter(fixedPagerAdapter);
        // A limit of 100 keeps all four pages alive once they are created, so switching tabs does
        // not rebuild fragments.
        mNewsViewpager.setOffscreenPageLimit(100);
        // The 50 is applied as a raw pixel margin on both sides of every tab; setTabWidth does no
        // density conversion.
        setTabWidth(mTabLayout, 50);
    }

    public void setCurrentChannel(int index) {
        Log.e("数据", index + "++" + fragments.size());
        notifyChannelChange();
        // The lists are pushed again before the page is selected; setScrollPosition then moves the
        // tab indicator to the same index.
        mNewsViewpager.setCurrentItem(index);
        mTabLayout.setScrollPosition(index, 0f, true);
        fixedPagerAdapter.notifyDataSetChanged();
    }

    public void notifyChannelChange() {
        fixedPagerAdapter.setChannelBean(myChannelList);
        fixedPagerAdapter.setFragments(fragments);
        fixedPagerAdapter.notifyDataSetChanged();
    }

    // Sizes each tab to its text width via reflection on the tab view's "mTextView" field
    public void setTabWidth(final TabLayout tabLayout, final int leftDip) {
        // Posted so it runs after the tabs have been laid out and their text views may already
        // have a width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first child of the TabLayout is the strip holding one view per tab.
                    LinearLayout llTabs = (LinearLayout) tabLayout.getChildAt(0);
                    for (int i = 0; i < llTabs.getChildCount(); i++) {
                        View child = llTabs.getChildAt(i);
                        // The field name has to match the tab view class in the material library.
                        // If it is missing, the exception ends the loop and the remaining tabs
                        // keep their default size.
                        Field textViewField = child.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = 0;
                        width = mTextView.getWidth();
                        // A text view that has not been laid out reports width 0, so it is
                        // measured with unspecified specs (0, 0) to get the width its text needs.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        // With padding zeroed, the tab is exactly as wide as its text, with
                        // leftDip on each side. For example, text 120 px wide gives a 120 px tab
                        // with 50 px margins left and right.
                        params.width = width;
                        params.leftMargin = leftDip;
                        params.rightMargin = leftDip;
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
