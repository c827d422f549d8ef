/*
 * Shows a live video player above a two-tab host whose tabs are LiveChildFragment and
 * TalkFragment. It offers methods that load a LiveBean into that player and play it. It keeps its
 * own static player and LiveBean fields, separate from those in LiveDirectFragment, which children
 * and static callers of startVideo() share. The view, the 16:9 player sizing and callbacks, and
 * the tabs are built once per instance on the first onCreateView. Player start, pause and finish
 * update the last-played video in WindowHelp.INSTANCE.
 */
package com.calberia.nntv.fragment.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.galnovio.JzvdStd;
import com.galnovio.VideoStateClick;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.BottomTab;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.help.WindowHelp;

import java.util.ArrayList;
import java.util.List;

public class LiveFragment extends BaseFragment {
	
	private LayoutInflater mInflater;
	private List<BottomTab> mBottomTabs;
	private FragmentTabHost mTabHost;

	/**
	 * Static: reassigned by every instance's initView, so the player of the most recently built
	 * page is the one every method here drives.
	 */
	public static JzvdStd videoView;
	/**
	 * Static and written by setVideo. It is non-null from the start, so static startVideo only
	 * depends on videoView being set.
	 */
	public static LiveBean info=new LiveBean();

	public static String id="";


	private View mView;


	private boolean isStart=false;
	
	public LiveFragment() {
		mBottomTabs = new ArrayList<BottomTab>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("nntt", "LiveFragment onCreateView...");
		// The view and its setup are created only on the first call for this instance.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_live, null);
			initView();
			initValidata();
			initListener();
			bindData();
		}
		// Detaching a cached view from its previous parent lets the caller add it again; Android
		// rejects adding a view that already has a parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if(parent!=null){
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initView() {
		videoView = (JzvdStd) mView.findViewById(R.id.jcv_videoplayer);
		//得到当前屏幕的宽度
		int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		videoView.setLive(true);
		//成比例调整宽高
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) videoView.getLayoutParams();
		lp1.width = width;
		// Integer math keeps the 16:9 ratio: a 720-pixel width gives 6480 / 16 = 405 pixels of
		// height.
		lp1.height = width * 9 / 16;
		videoView.setLayoutParams(lp1);
		videoView.setVideoStateClick(new VideoStateClick() {
			@Override
			public void onprogress(int pos, long current, long duration) {

			}

			@Override
			public void onVideoStart() {
				// A start records this player in WindowHelp. A pause clears that record
				// unconditionally, and finishing clears it only while it still points at this
				// player.
				WindowHelp.INSTANCE.setLastPlayVideo(videoView);
			}

			@Override
			public void click() {

			}

			@Override
			public void enterFullscreen() {

			}

			@Override
			public void leaveFullscreen() {

			}

			@Override
			public void onStatePause() {
				WindowHelp.INSTANCE.setLastPlayVideo(null);

			}

			@Override
			public void onVideoOver() {
				if(WindowHelp.INSTANCE.getLastPlayVideo()==videoView){
					WindowHelp.INSTANCE.setLastPlayVideo(null);
				}
			}
		});
	}
	
	@Override
	public void initListener() {
	}
	
	@Override
	public void initValidata() {
	}
	
	@Override
	public void bindData() {
		initTab();
	}

	private void initTab() {
		int live;
		int talk;
		if (DataModule.isNightMode()) {
			live = R.drawable.select_live_night;
			talk = R.drawable.select_talk_night;
		} else {
			live = R.drawable.select_live;
			talk = R.drawable.select_talk;
		}
		// Gray icons override the night or day choice made just above.
		if (DataModule.isGrayMode()) {
			live = R.drawable.select_live_gray;
			talk = R.drawable.select_talk_gray;
		}
		BottomTab tab1 = new BottomTab(LiveChildFragment.class,
				R.string.live, live);
		BottomTab tab2 = new BottomTab(TalkFragment.class,
				R.string.looktalk, talk);

		// Appended to the list; a second initTab on the same instance would add duplicate tabs,
		// and the mView guard in onCreateView prevents that.
		mBottomTabs.add(tab1);
		mBottomTabs.add(tab2);

		mInflater = LayoutInflater.from(getContext());
		mTabHost = (FragmentTabHost)mView.findViewById(R.id.tabhost);
		// setup has to precede addTab. The tab fragments live in the child fragment manager,
		// inside realtabcontent.
		mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);
		for (BottomTab tab : mBottomTabs) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getTitle()));
			tabSpec.setIndicator(buildIndicator(tab));
			mTabHost.addTab(tabSpec, tab.getFragment(), null);
		}
		mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);

		// The first tab, LiveChildFragment, is selected on creation.
		mTabHost.setCurrentTab(0);
	}

	private View buildIndicator(BottomTab tab) {
		View view = mInflater.inflate(R.layout.tab_indicator_video, null);
		TextView textView = (TextView)view.findViewById(R.id.txt_indicator);
		View indicatorLine = view.findViewById(R.id.indicator_line);
		// Only gray mode changes the text color selector and the indicator line background.
		if (DataModule.isGrayMode()) {
			textView.setTextColor(getResources().getColorStateList(
					R.color.selector_tab_text_gray));
			indicatorLine.setBackgroundResource(R.drawable.select_live_tab_gray);
		}
		textView.setText(tab.getTitle());
		Drawable drawable = getResources().getDrawable(tab.getIcon());
		// Explicit bounds are required for setCompoundDrawables to draw the icon, here on the left
		// of the title.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
		return view;
	}

	public void setVideo(LiveBean info) {
		// Assigns the static info field, shared with all instances and with static startVideo.
		this.info=info;
		String videoPath= StringUtils.setUrl(info.getVideo_url());
		Log.d("nntt", "id=" + this.info.getId() + ", title=" + this.info.getTitle());
		Log.d("nntt", "set live play --> " + videoPath);
		// setUp gets the URL from StringUtils.setUrl, an empty title and 0 as its third argument.
		videoView.setUp(videoPath,"", 0);
		videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public void startVideo(LiveBean info) {
		// Loads the entry into the player, then starts it; the order matters because startVideo
		// plays the current source.
		setVideo(info);
		videoView.startVideo();
	}
	
	public void stopVideo(){
		Log.e("stopVideov","22222222222222");
		// releaseAllVideos stops every player the library tracks, then the WindowHelp record is
		// cleared.
		JzvdStd.releaseAllVideos();
		WindowHelp.INSTANCE.setLastPlayVideo(null);
	}
	
	public static void startVideo(){
		try{
			// Restarts the static player with its last source. It is skipped while no player
			// exists, and exceptions are only printed.
			if(info!=null && videoView!=null){
				videoView.startVideo();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

@Override
public void onStart() {
	super.onStart();
}
	@Override
	public void onPause() {
		super.onPause();
		Log.e("onpause","1111111111");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases all tracked players before the static reference is cleared.
		JzvdStd.releaseAllVideos();
		// Frees this page's player from the static field; a newer instance's player stays.
		if (mView != null && videoView == mView.findViewById(R.id.jcv_videoplayer)) {
			videoView = null;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("isVisibleToUser","live"+isVisibleToUser);
	}
}
