package com.calberia.nntv.picture;

import android.view.View;

import com.calberia.nntv.picture.base.BasePictureActivity;

public class PayPictureActivity extends BasePictureActivity {

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

}
