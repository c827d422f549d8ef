/*
 * Shows a two-column grid of the user's photos for one sport, lets the user select some, totals
 * their coin price and buys them. Photos come either from a list passed in the intent or from
 * paged GET requests in refreshData, where mPage and isRefresh decide whether a reply replaces or
 * extends mList. The adapter reports every selection change to the listener set in init, which
 * keeps mLocalList and price and shows or hides the bottom bar. Buying is a chain: tv_enter opens
 * the pay dialog, its buy button calls coinPicture with the joined ids, and a 200 reply hands the
 * returned order code to getDownloadInfo, which stores image URLs and sizes and opens
 * MyPictureActivity.
 */
package com.calberia.nntv.picture;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.calberia.nntv.picture.adapter.SettleAccountsAdapter;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.base.BasePictureActivity;
import com.calberia.nntv.picture.bean.BaseBean;
import com.calberia.nntv.picture.bean.DownloadBean;
import com.calberia.nntv.picture.bean.LocalPhotoBean;
import com.calberia.nntv.picture.bean.PhotoBean;
import com.calberia.nntv.picture.util.MyUtils;
import com.calberia.nntv.picture.util.StringUtil;
import com.calberia.nntv.widget.CheckDownloadDialog;
import com.calberia.nntv.widget.PayInfoDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
 * 结算页面
 * */
