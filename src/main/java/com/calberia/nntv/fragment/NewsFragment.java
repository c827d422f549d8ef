package com.calberia.nntv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.CategoryDataUtils;
import com.calberia.nntv.Utils.ListDataSave;
import com.calberia.nntv.activity.ChannelManagerActivity;
import com.calberia.nntv.adapter.CategoryPagerAdapter;
import com.calberia.nntv.bean.TitleBean;
import com.calberia.nntv.fragment.news.NewsListFragment;
import com.calberia.nntv.fragment.news.NewsVideoListFragment;
import com.calberia.nntv.fragment.news.PersonNewsListFragmentV2;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The 新闻 tab: a strip of the user's news channels over a pager with one list page per channel.
 * The channels are kept with ListDataSave("channel") under "myChannel" (the user's, in order) and
 * "moreChannel" (the rest); the button beside the strip opens the channel editor, whose result
 * (789, "NewTabPostion") MainActivity hands back through setCurrentChannel.
 */
public class NewsFragment extends BaseFragment {

    public static final String CHANNEL_PREFS = "channel";
    public static final String KEY_MY_CHANNEL = "myChannel";
    public static final String KEY_MORE_CHANNEL = "moreChannel";
    public static final int REQUEST_CHANNEL = 789;

    private View mView;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CategoryPagerAdapter mPagerAdapter;
    private ListDataSave listDataSave;
    private final List<TitleBean> titles = new ArrayList<>();
    private final List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept while the tab is away, so the channel pages keep their state.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_news, container, false);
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
        listDataSave = new ListDataSave(getActivity(), CHANNEL_PREFS);
        List<ProjectChannelBean> mine = listDataSave.getDataList(KEY_MY_CHANNEL, ProjectChannelBean.class);
        if (mine.size() < 2) {
            // First start: the default channels, none left over for "more".
            mine = CategoryDataUtils.getChannelCategoryBeans();
            listDataSave.setDataList(KEY_MY_CHANNEL, mine);
            listDataSave.setDataList(KEY_MORE_CHANNEL, moreChannels(mine));
        }
        readChannels(mine);
    }

    @Override
    public void initListener() {
        ImageView channelButton = mView.findViewById(R.id.img_channel);
        channelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChannelManagerActivity.class);
                intent.putExtra("TABPOSITION", mViewPager.getCurrentItem());
                // Started by the activity, so the result goes to MainActivity.onActivityResult.
                getActivity().startActivityForResult(intent, REQUEST_CHANNEL);
                leftOutRightIn(getActivity());
            }
        });
    }

    @Override
    public void bindData() {
        mPagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setChannelBean(titles);
        mPagerAdapter.setFragments(fragments);
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Re-reads the user's channels after the channel editor closed and shows the channel at index.
     */
    public void setCurrentChannel(int index) {
        if (mView == null || listDataSave == null) {
            return;
        }
        List<ProjectChannelBean> mine = listDataSave.getDataList(KEY_MY_CHANNEL, ProjectChannelBean.class);
        if (mine.isEmpty()) {
            return;
        }
        readChannels(mine);
        mPagerAdapter.setChannelBean(titles);
        mPagerAdapter.setFragments(fragments);
        mPagerAdapter.notifyDataSetChanged();
        int position = Math.max(0, Math.min(index, fragments.size() - 1));
        mViewPager.setCurrentItem(position);
        mTabLayout.setScrollPosition(position, 0, true);
    }

    private void readChannels(List<ProjectChannelBean> channels) {
        titles.clear();
        fragments.clear();
        for (int i = 0; i < channels.size(); i++) {
            ProjectChannelBean channel = channels.get(i);
            titles.add(new TitleBean(channel.getTid(), channel.getTname(), i == 0 ? 1 : 0));
            fragments.add(pageFor(channel.getTid()));
        }
    }

    /** The page for a channel: 民生 has its sectioned page, 老友视频 its video list, 互动 and 我要报料 their pages, the rest a news list. */
    private static BaseFragment pageFor(String tid) {
        if (APITest.CID_HOME_MSSH.equals(tid)) {
            return PersonNewsListFragmentV2.newInstance(tid);
        }
        if (APITest.CID_HOME_LYSP.equals(tid)) {
            return NewsVideoListFragment.newInstance(tid);
        }
        if (APITest.CID_HOME_HD.equals(tid)) {
            return InteractionFragment.newInstance(tid);
        }
        if (APITest.CID_HOME_REPORT.equals(tid)) {
            return ReporterFragment.newInstance(tid);
        }
        return NewsListFragment.newInstance(tid);
    }

    private static List<ProjectChannelBean> moreChannels(List<ProjectChannelBean> mine) {
        List<ProjectChannelBean> more = new ArrayList<>();
        for (ProjectChannelBean bean : CategoryDataUtils.getAllCategoryBeans()) {
            boolean taken = false;
            for (ProjectChannelBean own : mine) {
                if (own.getTid().equals(bean.getTid())) {
                    taken = true;
                    break;
                }
            }
            if (!taken) {
                more.add(bean);
            }
        }
        return more;
    }
}
