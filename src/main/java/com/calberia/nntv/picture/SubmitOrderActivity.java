/*
 * Shows the photos picked for purchase with their count and summed price. On confirm it posts them
 * as a new order, or as an update of an existing one, and passes the server's order data to the
 * payment screen. The photo list, the type flag and the order code arrive as Intent extras and are
 * read once in init(). submitOrder() later reuses them to build the request URL. Views are bound
 * through ButterKnife, so setContentView must run before bind, and bind before init.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.adapter.SubOrderAdapter;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.LocalPhotoBean;
import com.calberia.nntv.picture.bean.SubmitOrderBean;
import com.calberia.nntv.picture.util.MyUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SubmitOrderActivity extends BasePictureActivity {
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_paynum)
    TextView mTvPayNum;
    @BindView(R.id.tv_enter)
    TextView mTvEnter;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipRefresh;
    /**
     * Photos from the "listphoto" extra. Both the total and the request read this list, and the
     * request takes the sport id from its first entry only, so submitting needs at least one
     * photo.
     */
    private List<LocalPhotoBean> mList;
    private SubOrderAdapter adapter;
    /**
     * Equal to "update" to change the order named by order_code; any other value or null places a
     * new order.
     */
    private String type;
    private String order_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_order);
        ButterKnife.bind(this);
        init();
        // Turns off the pull-down gesture of the refresh container, so pulling the list starts no
        // refresh.
        mSwipRefresh.setEnabled(false);
    }

    private void init() {
        mList = (List<LocalPhotoBean>) getIntent().getSerializableExtra("listphoto");
        type = getIntent().getStringExtra("type");
        order_code = getIntent().getStringExtra("order_code");
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubOrderAdapter(this);
        mRvContent.setAdapter(adapter);
        adapter.setNewData(mList);
        mTvTitle.setText("提交订单");
        mTvEnter.setText("提交订单");
        mRlBottom.setVisibility(View.VISIBLE);
        mTvNum.setText("共" + mList.size() + "张");
        int money = 0;
        // Each price must be a whole-number string. Integer.valueOf throws on anything else, which
        // ends init before the total is shown. An empty list gives "共0张" and a total of 0.
        for (int i = 0; i < mList.size(); i++) {
            money = money + Integer.valueOf(mList.get(i).getPrice());
        }
        SpannableString msp = new SpannableString("合计：¥ " + money);
        // The prefix "合计：¥ " is five characters, so the amount starts at index 5. For a total of
        // 128 the span runs from 5 to 8 and enlarges only "128" to 22sp, converted to pixels for
        // this screen's density.
        msp.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics())), 5, 5 + String.valueOf(money).length(), 0);
        mTvPayNum.setText(msp);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both the back button and the submit button reach this method through the bindings; back
     * closes this screen through AppManager.
     */
    @OnClick({R.id.title_back, R.id.tv_enter})
    public void setClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                AppManager.getAppManager().finishActivity(SubmitOrderActivity.this);
                break;
            case R.id.tv_enter:
                submitOrder();
                break;
            default:
                break;
        }
    }

    private void submitOrder() {
        StringBuilder id = new StringBuilder();
        // Joins the picture ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9".
        for (int i = 0; i < mList.size(); i++) {
            if (i == mList.size() - 1) {
                id.append(mList.get(i).getPic_id());
            } else {
                id.append(mList.get(i).getPic_id());
                id.append(",");
            }
        }
        String url;
        // All parameters, the login token included, travel in the query string of the posted URL.
        // Only the update form adds order_code.
        if (type != null && type.equals("update")) {
            url = Constants.ORDER_UPDATE + "order_code=" + order_code + "&pic_ids=" + id + "&sport_id=" + mList.get(0).getSport_id() + "&token=" + DataModule.getInstance().getToken();
        } else {
            url = Constants.ORDER_SUBMIT + "token=" + DataModule.getInstance().getToken() + "&pic_ids=" + id + "&sport_id=" + mList.get(0).getSport_id();
        }
        RequestParams req=new RequestParams(url);
        x.http().post(req, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response body is ignored and the screen stays open.
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                SubmitOrderBean bean = new Gson().fromJson(result, SubmitOrderBean.class);
                if (bean != null) {
                    // On 200 the returned order code, amount and id go to the payment screen and
                    // this one closes. On 404 the stored user info is cleared instead. Any other
                    // code leaves the screen as it is.
                    if (bean.getStatus_code() == 200) {
                        Intent intent = new Intent(SubmitOrderActivity.this, SelectPayActivity.class);
                        intent.putExtra("order_code", bean.getData().getOrder_code());
                        intent.putExtra("money", bean.getData().getMoney());
                        intent.putExtra("order_id", bean.getData().getOrder_id());
                        startActivity(intent);
                        AppManager.getAppManager().finishActivity(SubmitOrderActivity.this);
                    }
                    if (bean.getStatus_code()==404){
                        MyUtils.clearUserInfo(SubmitOrderActivity.this);
                    }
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
}
