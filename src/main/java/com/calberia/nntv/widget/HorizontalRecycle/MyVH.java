package com.calberia.nntv.widget.HorizontalRecycle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calberia.nntv.R;

/**
 * Holder of one icon tile (layout_item): the icon and its title.
 */
public class MyVH extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView tv_title;

    public MyVH(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.icon);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
    }
}
