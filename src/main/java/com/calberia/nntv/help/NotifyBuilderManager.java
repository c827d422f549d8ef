/*
 * Builds and posts a media notification using a custom RemoteViews layout that shows a title, a
 * play-state text, a play/pause icon and a cover image. updateNotification calls initNotify the
 * first time, when mNotification is still null. initNotify creates the button broadcasts, the
 * builder and, on Android O and later, the channel. Each update first posts the text and icon at
 * once. Glide then loads the cover and reposts the notification under the same id, unless
 * cancelNotification has cleared isRunningForeground in the meantime. startVideo uses the player
 * taken from BroadCastFragment's static videoView.
 */
package com.calberia.nntv.help;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovio.JzvdStd;
import com.calberia.nntv.MyApplication;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.tick.util.GlideRoundTransform;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.fragment.video.BroadCastFragment;

/**
 * 通知栏播放控制
 */
public class NotifyBuilderManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Every notify call uses this id, so each update replaces the earlier notification instead of
     * adding a new one.
     */
    private static final int NOTIFICATION_ID = 0x123;

    // 播放与暂停
    public static final String ACTION_PLAY_PAUSE = "com.idujing.play.notify.play_state";
    //上一首
    public static final String ACTION_PREV = "com.idujing.play.notify.prev";
    //下一首
    public static final String ACTION_NEXT = "com.idujing.play.notify.next";

    private Context mContext;
    private NotificationManager mNotificationManager;
    private Notification.Builder mNotificationBuilder;
    private Notification mNotification;
    private PendingIntent mPendingPre;
    private PendingIntent mPendingPlay;
    private PendingIntent mPendingNext;
    /**
     * Set by initNotify and updateNotification and cleared by cancelNotification. The Glide
     * callback checks it so a late cover load does not repost a cancelled notification.
     */
    private boolean isRunningForeground = false;
    public JzvdStd videoView;//播放信息
    private RemoteViews views = new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.layout_notification);;//远程视图

    public boolean isRunningForeground() {
        return isRunningForeground;
    }

    public NotifyBuilderManager(Context context) {
        mContext=context;

    }



    /**
     * Must run before the builder is used. updateNotification calls it lazily, while
     * cancelNotification does nothing until it has run.
     */
    private void initNotify() {
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(mContext, JzvdStd.class);

        Intent launchIntentForPackage = Utils.getApp().getPackageManager().getLaunchIntentForPackage(Utils.getApp().getPackageName());
        // Tapping the notification body opens the app's launcher activity. FLAG_IMMUTABLE is
        // required for PendingIntents on Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent TTTIntent = new Intent();
        TTTIntent.setAction(ACTION_PREV);
        // Each button gets its own request code and action, which gives it a distinct
        // PendingIntent. FLAG_UPDATE_CURRENT makes a repeat call reuse that PendingIntent with the
        // new intent's extras.
        mPendingPre = PendingIntent.getBroadcast(mContext, 1, TTTIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        TTTIntent = new Intent();
        TTTIntent.setAction(ACTION_PLAY_PAUSE);
        mPendingPlay = PendingIntent.getBroadcast(mContext, 2, TTTIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        TTTIntent = new Intent();
        TTTIntent.setAction(ACTION_NEXT);
        mPendingNext = PendingIntent.getBroadcast(mContext, 3, TTTIntent, PendingIntent.FLAG_IMMUTABLE);
        //为各控制按钮添加事件

        views.setOnClickPendingIntent(R.id.play, mPendingPlay);

        // PRIORITY_MAX matters only before Android O; from O on, the channel's IMPORTANCE_LOW
        // decides how prominent the notification is.
        mNotificationBuilder = new Notification.Builder(mContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O on, a notification without a valid channel id is not shown.
            mNotificationBuilder.setChannelId(initChannelId());
        }
        //API24以上支持自定义RemoteViews
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The same RemoteViews serves as both the collapsed and the expanded layout.
            mNotificationBuilder.setCustomContentView(views)
                    .setCustomBigContentView(views);
        }

        isRunningForeground = true;
        // Copies the static player reference from BroadCastFragment; it is null if that fragment
        // has not set it yet.
        videoView=BroadCastFragment.videoView;
    }

    public void startVideo(){
        // Relies on videoView having been copied by initNotify or updateNotification.
        videoView.startVideo();
    }
    /**
     * 兼容8.0系统Notification适配
     */
    private String initChannelId() {
        String channelId = "music_01";
        String channelName = mContext.getString(R.string.app_name);
        //Android8.0通知适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // Creating a channel whose id already exists does not change its importance, so the
            // settings from the first creation stay in force.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationChannel.setDescription("通知栏播放控制");
            notificationChannel.enableLights(false);//闪光
            notificationChannel.enableVibration(false);//震动
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    public void cancelNotification() {
        if (mNotificationManager != null) {
            // cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
            // It also clears the flag that lets a pending cover load repost.
            mNotificationManager.cancelAll();
            isRunningForeground = false;
        }
    }

    private void updateCoverSmall(LiveBean mediaEntity) {
        // Returns without doing anything for a null entity or a resource id of 0. Otherwise the
        // loaded bitmap becomes the large icon and the same resource id becomes the small icon.
        if (mediaEntity == null || mediaEntity.getBackgroundResId() == 0) {
            return;
        }
        final int backgroundResId = mediaEntity.getBackgroundResId();

        Glide.with(mContext)
                .asBitmap()
                .load(backgroundResId)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mNotificationBuilder.setLargeIcon(resource);
                        mNotificationBuilder.setSmallIcon(backgroundResId);
                        mNotification = mNotificationBuilder.build();
                        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Log.e(TAG, "onLoadFailed: " );
                    }
                });
    }

    public void updateNotification(LiveBean mediaEntity, boolean isPlay) {
        if (mNotification == null) {
            initNotify();
        }
        // A fresh RemoteViews starts with no recorded actions, so texts and images from earlier
        // updates do not build up in it.
        RemoteViews  views= new RemoteViews(MyApplication.getInstance().getPackageName(), R.layout.layout_notification);;//远程视图
        final String title = mediaEntity == null ? null : mediaEntity.getTitle();
        final int backgroundResId = mediaEntity == null ? 0 : mediaEntity.getBackgroundResId();
        if (mNotificationBuilder != null) {

            // While playing, the button shows the pause icon, which is the action a tap will
            // trigger.
            int ddd = isPlay ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;
            //对各个控件进行设置
            if (title != null) {
                views.setTextViewText(R.id.title, title);
            }
            // The description reads "正在播放" while playing and "暂停播放" while paused.
            String ss = isPlay ? "正在播放": "暂停播放";
            views.setTextViewText(R.id.desc, ss);
            views.setImageViewBitmap(R.id.play, BitmapFactory.decodeResource(mContext.getResources(), ddd, null));

            //为各控制按钮添加事件
            views.setOnClickPendingIntent(R.id.play, mPendingPlay);




            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mNotificationBuilder.setCustomContentView(views)
                        .setCustomBigContentView(views);
            }

            // Posts right away without the cover, so a play-state change shows before the image
            // has finished loading.
            mNotification = mNotificationBuilder.build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            isRunningForeground = true;

           // The cover is loaded from the resource id asynchronously and its corners are rounded
           // by GlideRoundTransform.
           Glide.with(mContext)
                    .asBitmap()
                   .load(backgroundResId)
                   .transform(new GlideRoundTransform(3))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // If cancelNotification ran while the image was loading, the
                            // notification stays cancelled.
                            if (!isRunningForeground) {
                                return;
                            }
                            // Below Android N the custom view is never set, so the notification
                            // built just before is posted again unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Writes into this call's local RemoteViews, which the callback
                                // captured, and then rebuilds the notification so it includes the
                                // image.
                                views.setImageViewBitmap(R.id.image, resource);
                                mNotificationBuilder.setCustomContentView(views)
                                        .setCustomBigContentView(views);
                                mNotification = mNotificationBuilder.build();
                            }
                            mNotificationManager.notify(NOTIFICATION_ID, mNotification);


                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Log.e(TAG, "onLoadFailed: " );
                        }
                    });

            // Refreshes the player reference in case BroadCastFragment has replaced it since the
            // last update.
            videoView=BroadCastFragment.videoView;

        }
   }


}
