/*
 * Handles push broadcasts: a received notification is only logged, while an opened notification
 * has its JSON extra parsed into a NewsItemBean. If the main screen already exists, gotoActivity
 * opens the screen picked by the item's link type; otherwise the item is parked in DataModule
 * statics with jump type 1. Any exception from parsing or building the item is caught and logged.
 */
package com.calberia.nntv.net;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.PicDetail2Activity;
import com.calberia.nntv.activity.SpecialActivity;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;

import cn.jpush.android.api.JPushInterface;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "nntt";

    /**
     * Fetched on the first broadcast this receiver instance gets and reused after that.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm){
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        // Only these two push actions are acted on; any other action passes through with nothing
        // done.
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            receivingNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotification(context, bundle, 0);
        }
    }

    private void receivingNotification(Context context, Bundle bundle) {
        Log.d(TAG, "receivingNotification...");
    }

    private void openNotification(Context context, Bundle bundle, int type) {
        // The notification id comes from the bundle, which yields 0 when the key is absent.
        processNotification(context, bundle.getString(JPushInterface.EXTRA_EXTRA),
                bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
    }


    /**
     * Chooses a screen from the link type: 2 opens SpecialActivity, 8 PicDetail2Activity, 9
     * NNingLiveActivity, and 1 or any other value NewsDetailActivity. All but type 9 get the whole
     * item as the "data" extra.
     */
    public void gotoActivity(Context context,NewsItemBean item,String type){

        Log.v("nntt","linkType="+item.getLink_type());
        Intent toIntent = null;

            switch (item.getLink_type()){
                case 1:
                    //新闻详情
                    toIntent = new Intent(context,NewsDetailActivity.class);
                    toIntent.putExtra("data",item);
                    // Starting an activity from a context that is not an Activity requires the
                    // new-task flag.
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Log.d("nntt","startActivity");
                    context.startActivity(toIntent);
                    break;
                case 2:
                    //新闻专题

                    toIntent = new Intent(context,SpecialActivity.class);
                    toIntent.putExtra("data",item);
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Log.d("nntt","startActivity");
                    context.startActivity(toIntent);
                    break;
                // The default branch sits before cases 8 and 9 but only catches values no case
                // names, so 8 and 9 still reach their own branches.
                default:
                    toIntent = new Intent(context,NewsDetailActivity.class);
                    toIntent.putExtra("data",item);
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Log.d("nntt","startActivity");
                    context.startActivity(toIntent);
                    break;
                case 8:
                    toIntent = new Intent(context,PicDetail2Activity.class);
                    toIntent.putExtra("data",item);
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.d("nntt","startActivity");
                    context.startActivity(toIntent);
                    break;
                case 9:
                    VideoListBean videoListBean= new VideoListBean();
                    // Type 9 carries its target id in the link string, turned into an int by
                    // StringUtils.StrTrimInt, and sends a VideoListBean with that id and the title
                    // instead of the news item.
                    videoListBean.setId(StringUtils.StrTrimInt(item.getLink()));
                    videoListBean.setTitle(item.getTitle());
                    toIntent = new Intent(context, NNingLiveActivity.class);
                    toIntent.putExtra("data", videoListBean);
                    toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(toIntent);
                    break;
            }


    }
    private void processNotification(Context context, String extras,int notifactionId) {
        Log.v("nntt","extras="+extras);
        try {
            // Gson yields null for null extras, so response.getId() then throws and the catch
            // below handles it.
            PushResponse response = new Gson().fromJson(extras, PushResponse.class);

            NewsItemBean item = new NewsItemBean();
            item.setId(response.getId());
            item.setLink_type(response.getLink_type());
            item.setLink(response.getLink());
            item.setTitle(response.getTitle());
            item.setImage_url(response.getImage_url());
            item.setTime(response.getTime());
            item.setVideo_url(response.getVideo_url());

            //自定义跳转的地址
            if(DataModule.mainActivityCreated){
                //如果主页已经打开了 直接跳
                gotoActivity(context,item,"");
            }else {
                //否则缓存
                DataModule.jumpNewsItemBean = item;
                // The item stays in these DataModule fields instead of starting a screen while the
                // main activity is not yet created.
                DataModule.jumpNewsType = 1;
            }
        }catch (Exception e){
            Log.e("nntt",e.getMessage());
            e.printStackTrace();
        }
    }
}
