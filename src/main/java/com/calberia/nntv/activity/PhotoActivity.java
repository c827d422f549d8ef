/*
 * Shows a single image full screen: onCreate reads the "image_url" extra from the launching intent
 * and Glide loads it into a zoomable PhotoView. The toolbar becomes the action bar, with a
 * back-arrow up indicator and no title.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.calberia.nntv.R;

/**
 * 查看大图
 */
public class PhotoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.icon_back);
        }
        Intent intent = getIntent();
        String imageUrl = intent.getStringExtra("image_url");
        PhotoView photoView = findViewById(R.id.photoview);
        Glide.with(this)
                .load(imageUrl)
                .into(photoView);
    }

    /**
     * The BaseActivity hooks stay empty because onCreate does all the setup.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
