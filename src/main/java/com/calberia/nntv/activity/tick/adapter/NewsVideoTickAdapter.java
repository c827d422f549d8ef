/*
 * Binds NewsItemBean rows into a RecyclerView, each showing a cover image, title, category name
 * with a round category avatar, and a play count. onBindViewHolder fills these views from the bean
 * at its index and wires three click targets to one listener: the whole row reports onItemClick,
 * while the avatar and the category name both report onImage. The listener field is read when a
 * tap happens, so setting it after binding still takes effect, and a null listener makes taps do
 * nothing.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.NewsItemBean;

import java.util.ArrayList;

public class NewsVideoTickAdapter extends RecyclerView.Adapter<NewsVideoTickAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<NewsItemBean> mPicListBeens;

    public NewsVideoTickAdapter(Context context, ArrayList<NewsItemBean> arrayList) {
        mContext = context;
        mPicListBeens = arrayList;
    }

    public NewsVideoTickAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.layout_video_tick_item, null);
        NewsVideoTickAdapter.ViewHolder viewHolder = new NewsVideoTickAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(final NewsVideoTickAdapter.ViewHolder holder, final int i) {
        final NewsItemBean picListBean = mPicListBeens.get(i);
        String image_url = picListBean.getImage_url();
        Glide.with(mContext).load(image_url).placeholder(R.drawable.ph_general).
                error(R.drawable.ph_general).into(holder.image);

        holder.item_news_tv_title.setText(picListBean.getTitle());
        holder.tv_name.setText(picListBean.getCategory_name());
        // The category thumbnail URL goes through StringUtils.StrTrim before loading and is
        // circle-cropped; unlike the cover it sets only a placeholder, no error image.
        Glide.with(mContext).load(StringUtils.StrTrim(picListBean.getCategory_thumb())).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.default_people).
                into(holder.image_mine);

        // A positive count shows with a plays suffix, so 25 becomes 25次播放; zero or less hides the
        // text but keeps its space via INVISIBLE.
        if (picListBean.getClicks() > 0) {
            holder.tv_vodio_time.setText(picListBean.getClicks() + "次播放");
            holder.tv_vodio_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_vodio_time.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position comes from the holder at tap time, the bean from bind time.
                int position = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, picListBean, v);
                }
            }
        });
        // Giving the avatar and the name their own listeners makes them clickable, so taps on them
        // are consumed there and do not also fire the row listener above.
        holder.image_mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onImage(position, picListBean, v);
                }
            }
        });
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getIAdapterPosition();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onImage(position, picListBean, v);
                }
            }
        });

    }

    public int getItemCount() {
        return mPicListBeens.size();
    }

    private NewsVideoTickAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(NewsVideoTickAdapter.OnItemClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    /**
     * Implementers must supply both methods; onImage receives taps on either the avatar or the
     * category name, and the passed view tells them apart.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T entity, View view);

        void onImage(int position, T entity, View view);
    }

    public class ViewHolder extends IViewHolder {

        public ImageView image;
        public TextView item_news_tv_title;
        public TextView tv_vodio_time;
        public TextView tv_name;
        public ImageView image_mine;


        public ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            item_news_tv_title = view.findViewById(R.id.item_news_tv_title);
            tv_vodio_time = view.findViewById(R.id.tv_vodio_time);
            tv_name = view.findViewById(R.id.tv_name);
            image_mine = view.findViewById(R.id.image_mine);
        }
    }

}
