package com.calberia.nntv.picture.base;

import android.view.View;

import com.calberia.nntv.activity.BaseActivity;

/**
 * Base of the photo shop screens: the app's BaseActivity (which records the screen in
 * BaseApplication.listActivity, the stack AppManager works on) with the DefineView hooks and
 * onClick left for each screen to supply. It sets no content view; subclasses call setContentView
 * or x.view().inject themselves.
 */
public abstract class BasePictureActivity extends BaseActivity {

    @Override
    public abstract void initView();

    @Override
    public abstract void initValidata();

    @Override
    public abstract void bindData();

    @Override
    public abstract void initListener();

    @Override
    public abstract void onClick(View v);
}
