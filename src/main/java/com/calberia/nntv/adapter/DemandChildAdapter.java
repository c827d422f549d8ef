/*
 * Shows on-demand child items as cards with a title, a truncated time, a screen-wide image and a
 * share label. Binding sizes the image from the display width at a fixed aspect ratio and loads it
 * with Glide. Two click paths, on the whole row and on the share label, each read the holder's
 * current position at tap time. They then report to the listener's onItemClick or onShareClick
 * respectively.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DensityUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.DemandChildBean;

import java.util.ArrayList;

public class DemandChildAdapter extends RecyclerView.Adapter<DemandChildAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<DemandChildBean> mPicListBeens;

    public DemandChildAdapter(Context context, ArrayList<DemandChildBean> picListBeens) {
        this.mContext = context;
        this.mPicListBeens = picListBeens;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.layout_demand_child_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DemandChildBean picListBean = mPicListBeens.get(position);

        // The trimmed title is passed through StringUtils.phoneNumberName before display.
        holder.tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(picListBean.getTitle())));

        // Keeps the first 16 characters of the trimmed time, so the value must be at least 16
        // characters long. A 19-character value loses its last 3.
        holder.tv_time.setText(StringUtils.StrTrim(picListBean.getTime()).substring(0, 16));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // The image spans the screen width minus 34dp, and its height follows a 343:188 ratio with
        // integer division. For example, a 1080px screen at density 3 gives 1080 - 102 = 978 wide
        // and 978*188/343 = 536 high.
        layoutParams.width = width - DensityUtils.dip2px(mContext,34);
        layoutParams.height = layoutParams.width*188/343;
        holder.image.setLayoutParams(layoutParams);
        Glide.with(mContext).load(StringUtils.setUrl(picListBean.getImage_url()))
                .placeholder(R.drawable.ph_general)
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int layoutPosition = holder.getIAdapterPosition();
                // A negative position means the holder is no longer bound to an item, so the tap
                // is ignored. This check runs before the list lookup.
                if (layoutPosition < 0) return;
                DemandChildBean picListBean = mPicListBeens.get(layoutPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(layoutPosition, picListBean, v);
                }
            }
        });

        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int layoutPosition = holder.getIAdapterPosition();
                if (layoutPosition < 0) return;
                // The item is re-read at tap time rather than taken from the bind-time position,
                // so it matches the row's current place in the list.
                DemandChildBean picListBean = mPicListBeens.get(layoutPosition);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onShareClick(layoutPosition, picListBean, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPicListBeens.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Both callbacks receive the tapped view. That view is the row for onItemClick and the share
     * label for onShareClick.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);

        void onShareClick(int position, T item, View view);
    }

    public class ViewHolder extends IViewHolder {
        public TextView tv_name;
        public ImageView image;
        public TextView tv_time;
        public TextView tv_share;

        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            tv_name = (TextView) view.findViewById(R.id.tv_title);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_share = (TextView) view.findViewById(R.id.tv_share);
        }
    }
}
