/*
 * Binds a list of NewsItemBean entries to video rows in a RecyclerView, each row holding a player,
 * a rounded thumbnail, a title, a comment count, a publish time and a clicks/duration strip.
 * onBindViewHolder sets up the player and the text for one position, then attaches click handlers
 * and a VideoStateClick. Those callbacks hide or restore the duration strip, report each start
 * through playNum on a pool thread, and record the playing player in the shared WindowHelp
 * singleton. Clicks and the end of playback go to the one OnItemClickListener the adapter holds,
 * which should be set before rows are clicked or played.
 */
package com.calberia.nntv.activity.tick.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galnovio.JzvdStdVolumeAfterFullscreen3;
import com.galnovio.VideoStateClick;
import com.renmefen.mvvm.network.APITest;
import com.renmefen.mvvm.utils.DensityUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.activity.tick.util.CornerTransform;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.help.WindowHelp;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.picture.util.TimeUtils;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.widget.ztextviewlib.AutoVerticalScrollTextViewUtil;

import java.util.ArrayList;

public class VideoMineHListAdapter extends RecyclerView.Adapter<VideoMineHListAdapter.BaseHolder> {
    private  final String TAG =  VideoMineHListAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * This is the caller's list object, read directly by getItemCount and onBindViewHolder.
     */
    private ArrayList<NewsItemBean> mNewsListNormalBeanList;
    /**
     * Used by the click handlers and by the playback-end callback. setmOnItemClickListener and
     * setOnItemClickListener both write it.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Reassigned from ThreadManager on every playNum call.
     */
    private ThreadManager.ThreadPool mThreadPool;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public VideoMineHListAdapter(Context context, ArrayList<NewsItemBean> alist){
        mContext = context;
        mNewsListNormalBeanList = alist;

    }

