/*
 * Lists the LocalPhotoBean entries chosen for an order, one item_sub_order row each, showing the
 * price after a yuan sign, the file size in megabytes and a Glide thumbnail.
 */
package com.calberia.nntv.picture.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.bean.LocalPhotoBean;
import com.calberia.nntv.picture.util.StringUtil;

public class SubOrderAdapter extends BaseQuickAdapter<LocalPhotoBean, BaseViewHolder> {
    private Context mContext;

    public SubOrderAdapter(Context context) {
        super(R.layout.item_sub_order);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalPhotoBean item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);

        // Size is a byte count as text, e.g. "1572864" / 1024 / 1024 = 1.50, shown as "1.50M". An
        // empty size skips the update, leaving a recycled row's old text.
        if (!item.getSize().isEmpty()) {

            double num = Double.valueOf(item.getSize()) / 1024 / 1024;

            helper.setText(R.id.tv_size, String.format("%.2f", num) + "M");
        }

        helper.setText(R.id.tv_num, "¥" + item.getPrice());

        Glide.with(mContext)
                .load(StringUtil.addHomeUrl(item.getPicture_url()))
                .placeholder(R.drawable.homepage_loadingfigure)
                .error(R.drawable.homepage_loadingfigure)
                .into(ivPhoto);
    }
}
