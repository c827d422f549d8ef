/*
 * Shows two tabs in a FragmentTabHost: LiveDirectFragment first and DemandFragment second, each
 * with an inflated text indicator. onViewCreated runs initView, which builds the tabs through
 * initTab. A tab-change listener stops the live tab's video whenever another tab is picked, and in
 * gray mode it recolors the indicator texts. When the fragment becomes invisible to the user while
 * LiveFragment's static videoView is set, all Jzvd players are released and WindowHelp's last
 * played video is cleared.
 */
package com.calberia.nntv.fragment.video;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.tabs.TabLayout;
import com.galnovio.JzvdStd;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.LookVideoPagerAdapter;
import com.calberia.nntv.bean.BottomTab;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class DirectFragment extends BaseFragment {

	private final String TAG = DirectFragment.class.getSimpleName();
	private View mView;
	private FragmentTabHost mTabHost;
	private LayoutInflater mInflater;
	/**
	 * Tab descriptions in display order. Index 0 is the live tab, which initTab selects first.
	 */
	private List<BottomTab> mBottomTabs = new ArrayList<>();
	private TabLayout mTabLayout;
	private int tabPosition;
	private LiveFragment liveFragment;
	private DemandFragment demandFragment;
	private LookVideoPagerAdapter fixedPagerAdapter;
	private BaseFragment baseFragment;
	private List<BaseFragment> fragments = new ArrayList<>();
	private List<String> titleList = new ArrayList<>();
	private MyViewPager mNewsViewpager;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_tv, container, false);
		return mView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		// Only initTab does work here; the other two steps have empty bodies in this class.
		initTab();
		initValidata();
		initListener();
	}

	@Override
	public void initValidata() {

	}
	@Override
	public void bindData() {

	}
	@Override
	public void initListener() {

	}

	private void initTab() {
		BottomTab bottomTab_live = new BottomTab(LiveDirectFragment.class, R.string.live, R.drawable.mine_icon_about);
		BottomTab bottomTab_demand = new BottomTab(DemandFragment.class, R.string.dlive, R.drawable.mine_icon_about);
		mBottomTabs.add(bottomTab_live);
		mBottomTabs.add(bottomTab_demand);


		mInflater = LayoutInflater.from(getContext());
		mTabHost = (FragmentTabHost) mView.findViewById(R.id.tabhost_live);
		// setup must run before any addTab. It binds the host to the child fragment manager and to
		// the container that holds the current tab's fragment.
		mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent_live);
		for (BottomTab tab : mBottomTabs) {
			// Each tab's tag is its title string, and the tab host also uses that tag for the
			// tab's fragment in the child fragment manager. The change listener relies on this to
			// find the live tab.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getTitle()));
			tabSpec.setIndicator(buildIndicator(tab));
			mTabHost.addTab(tabSpec, tab.getFragment(), null);
		}

		// 0 is LinearLayout's value for showing no dividers between indicators.
		mTabHost.getTabWidget().setShowDividers(0);
		mTabHost.setCurrentTab(0);

		// Applies gray-mode colors to the initial selection, because the listener only fires on
		// later tab changes.
		upDateTab(mTabHost);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Picking any tab other than the live one stops the live player. The lookup by
				// this text finds the live fragment only if the live tab's title resolves to the
				// same text.
				if (!tabId.equals("直播")) {
					LiveDirectFragment fm = (LiveDirectFragment) getChildFragmentManager().findFragmentByTag("直播");
					fm.stopVideo();
				}
				upDateTab(mTabHost);
			}
		});
	}


	/**
	 * Does nothing unless gray mode is on. In gray mode the selected indicator's text turns black
	 * and every other one turns rgb(153,153,153), a mid gray.
	 */
	private void upDateTab(FragmentTabHost tabHost) {
		if (!DataModule.isGrayMode()) {
			return;
		}
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			TextView tv = view.findViewById(R.id.txt_indicator);
			if (tabHost.getCurrentTab() == i) {//选中
				tv.setTextColor(Color.BLACK);
			} else {//不选中
				tv.setTextColor(Color.rgb(153, 153, 153));
			}
		}
	}

	private View buildIndicator(BottomTab tab) {
		View view = mInflater.inflate(R.layout.tab_indicator_live, null);
		TextView txtIndicator = (TextView) view.findViewById(R.id.txt_indicator);
		if (DataModule.isGrayMode()) {
			// In gray mode, a gray color selector replaces the default text color. upDateTab then
			// sets explicit colors after each change.
			txtIndicator.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_gray));
		}
		txtIndicator.setText(tab.getTitle());
		return view;
	}

	public void setVideoStopAll() {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("isVisibleToUser", "tv" + isVisibleToUser);
		// Players are released only when the fragment turns invisible and LiveFragment currently
		// holds a video view. Becoming visible does nothing here.
		if (!isVisibleToUser) {
			if (LiveFragment.videoView != null) {
				JzvdStd.releaseAllVideos();
				WindowHelp.INSTANCE.setLastPlayVideo(null);
			}
		}
	}
}
