/*
 * Binds a list of comment records to RecyclerView rows, each showing an avatar, a name, a time
 * string, the comment text, a like count and icon, and an optional section heading. The
 * constructor keeps a reference to the caller's list rather than copying it, so any change to that
 * list must be followed by the usual RecyclerView notify calls. A tap on the like icon is passed
 * to the listener set through setOnItemClickListener, together with the tapped position and
 * record. A tap on the report label opens a list dialog inside the adapter itself.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.TalkBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class TalkListAdapter extends RecyclerView.Adapter<TalkListAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<TalkBean> liveList;

    public TalkListAdapter(Context mContext, ArrayList<TalkBean> liveList) {
        this.mContext = mContext;
        this.liveList = liveList;
    }


    @Override
    public TalkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root gets no layout params derived from the
        // RecyclerView.
        View view = View.inflate(mContext, R.layout.layout_talk_item, null);
        TalkListAdapter.ViewHolder holder = new TalkListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final TalkListAdapter.ViewHolder holder, final int position) {
        // Every view below is set in both branches, because holders are recycled and would
        // otherwise keep values from an earlier row.
        final TalkBean bean = liveList.get(position);

        // An index of 1 shows the "hottest comments" heading and 2 shows "newest comments"; any
        // other value hides the heading bar.
        if(StringUtils.StrTrimInt(bean.getIndex())==1){
            holder.linear_top.setVisibility(View.VISIBLE);
            holder.tv_top.setText("最热评论");
        }else if(StringUtils.StrTrimInt(bean.getIndex())==2){
            holder.linear_top.setVisibility(View.VISIBLE);
            holder.tv_top.setText("最新评论");
        }else{
            holder.linear_top.setVisibility(View.GONE);
        }

        holder.tv_name.setText(StringUtils.phoneNumberName(StringUtils.StrTrim(bean.getNick_name())));
        holder.tv_time.setText(StringUtils.getTimeRange(bean.getTime()));
        // A like count of zero or less clears the text instead of showing "0".
        if(StringUtils.StrTrimInt(bean.getLikes())>0){
            holder.tv_like.setText(""+StringUtils.StrTrimInt(bean.getLikes()));
        }else{
            holder.tv_like.setText("");
        }

        // The record id is turned into a string key before the stored like state is checked, and
        // that state picks the filled or empty like icon.
        if(DataModule.isCommentLike(""+bean.getId())){
            holder.img_like.setImageResource(R.drawable.img_zan_true);
        }else{
            holder.img_like.setImageResource(R.drawable.img_zan);
        }

        holder.tv_content.setText(StringUtils.StrTrim(bean.getContent()));


        // In gray mode a helper loads the avatar with a gray default image; otherwise Glide
        // circle-crops the trimmed URL and shows the normal default image while it loads.
        if(DataModule.isGrayMode()){
            MyUtils.glideLoadRoundCornerGrayImage(mContext, holder.img_photo, bean.getAvatar_url(), R.drawable.default_people_gray);
        }else {
            Glide.with(mContext)
                    .load(StringUtils.StrTrim(bean.getAvatar_url()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.default_people)
                    .into(holder.img_photo);
        }

        holder.img_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than taken from the bind
                // argument, so it stays correct if rows shift after binding; a negative value
                // drops the click.
                int position = holder.getIAdapterPosition();
                if (position < 0) return;
                TalkBean bean = liveList.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean, view);
                }
            }
        });

        holder.tv_ju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog offers four report reasons; picking any of them shows a "report
                // succeeded" toast, and the chosen index is not used.
                DialogUtil.createListDialog(mContext, new String[]{"色情低俗","营销广告","攻击谩骂","有害违法"}, new DialogUtil.ListDialogCallback() {
                    @Override
                    public void onItemClick(int position) {
                        ToastUtils.showShort("举报成功");
                    }
                }).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return liveList.size();
    }

    public void setOnItemClickListener(TalkListAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public class ViewHolder extends IViewHolder {


        public ImageView img_photo,img_like;

        public TextView tv_name,tv_time,tv_like,tv_content,tv_top,tv_ju;

        public LinearLayout linear_top;



        public ViewHolder(View itemView) {
            super(itemView);
            img_photo = itemView.findViewById(R.id.img_photo);
            img_like = itemView.findViewById(R.id.img_like);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_like = itemView.findViewById(R.id.tv_like);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            linear_top = itemView.findViewById(R.id.linear_top);
            tv_top = itemView.findViewById(R.id.tv_top);
            tv_ju = itemView.findViewById(R.id.tv_ju);



            // In gray mode the gray default avatar is set once when the holder is created, before
            // any image load.
            if(DataModule.isGrayMode()){
                img_photo.setImageResource(R.drawable.default_people_gray);
            }
        }
    }

    /**
     * Declared generic but stored raw in the adapter, so the TalkBean reaches the callback as an
     * untyped data argument.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data, View view);
    }

}
