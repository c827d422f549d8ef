/*
 * Shows purchasable photos in a square two-column grid, with a checkbox on each photo that has no
 * high-resolution URL. It keeps a running selection: a position-keyed map of checked URLs, the
 * summed price, an ordered list of picture ids, and LocalPhotoBean entries tagged with sport_id.
 * Each checkbox click or select-all updates these together, reports the total, the comma-joined
 * ids and the bean list through the getSun callback, then redraws so checkboxes are re-read from
 * the map. setSunListener must be called before any selection, and setClearAdd resets the
 * selection state.
 */
package com.calberia.nntv.picture.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.nntv.R;
import com.calberia.nntv.picture.PhotoActivity;
import com.calberia.nntv.picture.bean.LocalPhotoBean;
import com.calberia.nntv.picture.bean.PhotoBean;
import com.calberia.nntv.picture.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettleAccountsAdapter extends BaseQuickAdapter<PhotoBean.Data, BaseViewHolder> {
    private Context context;
    /**
     * Maps adapter position to picture URL for each checked item; convert reads it to restore
     * checkbox state on rebinding.
     */
    private Map<Integer, String> map;
    /**
     * Running total of selected prices, parsed with Float.valueOf, so a non-numeric price throws
     * NumberFormatException.
     */
    private float num = 0;
    private getSun getSun;
    private List<String> pic_ids;
    private List<LocalPhotoBean> mList;
    private String sport_id;
    /**
     * Last bean built; each selection creates a fresh instance so no two positions share one
     * object.
     */
    private LocalPhotoBean bean;
    private List<PhotoBean.Data> dataList;
    /**
     * Maps each position to the bean added for it, so unchecking can remove that exact instance
     * from mList.
     */
    private Map<Integer, LocalPhotoBean> localMap;

    public SettleAccountsAdapter(Context context, String sport_id) {
        super(R.layout.item_my_picture);
        this.context = context;
        this.map = new HashMap<>();
        this.pic_ids = new ArrayList<>();
        this.mList = new ArrayList<>();
        this.sport_id = sport_id;
        this.bean = new LocalPhotoBean();
        this.dataList = new ArrayList<>();
        this.localMap = new HashMap<>();
    }

    public void setSunListener(getSun getSun) {
        this.getSun = getSun;
    }

    /**
     * Only true selects: it appends every item to whatever is already selected and reports once.
     * false returns without touching the selection.
     */
    public void isAllCheck(boolean f) {
        dataList = getData();
        if (f) {
            for (int i = 0; i < dataList.size(); i++) {
                map.put(i, dataList.get(i).getPicture_url());
                num += Float.valueOf(dataList.get(i).getPrice());
                pic_ids.add(dataList.get(i).getPic_id());
                bean = new LocalPhotoBean();
                bean.setSport_id(sport_id);
                bean.setPic_id(dataList.get(i).getPic_id());
                bean.setPicture_url(dataList.get(i).getPicture_url());
                bean.setPrice(dataList.get(i).getPrice());
                bean.setSize(dataList.get(i).getSize());
                localMap.put(i, bean);
                mList.add(bean);
            }
            getSun.getSettleAccounts(String.valueOf(num), listTostring(pic_ids), mList);
            notifyDataSetChanged();
        } else {
            return;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean.Data item) {
        ImageView ivPhoto = helper.getView(R.id.iv_photo);
        CheckBox cbSelect = helper.getView(R.id.cb_select);
        RelativeLayout rlContent = helper.getView(R.id.rl_content);
        TextView tvNum = helper.getView(R.id.tv_num);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Half the screen width is used for both sides, so each cell is square, e.g. 540×540 on a
        // 1080-pixel-wide screen.
        int width = dm.widthPixels / 2;

        ViewGroup.LayoutParams layoutParams = rlContent.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        rlContent.setLayoutParams(layoutParams);

        // Only photos without a high-resolution URL get a checkbox; the others show the state
        // label, and tvNum stays hidden in both branches.
        if (item.getHigh_picture_url() == null || item.getHigh_picture_url().isEmpty()) {
            helper.setVisible(R.id.tv_state, false);
            tvNum.setVisibility(View.INVISIBLE);
            cbSelect.setVisibility(View.VISIBLE);
        } else {
            helper.setVisible(R.id.tv_state, true);
            tvNum.setVisibility(View.INVISIBLE);
            cbSelect.setVisibility(View.INVISIBLE);
        }

        // No mContext field is declared in this class, so this is the inherited one, not the
        // constructor's context field.
        Glide.with(mContext)
                .load(StringUtil.addHomeUrl(item.getPicture_url()))
                .placeholder(R.drawable.homepage_loadingfigure)
                .error(R.drawable.homepage_loadingfigure)
                .into(ivPhoto);

        // State comes from the map rather than the view, because a recycled CheckBox keeps
        // whatever checked flag it last had.
        if (map.get(helper.getAdapterPosition()) != null) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        cbSelect.setOnClickListener(v -> {
            bean = new LocalPhotoBean();
            bean.setSport_id(sport_id);
            bean.setPic_id(item.getPic_id());
            bean.setPicture_url(item.getPicture_url());
            bean.setPrice(item.getPrice());
            bean.setSize(item.getSize());

            // A CheckBox toggles itself before its click listener runs, so isChecked here is the
            // new state.
            if (cbSelect.isChecked()) {
                map.put(helper.getAdapterPosition(), item.getPicture_url());
                num += Float.valueOf(item.getPrice());
                pic_ids.add(item.getPic_id());
                mList.add(bean);
                localMap.put(helper.getAdapterPosition(), bean);
            } else {
                map.remove(helper.getAdapterPosition());
                num -= Float.valueOf(item.getPrice());
                // remove(Object) drops the first matching id. mList loses the bean stored for this
                // position rather than the one just built, since only the stored instance is in
                // the list.
                pic_ids.remove(item.getPic_id());
                mList.remove(localMap.get(helper.getAdapterPosition()));
            }

            getSun.getSettleAccounts(String.valueOf(num), listTostring(pic_ids), mList);

            notifyDataSetChanged();
        });

        ivPhoto.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PhotoActivity.class);
            intent.putExtra("type", "info");
            intent.putExtra("price", item.getPrice());
            intent.putExtra("size", item.getSize());
            intent.putExtra("picture_url", item.getPicture_url());
            intent.putExtra("height_pic_url", item.getHigh_picture_url());
            mContext.startActivity(intent);
        });

        // Size is a byte count, e.g. "2097152" / 1024 / 1024 = 2.00, shown as "2.00M". An empty
        // size leaves whatever text the recycled view had.
        if (!item.getSize().isEmpty()) {

            float num = Float.valueOf(item.getSize()) / 1024 / 1024;

            helper.setText(R.id.tv_size, String.format("%.2f", num) + "M");
        }

        helper.setText(R.id.tv_num, item.getPrice() + "文化币");
        // Shows the first ten characters of the date; a shorter string throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_time, item.getDate().substring(0, 10));
    }

    /**
     * Appends a comma after every id, so ["a","b"] gives "a,b," and an empty list gives "".
     */
    private String listTostring(List<String> pic_ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pic_ids.size(); i++) {
            sb.append(pic_ids.get(i)).append(",");
        }
        return sb.toString();
    }

    /**
     * Clears the checked positions, ids and bean list and resets the total to 0.
     */
    public void setClearAdd() {
        // Nothing here notifies the adapter, so checkboxes keep their look until the next rebind.
        if (mList != null) {
            mList.clear();
        }
        map.clear();
        pic_ids.clear();
        localMap.clear();
        num = 0;
    }

    /**
     * Receives the total as text, the joined id string and the adapter's own bean list, passed by
     * reference.
     */
    public interface getSun {
        void getSettleAccounts(String num, String pic_ids, List<LocalPhotoBean> beanList);
    }
}
