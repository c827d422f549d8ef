/*
 * Runs the payment at once in onCreate. It reads the order code, amount and payment type from the
 * launching intent and asks PayService to pay. It then opens PayStateActivity with state success
 * or fail plus the same code and amount, and closes itself so it never stays on screen.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.pay.PayService;

/**
 * The pay step: pays the order from SelectPayActivity (extras ordrCode, money, type, order_id)
 * through the payment service and shows its answer on PayStateActivity.
 */
public class PayPictureActivity extends BasePictureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the key ordrCode, so the caller must use exactly that spelling.
        String orderCode = getIntent().getStringExtra("ordrCode");
        String money = getIntent().getStringExtra("money");
        boolean paid = PayService.pay(getIntent().getStringExtra("type"), orderCode, money);
        Intent intent = new Intent(this, PayStateActivity.class);
        // PayStateActivity switches on exactly these two strings.
        intent.putExtra("state", paid ? "success" : "fail");
        intent.putExtra("order_code", orderCode);
        intent.putExtra("money", money);
        startActivity(intent);
        AppManager.getAppManager().finishActivity(this);
    }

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
