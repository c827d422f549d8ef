/*
 * Binds a list of NewsItemBean rows into a RecyclerView, one inflated item layout per holder
 * showing a cover image, a title and a click count. onBindViewHolder fills the holder's three
 * views from the bean at that index and installs a click listener that forwards the position, bean
 * and view to whatever listener setOnItemClickListener last stored.
 */
package com.calberia.nntv.activity.tick.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.NewsItemBean;

import java.util.ArrayList;

public class NewsVideoMineTickAdapter extends RecyclerView.Adapter<NewsVideoMineTickAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Same list object the caller passed in; the adapter never copies it, so getItemCount and
     * binding follow the caller's later changes to it.
     */
    private ArrayList<NewsItemBean> mPicListBeens;

    public NewsVideoMineTickAdapter(Context context, ArrayList<NewsItemBean> arrayList) {
        mContext = context;
        mPicListBeens = arrayList;
    }

    public NewsVideoMineTickAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.layout_video_tick_item_mine, null);
        NewsVideoMineTickAdapter.ViewHolder viewHolder = new NewsVideoMineTickAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(final NewsVideoMineTickAdapter.ViewHolder holder, final int i) {
        final NewsItemBean picListBean = mPicListBeens.get(i);
        String image_url = picListBean.getImage_url();
        Glide.with(mContext).load(image_url).placeholder(R.drawable.ph_general).
                error(R.drawable.ph_general).into(holder.image);

        holder.item_news_tv_title.setText(picListBean.getTitle());

        // Zero or negative clicks hide the count with INVISIBLE, which keeps its layout space; a
        // count of 25 shows as 25.
        if (picListBean.getClicks() > 0) {
            holder.tv_vodio_time.setText(picListBean.getClicks() + "");
            holder.tv_vodio_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_vodio_time.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when tapped, not the bound index i, while
                // the bean is the one captured at bind time; the null check drops taps made before
                // a listener is set.
                int position = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, picListBean, v);
                }
            }
        });

    }

    public int getItemCount() {
        return mPicListBeens.size();
    }

    private NewsVideoMineTickAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(NewsVideoMineTickAdapter.OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T entity, View view);
    }

    public class ViewHolder extends IViewHolder {

        public ImageView image;
        public TextView item_news_tv_title;
        public TextView tv_vodio_time;

        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            item_news_tv_title = view.findViewById(R.id.item_news_tv_title);
            tv_vodio_time = view.findViewById(R.id.tv_vodio_time);
        }
    }

}
