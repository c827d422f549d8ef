/*
 * Lets the user pick WeChat or Alipay to pay an order and then opens PayPictureActivity. onCreate
 * reads the order code and amount from the launching Intent and init shows them. setClick keeps
 * the two check boxes mutually exclusive, records the choice in type, and confirming passes the
 * order details on.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.picture.base.BasePictureActivity;

/**
 * 选择支付方式
 */
public class SelectPayActivity extends BasePictureActivity {

    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_order_id)
    TextView mTvOrderId;
    @BindView(R.id.tv_enter)
    TextView mTvEnter;
    @BindView(R.id.cb_wechat)
    CheckBox mCbWeChat;
    @BindView(R.id.cb_ali)
    CheckBox mCbAli;
    /**
     * ordrCode and money come from the Intent extras "order_code" and "money"; type stays null
     * until a payment box is checked.
     */
    private String ordrCode;
    private String money;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        ButterKnife.bind(this);
        ordrCode=getIntent().getStringExtra("order_code");
        money=getIntent().getStringExtra("money");
        init();
    }

    private void init() {
        mTvTitle.setText("提交订单");
        mTvOrderId.setText("订单号："+ordrCode);
        SpannableString ss = new SpannableString("合计：¥ " + money);
        // "合计：¥ " is five characters, so the amount starts at index 5: for money "9.90" the span
        // covers [5, 9), enlarging only the amount to 24 sp converted to pixels.
        ss.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics())), 5, money.length() + 5, 0);
        mTvNum.setText(ss);
        mTvEnter.setText("确认支付  ¥"+money);
    }

    @OnClick({R.id.title_back, R.id.tv_enter, R.id.cb_wechat, R.id.cb_ali})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                //返回
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_enter:
                //确认支付
                if (type == null || type.isEmpty()) {
                    ToastUtils.showShort("请选择支付方式");
                    return;
                }else{
                    Intent intent=new Intent(this,PayPictureActivity.class);
                    // The order code is sent under the key "ordrCode", and order_id is forwarded
                    // unchanged from the Intent that started this screen.
                    intent.putExtra("ordrCode",ordrCode);
                    intent.putExtra("money",money);
                    intent.putExtra("type",type);
                    intent.putExtra("order_id",getIntent().getStringExtra("order_id"));
                    startActivity(intent);
                }
                break;
            case R.id.cb_wechat:
                // type follows the tapped box's new state, so unchecking it sets type back to
                // null, and the other box is always cleared.
                type = mCbWeChat.isChecked() ? "wechat" : null;
                mCbAli.setChecked(false);
                break;
            case R.id.cb_ali:
                type = mCbAli.isChecked() ? "ali" : null;
                mCbWeChat.setChecked(false);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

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
}
