/*
 * Shows a pull-to-refresh list of pending orders fetched from the server, and opens a payment
 * screen for a tapped order. onCreate sets the layout, binds views and sizes a top spacer to the
 * status bar, then init wires the adapter and the refresh handler. Each onResume and each swipe
 * resets to the first page and calls refreshData. Its callback replaces the shared mList when
 * isRefresh is set and appends to it otherwise, then tells the adapter to redraw.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.adapter.PendOrderAdapter;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.bean.PendOrderBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.widget.bdvideoplayer.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PendingOrderActivity extends BaseActivity {
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNoData;
    @BindView(R.id.sp_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.view_title)
    View mViewTitle;
    private PendOrderAdapter adapter;
    /**
     * This is the same list instance passed to adapter.setNewData, so clear and addAll change what
     * the adapter shows once notifyDataSetChanged runs.
     */
    private List<PendOrderBean.Data> mList;
    /**
     * When true, the next status-200 response replaces the list instead of appending to it.
     * onResume and swipe set it, and the first replace clears it.
     */
    private boolean isRefresh = true;
    /**
     * Reset to 1 on resume and on swipe, and incremented after each status-200 response.
     */
    private int mPage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycle);
        ButterKnife.bind(this);
        // Keeps -1 only below Lollipop, where the spacer is left untouched.
        int statusBarHeight1 = -1;
//获取status_bar_height资源的ID
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
            }else statusBarHeight1 = DisplayUtils.dp2px(this,10);
            ViewGroup.LayoutParams linearParams = mViewTitle.getLayoutParams(); //取控件当前的布局参数
            linearParams.height = statusBarHeight1;// 控件的高设成状态栏高度
            mViewTitle.setLayoutParams(linearParams); //使设置好的布局参数应用到控件上
        }
        // init must follow ButterKnife.bind because it uses the bound views.
        init();
    }
private void refreshData() {
    // Builds the GET URL by appending the current session token to the order endpoint constant.
    RequestParams params = new RequestParams(Constants.SPORTS_ORDER+"token="+DataModule.getInstance().getToken());
    x.http().get(params, new Callback.CommonCallback<String>() {

        @Override
        public void onSuccess(String result) {
            // An empty body leaves the list and the no-data panel unchanged. onFinished still
            // stops the spinner.
            if (MyUtils.isEmpty(result)) {

                return;
            }
            PendOrderBean bean = new Gson().fromJson(result, PendOrderBean.class);
            if (bean != null&&bean.getStatus_code()==200) {

                // Example: with 3 orders shown, a refresh that returns 2 leaves 2. In append mode
                // the same 2 would give 5, and an empty page turns load-more off.
                if (isRefresh) {
                    mList.clear();
                    mList.addAll(bean.getData());
                    isRefresh = false;
                    adapter.setEnableLoadMore(true);
                } else {
                    mList.addAll(bean.getData());
                    if (bean.getData().size() == 0) {
                        adapter.loadMoreComplete();
                        adapter.setEnableLoadMore(false);

                    }
                }
                // The placeholder depends on the combined list size, not on this page alone.
                if (mList.size()==0)
                    mRlNoData.setVisibility(View.VISIBLE);
                else mRlNoData.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
                mPage++;

            }
            // Status 404 clears the stored user info through MyUtils and leaves the list as it
            // was.
            if (bean != null && bean.getStatus_code() == 404) {
                MyUtils.clearUserInfo(PendingOrderActivity.this);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // On a network error the spinner stops and load-more is marked as failed.
            mSwipeLayout.setRefreshing(false);
            adapter.loadMoreFail();
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        // xUtils calls onFinished after success, error or cancel, so the spinner stops in every
        // case.
        @Override
        public void onFinished() {
            mSwipeLayout.setRefreshing(false);
            adapter.loadMoreComplete();

        }
    });
}

    @OnClick({R.id.iv_back, R.id.tv_ptoic})
    public void setClick(View view) {
        // Back closes this screen, and tv_ptoic opens PictureActivity.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ptoic:
                startActivity(new Intent(this,PictureActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching again on each resume reloads the list when returning from the payment screen.
        mPage = 1;
        isRefresh = true;
        refreshData();
    }

    private void init() {
        mList = new ArrayList<>();
        adapter = new PendOrderAdapter(this);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setAdapter(adapter);
        adapter.setNewData(mList);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        mSwipeLayout.setOnRefreshListener(() -> {
            mPage = 1;
            isRefresh = true;
            refreshData();
        });

        // Reads the tapped order from the adapter's data at that position and passes its order
        // code, money and order id as extras to SelectPayActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
                    PendOrderBean.Data data = (PendOrderBean.Data) adapter.getData().get(position);
                    Intent intent = new Intent(this, SelectPayActivity.class);
                    intent.putExtra("order_code",data.getOrder_code());
                    intent.putExtra("money",data.getMoney());
                    intent.putExtra("order_id",data.getOrder_id());
                    startActivity(intent);
                }
        );
    }

    /**
     * The BaseActivity hooks stay empty because all setup happens in onCreate and init.
     */
    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }
}
