/*
 * Shows recharge options in a three-column grid and lets one be chosen. pos holds the selected
 * adapter position, and convert outlines that cell in orange and every other cell in gray. A click
 * stores the position, redraws all cells and forwards the position to the listener. initPos clears
 * the choice and getPost reads it; each cell shows the coin amount, the yuan price and, when
 * isSale is true, the sale badges.
 */
package com.calberia.nntv.picture.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.bean.WalletListBean;
import com.calberia.nntv.picture.util.StringUtil;

public class WalletAdapter extends BaseQuickAdapter<WalletListBean, BaseViewHolder> {
    /**
     * -1 means no option is selected.
     */
    private int pos = -1;
    private OnClickGroupViewListener listener;

    public WalletAdapter(OnClickGroupViewListener listener) {
        super(R.layout.item_select_wallet);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletListBean item) {
        RelativeLayout rlContent = helper.getView(R.id.rl_content);

        if (pos != -1 && pos == helper.getAdapterPosition()) {
            rlContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_white_orange_line));
        } else {
            rlContent.setBackground(mContext.getResources().getDrawable(R.drawable.shape_bg_white_gray_line));
        }

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Three columns after 52dp of spacing. For example, 1080 px with dip2px returning 156
        // gives 308 px wide, and the 0.6636 ratio gives 204 px high.
        int width = (dm.widthPixels - StringUtil.dip2px(mContext, 52)) / 3;

        ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
        layoutParams.height = (int) (width * 0.6636);
        layoutParams.width = width;
        rlContent.setLayoutParams(layoutParams);

        // A full notifyDataSetChanged is needed so the previously selected cell also drops its
        // orange outline.
        rlContent.setOnClickListener(v -> {
            pos = helper.getAdapterPosition();
            notifyDataSetChanged();
            listener.onClick(pos);
        });

        helper.setText(R.id.tv_v_num, item.getPayNum() + "文化币");
        helper.setText(R.id.tv_num, "¥" + item.getRealityPayNum());

        // Both badge views are set in either branch, so a recycled cell never keeps a stale sale
        // mark.
        if (item.isSale()) {
            helper.setVisible(R.id.tv_sale, true);
            helper.setVisible(R.id.iv_sale, true);
        } else {
            helper.setVisible(R.id.tv_sale, false);
            helper.setVisible(R.id.iv_sale, false);
        }
    }

    public interface OnClickGroupViewListener {
        void onClick(int pos);
    }

    public void initPos() {
        pos = -1;
        notifyDataSetChanged();
    }

    public int getPost() {
        return pos;
    }
}
