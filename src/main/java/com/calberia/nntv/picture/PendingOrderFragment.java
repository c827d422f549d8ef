/*
 * Shows the pending-order list as a fragment, using the same request, paging flags and tap-to-pay
 * flow as PendingOrderActivity. Here the view is inflated in onCreateView and bound to that root,
 * and there is no status bar spacer or back button. onResume and each swipe reset to the first
 * page and call refreshData. Its callback fills mList, which is the list the adapter displays.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.PendOrderAdapter;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.bean.PendOrderBean;
import com.calberia.nntv.picture.util.MyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PendingOrderFragment extends Fragment {
    @BindView(R.id.rl_nodata)
    RelativeLayout mRlNoData;
    @BindView(R.id.sp_layout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    private PendOrderAdapter adapter;
    /**
     * Shared with the adapter through setNewData, so changes show after notifyDataSetChanged.
     */
    private List<PendOrderBean.Data> mList;
    /**
     * When true, the next status-200 response replaces mList. When false, the response is
     * appended.
     */
    private boolean isRefresh = true;
    private int mPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_recycle, container, false);
        ButterKnife.bind(this, view);
        // init runs only after binding because it touches the bound views.
        init();
        return view;
    }

    private void refreshData() {
        RequestParams params = new RequestParams(Constants.SPORTS_ORDER+"token="+DataModule.getInstance().getToken());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // An empty body changes nothing here. onFinished still stops the spinner.
                if (MyUtils.isEmpty(result)) {

                    return;
                }
                PendOrderBean bean = new Gson().fromJson(result, PendOrderBean.class);
                if (bean != null&&bean.getStatus_code()==200) {

                    // Example: with 4 orders shown, a refresh that returns 1 leaves 1. An append
                    // that returns 0 keeps all 4 and turns load-more off.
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
                    if (mList.size()==0)
                        mRlNoData.setVisibility(View.VISIBLE);
                    else mRlNoData.setVisibility(View.GONE);

                    adapter.notifyDataSetChanged();
                    mPage++;

                }
                // A 404 status clears the stored user info using the fragment's context.
                if (bean != null && bean.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(getContext());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSwipeLayout.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // Runs after success, error or cancel, so the refresh indicator always stops here.
            @Override
            public void onFinished() {
                mSwipeLayout.setRefreshing(false);
                adapter.loadMoreComplete();

            }
        });
    }

    @OnClick({R.id.tv_ptoic})
    public void setClick(View view) {
        switch (view.getId()) {

            case R.id.tv_ptoic:
                startActivity(new Intent(getContext(),PictureActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning from the payment screen refreshes
        // the list.
        isRefresh = true;
        mPage = 1;
        refreshData();
    }

    private void init() {
        mList = new ArrayList<>();
        adapter = new PendOrderAdapter(getContext());
        mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvContent.setAdapter(adapter);
        adapter.setNewData(mList);
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        mSwipeLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            mPage = 1;
            refreshData();
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {

                    // Reads the tapped order from the adapter's data and passes its order code,
                    // money and order id to SelectPayActivity.
                    PendOrderBean.Data data = (PendOrderBean.Data) adapter.getData().get(position);
                    Intent intent = new Intent(getContext(), SelectPayActivity.class);
                    intent.putExtra("order_code",data.getOrder_code());
                    intent.putExtra("money",data.getMoney());
                    intent.putExtra("order_id",data.getOrder_id());
                    startActivity(intent);


                }

        );

    }

    /**
     * Splits on commas without trimming, so "a,,b" gives three entries with an empty middle.
     * Arrays.asList returns a fixed-size list, so add and remove on it throw.
     */
    private List<String> stringToList(String strs) {
        String str[] = strs.split(",");
        return Arrays.asList(str);
    }
}
