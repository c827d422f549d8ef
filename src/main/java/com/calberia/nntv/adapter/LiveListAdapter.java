/*
 * Lists live channels (LiveBean) with a title, a "now airing" line built from the current
 * programme, and a start marker shown as either tv_start or image_start. Selection lives in each
 * bean's indexStart. Tapping a channel whose profile is not an http link makes it the only bean
 * with indexStart 1 and redraws the list. A channel with an http profile goes to the listener
 * without touching selection. The listener receives the position, the bean and image_start.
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

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<LiveBean> liveList;
    private OnItemClickListener mOnItemClickListener;

    public LiveListAdapter(Context context, ArrayList<LiveBean> liveList) {
        mContext = context;
        this.liveList = liveList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.layout_live_item, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveBean liveBean = liveList.get(position);
        LiveChildBean cur_lm = liveBean.getCur_lm();
        holder.tv_name.setText(StringUtils.StrTrim(liveBean.getTitle()));
        // A trimmed indexStart of 1 shows tv_start and hides image_start, and every other value
        // shows the reverse. Both are set because recycled holders keep the previous row's
        // visibility.
        if (StringUtils.StrTrimInt(Integer.valueOf(liveBean.getIndexStart())) == 1) {
            holder.tv_start.setVisibility(View.VISIBLE);
            holder.image_start.setVisibility(View.GONE);
        } else {
            holder.tv_start.setVisibility(View.GONE);
            holder.image_start.setVisibility(View.VISIBLE);
        }
        if (cur_lm != null) {
            holder.tv_content.setText("正在播出:" + StringUtils.StrTrim(cur_lm.getName()));
        } else {
            holder.tv_content.setText("正在播出:");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveBean liveBean1 = liveList.get(position);
                // Three checks guard the http branch: null, empty and a prefix test. "https" also
                // passes, since it starts with "http".
                if (liveBean1.getProfile() != null && liveBean1.getProfile().length() > 0 && liveBean1.getProfile().startsWith("http")) {
                    int item = holder.getIAdapterPosition();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, liveBean1, holder.image_start);
                    }
                } else {
                    // Clearing every bean first keeps at most one bean with indexStart 1; e.g.
                    // tapping row 2 after row 0 leaves only row 2 marked.
                    for (int i = 0; i < liveList.size(); i++) {
                        liveList.get(i).setIndexStart(0);
                    }
                    liveList.get(position).setIndexStart(1);
                    final int page = holder.getIAdapterPosition();
                    if (mOnItemClickListener != null) {
                        Log.e("adapter点击27", "222222222");
                        mOnItemClickListener.onItemClick(page, liveList.get(position), holder.image_start);
                    }
                    // The full refresh runs after the listener, so every row rebinds and the
                    // marker moves to the tapped row.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    public class ViewHolder extends IViewHolder {
        public ImageView image_start;
        public TextView tv_name;
        public TextView tv_start;
        public TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            image_start = itemView.findViewById(R.id.image_start);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_start = itemView.findViewById(R.id.tv_start);
            tv_content = itemView.findViewById(R.id.tv_content);
            // Gray mode is checked only when a holder is created, so holders made before a mode
            // change keep their old text color.
            if (DataModule.isGrayMode()) {
                tv_start.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
