/*
 * Shows a list of months and a two-column grid of the selected month's activities fetched page by
 * page over HTTP, plus a panel offering an activity award. onCreateView binds the views, asks the
 * server about the award, works out the current year and month, then builds the two lists.
 * Choosing a month, pulling to refresh or becoming visible resets mPage to 1 and calls
 * refreshData, which replaces the contents of mList; reaching the end of the grid calls
 * loadMoreData, which appends to mList. mList is handed to the grid adapter once, and each
 * response updates it in place before calling notifyDataSetChanged.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.picture.adapter.MonthAdapter;
import com.calberia.nntv.picture.adapter.PictureAdapter;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.bean.ActivityBean;
import com.calberia.nntv.picture.bean.BaseBean;
import com.calberia.nntv.picture.bean.SportsMonthBean;
import com.calberia.nntv.picture.util.MyUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PictureFragment extends BaseFragment {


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
    private MonthAdapter adapter1;
    private PictureAdapter adapter2;
    /**
     * mMonth is today's month and sets how many months the list shows; selectMonth is the month
     * sent in every activity request and changes when a month is tapped.
     */
    private int mMonth, selectMonth;//当前月
    private int mYear;//当前年
    /**
     * Next page number to request: callers set it to 1 before a refresh, and each successful
     * response adds one.
     */
    private int mPage = 1;
    /**
     * The list the grid adapter shows; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing the same object.
     */
    private List<SportsMonthBean.Data> mList;

    /**
     * Left empty; all set-up happens in onCreateView.
     */
    @Override
    public void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_picture, container, false);
        // Binding must come before getOrderActivity, because that request's callback writes to
        // mTvContent, mTvTime and mRlContent.
        ButterKnife.bind(this, root);
        getOrderActivity();
        mList = new ArrayList<>();
        Calendar date = Calendar.getInstance();
        mYear = date.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12, which is the form used in the
        // request URL and in the month list.
        mMonth = date.get(Calendar.MONTH) + 1;
        selectMonth = mMonth;
        // init creates adapter1, so it has to run before setAdapter1 fills it.
        init();
        setAdapter1();
        mSwipRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        // Pull to refresh reloads the selected month from its first page.
        mSwipRefresh.setOnRefreshListener(() -> {
            mPage = 1;
            refreshData();
        });

        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from page 1 each time the fragment becomes visible.
        if (isVisibleToUser) {
            mPage = 1;
            refreshData();
        }
    }

    /**
     * Fills the month list from 1 up to the current month, newest first: in May, mMonth is 5 and
     * the list becomes [5, 4, 3, 2, 1].
     */
    private void setAdapter1() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < mMonth; i++) {
            list.add(i + 1);
        }
        Collections.reverse(list);
        adapter1.setNewData(list);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // For example, year 2024, month 3 and page 1 are appended to the endpoint as
        // year=2024&month=3&page=1&page_size=20.
        String url = Constants.SPORTS_MONTH + "year=" + mYear + "&month=" + selectMonth + "&page=" + mPage + "&page_size=20";
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                SportsMonthBean sportsMonthBean = new Gson().fromJson(result, SportsMonthBean.class);
                if (sportsMonthBean != null && sportsMonthBean.getStatus_code() == 200) {
                    // A refresh replaces what was shown, so old items are dropped before the new
                    // page is added.
                    mList.clear();
                    mList.addAll(sportsMonthBean.getData());
                    // Turns paging back on, since loadMoreData switches it off when a month runs
                    // out of pages.
                    adapter2.setEnableLoadMore(true);
                    if (mList.size() == 0) {
                        ToastUtils.showShort("当月无活动");
                    }
                    adapter2.notifyDataSetChanged();
                    // After page 1 loads, mPage becomes 2, so the next loadMoreData asks for page
                    // 2.
                    mPage++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipRefresh.setRefreshing(false);
                adapter2.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the refresh spinner always stops.
                mSwipRefresh.setRefreshing(false);
                adapter2.loadMoreComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        String url = Constants.SPORTS_MONTH + "year=" + mYear + "&month=" + selectMonth + "&page=" + mPage + "&page_size=20";
        // Remembers which month this page belongs to, so the response can be checked against the
        // month selected when it arrives.
        final int reqMonth = selectMonth;
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            // Set by onError so that onFinished leaves the adapter in its failed state instead of
            // marking the load complete.
            private boolean failed;

            @Override
            public void onSuccess(String result) {
                // A page of a month that is no longer selected is ignored.
                if (reqMonth != selectMonth || MyUtils.isEmpty(result)) {
                    return;
                }
                SportsMonthBean sportsMonthBean = new Gson().fromJson(result, SportsMonthBean.class);
                if (sportsMonthBean != null && sportsMonthBean.getStatus_code() == 200) {
                    mList.addAll(sportsMonthBean.getData());
                    // An empty page means the month has no more items, so paging is turned off
                    // until the next refresh.
                    if (sportsMonthBean.getData().size() == 0) {
                        adapter2.loadMoreComplete();
                        adapter2.setEnableLoadMore(false);
                    }
                    // The toast says there are no activities this month; it shows only when the
                    // whole list is still empty.
                    if (mList.size() == 0) {
                        ToastUtils.showShort("当月无活动");
                    }
                    adapter2.notifyDataSetChanged();
                    mPage++;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                failed = true;
                mSwipRefresh.setRefreshing(false);
                adapter2.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                mSwipRefresh.setRefreshing(false);
                if (!failed) {
                    adapter2.loadMoreComplete();
                }
            }
        });
    }

    private void init() {
        mRv1.setLayoutManager(new LinearLayoutManager(getContext()));
        mRv2.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
        adapter1 = new MonthAdapter();
        adapter2 = new PictureAdapter(getContext());
        mRv1.setAdapter(adapter1);
        mRv2.setAdapter(adapter2);
        // Tapping a month highlights it, stores its number in selectMonth and reloads from page 1;
        // in May, tapping position 0 selects month 5.
        adapter1.setOnItemChildClickListener((adapter, view, i) -> {
            adapter1.setSelectPost(i);
            adapter1.notifyDataSetChanged();
            selectMonth = (int) adapter.getData().get(i);
            mPage = 1;
            refreshData();
        });
        adapter2.setOnItemClickListener((adapter, view, i) -> {
            // An empty token sends the user to log in; otherwise the tapped activity's sport_id is
            // passed to ExamplePicActivity.
            if (DataModule.getInstance().getToken().isEmpty()) {
                MyUtils.goLogin(getContext());
            } else {
                SportsMonthBean.Data data = (SportsMonthBean.Data) adapter.getData().get(i);
                Intent intent = new Intent(getContext(), ExamplePicActivity.class);
                intent.putExtra("sport_id", data.getSport_id());
                startActivity(intent);
            }
        });
        // Called when the grid scrolls to its end, fetching page mPage of the selected month.
        adapter2.setOnLoadMoreListener(() -> {
            loadMoreData();
        }, mRv2);
        // Hands over the still empty mList; later requests fill this same list.
        adapter2.setNewData(mList);
    }

    @OnClick({R.id.iv_back, R.id.iv_close, R.id.btn_award})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing the panel only hides it; nothing is sent to the server.
                mRlContent.setVisibility(View.GONE);
                break;
            case R.id.btn_award:
                //领取活动奖励
                setOrderActivity();
                break;

        }
    }

    private void setAwardContent(String num) {
        String content = "恭喜您获得" + num + "文化币请在我的“钱包”查看";
        SpannableString ss = new SpannableString(content);
        // The prefix "恭喜您获得" is five characters, so the amount always starts at index 5: for num
        // "50" both spans cover [5, 7), making just the amount 120 px and colored.
        ss.setSpan(new AbsoluteSizeSpan(120), 5, num.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xFFEF603A), 5, num.length() + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mTvContent.setText(ss);
    }

    /**
     * 领取活动奖励
     */
    private void setOrderActivity() {
        String url = Constants.ORDER_ACTIVITY + "token=" + DataModule.getInstance().getToken();
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                // Every code except 404 hides the panel; 200 reports success, 401 no current
                // activity, 402 outside the claim period and 403 already claimed, and any other
                // code shows the server's message.
                switch (baseBean.getStatus_code()) {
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
                        // 404 sends the user to log in and leaves the panel visible.
                        MyUtils.goLogin(getContext());
                        break;
                    default:
                        mRlContent.setVisibility(View.GONE);
                        ToastUtils.showShort(baseBean.getMessage());
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a "claim failed, try again later" toast and hides the
                // panel.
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
     * 获取活动信息
     */
    private void getOrderActivity() {
        String url = Constants.SEARCH_ACTIVITY + "token=" + DataModule.getInstance().getToken();
        x.http().get(new RequestParams(url), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ActivityBean activityBean = new Gson().fromJson(result, ActivityBean.class);
                // A non-200 status shows the server's message and leaves the panel as it was.
                if (activityBean.getStatus_code() != 200) {
                    ToastUtils.showShort(activityBean.getMessage());
                } else {
                    // Only the exact value "yes" shows the panel, filled with the award amount and
                    // the activity's start and end.
                    if (activityBean.getData().getHas().equals("yes")) {
                        setAwardContent(activityBean.getData().getNum());
                        mTvTime.setText("活动日期：" + activityBean.getData().getStart() + "-" + activityBean.getData().getEnd());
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
     * These base class hooks are left empty here.
     */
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
