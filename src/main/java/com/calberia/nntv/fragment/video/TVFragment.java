/*
 * Hosts three nested tabs in a FragmentTabHost, each backed by its own fragment class, and starts
 * and stops video playback when the user switches tabs. Once the view exists, it may offer the
 * system overlay permission for small-window playback, remembering a refusal in preferences. The
 * tab listener finds the child fragments by their title tag and calls stopVideo or startVideo on
 * them. In gray mode, upDateTab recolours the indicator text after setup and after each switch.
 * When the fragment becomes invisible, it releases the static LiveFragment player and clears
 * WindowHelp's last played video.
 */
package com.calberia.nntv.fragment.video;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.google.android.material.tabs.TabLayout;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.PrefUtils;
import com.calberia.nntv.adapter.LookVideoPagerAdapter;
import com.calberia.nntv.bean.BottomTab;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.help.Util;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TVFragment extends BaseFragment {
    private final String TAG = TVFragment.class.getSimpleName();
    private View mView;
    private FragmentTabHost mTabHost;
    private LayoutInflater mInflater;
    private List<BottomTab> mBottomTabs = new ArrayList<>();
    private int tabPosition;
    private TabLayout mTabLayout;
    private MyViewPager mNewsViewpager;
    private BaseFragment baseFragment;
    private LiveFragment liveFragment; //电视
    private DemandFragment demandFragment; //点播
    private List<BaseFragment> fragments = new ArrayList<>();
    private LookVideoPagerAdapter fixedPagerAdapter;
    private List<String> titleList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tab setup is deferred to onViewCreated, which relies on mView already being assigned
        // here.
        mView = inflater.inflate(R.layout.fragment_tv, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Defaults to true, so the prompt appears until the user declines it once.
        boolean requstWindow = PrefUtils.getBoolean(getContext(), "window", "window", true);
        //6.0以上且没有授权小窗权限再弹框申请
        if(requstWindow&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M&&!Util.hasPermission(getContext())){
            DialogUtil.confirmDialog(getContext(), "是否授权小窗播放？", "是", "否", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick(Bundle bundle) {
                    requestAlertWindowPermission();
                }
                @Override
                public void onCancleClick() {
                    // Storing false keeps the prompt from showing on later visits.
                    PrefUtils.setBoolean(getContext(), "window", "window", false);
                }
            }).show();
        }
    }

    //授权
    private void requestAlertWindowPermission() {
        // Opens the system overlay-permission screen for this app's package, with request code 1.
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void initView() {
        // initTab needs mView and the child fragment manager, which is why initView is only called
        // from onViewCreated.
        initTab();
        initValidata();
        initListener();
    }

    @Override
    public void bindData() {

    }


    private void initTab() {
        // The list order sets the tab indices: index 0 is the default tab and index 2 is the one
        // that stops both players.
        BottomTab tab1 = new BottomTab(LiveFragment.class, R.string.livetv, R.drawable.mine_icon_about);
        BottomTab tab2 = new BottomTab(LiveDirectFragment.class, R.string.live, R.drawable.mine_icon_about);
        BottomTab tab3 = new BottomTab(DemandFragment.class, R.string.dlive, R.drawable.mine_icon_about);
        mBottomTabs.clear();
        mBottomTabs.add(tab1);
        mBottomTabs.add(tab2);
        mBottomTabs.add(tab3);
        mInflater = LayoutInflater.from(getContext());
        mTabHost = (FragmentTabHost) mView.findViewById(R.id.tabhost_live);
        // The child fragment manager nests the tab fragments inside this one, and
        // realtabcontent_live is their container.
        mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent_live);
        for (BottomTab mainTab : mBottomTabs) {
            // Each tab's tag is its resolved title string, and the change listener looks fragments
            // up by that tag.
            TabHost.TabSpec tab = mTabHost.newTabSpec(getString(mainTab.getTitle()));
            tab.setIndicator(buildIndicator(mainTab));
            mTabHost.addTab(tab, mainTab.getFragment(), null);
        }
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        mTabHost.setCurrentTab(0);
        upDateTab(mTabHost);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // The literals only match while the livetv and live titles resolve to "电视" and
                // "直播". The casts assume "电视" is a LiveFragment and "直播" a LiveDirectFragment. The
                // null checks skip tabs whose fragment has not been created yet.
                if (s.equals("直播")) {
                    if (getChildFragmentManager().findFragmentByTag("电视") != null) {
                        LiveFragment fragmentByTag = (LiveFragment) getChildFragmentManager().findFragmentByTag("电视");
                        fragmentByTag.stopVideo();
                    }
                    if (getChildFragmentManager().findFragmentByTag("直播") != null) {
                        LiveDirectFragment liveDirectFragment = (LiveDirectFragment) getChildFragmentManager().findFragmentByTag("直播");
                        liveDirectFragment.startVideo();
                    }
                } else if (s.equals("电视")) {
                    if (getChildFragmentManager().findFragmentByTag("直播") != null) {
                        LiveDirectFragment fragmentByTag = (LiveDirectFragment) getChildFragmentManager().findFragmentByTag("直播");
                        fragmentByTag.stopVideo();
                    }
                    if (getChildFragmentManager().findFragmentByTag("电视") != null) {
                        LiveFragment liveDirectFragment = (LiveFragment) getChildFragmentManager().findFragmentByTag("电视");
                        liveDirectFragment.startVideo();
                    }
                } else {
                    if (getChildFragmentManager().findFragmentByTag("电视") != null) {
                        LiveFragment fragmentByTag = (LiveFragment) getChildFragmentManager().findFragmentByTag("电视");
                        fragmentByTag.stopVideo();
                    }
                    if (getChildFragmentManager().findFragmentByTag("直播") != null) {
                        LiveDirectFragment liveDirectFragment = (LiveDirectFragment) getChildFragmentManager().findFragmentByTag("直播");
                        liveDirectFragment.stopVideo();
                    }
                }
                upDateTab(mTabHost);
            }
        });
    }

    /**
     * 灰色模式下更新选中文字颜色
     */
    private void upDateTab(FragmentTabHost tabHost) {
        // Outside gray mode the text colours are left unchanged.
        if(!DataModule.isGrayMode()) return;
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view1 = tabHost.getTabWidget().getChildAt(i);
            TextView textView = (TextView) view1.findViewById(R.id.txt_indicator);
            // The selected tab gets black text and the others get gray 0x999999.
            if (tabHost.getCurrentTab() == i) {
                textView.setTextColor(Color.BLACK);
            } else {
                textView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
            }
        }
    }

    /**
     * 构建标签指示器视图
     */
    private View buildIndicator(BottomTab tab) {
        View view;
        // Inflated without a parent, because the tab host attaches the indicator itself.
        view = mInflater.inflate(R.layout.tab_indicator_live, null);
        TextView title = (TextView) view.findViewById(R.id.txt_indicator);
        if (DataModule.isGrayMode()) {
            title.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_gray));
        }
        title.setText(tab.getTitle());
        return view;
    }


    @Override
    public void initValidata() {

    }

    public void setVideoStopAll(){

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("krm", "onresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("krm", "onPause");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isVisibleToUser","tv"+isVisibleToUser);
        // Leaving view releases all videos on the static LiveFragment player and clears
        // WindowHelp's last played video.
        if(!isVisibleToUser){
            //释放小窗
            if (LiveFragment.videoView!=null){
                LiveFragment.videoView.releaseAllVideos();
                WindowHelp.INSTANCE.setLastPlayVideo(null);
            }
        }
    }
}
