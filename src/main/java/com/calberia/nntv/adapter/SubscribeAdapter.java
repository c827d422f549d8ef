/*
 * Shows subscribable accounts as rows with a name, a description, a circular avatar and a button
 * whose label and style depend on the follow flag. Taps on either the button or the whole row go
 * to the same OnItemClickListener with the position, the bean and the tapped view. The receiver
 * can tell the two taps apart by the view it gets.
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

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.ViewHolder> {

    private OnItemClickListener mOnItemClickListener;

    private ArrayList<SvbscribeBean> mPicListBeens;
    private Context mContext;

    public SubscribeAdapter(Context mContext,ArrayList<SvbscribeBean> mPicListBeens){
        this.mContext=mContext;
        this.mPicListBeens = mPicListBeens;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        View view = View.inflate(mContext,R.layout.layout_subscribe_item,null);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SvbscribeBean bean = mPicListBeens.get(position);
        // The name is trimmed and then passed through phoneNumberName before display.
        holder.tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(bean.getName())));
        // A follow flag of 0 shows the red subscribe style; any other value shows the grey
        // unsubscribe style. Both branches set the text, color and background, because recycled
        // holders would otherwise keep the previous row's look.
        if (StringUtils.StrTrimInt(bean.getIs_follow())==0){
            holder.tv_subscribe.setText("订阅");
            holder.tv_subscribe.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tv_subscribe.setBackgroundResource(R.drawable.shape_red);
        }else{
            holder.tv_subscribe.setText("取消订阅");
            holder.tv_subscribe.setTextColor(mContext.getResources().getColor(R.color.defaultTextColor));
            holder.tv_subscribe.setBackgroundResource(R.drawable.shape_gray_k);
        }
        holder.tv_content.setText(StringUtils.StrTrim(bean.getDescription()));

        // CircleCrop turns the avatar into a circle, and default_people is shown until it loads.
        Glide.with(mContext).load(StringUtils.setUrl(bean.getImage_url())).placeholder(R.drawable.default_people).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.image);

        // Both listeners are created anew on each bind. They read the position at tap time and
        // skip negative positions, so a tap on a row that is being removed does not index into the
        // list.
        holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getIAdapterPosition();
                if (pos < 0) return;
                SvbscribeBean mBean = mPicListBeens.get(pos);
                if (mOnItemClickListener != null) {
                    // The view passed here is the subscribe button, while the row listener below
                    // passes the whole row, so the receiver can check the view to decide whether
                    // to toggle the subscription or open the item.
                    mOnItemClickListener.onItemClick(pos,mBean,view);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getIAdapterPosition();
                if (pos < 0) return;
                SvbscribeBean mBean = mPicListBeens.get(pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos,mBean,view);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // mPicListBeens must be non-null.
        return mPicListBeens.size();
    }

    public class ViewHolder extends IViewHolder {
        public ImageView image;
        public TextView tv_name,tv_subscribe,tv_content;
        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            tv_name =  view.findViewById(R.id.tv_name);
            tv_subscribe =  view.findViewById(R.id.tv_subscribe);
            tv_content =  view.findViewById(R.id.tv_content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * With the raw listener field, the bean arrives typed as Object and must be cast to
     * SvbscribeBean.
     */
    public static interface OnItemClickListener<T> {
        void onItemClick(int position, T bean,View view);
    }
}
