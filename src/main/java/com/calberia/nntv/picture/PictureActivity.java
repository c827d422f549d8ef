/*
 * Shows a month list for the current year, newest first, next to a two-column grid of entries for
 * the chosen month, loaded page by page from a server. It also shows a reward panel when an event
 * is running. On creation it may show a first-start dialog, asks whether a reward event is active,
 * builds both lists and loads page 1 of the current month. Month taps, pull-to-refresh and
 * load-more all go through refreshData, which shares mPage, isRefresh and selectMonth with them. A
 * refresh sets mPage to 1 and isRefresh to true, so the next accepted response replaces mList
 * instead of appending. Tapping a grid entry opens ExamplePicActivity with its sport_id, or sends
 * the user to login when there is no token.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.data.SharedUtil;
import com.calberia.nntv.picture.adapter.MonthAdapter;
import com.calberia.nntv.picture.adapter.PictureAdapter;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.ActivityBean;
import com.calberia.nntv.picture.bean.BaseBean;
import com.calberia.nntv.picture.bean.SportsMonthBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.widget.HintDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PictureActivity extends BasePictureActivity {

    @BindView(R.id.rv_1)
    RecyclerView mRv1;
    @BindView(R.id.rv_2)
    RecyclerView mRv2;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipRefresh;
    @BindView(R.id.content)
    RelativeLayout mRlContent;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * adapter1 holds month numbers; adapter2 shows mList itself, handed over by setNewData in
     * init, so refreshData edits mList and then notifies adapter2.
     */
    private MonthAdapter adapter1;
    private PictureAdapter adapter2;
    private int mMonth; //当前月
    private int mYear;  //当前年
    /**
     * Month whose entries are shown; it starts at the current month and changes on month taps.
     */
    private int selectMonth;
    /**
     * Next page to request, 1-based; it advances only after a successful response has been
     * applied.
     */
    private int mPage = 1;
    /**
     * While true, the next accepted response replaces mList instead of appending, and then the
     * flag is cleared.
     */
    private boolean isRefresh = true;

    private List<SportsMonthBean.Data> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ButterKnife.bind(this);
        // The dialog reappears on each start until the user confirms, since only confirming stores
        // the flag; cancelling closes the screen without storing it.
        if (!SharedUtil.getBoolean("FistStart",false)){
            final HintDialog dialog = new HintDialog(this);
            dialog.addDialogClick(new HintDialog.addDialogClickListener() {
                @Override
                public void onEnterClick(View view) {
                    SharedUtil.setBoolean("FistStart",true);
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(View view) {
                    dialog.dismiss();
                    AppManager.getAppManager().finishActivity(PictureActivity.this);
                }
            });
            dialog.show();
        }
        // Runs alongside the list loading; its result only fills and toggles the reward panel.
        getOrderActivity(); //查询活动

        mList = new ArrayList<>();
        Calendar instance = Calendar.getInstance();
        mYear = instance.get(Calendar.YEAR);
        mMonth = instance.get(Calendar.MONTH) + 1; //month从0~11
        // For example, in May mMonth is 5, the month list reads 5 down to 1, and the first request
        // asks for month 5.
        selectMonth = mMonth;
        // init must come first because it creates adapter1 and adapter2, which setAdapter1 and
        // refreshData use.
        init();
        setAdapter1();
        refreshData();

        mSwipRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        //下拉刷新
        mSwipRefresh.setOnRefreshListener(() -> {
            // Refresh restarts from page 1 of the month already selected; the year stays fixed.
            mPage = 1;
            isRefresh = true;
            refreshData();
        });
    }

    /**
     * 监听事件
     */
    @OnClick({R.id.iv_back, R.id.iv_close, R.id.btn_award})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_close:
                // Hides the reward panel without claiming anything.
                mRlContent.setVisibility(View.GONE);
                break;
            case R.id.btn_award:
                setOrderActivity();

                break;
        }
    }

    /**
     * 获取活动领取的奖金赋值
     *
     * @param num
     */
    private void setAwardContent(String num) {
        // The prefix before num is five characters, so num sits at indices 5 up to num.length() +
        // 5; for example num "20" covers 5 to 7, exclusive.
        String s = "恭喜您获得" + num + "文化币请在我的“钱包”查看";
        SpannableString spannableString = new SpannableString(s);
        // AbsoluteSizeSpan with a single int sets the size in pixels, not dp.
        spannableString.setSpan(new AbsoluteSizeSpan(120), 5, num.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xffef603a), 5, num.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvContent.setText(spannableString);
    }

    /**
     * 领取活动奖励
     */
    private void setOrderActivity() {
        String url = Constants.ORDER_ACTIVITY + "token=" + DataModule.getInstance().getToken();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                int code = bean.getStatus_code();
                // Code 404 sends the user to login and leaves the panel as it is; every other code
                // hides the panel and shows a message.
                switch (code) {
                    case 200:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort("领取成功,可到我的“钱包”查看");
                        break;
                    case 401:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort("当前无活动");
                        break;
                    case 402:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort("不在领取时间内");
                        break;
                    case 403:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort("已领取");
                        break;
                    case 404:
                        MyUtils.goLogin(PictureActivity.this);
                        break;
                    default:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort(bean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also hides the panel, so the user cannot retry from it.
                ToastUtils.showShort("领取失败，请稍后重试");
                mRlContent.setVisibility(View.GONE);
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
     * 判断活动进行中
     */
    private void getOrderActivity() {
        String url = Constants.SEARCH_ACTIVITY + "token=" + DataModule.getInstance().getToken();
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ActivityBean bean = new Gson().fromJson(result, ActivityBean.class);
                // A non-200 status shows the server message and leaves the panel's visibility
                // unchanged.
                if (bean.getStatus_code() != 200) {
                    ToastUtils.showShort(bean.getMessage());
                } else {
                    // Only the exact string "yes" shows the panel with the amount and date range;
                    // any other value hides it.
                    if (bean.getData().getHas().equals("yes")) {
                        setAwardContent(bean.getData().getNum());
                        mTvTime.setText("活动日期：" + bean.getData().getStart() + "-" + bean.getData().getEnd());
                        mRlContent.setVisibility(View.VISIBLE);
                    } else {
                        mRlContent.setVisibility(View.GONE);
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

    /**
     * Builds the months from 1 to mMonth and then reverses them; for example, mMonth 3 gives 3, 2,
     * 1, so no later month of the year is offered.
     */
    private void setAdapter1() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mMonth; i++) {
            list.add(i + 1);
        }
        //反序
        Collections.reverse(list);
        adapter1.setNewData(list);
    }

    private void refreshData() {
        // The page size is fixed at 20, and the year is always the current one.
        String url_ = Constants.SPORTS_MONTH + "year=" + mYear + "&month=" + selectMonth +
                "&page=" + mPage + "&page_size=" + 20;
        RequestParams params = new RequestParams(url_);
        // Captures the month and page of this request so that a reply arriving after a month
        // switch or a refresh can be recognised as stale.
        final int reqMonth = selectMonth;
        final int reqPage = mPage;
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Set on error so that onFinished does not override the load-more failure state with
            // loadMoreComplete.
            private boolean failed;

            @Override
            public void onSuccess(String result) {
                // A response for a month or page that is no longer current is ignored.
                if (reqMonth != selectMonth || reqPage != mPage) {
                    return;
                }
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                SportsMonthBean bean = new Gson().fromJson(result, SportsMonthBean.class);

                if (bean == null||bean.getStatus_code()!=200) {
                    return;
                }
                // Replaces the list and turns load-more back on, since an earlier empty page may
                // have turned it off.
                if (isRefresh) {
                    mList.clear();
                    mList.addAll(bean.getData());
                    isRefresh = false;
                    adapter2.setEnableLoadMore(true);
                } else {
                    // An empty appended page marks the end, and load-more stays off until the next
                    // refresh or month change.
                    mList.addAll(bean.getData());
                    if (bean.getData().size() == 0) {
                        adapter2.loadMoreComplete();
                        adapter2.setEnableLoadMore(false);
                    }
                }
                // Checked after applying the page, so the toast appears only when the month has no
                // entries at all.
                if (mList.size() == 0) {
                    ToastUtils.showShort("当月无活动");
                }
                adapter2.notifyDataSetChanged();
                // Because the page advances only here, a failed request asks for the same page
                // again on the next load-more.
                mPage++;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                // Stops the spinner and marks the load-more footer as failed so the user can retry
                // it.
                mSwipRefresh.setRefreshing(false);
                adapter2.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the refresh spinner
                // always ends here, and the load-more footer too unless the request failed.
                mSwipRefresh.setRefreshing(false);
                if (!failed) {
                    adapter2.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 事件监听
     */
    private void init() {

        mRv1.setLayoutManager(new LinearLayoutManager(this));
        // Vertical grid with two columns for the entries.
        mRv2.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        adapter1 = new MonthAdapter();
        adapter2 = new PictureAdapter(this);
        mRv1.setAdapter(adapter1);
        mRv2.setAdapter(adapter2);

        // Highlights the tapped position, reads that month number from the adapter data and
        // restarts paging at page 1.
        adapter1.setOnItemChildClickListener((adapter, view, i) -> {
            //选择月份
            adapter1.setSelectPost(i);
            adapter1.notifyDataSetChanged();
            selectMonth = (int) adapter.getData().get(i);
            mPage = 1;
            isRefresh = true;
            refreshData();
        });
        adapter2.setOnItemClickListener((adapter, view, i) -> {
            //组图
            if (DataModule.getInstance().getToken().isEmpty()) {
                MyUtils.goLogin(this);
            } else {
                SportsMonthBean.Data date = (SportsMonthBean.Data) adapter.getData().get(i);
                Intent intent = new Intent(this, ExamplePicActivity.class);
                intent.putExtra("sport_id", date.getSport_id());
                startActivity(intent);
            }
        });

        // Load-more calls refreshData with the current mPage, which after a success is already the
        // next page.
        adapter2.setOnLoadMoreListener(() -> {
            refreshData();
        }, mRv2);
        adapter2.setNewData(mList);
    }


    /**
     * The remaining base-class hooks do nothing; all setup happens in onCreate and init.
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
