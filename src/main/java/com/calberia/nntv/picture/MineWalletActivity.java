/*
 * Shows a wallet top-up screen: a three-column grid of six fixed recharge packs, the user's
 * balance fetched from the server on every resume, and a pay button. Tapping a pack stores its two
 * amounts in getNum and payNum and shows the price line and pay button. Pressing pay posts an
 * order with those amounts and, on a 200 reply, opens SelectPayActivity with the returned order
 * code and id. The adapter is held in a static field so clearSelect, called from the payment
 * result screen, can reset the selection; onResume then hides the price line and pay button.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.adapter.ChargeSubmitBean;
import com.calberia.nntv.picture.adapter.WalletAdapter;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.BaseBean;
import com.calberia.nntv.picture.bean.WalletListBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.widget.bdvideoplayer.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_wallet_mine)
public class MineWalletActivity extends BasePictureActivity {

    @ViewInject(R.id.rv_content)
    RecyclerView mRvContent;
    @ViewInject(R.id.tv_paynum)
    TextView mTvPayNum;
    @ViewInject(R.id.view_title)
    View mViewTitle;
    @ViewInject(R.id.tv_num)
    TextView mTvNum;
    @ViewInject(R.id.tv_pay)
    TextView mTvPay;
    /**
     * Static so clearSelect can reach it without an instance; onDestroy drops it only while it
     * still belongs to this activity's list.
     */
    private static WalletAdapter walletAdapter;
    /**
     * Amount credited by the selected pack (its payNum), sent as num; zero until a pack is tapped.
     */
    private int getNum = 0;
    /**
     * Amount actually charged for the selected pack (its realityPayNum), sent as money and shown
     * in the price line.
     */
    private int payNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout named by @ContentView and fills the @ViewInject fields and the @Event
        // handler, so it must run before any view field below is used.
        x.view().inject(this);

        // From API 21 the content is drawn under a transparent status bar, so the mViewTitle
        // spacer is sized to the status bar height to keep the title clear of it.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                height = getResources().getDimensionPixelSize(resourceId);
            } else {
                // getIdentifier returns 0 when the dimension is not found, so 10dp serves as the
                // fallback height.
                height = DisplayUtils.dp2px(this, 10);
            }
            ViewGroup.LayoutParams layoutParams = null;
            layoutParams = mViewTitle.getLayoutParams();
            layoutParams.height = height;
            mViewTitle.setLayoutParams(layoutParams);
        }

        mRvContent.setLayoutManager(new GridLayoutManager(this, 3));
        // The callback receives the tapped position; for the 20 pack it sets payNum to 18 and
        // getNum to 20 and shows "支付金额：18.00元".
        walletAdapter = new WalletAdapter(position -> {
            mTvPayNum.setVisibility(View.VISIBLE);

            payNum = walletAdapter.getData().get(position).getRealityPayNum();
            getNum = walletAdapter.getData().get(position).getPayNum();
            mTvPay.setVisibility(View.VISIBLE);
            mTvPayNum.setText("支付金额：" + walletAdapter.getData().get(position).getRealityPayNum() + ".00元");
        });
        mRvContent.setAdapter(walletAdapter);

        // Fills the grid from the local list; the packs are not fetched from the server.
        walletAdapter.setNewData(getListData());
    }

    /**
     * xUtils sends clicks on these three ids here when inject runs.
     */
    @Event({R.id.iv_back, R.id.tv_charge_pend, R.id.tv_pay})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_charge_pend:
                startActivity(new Intent(this, PendingOrderActivity.class));
                break;
            case R.id.tv_pay:
                // Uses the amounts of the last tapped pack.
                setPayOrder();
                break;
        }
    }

    /**
     * Builds the six packs in display order. A pack is flagged as on sale exactly when its charged
     * amount is below its credited amount: 20 for 18, 100 for 98 and 200 for 198.
     */
    private List<WalletListBean> getListData() {
        List<WalletListBean> list = new ArrayList<>();
        WalletListBean walletListBean_6 = new WalletListBean();
        walletListBean_6.setPayNum(6);
        walletListBean_6.setRealityPayNum(6);
        walletListBean_6.setSale(false);
        WalletListBean walletListBean_12 = new WalletListBean();
        walletListBean_12.setPayNum(12);
        walletListBean_12.setRealityPayNum(12);
        walletListBean_12.setSale(false);
        WalletListBean walletListBean_20 = new WalletListBean();
        walletListBean_20.setPayNum(20);
        walletListBean_20.setRealityPayNum(18);
        walletListBean_20.setSale(true);
        WalletListBean walletListBean_50 = new WalletListBean();
        walletListBean_50.setPayNum(50);
        walletListBean_50.setRealityPayNum(50);
        walletListBean_50.setSale(false);
        WalletListBean walletListBean_100 = new WalletListBean();
        walletListBean_100.setPayNum(100);
        walletListBean_100.setRealityPayNum(98);
        walletListBean_100.setSale(true);
        WalletListBean walletListBean_200 = new WalletListBean();
        walletListBean_200.setPayNum(200);
        walletListBean_200.setRealityPayNum(198);
        walletListBean_200.setSale(true);
        list.add(walletListBean_6);
        list.add(walletListBean_12);
        list.add(walletListBean_20);
        list.add(walletListBean_50);
        list.add(walletListBean_100);
        list.add(walletListBean_200);
        return list;
    }

    private void getUserWalletInfo() {
        // Fetches the balance with the session token. Status 200 puts the returned data string in
        // mTvNum, 404 sends the user to log in, and any other status toasts the server message.
        String coinUrl = Constants.ORDER_COIN + "token=" + DataModule.getInstance().getToken();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(coinUrl);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                switch (baseBean.getStatus_code()) {
                    case 200:
                        mTvNum.setText(baseBean.getData());
                        break;
                    case 404:
                        MyUtils.goLogin(MineWalletActivity.this);
                        break;
                    default:
                        ToastUtils.showShort(baseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only toasts a generic retry message and leaves the shown balance as it
                // was.
                ToastUtils.showShort("请求失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setPayOrder() {
        // The amounts go in the query string: selecting the 20 pack gives num=20&money=18, with
        // site_id fixed at 2.
        String url = Constants.ORDER_SUBMIT + "site_id=2&num=" + getNum + "&money=" + payNum + "&token=" + DataModule.getInstance().getToken();
        org.xutils.http.RequestParams requestParams = new org.xutils.http.RequestParams(url);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ChargeSubmitBean baseBean = new Gson().fromJson(result, ChargeSubmitBean.class);
                switch (baseBean.getStatus_code()) {
                    case 200:
                        Intent intent = new Intent(MineWalletActivity.this, SelectPayActivity.class);
                        // SelectPayActivity receives the server's order code and id, plus the
                        // charged amount as a string such as "18".
                        intent.putExtra("order_code", baseBean.getData().getOrder_code());
                        intent.putExtra("money", "" + payNum);
                        intent.putExtra("order_id", baseBean.getData().getOrder_id());
                        startActivity(intent);
                        break;
                    case 404:
                        MyUtils.goLogin(MineWalletActivity.this);
                        break;
                    default:
                        ToastUtils.showShort(baseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请求失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance refreshes after the user returns from a payment.
        getUserWalletInfo();
        // clearSelect may have reset the adapter while another screen was in front. A getPost of
        // -1 means no pack is selected, so the price line and pay button are hidden.
        if (walletAdapter.getPost() == -1) {
            mTvPayNum.setVisibility(View.GONE);
            mTvPay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If a newer instance has already replaced the static adapter, this list no longer holds
        // it and the field is left alone.
        if (mRvContent != null && mRvContent.getAdapter() == walletAdapter) {
            walletAdapter = null;
        }
    }

    public static void clearSelect() {
        // The field is null before any wallet screen is created or after its owner is destroyed;
        // in that case there is nothing to reset.
        if (walletAdapter != null)
            walletAdapter.initPos();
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