    public  static  class BaseHolder  extends IViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = null;
        // Inflated without a parent, so the layout_* attributes on the XML root are not applied.
        view = View.inflate(mContext, R.layout.layout_new_video_mine_h_item, null);
        // Every row is a VideoHolder, which the cast in onBindViewHolder relies on.
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder baseHolder, final int i) {
        final NewsItemBean mNewsListNormalBean = mNewsListNormalBeanList.get(i);

        String newTitle = StringUtils.StrTrim(mNewsListNormalBean.getTitle());
        final VideoHolder videoholder = (VideoHolder) baseHolder;
        String vodioUrl = mNewsListNormalBean.getVideo_url();
        videoholder.videoplay.setVisibility(View.VISIBLE);
        videoholder.rel_video.setVisibility(View.VISIBLE);
        videoholder.videoplay.setUp(StringUtils.setUrl(vodioUrl),"", 0);
        videoholder.videoplay.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY); //设置缩素拉伸
        // The corner radius is 8dp, converted to pixels for the current screen before Glide
        // applies it to the thumbnail.
        CornerTransform transformation = new CornerTransform(mContext, DensityUtil.dip2px(mContext, 8));
        transformation.setExceptCorner(false, false, false, false);
        Glide.with(mContext).load(StringUtils.setUrl(mNewsListNormalBean.getImage_url())).transform(transformation).into(videoholder.videoplay.thumbImageView);


        // A bean whose isplay is 1 starts playing as soon as its row is bound. Rebinding that
        // position therefore restarts playback.
        if (mNewsListNormalBean.getIsplay() == 1){
            videoholder.videoplay.startVideo();
        }

        videoholder.videoplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener without a null check, so a listener must be set before the
                // player is clicked.
                mOnItemClickListener.onItemClick(baseHolder.itemView, mNewsListNormalBean, i);
            }
        });

        videoholder.videoplay.setVideoStateClick(new VideoStateClick() {
            @Override
            public void onVideoStart() {
                // The strip is hidden while playing and shown again in onVideoOver.
                videoholder.linear_vodio_time.setVisibility(View.GONE);
                playNum(mNewsListNormalBean.getId());
                // Registers this player as the current one so other code can reach it through
                // WindowHelp. onStatePause and onVideoOver clear it.
                WindowHelp.INSTANCE.setLastPlayVideo(videoholder.videoplay);
            }

            @Override
            public void onStatePause() {
                WindowHelp.INSTANCE.setLastPlayVideo(null);
            }

            @Override
            public void onVideoOver() {
                mOnItemClickListener.onPlayOver(videoholder.itemView, mNewsListNormalBean, i);
                videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
                // The registration is cleared only if it still points at this player. This keeps a
                // video started later in another row registered.
                if (WindowHelp.INSTANCE.getLastPlayVideo() == videoholder.videoplay){
                    WindowHelp.INSTANCE.setLastPlayVideo(null);
                }

            }

            @Override
            public void enterFullscreen() {

            }

            @Override
            public void leaveFullscreen() {

            }

            @Override
            public void onprogress(int progress,long time,long max) {
                // Stores the elapsed time in the bean, so the position outlives this holder being
                // recycled.
                mNewsListNormalBean.setDur_time(time);
            }

            @Override
            public void click() {
                mOnItemClickListener.onItemClick(baseHolder.itemView, mNewsListNormalBean, i);
            }
        });

        videoholder.item_news_tv_title.setText(newTitle);
        // A count of 12 shows "12评". Zero or a negative count leaves the field empty.
        if (mNewsListNormalBean.getComments() > 0){
            videoholder.tv_ping.setText(mNewsListNormalBean.getComments() + "评");
        }else{
            videoholder.tv_ping.setText("");
        }
        // The raw time string is parsed to a date and formatted back for display.
        videoholder.tv_time.setText(TimeUtils.dateToStrLong(TimeUtils.strToDateLong(mNewsListNormalBean.getTime())));
        // Reset to visible on every bind, because a recycled holder may still have it hidden from
        // an earlier onVideoStart.
        videoholder.linear_vodio_time.setVisibility(View.VISIBLE);
        videoholder.item_news_tv_title.setVisibility(View.VISIBLE);
        // Clicks 120 with duration "03:15" shows "120 | 03:15" with the eye icon. Clicks 0 with
        // duration "00:00" or "" shows an empty strip with no icon.
        if(mNewsListNormalBean.getClicks() > 0){
            videoholder.img_eye.setVisibility(View.VISIBLE);
            if (!mNewsListNormalBean.getVideo_duration().equals("") && !mNewsListNormalBean.getVideo_duration().equals("00:00")) {
                videoholder.tv_vodio_time.setText(mNewsListNormalBean.getClicks() + " | " + mNewsListNormalBean.getVideo_duration());
            }else{
                videoholder.tv_vodio_time.setText(mNewsListNormalBean.getClicks()+"");
            }
        }else{
            videoholder.img_eye.setVisibility(View.GONE);
            if (!mNewsListNormalBean.getVideo_duration().equals("") && !mNewsListNormalBean.getVideo_duration().equals("00:00")){
                videoholder.tv_vodio_time.setText(mNewsListNormalBean.getVideo_duration());
            }else{
                videoholder.tv_vodio_time.setText("");
            }
        }
        LogUtils.e("krm",mNewsListNormalBean.getIsplay()+" "+i);
        videoholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the player handlers, this handler skips the call when no listener is set.
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(baseHolder.itemView, mNewsListNormalBean, i);
                }
            }
        });
        setHistory(videoholder,mNewsListNormalBean,i);
    }

    /**
     * On a ThreadManager pool thread, sends a GET to NEWS_WEBVIEW_DETAIL with the id appended; for
     * example, id 42 requests NEWS_WEBVIEW_DETAIL + "42". The reply is parsed as a BaseResponse.
     * Errors are ignored.
     */
    private void playNum(int id){
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(APITest.NEWS_WEBVIEW_DETAIL + id, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson = new Gson();
                        BaseResponse response = gson.fromJson(s, BaseResponse.class);
                        int state = response.getStatus_code();

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    private void setHistory(BaseViewHolder holder,NewsItemBean mInfo,int i){
        if(DataModule.isHistory(mInfo) && StringUtils.StrTrimInt(mInfo.getIsSpecial()) !=1 ) {
            StringUtils.StrTrimInt(mInfo.getIsAVD());
        }
    }
    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    @Override
    public int getItemCount() {
        return mNewsListNormalBeanList.size() ;
    }
    /**
     * In gray mode the image goes through MyUtils.glideLoadGrayImage. Otherwise Glide loads it
     * with ph_general shown until it arrives.
     */
    private void setNetPicture(String netUrl, ImageView imageView) {
        if(DataModule.isGrayMode()){
            MyUtils.glideLoadGrayImage(mContext,imageView,netUrl);
        }else {
            Glide.with(mContext).load(netUrl).
                    placeholder(R.drawable.ph_general).into(imageView);
        }
    }


    /**
     * T is the row data type. The adapter uses this interface raw, so beans arrive as
     * NewsItemBean.
     */
    public interface OnItemClickListener<T> {

        /**
         * 正文点击回调
         *
         * @param view 点击的View
         * @param mNewsListNormalBean 点击正文的数据JavaBean
         */
        void onItemClick(View view, T mNewsListNormalBean, int i);
        void onPhotoMine(View view, T mNewsListNormalBean, int i);

        void onCommentClick(View view, T mNewsListNormalBean, int i);

        void onLikeClick(View view, T mNewsListNormalBean, int i);

        void onShareClick(View view, T mNewsListNormalBean, int i);
        /**
         * 播放结束
         */
         void onPlayOver(View view, T mNewsListNormalBean, int i);

    }
    /**
     * Looks up every child view once, when the holder is created, so binding only reads these
     * fields.
     */
    public static class VideoHolder extends  BaseViewHolder{

        public JzvdStdVolumeAfterFullscreen3 videoplay;
        public TextView tv_ping,tv_vodio_time,tv_time;
        public RelativeLayout rel_video;
        public TextView item_news_tv_title;
        public LinearLayout linear_vodio_time;
        public ImageView img_eye;

        public VideoHolder(View itemView) {
            super(itemView);
            videoplay = itemView.findViewById(R.id.jcv_videoplayer);
            tv_ping = itemView.findViewById(R.id.tv_ping);
            tv_vodio_time = itemView.findViewById(R.id.tv_vodio_time);
            tv_time = itemView.findViewById(R.id.tv_time);
            rel_video =  itemView.findViewById(R.id.rel_video);
            item_news_tv_title = itemView.findViewById(R.id.item_news_tv_title);
            linear_vodio_time =  itemView.findViewById(R.id.linear_vodio_time);
            img_eye =  itemView.findViewById(R.id.img_eye);

        }
    }
    AutoVerticalScrollTextViewUtil aUtil;

	/**
	 * The common holder type between BaseHolder and VideoHolder, and the type setHistory takes.
	 */
	public static class BaseViewHolder extends BaseHolder{

		public BaseViewHolder(View itemView) {
			super(itemView);

		}
	}

    private int index;
    private int height;
    private int with;
    private boolean isTop;
    //视频点击接口
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Writes the same field as setmOnItemClickListener, so whichever setter is called last
        // wins.
        mOnItemClickListener = onItemClickListener;
        Log.e("layout_news_child_item","1111111");
    }
}
