/*
 * Shows a paged content list from a JSON API inside a pull-to-refresh list, parses each reply with
 * Gson into ShizhengListEntity, and opens a detail screen for a tapped row. downlist sends a GET
 * request for the current page. Its callback either rebuilds the ShiZhengAdapter (on a top pull or
 * the first load) or hands the new page to the existing adapter, and it keeps mLists in step
 * either way. The fragment is its own item click listener and reads the tapped row from mLists, so
 * mLists must hold the same rows, in the same order, as the adapter shows. Theme handling and page
 * tracking for analytics follow onCreateView, onResume and onPause.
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

public class MinShengFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private LinearLayout loadingView;
    private PullToRefreshListView mListView;

    private Context mContext;

    /**
     * Page to request next. It is reset to 1 on a top pull and incremented only after a reply with
     * status code 200.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private ShiZhengAdapter newsAdapter;
    private boolean blFlag;
    private View fm_main;
    private String pageName = "MyNewsFragment";

    /**
     * Last parsed reply, kept as a field and overwritten by each successful parse.
     */
    private ShizhengListEntity newsResponseModel;
    /**
     * Rows shown so far, read by onItemClick. It is cleared and refilled on a top pull or the
     * first load, and extended with each later page.
     */
    private List<ShizhengListEntity.DataEntity> mLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = 1;
        isRefresh = true;
        mContext = getActivity();

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);

        // The stored theme flag picks the activity theme before the layout's views are used: false
        // gives the default theme, true the night theme.
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        if (!blFlag) {
            getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            getActivity().setTheme(R.style.MyThemeNight);
        }
        fm_main = view.findViewById(R.id.fm_main);

        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Registered here because this fragment implements the click listener itself; initView
        // adds no listeners.
        mListView.setOnItemClickListener(this);

        // Stays invisible until a reply parses, so an empty list is not shown during the first
        // load.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (mListView.getCurrentMode()) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        // A top pull restarts at page 1 and replaces all rows. A bottom pull
                        // reuses page, which already points past the last page loaded.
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
        // Repaints the background only when the stored preference no longer matches blFlag: white
        // for false, near-black grey for true.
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


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    public void downlist() {
        // The page size is fixed at 20 in the query, and the current page number is appended last.
        String url = "http://cms.content-cloud.example/api/contents/list?site_id=1&category_id=5&page_size=20&page=" + String.valueOf(page);
        Log.e("result", url);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                loadingView.setVisibility(View.VISIBLE);
                // An empty body shows a toast and changes neither the rows nor page.
                if (StringUtil.isEmpty(result)) {
                    showToast("网络错误");
                } else {

                    Gson gson = new Gson();
                    newsResponseModel = gson.fromJson(result, ShizhengListEntity.class);
                    if (newsResponseModel != null) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        // Status code 200 marks success. With any other code, neither mLists nor
                        // page change, so the next bottom pull asks for the same page again.
                        if (newsResponseModel.getStatus_code() == 200) {
                            if (isRefresh || newsAdapter == null) {

                                // Clearing before addAll keeps mLists aligned with the new adapter
                                // built from the same reply. Without it, a top pull would leave
                                // old rows ahead of the new ones and clicks would open the wrong
                                // entry.
                                mLists.clear();
                                mLists.addAll(newsResponseModel.getData());
                                newsAdapter = new ShiZhengAdapter(mContext, newsResponseModel, mListView);
                                mListView.setAdapter(newsAdapter);
                            } else {
                                // The same page data goes to both mLists and the adapter, so click
                                // positions keep matching rows.
                                mLists.addAll(newsResponseModel.getData());
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getData());

                            }
                            // For example, after page 1 loads page becomes 2, and the next bottom
                            // pull requests page 2.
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

                // Runs after success, error or cancel alike, hiding the loading view and ending
                // the pull animation.
                loadingView.setVisibility(View.GONE);
                mListView.onRefreshComplete();

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the row at position minus one, so the first list row (position 1) maps to index 0
        // of mLists. The id and comment count are converted to strings by concatenation before
        // being put in the intent.
        Intent intent = new Intent(mContext, NewsDetail_Activity.class);
        intent.putExtra("ID", "" + mLists.get(position - 1).getId());  //id
        intent.putExtra("IMG", mLists.get(position - 1).getImage_url()); //图片
        intent.putExtra("TITLE", mLists.get(position - 1).getTitle());  //标题
        intent.putExtra("COMMENTS", "" + mLists.get(position - 1).getComments()); //评论
        intent.putExtra("VIDEOURL", mLists.get(position - 1).getVideo_url());
        startActivity(intent);

    }
}
