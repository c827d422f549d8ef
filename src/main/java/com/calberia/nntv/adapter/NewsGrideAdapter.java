/*
 * Builds each attachment cell in code: a 96dp square FrameLayout with a centre-cropped thumbnail
 * filling it and a 24dp delete icon at the top end, kept in a Holder set as the cell's tag. Glide
 * loads either the video or the file url, depending on the item's type. Tapping the delete icon
 * passes the cell's position back to MyNewsActivity.updateList. The removal therefore happens on
 * the activity's list, which this adapter reads directly.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.activity.MyNewsActivity;
import com.calberia.nntv.bean.BaoDataBean;

import java.util.List;

/**
 * The attachments of a news tip in MyNewsActivity's grid: a square thumbnail of each uploaded
 * picture (or of the local video file) with a delete mark in the corner, which removes the item
 * through MyNewsActivity.updateList. The list is the activity's own, not a copy.
 */
public class NewsGrideAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Shared with the activity, so removals made there appear once the grid is notified.
     */
    private final List<BaoDataBean> list;

    public NewsGrideAdapter(Context context, List<BaoDataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // dp() uses display metrics: at density 3.0, a 96dp cell is 288px and the 24dp delete
            // icon is 72px.
            int size = dp(96);
            FrameLayout cell = new FrameLayout(context);
            // The cell gets AbsListView params because its direct parent is the grid.
            cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
            holder = new Holder();
            holder.image = new ImageView(context);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(holder.image, new FrameLayout.LayoutParams(size, size));
            holder.delete = new ImageView(context);
            holder.delete.setImageResource(android.R.drawable.ic_delete);
            cell.addView(holder.delete, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        BaoDataBean bean = list.get(position);
        // A type-2 item with a video is loaded from getVideo; any other type, or a type-2 item
        // whose video is null, falls back to getFile_url.
        Object source = bean.getType() == 2 && bean.getVideo() != null ? bean.getVideo() : bean.getFile_url();
        Glide.with(context).load(source).into(holder.image);
        // The listener is replaced on every bind, so a recycled cell deletes its current position
        // rather than the one it was built for.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the grid's context is a MyNewsActivity.
                if (context instanceof MyNewsActivity) {
                    ((MyNewsActivity) context).updateList(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Converts dp to whole pixels, truncating any fraction.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static class Holder {
        ImageView image;
        ImageView delete;
    }
}
