/*
 * Shows a sport's sample pictures in a two-column grid, fetched page by page with sport_id and the
 * user token; pulling down reloads page 1 and reaching the end asks for the next page. Tapping a
 * picture opens PhotoActivity with its details, and tv_search asks the server for the user's
 * avatar, then opens SettleAccountsActivity or AiActivity from the status code. A 404 from either
 * request clears the stored user info.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.adapter.ExamplePicAdapter;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.SportsGetavatarBean;
import com.calberia.nntv.picture.bean.SportsSportBean;
import com.calberia.nntv.picture.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 作品选择页面
 */
public class ExamplePicActivity extends BasePictureActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.swipe_refreh)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * Page the next request asks for; it advances only after a 200 response.
     */
    private int mPage = 1;
    /**
     * True while the next response must replace the list rather than append to it.
     */
    private boolean isRefresh = true;
    private List<SportsSportBean.Data> mList;
    private ExamplePicAdapter adapter;
    private String sport_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_pic);
        ButterKnife.bind(this);
        // Read once here and passed on to every request and to the screens this one opens.
        sport_id = getIntent().getStringExtra("sport_id");
        // 数据
        mList = new ArrayList<>();
        // init must run before the first request because the response callback uses adapter.
        init();
        refreshData();
        //  设置顶部刷新控件颜色
        mSwipeLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        mSwipeLayout.setOnRefreshListener(() -> {
            isRefresh = true;
            mPage = 1;
            refreshData();
        });
    }

    private void init() {
        //  1.RecyclerView需要指定一个布局管理器，这里指定为网格布局2列
        mRvContent.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));

        //  2 创建适配器对象
        adapter = new ExamplePicAdapter(this);

        // 3 给RecyclerView添加适配器
        mRvContent.setAdapter(adapter);
        // The lambda's adapter parameter shadows the field; the item is taken from the clicked
        // adapter's data at that position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            SportsSportBean.Data data = (SportsSportBean.Data) adapter.getData().get(position);
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("type", "example");
            intent.putExtra("pic_id", data.getPic_id());
            intent.putExtra("picture_url", data.getPicture_url());
            intent.putExtra("sport_id", sport_id);
            intent.putExtra("price", data.getPrice());
            intent.putExtra("size", data.getSize());
            startActivity(intent);
        });
        // Reaching the end of the list calls refreshData again with the current mPage, so it
        // fetches the next page.
        adapter.setOnLoadMoreListener(this::refreshData, mRvContent);

        // 刷新数据
        adapter.setNewData(mList);

    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 请求数据
        String urlSportStr = Constants.SPORTS_SPORT + "token=" + DataModule.getInstance().getToken() + "&sport_id=" + sport_id + "&page=" + mPage + "&page_size=20";
        RequestParams urlSprot = new RequestParams(urlSportStr);
        x.http().get(urlSprot, new Callback.CommonCallback<String>() {
            // Set only by onError, so onFinished knows whether to mark the load as complete; each
            // request gets its own callback and flag.
            private boolean failed;

            @Override
            public void onSuccess(String result) {
                // An empty body ends here, leaving page and list unchanged.
                if (MyUtils.isEmpty(result)) return;
                SportsSportBean list = new Gson().fromJson(result, SportsSportBean.class);

                // Worked example: the first load fetches page 1, replaces the list and sets mPage
                // to 2; scrolling to the end fetches page 2, appends it and sets mPage to 3; if
                // page 3 comes back empty, load-more is turned off. A non-200 status leaves mPage
                // as it was, so the same page is asked for again.
                if (list != null && list.getStatus_code() == 200) {
                    if (isRefresh) {
                        mList.clear();
                        mList.addAll(list.getData());
                        isRefresh = false;
                        // Re-enabled after each refresh because an earlier empty page may have
                        // disabled load-more.
                        adapter.setEnableLoadMore(true);
                    } else {
                        mList.addAll(list.getData());
                        if (list.getData().size() == 0) {
                            adapter.loadMoreComplete();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    mPage++;
                }
                // 404 is checked separately from 200 and clears stored user info; no paging state
                // changes.
                if (list != null && list.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(ExamplePicActivity.this);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Stops both the pull-to-refresh spinner and the load-more footer in its failed
                // state.
                mSwipeLayout.setRefreshing(false);
                failed = true;
                adapter.loadMoreFail();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error; loadMoreComplete is skipped after an error so the
                // failed footer set in onError stays.
                mSwipeLayout.setRefreshing(false);
                if (!failed) {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.tv_search:
                getImage();
                break;
        }
    }

    /**
     * 获取头像
     */
    private void getImage() {
        //校验
        String urlStr = Constants.SPORTS_GETAVATAR + "&token=" + DataModule.getInstance().getToken();
        RequestParams url = new RequestParams(urlStr);
        x.http().get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SportsGetavatarBean sportsGetavatarBean = new Gson().fromJson(result, SportsGetavatarBean.class);
                // Gson returns null for an empty body, which ends the callback.
                if (sportsGetavatarBean == null) return;
                // The avatar check decides the next screen: 200 goes to SettleAccountsActivity
                // with avatar and date, 405 goes to AiActivity, 404 clears user info, and any
                // other status or a network error does nothing.
                if (sportsGetavatarBean.getStatus_code() == 200) {
                    Intent intent = new Intent(ExamplePicActivity.this, SettleAccountsActivity.class);
                    intent.putExtra("type", "submit");
                    intent.putExtra("sport_id", sport_id);
                    intent.putExtra("avatar", sportsGetavatarBean.getData().getAvatar());
                    intent.putExtra("date", sportsGetavatarBean.getData().getDate());
                    startActivity(intent);
                } else if (sportsGetavatarBean.getStatus_code() == 405) {
                    Intent intent = new Intent(ExamplePicActivity.this, AiActivity.class);
                    intent.putExtra("sport_id", sport_id);
                    startActivity(intent);
                }
                if (sportsGetavatarBean.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(ExamplePicActivity.this);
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
     * These base-class hooks do nothing here; setup happens in onCreate and init.
     */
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
}
