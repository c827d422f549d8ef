/*
 * Shows a paged list of news items from a second endpoint in a pull-to-refresh list and opens an
 * article screen when a row is tapped. onCreateView resets page and isRefresh, applies the stored
 * theme and registers the refresh listener. initView then attaches the row click handler, and
 * downlist loads the first page. Rows are kept only inside the adapter, and the click handler
 * reads them back through newsAdapter.getList(). A status value of 1 marks a usable reply.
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

public class BeibuGulfFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private LinearLayout loadingView;
    private PullToRefreshListView mListView;
    private Context mContext;
    /**
     * Next page to fetch. It advances only after a reply whose status is 1.
     */
    private int page = 1;
    private NewsAdapter_People newsAdapter;
    /**
     * Chooses between building a new adapter (true) and appending to the current one (false) when
     * the next reply arrives.
     */
    private boolean isRefresh = true;
    /**
     * Night-mode flag read from "MyTheme" and checked again in onResume.
     */
    private boolean blFlag;
    private String pageName = "beibuwang";
    private View fm_main;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each view creation, so a rebuilt view starts at page 1 with a fresh adapter.
        page = 1;
        isRefresh = true;
        mContext = getActivity();
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        if(blFlag ==false){
            getActivity().setTheme(R.style.MyThemeDefault);
        }else{
            getActivity().setTheme(R.style.MyThemeNight);
        }
      fm_main = view.findViewById(R.id.fm_main);
        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Hidden until a reply parses.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the start resets to page 1 and replaces the rows, while a pull from
                // the end fetches the current page and appends it.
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
        // Repaints the root background only when the stored theme has changed since the last
        // check.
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


        // The handler reads rows from the adapter's own list, so it depends on newsAdapter having
        // been created by a successful load. Positions are offset by one, so position 1 selects
        // index 0.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<NewListEntity.ListEntity> list = newsAdapter.getList();
                NewListEntity.ListEntity newsModel = list.get(position - 1);
                // Rows whose entry is null open nothing.
                if (newsModel != null) {
                    Intent intent = new Intent(mContext, NewsActivity.class);

                    // The id is passed as returned by getId, and toFlag and from are fixed markers
                    // for the opened screen.
                    intent.putExtra("newsId", newsModel.getId());
                    newsModel.getId();
                    intent.putExtra("toFlag", "home");
                    intent.putExtra("from", "home_list");
                    startActivity(intent);
                }
            }
        });
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void downlist() {
        // page is appended as the page query parameter, for example page 2 after the first
        // successful load.
        String url = "http://app.example/nntt/?action=news_list&m=get&cat_id=14429&page=" + String.valueOf(page);
        Log.e("result", url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.e("result", resultData);
                // Made visible when a reply arrives; onFinished hides it.
                loadingView.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(resultData)) {
                    showToast("网络错误");
                } else {
                    NewListEntity newsResponseModel = new Gson().fromJson(resultData, NewListEntity.class);
                    if (newsResponseModel != null) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        // Any other status leaves the rows and the page unchanged and only stops
                        // the refresh indicator.
                        if (newsResponseModel.getStatus() == 1) {
                            // A full replace happens on a pull from the start or when no adapter
                            // exists yet.
                            if (isRefresh || newsAdapter == null) {

                                // The new adapter is built from the whole response object, not
                                // just its list.
                                newsAdapter = new NewsAdapter_People(mContext, newsResponseModel, mListView);
                                Log.e("tag", "dapter" + String.valueOf(newsResponseModel.getList()));
                                mListView.setAdapter(newsAdapter);
                            } else {
                                // Appends this page's rows to the adapter created by an earlier
                                // refresh. The first load with status 1 is the one that creates
                                // it.
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getList());
                            }
                            // Advances after both a replace and an append, so the next pull from
                            // the end requests the following page.
                            page++;
                        }
                        Log.e("tag", "page++后面的数据");
                        mListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The page is unchanged on failure, so the same page is retried on the next pull.
                Log.e("第三方登录失败获取的结果：", ex + "");
                mListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls this after every outcome, hiding the loading view and ending the
                // refresh indicator.
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


}
