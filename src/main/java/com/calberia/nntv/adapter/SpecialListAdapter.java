/*
 * Shows special-topic entries as rows with a name and an image stretched to fill its view. The
 * click listener is attached once per holder when it is created, and it looks up the current bean
 * at tap time. The tap is then handed to an optional OnItemClickListener with the position, the
 * bean and the view.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.NewsItemBean;

import java.util.ArrayList;

public class SpecialListAdapter extends RecyclerView.Adapter<SpecialListAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    private ArrayList<NewsItemBean> mVideoBeanList;

    private Context mContext;
    public SpecialListAdapter(Context mContext, ArrayList<NewsItemBean> mVideoBeanList) {
        this.mContext = mContext;
        this.mVideoBeanList = mVideoBeanList;
    }
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = View.inflate(mContext,R.layout.item_special_layout,null);
        final ViewHolder holder = new ViewHolder(view);
        // Setting the listener in onCreateViewHolder instead of onBindViewHolder avoids creating a
        // new listener on every rebind; the position is looked up when the tap happens.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getIAdapterPosition();
                // A negative position means the holder is no longer tied to a list item, for
                // example during removal; returning early prevents an out-of-range get.
                if (pos < 0) {
                    return;
                }
                NewsItemBean bean = mVideoBeanList.get(pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos,bean,v);
                }
            }
        });

        return holder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsItemBean bean = mVideoBeanList.get(position);
        String imgUrl = StringUtils.setUrl(bean.getImage_url());
        // The row text comes from the name field, not the title.
        String nameStr=bean.getName();
        holder.tv_title.setText(nameStr);
        // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
        holder.iv_video.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(mContext).load(imgUrl).placeholder(R.drawable.ph_general).into(holder.iv_video);
    }

    @Override
    public int getItemCount() {
        return mVideoBeanList.size();
    }


    public class ViewHolder extends IViewHolder {
        public TextView tv_title;
        public ImageView iv_video;

        public ViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
        }

    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Because the field holding the listener uses the raw type, the bean reaches onItemClick typed
     * as Object.
     */
    public static interface OnItemClickListener<T> {
        void onItemClick(int position, T bean,View v);
    }

}
