/*
 * Shows photos in square cells of half the screen width and lets the user tick them for
 * settlement. Each checkbox click or a select-all call updates shared selection state: map and
 * localMap keyed by adapter position, pic_ids and mList in selection order, and the running price
 * total num. After every change, the getSun listener receives the total, the comma-joined ids and
 * the selected beans, and the list is redrawn. setSunListener must be called before any selection,
 * because getSun is called without a null check.
 */
package com.calberia.nntv.adapter;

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
     * Maps adapter position to picture URL; convert ticks a checkbox exactly when its position has
     * an entry here.
     */
    private Map<Integer, String> map;
    private List<String> pic_ids;
    private getSun getSun;
    /**
     * Sum of the selected items' prices, parsed with Float.valueOf, so a non-numeric price string
     * throws NumberFormatException.
     */
    private float num = 0;
    private List<LocalPhotoBean> mList;
    private String sport_id;
    private LocalPhotoBean bean;
    private List<PhotoBean.Data> dataList;
    /**
     * Keeps the bean built when a position was ticked, so unticking removes that same instance
     * from mList.
     */
    private Map<Integer, LocalPhotoBean> localMap;

    public SettleAccountsAdapter(Context context, String sport_id) {
        super(R.layout.item_my_picture);
        this.context = context;
        map = new HashMap<>();
        pic_ids = new ArrayList<>();
        mList = new ArrayList<>();
        this.sport_id = sport_id;
        bean = new LocalPhotoBean();
        dataList = new ArrayList<>();
        localMap = new HashMap<>();
    }

    public void setSunListener(getSun getSun) {
        this.getSun = getSun;
    }

    /**
     * Only a true argument does anything: each loaded item is added to all selection collections
     * and its price to num, then the listener is told once.
     */
    public void isAllCheck(boolean checkall) {
        dataList = getData();
        if (checkall) {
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
            // For example, prices "2" and "3.5" with ids "11" and "12" report "5.5" and "11,12,".
            getSun.getSettleAccounts(String.valueOf(num), listTostring(pic_ids), mList);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoBean.Data item) {
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        CheckBox cb_select = helper.getView(R.id.cb_select);
        RelativeLayout rl_content = helper.getView(R.id.rl_content);
        TextView tv_num = helper.getView(R.id.tv_num);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // On a 1080 px wide screen each cell becomes 540 by 540.
        int width = dm.widthPixels;
        ViewGroup.LayoutParams lp = rl_content.getLayoutParams();
        lp.width = width / 2;
        lp.height = width / 2;
        rl_content.setLayoutParams(lp);
        // An item without a high-resolution URL shows its price and checkbox and hides the state
        // label; an item with one does the reverse. INVISIBLE keeps the layout space, so cells
        // stay aligned.
        if (item.getHigh_picture_url() == null || item.getHigh_picture_url().isEmpty()) {
            helper.setVisible(R.id.tv_state, false);
            tv_num.setVisibility(View.VISIBLE);
            cb_select.setVisibility(View.VISIBLE);
        } else {
            helper.setVisible(R.id.tv_state, true);
            tv_num.setVisibility(View.INVISIBLE);
            cb_select.setVisibility(View.INVISIBLE);
        }
        //图片显示
        Glide.with(mContext).load(StringUtil.addHomeUrl(item.getPicture_url())).placeholder(R.drawable.homepage_loadingfigure).error(R.drawable.homepage_loadingfigure).into(iv_photo);

        // Checked state is restored from map on every bind, because recycled holders would
        // otherwise carry over another row's tick.
        if (map.get(helper.getAdapterPosition()) != null) {
            cb_select.setChecked(true);
        } else {
            cb_select.setChecked(false);
        }
        // The CheckBox has already toggled when onClick runs, so isChecked() gives the new state.
        cb_select.setOnClickListener(v -> {
            bean = new LocalPhotoBean();
            bean.setSport_id(sport_id);
            bean.setPic_id(item.getPic_id());
            bean.setPicture_url(item.getPicture_url());
            bean.setPrice(item.getPrice());
            bean.setSize(item.getSize());
            if (cb_select.isChecked()) {
                map.put(helper.getAdapterPosition(), item.getPicture_url());
                num += Float.valueOf(item.getPrice());
                pic_ids.add(item.getPic_id());
                mList.add(bean);
                localMap.put(helper.getAdapterPosition(), bean);
            } else {
                map.remove(helper.getAdapterPosition());
                num -= Float.valueOf(item.getPrice());
                // Removes the first id equal to this one.
                pic_ids.remove(item.getPic_id());
                mList.remove(localMap.get(helper.getAdapterPosition()));
            }
            getSun.getSettleAccounts(String.valueOf(num), listTostring(pic_ids), mList);
            notifyDataSetChanged();
        });
        iv_photo.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PhotoActivity.class);
            intent.putExtra("type", "info");
            intent.putExtra("price", item.getPrice());
            intent.putExtra("size", item.getSize());
            intent.putExtra("picture_url", item.getPicture_url());
            intent.putExtra("height_pic_url", item.getHigh_picture_url());
            mContext.startActivity(intent);
        });
        if (!item.getSize().isEmpty()) {
            // Size is read as bytes and shown in megabytes, e.g. "3145728" gives "3.00M".
            helper.setText(R.id.tv_size, String.format("%.2f", Float.valueOf(item.getSize()) / 1024 / 1024) + "M");
        }
        helper.setText(R.id.tv_num, item.getPrice() + "文化币");
        // Keeps the first ten characters; a shorter date string throws
        // StringIndexOutOfBoundsException.
        helper.setText(R.id.tv_time, item.getDate().substring(0, 10));
    }

    /**
     * Callback receiving the total as a string, the ids joined by listTostring, and the selected
     * beans.
     */
    public interface getSun {
        void getSettleAccounts(String price, String list, List<LocalPhotoBean> mList);
    }

    /**
     * Each id is followed by a comma, including the last: ["7","9"] gives "7,9," and an empty list
     * gives "".
     */
    private String listTostring(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * Resets only the selected-bean list and the total; map, pic_ids and localMap keep their
     * entries.
     */
    public void setClearAdd() {
        if (mList != null) {
            mList.clear();
        }
        num = 0;
    }
}
