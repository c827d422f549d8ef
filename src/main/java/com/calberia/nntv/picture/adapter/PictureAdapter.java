/*
 * Binds each SportsMonthBean.Data entry to an item_picture_photo cell in a two-column album grid.
 * The title shows only when it is non-empty, the cover is sized from the screen width, and the
 * date is cut down to month-day. Glide then loads the cover from the address that
 * StringUtil.addHomeUrl builds. Each bind reads the display metrics again rather than caching a
 * width.
 */
package com.calberia.nntv.picture.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.bean.SportsMonthBean;
import com.calberia.nntv.picture.util.StringUtil;
import com.calberia.nntv.picture.util.TimeUtils;

/**
 * 赛事相册适配器
 */
public class PictureAdapter extends BaseQuickAdapter<SportsMonthBean.Data, BaseViewHolder> {
    /**
     * Caller's context, used for the window service, dip2px and Glide.
     */
    private Context mContext;

    public PictureAdapter(Context context) {
        super(R.layout.item_picture_photo);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SportsMonthBean.Data item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvDate = helper.getView(R.id.tv_date);

        if (item.getTitle() != null && !item.getTitle().isEmpty()) {
            tvTitle.setText(item.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the title's space, so untitled cells stay the same
            // height as titled ones.
            tvTitle.setVisibility(View.INVISIBLE);
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Cell width is the screen width minus 72dp of spacing, split between two columns. For
        // example, 1080 px with dip2px returning 216 gives 432 px, and the 1.33 ratio below makes
        // the height 574 px after truncation.
        int width = (dm.widthPixels - StringUtil.dip2px(mContext, 72)) / 2;

        ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
        layoutParams.height = (int) (width * 1.33); //ImageView高度
        layoutParams.width = width; //ImageView宽度
        ivPhoto.setLayoutParams(layoutParams);

        // Parses the full date-time and re-emits only "MM-dd", so item.getDate() must match
        // "yyyy-MM-dd HH:mm:ss".
        tvDate.setText(TimeUtils.getDateToString(TimeUtils.getStringToDate(item.getDate(), "yyyy-MM-dd HH:mm:ss"), "MM-dd"));

        Log.d("IMAGE_URL", item.getCover());

        // asBitmap with centerCrop fills the resized cell, and the same loading drawable serves as
        // both placeholder and error image.
        Glide.with(mContext)
                .asBitmap()
                .load(StringUtil.addHomeUrl(item.getCover()))
                .centerCrop()
                .placeholder(R.drawable.homepage_loadingfigure)
                .error(R.drawable.homepage_loadingfigure)
                .into(ivPhoto);
    }
}
