/*
 * Plays radio broadcast channels in a fixed-ratio player above a two-tab host (a channel list and
 * a talk page), and mirrors play and pause into a status-bar notification. The view is inflated
 * and set up once, then reused. Each onCreateView detaches the cached view from any old parent,
 * creates a new NotifyBuilderManager, offers the notification settings if notifications are off,
 * and registers the play/pause receiver once. The player, current LiveBean and notification
 * manager are static so the static startVideo() and the receiver share them with the instance
 * methods. onDestroy cancels the notification, releases all players and unregisters the receiver.
 */
package com.calberia.nntv.fragment.video;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentTabHost;

import com.galnovio.JzvdStd;
import com.galnovio.VideoStateClick;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.BottomTab;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.help.NotificationUtil;
import com.calberia.nntv.help.NotifyBuilderManager;

import java.util.ArrayList;
import java.util.List;

public class BroadCastFragment extends BaseFragment {
    /**
     * Assigned in initView and read by every play, pause and notification path; null until the
     * first onCreateView of any instance.
     */
    public static JzvdStd videoView;
    private boolean isStart = false;
    private FragmentTabHost mTabHost;
    private LayoutInflater mInflater;

    private List<BottomTab> mBottomTabs = new ArrayList<>();
    private View mView;
    /**
     * Starts as an empty LiveBean and is replaced by setVideo and startVideo(LiveBean); it is the
     * channel the notification and the static startVideo() use.
     */
    public static LiveBean info = new LiveBean();
    public static String id = "";

