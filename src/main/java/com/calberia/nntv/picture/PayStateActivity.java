/*
 * Shows the result of a payment passed in through extras: the amount in large type, plus a success
 * or failure message and icon. On success it posts the order code to the server and keeps its
 * complete and title-back buttons disabled until the server answers 200. It also clears the wallet
 * screen's pack selection. Leaving after success, by either button or the system back key, closes
 * the whole chain of purchase activities; after a failure only this screen closes.
 */
package com.calberia.nntv.picture;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.data.SharedUtil;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.BaseBean;
import com.calberia.nntv.picture.bean.DownloadBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.picture.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayStateActivity extends BasePictureActivity {

    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.iv_state)
    ImageView mIvState;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_complete)
    TextView mTvComplete;
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.title_back)
    RelativeLayout mRlTitleBack;
    private String order_code;
    private String type;
    /**
     * Stays -1 until onCreate reads the state extra, then becomes 0 after success or 1 after
     * failure; while it is -1, neither button closes anything.
     */
    private int state = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_state);
        // Must follow setContentView, since the views are looked up in the decor view.
        ButterKnife.bind(this);
        mTvTitle.setText("提交订单");
        // Read before the switch because afterPay, called within this same onCreate, puts it in
        // its request URL.
        order_code = getIntent().getStringExtra("order_code");
        type = getIntent().getStringExtra("charge");
        SpannableString spannableString = new SpannableString("¥ " + getIntent().getStringExtra("money"));
        // The span starts after the two-character prefix "¥ " and covers the whole amount, so only
        // the digits are drawn at 40sp; money "18" gives "¥ 18" with characters 2 to 4 enlarged.
        spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics())), 2, getIntent().getStringExtra("money").length() + 2, 0);
        mTvNum.setText(spannableString);
        // A missing state extra makes this string switch throw; a value other than success or fail
        // leaves state at -1 and the views as laid out.
        switch (getIntent().getStringExtra("state")) {
            case "success":
                state = 0;
                // Both exits stay disabled until afterPay gets a 200 reply, so the user cannot
                // leave through them before that request succeeds.
                mTvComplete.setEnabled(false);
                mRlTitleBack.setEnabled(false);
                afterPay();
                mTvState.setText("支付成功");
                // Resets the wallet's selected pack, so its price line and pay button are hidden
                // on its next resume.
                MineWalletActivity.clearSelect();
                mIvState.setImageResource(R.drawable.success);
                break;
            case "fail":
                state = 1;
                mTvState.setText("支付失败");
                mIvState.setImageResource(R.drawable.fail);
                break;
        }
    }

    @OnClick({R.id.title_back, R.id.tv_complete})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
            case R.id.tv_complete:
                // After success, finishes each purchase-flow screen by class and then this one;
                // after failure, finishes only this one.
                if (state == 0) {
                    AppManager.getAppManager().finishActivity(PayPictureActivity.class);
                    AppManager.getAppManager().finishActivity(SelectPayActivity.class);
                    AppManager.getAppManager().finishActivity(SubmitOrderActivity.class);
                    AppManager.getAppManager().finishActivity(PhotoActivity.class);
                    AppManager.getAppManager().finishActivity(AiActivity.class);
                    AppManager.getAppManager().finishActivity(SettleAccountsActivity.class);
                    AppManager.getAppManager().finishActivity(this);
                } else if (state == 1) {
                    AppManager.getAppManager().finishActivity(this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first, and on success the extra calls then close the rest
        // of the flow. Unlike the two buttons, the system back key is not disabled while the
        // after-pay request runs.
        super.onBackPressed();
        if (state == 0) {
            AppManager.getAppManager().finishActivity(PayPictureActivity.class);
            AppManager.getAppManager().finishActivity(SelectPayActivity.class);
            AppManager.getAppManager().finishActivity(SubmitOrderActivity.class);
            AppManager.getAppManager().finishActivity(PhotoActivity.class);
            AppManager.getAppManager().finishActivity(AiActivity.class);
            AppManager.getAppManager().finishActivity(SettleAccountsActivity.class);
            AppManager.getAppManager().finishActivity(this);
        } else if (state == 1) {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    private void getDownloadInfo() {
        String infoUrl = Constants.SPORTS_DOWNLOAD + "token=" + DataModule.getInstance().getToken() + "&order_code=" + order_code;
        RequestParams requestParams = new RequestParams(infoUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (MyUtils.isEmpty(result))
                    return;
                DownloadBean downloadBean = new Gson().fromJson(result, DownloadBean.class);
                if (downloadBean != null && downloadBean.getStatus_code() == 200) {
                    StringBuilder imgUrl = new StringBuilder();
                    StringBuilder imgSize = new StringBuilder();
                    if (SharedUtil.getString("imageUrl", "") != null && !SharedUtil.getString("imageUrl", "").isEmpty()) {
                        String url = SharedUtil.getString("imageUrl", "");
                        String size = SharedUtil.getString("imageSize", "");
                        imgUrl = new StringBuilder(url);
                        imgSize = new StringBuilder(size);
                    }
                    for (int i = 0; i < downloadBean.getData().size(); i++) {
                        imgUrl.append(StringUtil.addHomeUrl(downloadBean.getData().get(i).getImage())).append(",");
                        imgSize.append(downloadBean.getData().get(i).getSize()).append(",");
                    }
                    SharedUtil.setString("imageUrl", imgUrl.toString());
                    SharedUtil.setString("imageSize", imgSize.toString());
                }
                if (downloadBean != null && downloadBean.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(PayStateActivity.this);
                }
                mTvComplete.setEnabled(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort(ex.getMessage());
                mTvComplete.setEnabled(true);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void afterPay() {
        // Posts the order code with the session token. Only a 200 status enables the complete and
        // back buttons again; any other status toasts the server message.
        String url = Constants.ORDER_AFTER + "order_code=" + order_code + "&token=" + DataModule.getInstance().getToken();
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getStatus_code() == 200) {
                    mTvComplete.setEnabled(true);
                    mRlTitleBack.setEnabled(true);
                } else {
                    ToastUtils.showShort(baseBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * The base-class hooks stay empty; all setup is done in onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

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
