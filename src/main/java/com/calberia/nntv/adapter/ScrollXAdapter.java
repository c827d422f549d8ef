/*
 * Shows NewsItemBean entries as RecyclerView cards, each with a picture loaded by Glide and an
 * optional title. onCreateViewHolder inflates the row and caches its views, and onBindViewHolder
 * fills them from the item at the given position.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.NewsItemBean;

import java.util.List;

public class ScrollXAdapter extends RecyclerView.Adapter<ScrollXAdapter.ViewHolder> {
    List<NewsItemBean> list;
    private Context context;

    public ScrollXAdapter(Context context, List<NewsItemBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while leaving it to the RecyclerView to attach the view.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_scrollx, viewGroup, false));
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        View myView;
        ImageView tv_img;
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            myView = view;
            tv_img = (ImageView) myView.findViewById(R.id.item_news_tv_img);
            tv_name = (TextView) myView.findViewById(R.id.item_news_tv_title);

        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsItemBean bean = list.get(position);
        Glide.with(context).load(StringUtils.setUrl(bean.getImage_url())).placeholder(R.drawable.ph_general).into(holder.tv_img);
        // A flag of 0 hides the title and any other value shows it. Both branches set visibility
        // because holders are recycled: without the VISIBLE call, a row that once hid its title
        // would stay hidden for every later item.
        if(bean.getIs_show_title()==0){
            holder.tv_name.setVisibility(View.GONE);
        }else {
            holder.tv_name.setText(bean.getTitle());
            holder.tv_name.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }
}
