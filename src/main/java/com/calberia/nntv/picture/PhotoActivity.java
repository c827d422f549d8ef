package com.calberia.nntv.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.LocalPhotoBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.picture.util.StringUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * Large, zoomable view of one photo of the shop, with its price and size.
 * Extras: type "example" (an event's sample work, from ExamplePicActivity: pic_id, picture_url,
 * sport_id, price in yuan, size in bytes), which can be bought through SubmitOrderActivity; or
 * type "info" (one of the user's own photos, from SettleAccountsAdapter: picture_url,
 * height_pic_url, price in coins, size), whose full-size copy height_pic_url is shown once bought.
 */
public class PhotoActivity extends BasePictureActivity {

    private TextView mTvTitle;
    private RelativeLayout mRlBack;
    private PhotoView mPvPhoto;
    private TextView mTvPrice;
    private TextView mTvSize;
    private TextView mTvBuy;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        type = getIntent().getStringExtra("type");
        initView();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_text);
        mRlBack = (RelativeLayout) findViewById(R.id.title_back);
        mPvPhoto = (PhotoView) findViewById(R.id.pv_photo);
        mTvPrice = (TextView) findViewById(R.id.tv_photo_price);
        mTvSize = (TextView) findViewById(R.id.tv_photo_size);
        mTvBuy = (TextView) findViewById(R.id.tv_photo_buy);
    }

    @Override
    public void initListener() {
        mRlBack.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        Intent intent = getIntent();
        String price = intent.getStringExtra("price");
        String url = intent.getStringExtra("picture_url");
        mTvSize.setText("大小：" + formatSize(intent.getStringExtra("size")));
        if ("example".equals(type)) {
            mTvTitle.setText("作品预览");
            mTvPrice.setText("价格：¥" + (price == null ? "" : price));
            mTvBuy.setText("购买");
            mTvBuy.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("相片预览");
            String high = intent.getStringExtra("height_pic_url");
            if (!MyUtils.isEmpty(high)) {
                // Bought: the full-size copy replaces the preview.
                url = high;
                mTvPrice.setText("已购买");
            } else {
                mTvPrice.setText("价格：" + (price == null ? "" : price) + "文化币");
            }
            mTvBuy.setVisibility(View.GONE);
        }
        Glide.with(this).load(StringUtil.addHomeUrl(url)).placeholder(R.drawable.homepage_loadingfigure)
                .error(R.drawable.homepage_loadingfigure).into(mPvPhoto);
    }

    @Override
    public void initValidata() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back) {
            AppManager.getAppManager().finishActivity(this);
        } else if (id == R.id.tv_photo_buy) {
            buy();
        }
    }

    /**
     * Orders this sample work: SubmitOrderActivity gets it as a one-photo "listphoto".
     */
    private void buy() {
        if (MyUtils.isEmpty(DataModule.getInstance().getToken())) {
            MyUtils.goLogin(this);
            return;
        }
        Intent intent = getIntent();
        LocalPhotoBean bean = new LocalPhotoBean();
        bean.setSport_id(intent.getStringExtra("sport_id"));
        bean.setPic_id(intent.getStringExtra("pic_id"));
        bean.setPicture_url(intent.getStringExtra("picture_url"));
        bean.setPrice(intent.getStringExtra("price"));
        bean.setSize(intent.getStringExtra("size") == null ? "" : intent.getStringExtra("size"));
        ArrayList<LocalPhotoBean> list = new ArrayList<>();
        list.add(bean);
        Intent submit = new Intent(this, SubmitOrderActivity.class);
        submit.putExtra("listphoto", list);
        startActivity(submit);
    }

    /**
     * Bytes as megabytes with two decimals ("2621440" gives "2.50M"); unreadable text gives "".
     */
    private static String formatSize(String size) {
        try {
            return String.format("%.2f", Float.parseFloat(size) / 1024 / 1024) + "M";
        } catch (Exception e) {
            return "";
        }
    }
}
