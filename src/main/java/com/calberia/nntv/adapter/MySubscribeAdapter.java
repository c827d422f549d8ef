/*
 * RecyclerView adapter over a caller-supplied list of SvbscribeBean, which it keeps by reference.
 * Each row is inflated from layout_my_subscribe_item and filled with the trimmed name, the
 * description and a circle-cropped image. The row and tv_subscribe both report clicks through one
 * OnItemClickListener, passing the holder's position at click time, the bean at that position and
 * the clicked view.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.SvbscribeBean;

import java.util.ArrayList;

public class MySubscribeAdapter extends RecyclerView.Adapter<MySubscribeAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<SvbscribeBean> mPicListBeens;

    public MySubscribeAdapter(Context mContext, ArrayList<SvbscribeBean> picListBeens) {
        this.mContext = mContext;
        // The caller's list is kept as is, so any change to it needs a notify call before the
        // RecyclerView sees it.
        this.mPicListBeens = picListBeens;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied; the RecyclerView gives the row default layout params.
        View view = View.inflate(mContext, R.layout.layout_my_subscribe_item, null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SvbscribeBean svbscribeBean = mPicListBeens.get(position);
        holder.tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(svbscribeBean.getName())));
        holder.tv_subscribe.setText(StringUtils.getTimeRange(svbscribeBean.getUpdated_at()));
        holder.tv_subscribe.setVisibility(View.GONE);
        holder.tv_content.setText(StringUtils.StrTrim(svbscribeBean.getDescription()));
        // Circle-cropped image with default_people as placeholder; no error drawable is set.
        Glide.with(mContext).load(StringUtils.setUrl(svbscribeBean.getImage_url()))
                .placeholder(R.drawable.default_people).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.image);
        holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens, not taken from the bind-time
                // argument, so a row that moved reports its current index. A negative position is
                // dropped before the list is indexed.
                int position = holder.getIAdapterPosition();
                if (position < 0) return;
                SvbscribeBean svbscribeBean = mPicListBeens.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, svbscribeBean, view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getIAdapterPosition();
                if (position < 0) return;
                SvbscribeBean svbscribeBean = mPicListBeens.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, svbscribeBean, view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPicListBeens.size();
    }

    /**
     * Extends IViewHolder from the irecyclerview library, which provides getIAdapterPosition.
     */
    public class ViewHolder extends IViewHolder {
        public ImageView image;
        public TextView tv_name;
        public TextView tv_subscribe;
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_subscribe = itemView.findViewById(R.id.tv_subscribe);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Generic in T, but the field below uses the raw type; this adapter passes a SvbscribeBean as
     * the data.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }

    /**
     * Null until setOnItemClickListener is called; until then clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