    /**
     * Recreated on every onCreateView, so static callers use the manager from the latest view
     * creation; null before the first one.
     */
    public static NotifyBuilderManager notifyBuilderManager;
    /**
     * Keeps a second onCreateView on the same instance, which reuses mView, from registering the
     * receiver twice.
     */
    private boolean receiverRegistered = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and initializes, so the tab host and its tabs are built
        // once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_live, null);
            initView();
            initValidata();
            initListener();
            bindData();
        }
        //缓存的视图已经有了parent，需要先remove,否则再次添加时会报已经有parent的错误
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        notifyBuilderManager = new NotifyBuilderManager(requireContext());
        // 检测通知权限
        if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
            DialogUtil.confirmDialog(getContext(), "是否允许显示广播通知？", "是", "否", new DialogUtil.ConfirmDialog() {
                @Override
                public void onOKClick(Bundle bundle) {
                    NotificationUtil.INSTANCE.goToNotificationSetting(getContext());
                }

                @Override
                public void onCancleClick() {
                }
            }).show();
        }

        // Matches the action the notification's play/pause button broadcasts; the receiver below
        // toggles the player on it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.idujing.play.notify.play_state");
        if (!receiverRegistered) {
            requireContext().registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }

        return mView;
    }

    public void showNotify() {
        // The playing flag is read from the player's live state, so the notification matches what
        // is audible at call time.
        notifyBuilderManager.updateNotification(info, videoView.state == JzvdStd.STATE_PLAYING ? true : false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void initView() {
        videoView = mView.findViewById(R.id.jcv_videoplayer);
        videoView.setVideo_broadcaset(true);
        /** 设置视频封面的宽、高 */
        WindowManager wm = (WindowManager) BroadCastFragment.this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Keeps a 375:213 width-to-height ratio; a 1080-pixel-wide display gives 1080 * 213 / 375
        // = 613 after integer division.
        int realH = width * 213 / 375;

        // The player's parent in fragment_live must be a LinearLayout for this cast to hold.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView.getLayoutParams();
        params.width = width;
        params.height = realH;
        videoView.setLayoutParams(params);

        // Only start and pause react, passing null for the channel and just the new playing flag
        // to the notification.
        videoView.setVideoStateClick(new VideoStateClick() {
            @Override
            public void onVideoStart() {
                notifyBuilderManager.updateNotification(null, true);
            }

            @Override
            public void onStatePause() {
                notifyBuilderManager.updateNotification(null, false);
            }

            @Override
            public void enterFullscreen() {
            }

            @Override
            public void leaveFullscreen() {
            }

            @Override
            public void onVideoOver() {
            }

            @Override
            public void click() {
            }

            @Override
            public void onprogress(int total, long process, long bufferedDuration) {
            }
        });
    }

    @Override
    public void initValidata() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindData() {
        initTab();
    }

    private void initTab() {
        // 根据夜间模式选择图标资源
        int liveSelector = DataModule.isNightMode() ? R.drawable.select_live_night : R.drawable.select_live;
        int talkSelector = DataModule.isNightMode() ? R.drawable.select_talk_night : R.drawable.select_talk;
        // 置灰
        if (DataModule.isGrayMode()) {
            liveSelector = R.drawable.select_live_gray;
            talkSelector = R.drawable.select_talk_gray;
        }

        // init bottom tabs
        BottomTab liveTab = new BottomTab(BroadChildFragment.class, R.string.live, liveSelector);
        BottomTab talkTab = new BottomTab(Talk2Fragment.class, R.string.looktalk, talkSelector);
        // Reached once per instance because bindData runs only on first inflation, so the list
        // does not gain duplicate tabs.
        mBottomTabs.add(liveTab);
        mBottomTabs.add(talkTab);

        mInflater = LayoutInflater.from(getContext());
        mTabHost = mView.findViewById(R.id.tabhost);
        // setup must come before addTab; using the child fragment manager makes the tab fragments
        // children of this one, which is what lets BroadChildFragment cast getParentFragment() to
        // this class.
        mTabHost.setup(getContext(), getChildFragmentManager(), R.id.realtabcontent);

        // add the bottom tabs
        for (BottomTab t : mBottomTabs) {
            // Each tab's tag is its localized title.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(t.getTitle()));
            tabSpec.setIndicator(buildIndicator(t));
            mTabHost.addTab(tabSpec, t.getFragment(), null);
        }

        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // Tab 0, the broadcast channel list, opens first.
        mTabHost.setCurrentTab(0);
    }

    @SuppressLint("ResourceAsColor")
    private View buildIndicator(BottomTab t) {
        View indicator = mInflater.inflate(R.layout.tab_indicator_video, null);
        TextView title = indicator.findViewById(R.id.txt_indicator);
        View indicatorLine = indicator.findViewById(R.id.indicator_line);

        // Gray mode swaps the text color list and underline drawable; otherwise the layout's own
        // styling stays.
        if (DataModule.isGrayMode()) {
            title.setTextColor(getResources().getColorStateList(R.color.selector_tab_text_gray));
            indicatorLine.setBackgroundResource(R.drawable.select_live_tab_gray);
        }
        title.setText(t.getTitle());
        Drawable top = getResources().getDrawable(t.getIcon());
        // setCompoundDrawables needs explicit bounds, here the icon's minimum size; the icon sits
        // left of the title.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        title.setCompoundDrawables(top, null, null, null);
        return indicator;
    }


    /**
     * Cues the channel's stream URL with an empty title without playing it, sets a gray or normal
     * placeholder cover, and stores the same cover id in the LiveBean for the notification;
     * this.info writes the shared static field.
     */
    public void setVideo(LiveBean info) {
        this.info = info;
        videoView.setUp(StringUtils.setUrl(info.getVideo_url()), "", 0);
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (DataModule.isGrayMode()) {    //置灰
            videoView.thumbImageView.setImageResource(R.drawable.img_layer_gray);
            info.setBackgroundResId(R.drawable.img_layer_gray);
        } else {
            videoView.thumbImageView.setImageResource(R.drawable.img_layer);
            info.setBackgroundResId(R.drawable.img_layer);
        }
    }

    /**
     * Same cueing as setVideo, then plays and shows the notification as playing;
     * BroadChildFragment calls this on item taps and pending channel jumps.
     */
    public void startVideo(LiveBean info) {
        this.info = info;

        videoView.setUp(StringUtils.setUrl(info.getVideo_url()), "", 0);
        videoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (DataModule.isGrayMode()) {    //置灰
            videoView.thumbImageView.setImageResource(R.drawable.img_layer_gray);
            info.setBackgroundResId(R.drawable.img_layer_gray);
        } else {
            videoView.thumbImageView.setImageResource(R.drawable.img_layer);
            info.setBackgroundResId(R.drawable.img_layer);
        }
        Log.d("jump", "startVideo");
        videoView.startVideo();
        notifyBuilderManager.updateNotification(info, true);    //通知栏显示
    }

    /**
     * Replays whatever the player last cued without cueing again; any exception, such as the
     * player or manager not existing yet, is swallowed.
     */
    public static void startVideo() {
        try {
            if (info != null) if (videoView != null) {
                videoView.startVideo();
                notifyBuilderManager.updateNotification(info, true);    //通知栏显示
            }
        } catch (Exception e) {
        }
    }

    public void setVideoStop() {
        isStart = false;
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
        Log.e("onpause", "1111111111");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("nntt", "BroadCastFragment onResume");
    }

    /**
     * Cancels the notification without touching playback.
     */
    public void disNotify() {
        notifyBuilderManager.cancelNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is cancelled before the players are released and the receiver removed.
        notifyBuilderManager.cancelNotification();
        JzvdStd.releaseAllVideos();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is swallowed here.
            requireContext().unregisterReceiver(receiver);
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("isVisibleToUser", "broad" + isVisibleToUser);
        // Becoming visible re-cues the current channel and plays it; becoming hidden releases all
        // players.
        if (isVisibleToUser) {
            setVideo(info);
            videoView.startVideo();
        } else {
            LogUtils.e("krm", "setUserVisibleHint onpause");
            if (videoView != null) {
                JzvdStd.releaseAllVideos();
            }
        }
    }

    // 通知栏播放/暂停按钮
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After pausing or resuming the existing player, updateStartImage keeps the on-screen
            // button in step with the notification action.
            if (intent.getAction().equals("com.idujing.play.notify.play_state")) {
                if (videoView.state == JzvdStd.STATE_PLAYING) {
                    if (videoView != null) {
                        videoView.pause();
                        videoView.updateStartImage();
                    }
                } else {
                    if (videoView != null) {
                        LogUtils.e("krm", videoView.jzDataSource.getCurrentUrl() + "----");
                        videoView.resume();
                        videoView.updateStartImage();
                    } else {
                        setVideo(info);
                        videoView.startVideo();
                    }
                }
            }

        }
    };
}
