/*
 * Keeps the title TextView that is looked up once from the given view.
 */
package com.calberia.nntv.adapter;

import android.view.View;
import android.widget.TextView;

import com.calberia.nntv.R;

class ViewHolder {
    TextView tv_title;

    public ViewHolder(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
    }
}
