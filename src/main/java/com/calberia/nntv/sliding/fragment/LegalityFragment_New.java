/*
 * Shows a paged news list inside a pull-to-refresh list. Each page is fetched by HTTP GET with the
 * page number in the query and parsed with Gson into NewListEntity. onCreateView applies the
 * stored theme, wires the pull listener and item clicks, then starts the first fetch. A pull from
 * the top goes back to page 1 and rebuilds the adapter, while a pull from the bottom fetches the
 * next page through the same downlist call. The pull listener must set page and isRefresh before
 * downlist runs, because the response callback reads them when the reply arrives.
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
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.adapter.NewsAdapter_People;
import com.calberia.nntv.model.NewListEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LegalityFragment_New extends BaseFragment {
    private LinearLayout loadingView;
    private PullToRefreshListView mListView;

    private Context mContext;

    /**
     * Next page to request. It starts at 1 and advances only after a successful reply, so after
     * the first load it is 2 and a pull from the bottom asks for page 2.
     */
    private int page = 1;
    /**
     * True when the next reply should replace the list; false when it should be passed to the
     * existing adapter.
     */
    private boolean isRefresh = true;
    private NewsAdapter_People newsAdapter;
    /**
     * Theme preference as last applied by this fragment; onResume compares it with the stored
     * value to detect a change.
     */
    private boolean blFlag;
    private View fm_main;
    private String pageName = "MyNewsFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation because a fragment instance can outlive its view, so a
        // recreated view starts again from the first page with a fresh adapter.
        page = 1;
        isRefresh = true;
        mContext = getActivity();

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);

        // The theme is set on the host activity before any views are looked up: false picks the
        // default theme, true the night theme.
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        if (!blFlag) {
            getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            getActivity().setTheme(R.style.MyThemeNight);
        }
        fm_main = view.findViewById(R.id.fm_main);

        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);

        // Hidden until the first parsed reply makes it visible, so an empty list is not shown
        // while loading.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (mListView.getCurrentMode()) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        // A top pull restarts at page 1. A bottom pull keeps the current page,
                        // which already points one past the last page loaded.
                        page = 1;
                        downlist();
                        break;
                    case PULL_FROM_END:
                        isRefresh = false;
                        downlist();
                        break;
                }
            }
        });

        initView();
        downlist();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Acts only when the stored preference differs from blFlag, so a resume with no theme
        // change leaves the background alone; false paints it white, true a near-black grey.
        if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)) {
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);

            if (!blFlag) {
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }

        }
    }


    private void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                List<NewListEntity.ListEntity> list = newsAdapter.getList();
                // Subtracts one from the clicked position, so position 1 reads the first entry of
                // the adapter's list.
                NewListEntity.ListEntity newsModel = list.get(position - 1);
                if (newsModel != null) {
                    Intent intent = new Intent(mContext, NewsActivity.class);
                    intent.putExtra("newsId", newsModel.getId());
                    newsModel.getId();
                    intent.putExtra("toFlag", "home");
                    intent.putExtra("from", "home_list");
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void downlist() {
        // The current page number is appended as the last query parameter.
        String url = "http://app.news-portal.example/nntt/?action=news_list&m=get&cat_id=14426&page=" + String.valueOf(page);
        Log.e("result", url);
        RequestParams requestParams = new RequestParams(url);
        // The callbacks run asynchronously. onFinished hides the loading view and ends the refresh
        // animation after each request, whatever its outcome.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                loadingView.setVisibility(View.VISIBLE);
                // An empty body shows a toast and leaves page and the adapter unchanged, so the
                // next pull asks for the same page again.
                if (StringUtil.isEmpty(result)) {
                    showToast("网络错误");
                } else {
                    Gson gson = new Gson();
                    final NewListEntity newsResponseModel = gson.fromJson(result, NewListEntity.class);
                    if (newsResponseModel != null) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        // Status 1 marks success; with any other status the list and page stay as
                        // they were.
                        if (newsResponseModel.getStatus() == 1) {
                            // A new adapter is built for a top pull, or when none exists yet,
                            // replacing the whole list. Otherwise the page's entries go to the
                            // existing adapter's notifyDataSetChanged.
                            if (isRefresh || newsAdapter == null) {

                                newsAdapter = new NewsAdapter_People(mContext, newsResponseModel, mListView);
                                Log.e("tag", "dapter" + newsResponseModel.getList());

                                mListView.setAdapter(newsAdapter);
                            } else {
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getList());

                            }
                            // Advances only after a successful status, for example from 2 to 3
                            // once page 2 has arrived.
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
                // Stops the pull indicator after a failed request without advancing page, so the
                // same page is requested next time.
                mListView.onRefreshComplete();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {

                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();

            }
        });
    }

}
