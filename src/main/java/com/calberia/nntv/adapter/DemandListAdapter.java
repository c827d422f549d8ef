/*
 * Lists on-demand programmes as a title plus a cover image, with the image drawn gray when
 * DataModule is in gray mode. Two click listeners report to the same onItemClick. The photo one
 * passes the bind-time position, its captured item and the image view. The row one passes the
 * holder's current IAdapterPosition, the item at that index and the row view.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.DemandBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class DemandListAdapter extends RecyclerView.Adapter<DemandListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<DemandBean> liveList;


    public DemandListAdapter(Context context, ArrayList<DemandBean> picListBeens) {
        this.mContext = context;
        this.liveList = picListBeens;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's XML layout params are not applied.
        View view = View.inflate(mContext, R.layout.layout_demand_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final DemandBean picListBean = liveList.get(position);
        holder.tv_name.setText(StringUtils.StrTrim(picListBean.getTitle()));

        // Because the photo handles its own clicks, taps on it reach this listener, not the row
        // listener below. The position and item are the ones captured at bind time.
        holder.img_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(position, picListBean, holder.img_photo);
            }
        });
        // Gray mode loads through MyUtils.glideLoadGrayImage with the untrimmed URL. The normal
        // path trims the URL and shows a placeholder while loading.
        if (DataModule.isGrayMode()) {
            MyUtils.glideLoadGrayImage(mContext, holder.img_photo, picListBean.getImage_url());
        } else {
            Glide.with(mContext).load(StringUtils.StrTrim(picListBean.getImage_url()))
                    .placeholder(R.drawable.ph_general)
                    .into(holder.img_photo);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, and the item is looked up by it, so both refer
                // to the row's current index.
                int layoutPosition = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    Log.e("adapter点击26", "222222222");
                    mOnItemClickListener.onItemClick(layoutPosition, liveList.get(layoutPosition), holder.itemView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Raw-typed at use, so the item passed is a DemandBean.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    public class ViewHolder extends IViewHolder {
        public TextView tv_name;
        public ImageView img_photo;


        public ViewHolder(View view) {
            super(view);
            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }
}
