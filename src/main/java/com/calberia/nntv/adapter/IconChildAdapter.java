/*
 * Shows NewsItemBean entries as icon items, each with a Glide-loaded image and a processed title,
 * and forwards taps to an optional listener. The list is held by reference, so callers that change
 * it must notify the adapter themselves. getItemCount reads its size on every layout.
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

public class IconChildAdapter extends RecyclerView.Adapter<IconChildAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<NewsItemBean> mPicListBeens;
    private OnItemClickListener mOnItemClickListener;

    public IconChildAdapter(Context context, ArrayList<NewsItemBean> picListBeens) {
        mContext = context;
        mPicListBeens = picListBeens;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.layout_icon_child_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final NewsItemBean picListBean = mPicListBeens.get(position);
        holder.tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(picListBean.getTitle())));
        // ph_general is shown until the image arrives.
        Glide.with(mContext)
                .load(StringUtils.setUrl( picListBean.getImage_url()))
                .placeholder(R.drawable.ph_general)
                .into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when tapped rather than taken from the bind argument, so
                // the reported item matches the holder's current place after inserts or removals.
                // A negative value means the holder is not bound to an item, and the tap is
                // dropped.
                final int page = holder.getIAdapterPosition();
                if (page < 0) return;
                NewsItemBean itemBean = mPicListBeens.get(page);
                // The listener is optional; without one the tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(page, itemBean, v);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mPicListBeens.size();
    }

    public class ViewHolder extends IViewHolder {
        public ImageView image;
        public TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Declared generic in T, but the adapter stores a raw listener and always passes a
     * NewsItemBean as data.
     */
    public interface OnItemClickListener<T> {


        void onItemClick(int position, T data, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
