/*
 * Displays one image file from local storage in a zoomable PhotoView, under a fixed title, with a
 * back button that finishes the screen through AppManager. onCreate sets the layout and then runs
 * initView, initListener and bindData in that order, because the listener and data steps use the
 * views that initView looks up.
 */
package com.calberia.nntv.picture;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

/**
 * Shows a downloaded photo from the device, zoomable. The extra "IMAGES" is its absolute path.
 */
public class PhotoCheckActivity extends BasePictureActivity {

    private PhotoView mPvPhoto;
    private TextView mTvTitle;
    private RelativeLayout mRlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_check);
        initView();
        initListener();
        bindData();
    }

    @Override
    public void initView() {
        mTvTitle = (TextView) findViewById(R.id.title_text);
        mRlBack = (RelativeLayout) findViewById(R.id.title_back);
        mPvPhoto = (PhotoView) findViewById(R.id.pv_check_photo);
    }

    @Override
    public void initListener() {
        mRlBack.setOnClickListener(this);
    }

    @Override
    public void bindData() {
        mTvTitle.setText("查看相片");
        // A null extra, or a path with no file on disk, stops here with a toast and loads nothing,
        // so the PhotoView stays blank.
        String path = getIntent().getStringExtra("IMAGES");
        if (path == null || !new File(path).exists()) {
            ToastUtils.showShort("相片不存在");
            return;
        }
        // Glide is given a File, not the path string, so it reads from disk; one drawable serves
        // both while loading and when decoding fails.
        Glide.with(this).load(new File(path)).placeholder(R.drawable.homepage_loadingfigure)
                .error(R.drawable.homepage_loadingfigure).into(mPvPhoto);
    }

    @Override
    public void initValidata() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so no other id reaches here.
        if (v.getId() == R.id.title_back) {
            AppManager.getAppManager().finishActivity(this);
        }
    }
}
