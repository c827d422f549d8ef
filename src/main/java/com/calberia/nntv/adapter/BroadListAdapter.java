/*
 * Lists live channels in a RecyclerView and tracks one selected channel through each LiveBean's
 * indexStart flag. Binding shows tv_start for the item flagged 1 and the image for the others, and
 * adds the currently airing programme from getCur_lm. A row tap moves the flag to that row,
 * reports the tap to the listener and then rebinds every row so that only one row shows as
 * selected.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.bean.LiveChildBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class BroadListAdapter extends RecyclerView.Adapter<BroadListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<LiveBean> liveList;

    public BroadListAdapter(Context context, ArrayList<LiveBean> picListBeens) {
        this.mContext = context;
        this.liveList = picListBeens;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root layout params from the XML are not applied.
        View view = View.inflate(mContext, R.layout.layout_broad_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveBean picListBean = liveList.get(position);
        LiveChildBean cur_lm = picListBean.getCur_lm();
        holder.tv_name.setText(StringUtils.StrTrim(picListBean.getTitle()));
        holder.image_start.setBackgroundResource(R.drawable.img_ting);
        // indexStart == 1 marks the selected channel: its text label replaces the image.
        if (StringUtils.StrTrimInt(picListBean.getIndexStart()) == 1) {
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.image_start.setVisibility(View.GONE);
        } else {
            holder.tv_start.setVisibility(View.GONE);
            holder.image_start.setVisibility(View.VISIBLE);
        }

        // With no current programme, only the "正在播出:" prefix is shown.
        if (cur_lm != null) {
//        data 正在播出后的节目名称
            holder.tv_content.setText("正在播出:" + StringUtils.StrTrim(cur_lm.getName()));
        } else {
            holder.tv_content.setText("正在播出:");
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag before setting the tapped one, which keeps at most one item at
                // indexStart 1. For example, tapping row 2 after row 0 leaves only row 2 flagged.
                for (int i = 0; i < liveList.size(); i++) {
                    liveList.get(i).setIndexStart(0);
                }
                liveList.get(position).setIndexStart(1);
                // The listener gets the holder's IAdapterPosition as its position, but the item
                // comes from the position captured when the row was bound.
                int layoutPosition = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    Log.e("adapter点击25", "222222222");
                    mOnItemClickListener.onItemClick(layoutPosition, liveList.get(position), holder.image_start);
                }
                // A full rebind is needed because the previously selected row, not just the tapped
                // one, must switch back to the image.
                notifyDataSetChanged();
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
     * Raw-typed at use, so the item passed is a LiveBean, and the view is the row's image_start.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item, View view);
    }

    public class ViewHolder extends IViewHolder {
        public TextView tv_name;
        public ImageView image_start;
        public TextView tv_start;
        public TextView tv_content;


        public ViewHolder(View view) {
            super(view);

            image_start = (ImageView) view.findViewById(R.id.image_start1);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_start = (TextView) view.findViewById(R.id.tv_start);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            // In gray mode the selection label is drawn black.
            if (DataModule.isGrayMode()) {
                tv_start.setTextColor(Color.BLACK);
            }
        }
    }
}
