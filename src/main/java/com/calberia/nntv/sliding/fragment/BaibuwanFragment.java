/*
 * Shows a paged news list, fetched as JSON over HTTP, in a pull-to-refresh list and opens a detail
 * screen when a row is tapped. onCreateView resets the paging state, applies the stored day or
 * night theme, wires the refresh listener and starts the first request through downlist. Each
 * request reads the shared page and isRefresh fields. A successful reply either rebuilds the
 * adapter and mLists or appends to both, and then advances page. onItemClick reads rows back out
 * of mLists, so mLists must hold the same rows, in the same order, as the adapter.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.adapter.ShiZhengAdapter;
import com.calberia.nntv.model.ShizhengListEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaibuwanFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private LinearLayout loadingView;
    private PullToRefreshListView mListView;
    private Context mContext;
    /**
     * Next page number to request. It starts at 1 and only advances after a reply with status code
     * 200, so a failed or rejected request asks for the same page again next time.
     */
    private int page = 1;
    private ShiZhengAdapter newsAdapter;
    private ShizhengListEntity newsResponseModel;
    /**
     * True when the next reply should replace the rows rather than append to them; the refresh
     * listener sets it before each downlist call.
     */
    private boolean isRefresh = true;
    /**
     * Cached "MyTheme" preference, true for night; onResume compares it with the stored value to
     * detect a change.
     */
    private boolean blFlag;
    private String pageName = "MyNewsFragment";
    private View fm_main;
    /**
     * Rows loaded so far across all pages, used by onItemClick to map a tapped position back to
     * its entry.
     */
    private List<ShizhengListEntity.DataEntity> mLists = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the fragment can outlive its view, so a recreated view starts again
        // from page 1 with a full replace.
        page = 1;
        isRefresh = true;

        mContext = getActivity();
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
        // The theme is applied to the host activity before the views are looked up, and it falls
        // back to the day theme when the preference is unset.
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        if(blFlag ==false){
            getActivity().setTheme(R.style.MyThemeDefault);
        }else{
            getActivity().setTheme(R.style.MyThemeNight);
        }fm_main = view.findViewById(R.id.fm_main);
        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        mListView =  (PullToRefreshListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        // Kept invisible until a reply parses, so no empty list shows while the first request is
        // pending.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The current mode tells which edge was pulled. A pull from the start reloads page
                // 1 and replaces the rows; a pull from the end keeps page and appends the next
                // block.
                PullToRefreshBase.Mode mode = mListView.getCurrentMode();
                switch (mode) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        page = 1;
                        downlist();
                        break;
                    case PULL_FROM_END:
                        isRefresh = false;
                        downlist();
                }
            }
        });
        initView();
        downlist();
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Only reacts when the preference changed while the fragment was paused, repainting the
        // root background white for day or near-black for night.
        if(blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)){
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
            if(blFlag ==false){
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }

        }
    }

    private void initView() {
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void downlist() {
        // page is sent as the page parameter with 20 rows per page; after two successful loads
        // page is 3, so the third block of 20 is requested.
        String url = "http://cms.example/api/contents/list?site_id=1&category_id=6&page_size=20&page=" + String.valueOf(page);
        Log.e("result", url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.e("result", resultData);
                // onFinished hides this again once the request completes.
                loadingView.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(resultData)) {
                    showToast("网络错误");
                } else {
                    newsResponseModel = new Gson().fromJson(resultData, ShizhengListEntity.class);
                    if (newsResponseModel != null) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        // Only a status code of 200 changes the rows or the page; any other code
                        // just stops the refresh indicator.
                        if (newsResponseModel.getStatus_code() == 200) {
                            // The adapter is rebuilt on a pull from the start, or when none exists
                            // yet, for example when the first load was rejected and the user then
                            // pulls from the end.
                            if (isRefresh || newsAdapter == null) {
                                // keep mLists in step with the freshly created adapter
                                mLists.clear();
                                mLists.addAll(newsResponseModel.getData());
                                newsAdapter = new ShiZhengAdapter(mContext, newsResponseModel, mListView);
                                mListView.setAdapter(newsAdapter);
                            } else {
                                mLists.addAll(newsResponseModel.getData());
                                // The adapter receives only this page's rows, matching what was
                                // just appended to mLists.
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getData());
                            }
                            page++;
                        }
                        Log.e("tag", "page++后面的数据");
                        mListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("第三方登录失败获取的结果：", ex + "");
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the loading view is hidden
                // and the refresh indicator stopped in every case.
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, NewsDetail_Activity.class);
        // The tapped position is one ahead of its index in mLists, so the first data row at
        // position 1 reads mLists.get(0).
        intent.putExtra("ID", "" + mLists.get(position - 1).getId());
        /**
         * 这里发送消息给下个activity
         */
        intent.putExtra("IMG",  mLists.get(position - 1).getImage_url());
        intent.putExtra("TITLE", mLists.get(position - 1).getTitle());
        // ID and COMMENTS are sent as strings by concatenating with an empty string, while IMG,
        // TITLE and VIDEOURL pass the entry's values as returned.
        intent.putExtra("COMMENTS","" + mLists.get(position - 1).getComments());
        intent.putExtra("VIDEOURL", mLists.get(position - 1).getVideo_url());
        startActivity(intent);
    }


}
