/*
 * Shows a list of ReportListBean entries as rows from layout_report_item, each with a display name
 * passed through StringUtils.phoneNumberName, a short time, a title and an avatar.
 * onBindViewHolder fills the row and installs a click handler. That handler looks up the bean by
 * the holder's current position and hands position, bean and view to the listener set through
 * setOnItemClickListener. The list is the caller's own, held by reference, so changes the caller
 * makes show on the next bind.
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
import com.calberia.nntv.Utils.MyUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.ReportListBean;
import com.calberia.nntv.data.DataModule;

import java.util.ArrayList;

public class ReporterListAdapter extends RecyclerView.Adapter<ReporterListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<ReportListBean> mPicListBeens;
    private OnItemClickListener mOnItemClickListener;

    public ReporterListAdapter(Context mContext, ArrayList<ReportListBean> mPicListBeens) {
        this.mContext = mContext;
        this.mPicListBeens = mPicListBeens;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied.
        View view = View.inflate(mContext, R.layout.layout_report_item, null);

        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }




    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        //data
        ReportListBean mPhoto = mPicListBeens.get(i);
        String nick_name = StringUtils.phoneNumberName(StringUtils.StrTrim(mPhoto.getNick_name()));
        String mTime = StringUtils.convertToShortTime(mPhoto.getTime());
        String mContent = StringUtils.StrTrim(mPhoto.getTitle());

        viewHolder.tv_name.setText(nick_name);
        viewHolder.tv_time.setText(mTime);
        viewHolder.tv_content.setText(mContent);
        // A valid avatar URL is loaded circle-cropped by Glide, or in gray mode through MyUtils'
        // rounded-corner gray loader with radius 0. Anything else gets the default drawable, in
        // its gray variant under gray mode. Both branches set the image, so a recycled row never
        // keeps the previous avatar.
        if (MyUtils.isValidURLString(mPhoto.getAvatar_url())) {
            if (DataModule.isGrayMode()) {
                MyUtils.glideLoadRoundCornerGrayImage(mContext, viewHolder.image, mPhoto.getAvatar_url(), 0);
            } else {
                Glide.with(mContext)
                        .load(StringUtils.StrTrim(mPhoto.getAvatar_url()))
                        .placeholder(R.drawable.default_people)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .into(viewHolder.image);
            }
        } else {
            if (DataModule.isGrayMode()) {
                viewHolder.image.setImageResource(R.drawable.default_people_gray);
            } else {
                viewHolder.image.setImageResource(R.drawable.default_people);
            }
        }

        //点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is read at click time instead of using the bound i, so rows shifted
                // by later inserts or removals still report the right entry. A negative value
                // means the holder is no longer tied to an item, and the click is dropped.
                int position = viewHolder.getIAdapterPosition();
                if (position < 0) return;
                ReportListBean mTargetBean = mPicListBeens.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mTargetBean,v);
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
        public TextView tv_time;
        public TextView tv_content;


        public ViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * T is the data type the caller expects; this adapter always passes the ReportListBean at the
     * clicked position.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data,View view);
    }

    /**
     * 设置Item点击监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

}