public class SettleAccountsActivity extends BasePictureActivity {
    @BindView(R.id.tv_enter)
    TextView mTvEnter;
    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.search_fail)
    RelativeLayout mRlSearchFail;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.tv_paynum)
    TextView mTvPayNum;
    @BindView(R.id.title_option)
    TextView mTvOption;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipRefresh;
    @BindView(R.id.rl_bottom)
    RelativeLayout mRbBottom;

    /**
     * List handed to the adapter in init; onCreate and refreshData change it in place and then
     * notify the adapter, so it must not be reassigned.
     */
    private List<PhotoBean.Data> mList;
    private SettleAccountsAdapter adapter;
    /**
     * Replaced by the selection listener with the adapter's current selection; its pic_ids are
     * what coinPicture sends, and tv_enter refuses to continue while it is empty.
     */
    private List<LocalPhotoBean> mLocalList;
    /**
     * Next page to request; reset to 1 on pull-to-refresh and on continue-buying, and advanced
     * only after a 200 reply.
     */
    private int mPage = 1;
    /**
     * When true, the next successful reply replaces mList instead of appending; cleared once that
     * reply is applied.
     */
    private boolean isRefresh = true;
    private String sport_id, order_code;
    private PayInfoDialog dialog;
    private CheckDownloadDialog checkDialog;//选择后的结果页面
    /**
     * Set from the wallet reply with Integer.valueOf, so a data string that is not an integer
     * throws inside the callback.
     */
    private int accountNum;//文化币数量
    /**
     * Parsed from the adapter's total string with Double.valueOf on each selection change.
     */
    private Double price;//合计

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_order);
        ButterKnife.bind(this);
        dialog = new PayInfoDialog(this);
        dialog.setCanceledOnTouchOutside(false);

        checkDialog = new CheckDownloadDialog(this);
        checkDialog.setCanceledOnTouchOutside(false);

        mList = new ArrayList<>();
        mLocalList = new ArrayList<>();
        mTvOption.setText("重传头像");
        mTvOption.setTextColor(this.getResources().getColor(R.color.text_orange));

        mRbBottom.setVisibility(View.GONE);
        mSwipRefresh.setColorSchemeColors(Color.RED, Color.GREEN, Color.YELLOW);
        mRlContent.setBackgroundColor(4095);

        sport_id = getIntent().getStringExtra("sport_id");
        order_code = getIntent().getStringExtra("order_code");
        // Must run before the listphoto branch below, because it creates the adapter that branch
        // calls.
        init();
        // The span from index 3 to 4 covers only the "0" after the three-character prefix, so the
        // amount is drawn at 22sp while the label keeps its normal size.
        SpannableString spanString = new SpannableString("合计：0文化币");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
        spanString.setSpan(absoluteSizeSpan, 3, 4, 0);
        mTvPayNum.setText(spanString);
        mTvNum.setText("共0张");
        mTvTitle.setText("我的相册");
        mTvEnter.setText("去结算");

        // A photo list passed in by the caller is shown fully selected, with pull-to-refresh and
        // paging off. Without it, photos are fetched page by page.
        if (getIntent().getSerializableExtra("listphoto") != null) {
            // The extra must be a serializable List of PhotoBean.Data; the cast is unchecked, so a
            // list of another type fails only when its items are read.
            mList.addAll((List<PhotoBean.Data>) getIntent().getSerializableExtra("listphoto"));
            adapter.isAllCheck(true);
            mSwipRefresh.setEnabled(false);
        } else {
            mTvOption.setVisibility(View.VISIBLE);
            // Load-more calls refreshData with the current mPage; since the first reply cleared
            // isRefresh, each further page is appended.
            adapter.setOnLoadMoreListener(this::refreshData, mRvContent);
            mSwipRefresh.setOnRefreshListener(() -> {
                mPage = 1;
                isRefresh = true;
                refreshData();
            });
            refreshData();
        }

        dialog.setClick(new PayInfoDialog.OnPayClickListener() {
            @Override
            public void setChargeClick() {//充值文化币
                Intent intent = new Intent(SettleAccountsActivity.this, MineWalletActivity.class);
                startActivity(intent);
            }

            @Override
            public void setCharge2Click() {
                Intent intent = new Intent(SettleAccountsActivity.this, MineWalletActivity.class);
                startActivity(intent);
            }

            @Override
            public void setBuyClick() {//购买选中的图片
                // Joins ids with commas and no trailing comma, e.g. ids 5, 8 and 9 give "5,8,9".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mLocalList.size(); i++) {
                    if (i == mLocalList.size() - 1) {
                        stringBuilder.append(mLocalList.get(i).getPic_id());
                    } else {
                        stringBuilder.append(mLocalList.get(i).getPic_id());
                        stringBuilder.append(",");
                    }
                }
                coinPicture(stringBuilder.toString());
            }
        });
        checkDialog.setOnItemClick(new CheckDownloadDialog.OnPayClickListener() {
            @Override
            public void setEnterClick() {//确定
                startActivity(new Intent(SettleAccountsActivity.this, MyPictureActivity.class));
                checkDialog.dismiss();
                finish();

            }

            @Override
            public void setBuyClick() {//继续购买
                // Continue-buying clears the selection in both the activity and the adapter, hides
                // the bottom bar and reloads page 1, which replaces the list.
                checkDialog.dismiss();
                mLocalList.clear();
                adapter.setClearAdd();
                adapter.notifyDataSetChanged();
                mRbBottom.setVisibility(View.GONE);
                mPage = 1;
                isRefresh = true;
                refreshData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is fetched on every resume, so it is read again after returning from
        // MineWalletActivity.
        getUserWalletInfo();
    }

    private void init() {
        adapter = new SettleAccountsAdapter(this, sport_id);
        mRvContent.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mRvContent.setAdapter(adapter);
        adapter.setNewData(mList);
        // totalPrice arrives as a string and selectStatus as the selected photos; an empty
        // selection hides the bottom bar.
        adapter.setSunListener((totalPrice, unitPrice, selectStatus) -> {
            if (selectStatus.size() > 0) {
                mRbBottom.setVisibility(View.VISIBLE);
            } else {
                mRbBottom.setVisibility(View.GONE);
            }
            mLocalList = selectStatus;
            mTvNum.setText("共" + selectStatus.size() + "张");
            mTvPayNum.setText("合计：");
            price = Double.valueOf(totalPrice);
            SpannableString spanString = new SpannableString("合计：" + totalPrice + "文化币");
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
            // The span runs from just after the prefix to the end of the number, e.g. totalPrice
            // "12.5" spans indexes 3 to 7, so only the digits are enlarged.
            spanString.setSpan(absoluteSizeSpan, 3, 3 + totalPrice.length(), 0);
            mTvPayNum.setText(spanString);
        });
    }

    private void refreshData() {
        // Page size is fixed at 20; token, sport_id and page are concatenated into the query
        // string as they stand.
        String str = Constants.USER_PICTURE + "token=" + DataModule.getInstance().getToken()
                + "&sport_id=" + sport_id + "&page=" + mPage + "&page_size=20";
        RequestParams params = new RequestParams(str);
        x.http().get(params, new Callback.CommonCallback<String>() {
            // Set by onError so onFinished skips loadMoreComplete and the adapter keeps its
            // load-more failure state.
            private boolean failed;

            @Override
            public void onSuccess(String result) {
                // An empty body leaves the list and mPage untouched; onFinished still runs and
                // stops the refresh spinner.
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                PhotoBean photo = new Gson().fromJson(result, PhotoBean.class);
                if (photo != null && photo.getStatus_code() == 200) {
                    // A first page replaces the list and re-enables load-more, which an earlier
                    // empty page may have turned off.
                    if (isRefresh) {
                        mList.clear();
                        mList.addAll(photo.getData());
                        isRefresh = false;
                        adapter.setEnableLoadMore(true);
                    } else {
                        mList.addAll(photo.getData());
                        // An empty appended page marks the end of the data by turning load-more
                        // off.
                        if (photo.getData().size() == 0) {
                            adapter.loadMoreComplete();
                            adapter.setEnableLoadMore(false);
                        }
                    }
                    // An empty list shows the failure view and hides the re-upload option, which
                    // needs photos to act on.
                    if (mList.size() == 0) {
                        mRlSearchFail.setVisibility(View.VISIBLE);
                        mTvOption.setVisibility(View.GONE);
                    } else {
                        mRlSearchFail.setVisibility(View.GONE);
                        mTvOption.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    // Reached only for status 200, so other statuses leave mPage unchanged and the
                    // same page is requested next time.
                    mPage++;
                }

                // Status 404 clears the stored user info.
                if (photo != null && photo.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(SettleAccountsActivity.this);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure hides the bottom bar and shows the failure view even when
                // earlier pages are already on screen.
                failed = true;
                mSwipRefresh.setRefreshing(false);
                adapter.loadMoreFail();
                mRbBottom.setVisibility(View.GONE);
                mRlSearchFail.setVisibility(View.VISIBLE);
                mTvOption.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                mSwipRefresh.setRefreshing(false);
                if (!failed) {
                    adapter.loadMoreComplete();
                }
            }
        });
    }

    @Override
    public void initValidata() {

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
    public void onClick(View v) {

    }

    @OnClick({R.id.title_back, R.id.tv_enter, R.id.title_option, R.id.tv_reupdate})
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // Closes through AppManager rather than finish().
                AppManager.getAppManager().finishActivity(this);
                break;
            // Both re-upload buttons open AiActivity with sport_id plus the avatar and date extras
            // this screen was started with, then close this screen.
            case R.id.tv_reupdate:
            case R.id.title_option://重传头像
                Intent intent = new Intent(this, AiActivity.class);
                intent.putExtra("sport_id", sport_id);
                intent.putExtra("avatar", getIntent().getStringExtra("avatar"));
                intent.putExtra("date", getIntent().getStringExtra("date"));
                startActivity(intent);
                finish();
                break;
            case R.id.tv_enter:
                if (mLocalList.size() == 0) {
                    ToastUtils.showShort("至少选中一张相片");
                    return;
                }
                // The dialog buys with coins (setBuyClick) or leads to the wallet to recharge.
                dialog.show();
                break;
        }
    }

    /**
     * 请求用户钱包信息
     */
    private void getUserWalletInfo() {
        String userWalletUrl = Constants.ORDER_COIN + "token=" + DataModule.getInstance().getToken();
        // No error handling: on failure accountNum keeps its last value.
        x.http().get(new RequestParams(userWalletUrl), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                // 200 stores the balance, 404 sends the user to log in, and any other code shows
                // the server's message.
                switch (bean.getStatus_code()) {
                    case 200://成功
                        accountNum = Integer.valueOf(bean.getData());
                        break;
                    case 404://token错误新登录
                        MyUtils.goLogin(SettleAccountsActivity.this);
                        break;
                    default:
                        ToastUtils.showShort(bean.getMessage());
                        break;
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
     * 购买图片
     *
     * @param picIds 图片id
     */
    private void coinPicture(String picIds) {
        // POST with all parameters in the URL; pic_ids is the comma-joined list from setBuyClick.
        String url = Constants.ORDER_COIN_PICTURE + "pic_ids=" + picIds + "&sport_id=" + sport_id + "&token=" + DataModule.getInstance().getToken();
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                switch (baseBean.getStatus_code()) {
                    case 200://成功
                        // The reply's data is the order code used to fetch the download list.
                        getDownloadInfo(baseBean.getData());
                        break;
                    case 404:
                        MyUtils.goLogin(SettleAccountsActivity.this);
                        break;
                    default:
                        ToastUtils.showShort(baseBean.getMessage());
                        break;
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
     * 获取下载列表信息
     *
     * @param data 订单id
     */
    private void getDownloadInfo(String data) {
        // order_code here is the code returned by coinPicture, not the intent's order_code field.
        String url = Constants.SPORTS_DOWNLOAD + "token=" + DataModule.getInstance().getToken() + "&order_code=" + data;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (MyUtils.isEmpty(result)) {
                    return;
                }
                DownloadBean download = new Gson().fromJson(result, DownloadBean.class);
                if (download != null && download.getStatus_code() == 200) {
                    StringBuilder urlSb = new StringBuilder();
                    StringBuilder sizeSb = new StringBuilder();
                    // Existing stored lists are extended rather than replaced, so URLs and sizes
                    // from earlier purchases are kept.
                    if (SharedUtil.getString("imageUrl", "") != null && !SharedUtil.getString("imageUrl", "").isEmpty()) {
                        String preUrl = SharedUtil.getString("imageUrl", "");
                        String preSize = SharedUtil.getString("imageSize", "");
                        urlSb = new StringBuilder(preUrl);
                        sizeSb = new StringBuilder(preSize);
                    }
                    // Each URL and size is followed by a comma, including the last, and the two
                    // strings stay index-aligned; e.g. stored "a," plus new images b and c gives
                    // "a,b,c,".
                    for (int i = 0; i < download.getData().size(); i++) {
                        urlSb.append(StringUtil.addHomeUrl(download.getData().get(i).getImage()));
                        urlSb.append(",");
                        sizeSb.append(download.getData().get(i).getSize());
                        sizeSb.append(",");
                    }
                    SharedUtil.setString("imageUrl", urlSb.toString());
                    SharedUtil.setString("imageSize", sizeSb.toString());
                }

                if (download != null && download.getStatus_code() == 404) {
                    MyUtils.clearUserInfo(SettleAccountsActivity.this);
                }
                // Reached for any non-empty reply whatever its status, so the pay dialog closes
                // and MyPictureActivity opens even when nothing was stored.
                dialog.dismiss();
                startActivity(new Intent(SettleAccountsActivity.this, MyPictureActivity.class));
                checkDialog.dismiss();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the screen and pay dialog stay open, with only the error message
                // shown.
                ToastUtils.showShort(ex.getMessage());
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
