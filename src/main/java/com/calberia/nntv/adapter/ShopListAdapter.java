/*
 * Lists NewsItemBean entries as shop rows showing a trimmed title, a summary and a Glide-loaded
 * image. Row taps are forwarded to an optional OnItemClickListener together with the row view and
 * the holder's position. Each row uses the same layout and view type.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.os.Handler;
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

/**
 * The holder type is the nested BaseViewHolder, which extends IViewHolder and so provides
 * getIAdapterPosition.
 */
public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.BaseViewHolder> {

    private final String TAG="nntt";
    private final Handler mHandler = new Handler();
    private ArrayList<NewsItemBean> dataList;
    private int index;
    private int with;
    private int height;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private boolean isTop=false;

    /**
     * Receives the tapped row view and its position; the type parameter T is not used by the
     * method.
     */
    public static interface OnItemClickListener<T> {
        void onItemClick(View view, int position);
    }
    public ShopListAdapter(Context mContext, ArrayList<NewsItemBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it is not attached here; the RecyclerView adds
        // it later.
        View view = View.inflate(mContext,R.layout.item_shop_normal,null);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        NewsItemBean bean = dataList.get(position);
        if(StringUtils.StrTrim(bean.getImage_url()).length()>0){
           StringUtils.setUrl(bean.getImage_url());
        }
        String nameStr=StringUtils.StrTrim(bean.getTitle());
        String summaryStr=StringUtils.StrTrim(bean.getSummary());
        holder.item_title.setText(nameStr);
        holder.item_desc.setText(summaryStr);

        // Glide shows ph_general until the image loads, and again while a recycled row is waiting
        // for its new image.
        Glide.with(mContext).load(StringUtils.setUrl(bean.getImage_url())).placeholder(R.drawable.ph_general).into(holder.item_img);

        // The listener is replaced on every bind. The position is read when the row is tapped, not
        // when it is bound, so it matches the holder's current place in the list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos =  holder.getIAdapterPosition();

                // With no listener set, taps are ignored.
                if(mOnItemClickListener!=null){
                        mOnItemClickListener.onItemClick(holder.itemView,pos);
                    }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type, so all holders share one pool.
        return -1;
    }

    @Override
    public int getItemCount() {
        // dataList must be non-null; unlike ScrollXAdapter, a null list is not guarded here.
        return dataList.size();
    }


    class BaseViewHolder extends IViewHolder {
        public TextView item_title;
        public TextView item_desc;
        public ImageView item_img;


        public BaseViewHolder(View view) {
            super(view);
            item_title = (TextView) view.findViewById(R.id.item_title);
            item_desc = (TextView) view.findViewById(R.id.item_desc);
            item_img = (ImageView) view.findViewById(R.id.item_img);

        }
    }
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener=mOnItemClickListener;
    }
}
