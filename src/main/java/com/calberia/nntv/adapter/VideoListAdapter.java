/*
 * Binds a list of video or live-event records to image cards in a RecyclerView. Each card gets a
 * status badge, a title, a cover image scaled to the screen width and a line showing either the
 * start time or a participant count. One click listener is attached to each row when it is
 * created, and it passes the clicked position and record to the listener set through
 * setOnItemClickListener. The list is held by reference, and gray mode from DataModule changes the
 * badge background and how images load.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<VideoListBean> mVideoBeanList;
    private OnItemClickListener mOnItemClickListener;

    public VideoListAdapter(Context mContext, ArrayList<VideoListBean> mVideoBeanList) {
        this.mContext = mContext;
        this.mVideoBeanList = mVideoBeanList;
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = View.inflate(mContext, R.layout.item_video_layout, null);
        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per created row rather than on every bind, and it looks
        // the record up only when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                // A negative position means the holder no longer maps to a record, so the click is
                // ignored.
                if (position < 0) return;
                VideoListBean bean = mVideoBeanList.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder holder, int position) {
        VideoListBean bean = mVideoBeanList.get(position);
        String url = StringUtils.setUrl(bean.getImage_url());
        String title = bean.getTitle();
        int state = StringUtils.StrTrimInt(bean.getState());
        // State 1 is a preview badge with the start time, 2 is a live badge with a participant
        // count, and 3 is a gray badge reading "replay" when a video URL exists or "ended" when it
        // doesn't. Other states match no case and leave both views as they were last set.
        switch (state) {
            case 1:
                holder.tv_from.setText("预告");
                holder.tv_from.setBackgroundResource(R.drawable.shape_blue);
                holder.tv_num.setText(bean.getStart_time());
                break;
            case 2:
                holder.tv_from.setText("正在直播");
                holder.tv_from.setBackgroundResource(R.drawable.shape_red_all);
                holder.tv_num.setText(bean.getClicks() + "人参与");
                break;
            case 3:
                if(StringUtils.StrTrim(bean.getVideo_url()).length() > 0){
                    holder.tv_from.setText("回放");
                }else{
                    holder.tv_from.setText("已结束");
                }
                holder.tv_num.setText(bean.getClicks() + "人参与");
                holder.tv_from.setBackgroundResource(R.drawable.shape_gray_dark);
                break;
        }
        // This runs after the switch, so in gray mode it replaces whatever badge background the
        // state chose.
        if(DataModule.isGrayMode()){
            holder.tv_from.setBackgroundResource(R.drawable.shape_gray_dark);
        }

        holder.tv_title.setText(title);
        holder.iv_video.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast requires the image's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_video.getLayoutParams();
        // The card spans the screen width minus 34dp, with a 343:150 aspect ratio. For example, on
        // a 1080 px screen where 34dp converts to 102 px, the width is 978 and the height is
        // 978*150/343 = 427 after integer division.
        int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - DensityUtils.dip2px(mContext, 34);
        params.width = width;
        params.height = width * 150 / 343;
        holder.iv_video.setLayoutParams(params);
        // In gray mode the cover goes through the gray-image helper; otherwise Glide loads it with
        // a general placeholder.
        if(DataModule.isGrayMode()){
            MyUtils.glideLoadGrayImage(mContext, holder.iv_video, url);
        }else {
            Glide
                    .with(mContext)
                    .load(url)
                    .placeholder(R.drawable.ph_general)
                    .into(holder.iv_video);
        }

    }

    @Override
    public int getItemCount() {
        return mVideoBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends IViewHolder {
        public TextView tv_from;
        public TextView tv_title;
        public ImageView iv_video;
        public TextView tv_num;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_from = itemView.findViewById(R.id.tv_from);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_video = itemView.findViewById(R.id.iv_video);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }
}
