/*
 * Adapts a list of TitleBean into horizontal title chips, each showing the trimmed name with a
 * 15dp left margin. The bean's index value picks a highlighted background with white text (a gray
 * variant in gray mode) or the title_shape_false background with black text. setData swaps the
 * list and redraws every row, so which chip looks highlighted depends only on the index values
 * callers set on the beans.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.bean.TitleBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.widget.cardbanner.utils.BannerUtils;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
    private final int screenWidth;
    private final Context context;
    private List<TitleBean> strings;

    public HorizontalListViewAdapter(Context context, List<TitleBean> strings, int screenWidth) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.strings = strings;
    }
    public void setData(List<TitleBean> strings) {
        this.strings=strings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int position) {
        return strings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are inflated with no parent and reused through the tag-held ViewHolder. A recycled
        // view keeps its previous background and color, so both branches below must set them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_item_horizontallistview, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TitleBean  titleBean=strings.get(position);

        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) holder.tv_title.getLayoutParams();
        // 15dp is converted to pixels on each bind, e.g. 45px at density 3.0.
        layoutParams.setMargins(BannerUtils.dp2px(context,15),0,0,0);
        holder.tv_title.setLayoutParams(layoutParams);
        // Only a trimmed index of exactly 1 gets the highlighted style; any other value falls to
        // the plain style.
        if(StringUtils.StrTrimInt(Integer.valueOf(titleBean.getIndex())) == 1){
            if (DataModule.isGrayMode()) {
                holder.tv_title.setBackgroundResource(R.drawable.title_shape_true_gray);
            }else{
                holder.tv_title.setBackgroundResource(R.drawable.title_shape_true);
            }
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.tv_title.setBackgroundResource(R.drawable.title_shape_false);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));

        }
        holder.tv_title.setText(StringUtils.StrTrim(titleBean.getName()));
        return convertView;
    }

}
