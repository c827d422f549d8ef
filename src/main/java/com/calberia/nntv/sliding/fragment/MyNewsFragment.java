/*
 * Shows a paged news list whose requests go through ThreadManager as a parameter map holding a
 * category id and the page, rather than through a direct HTTP call. Replies are handled in
 * onCallbackFromThread and cancellations in onCancelFromThread. onCreateView applies the stored
 * theme, wires pull-to-refresh and item clicks, and calls getRefreshData for page 1. After that,
 * each top pull resets page and rebuilds the NewsAdapter from the reply, and each bottom pull
 * passes the reply's list to the existing adapter. onClick opens a secondary news screen tagged
 * with which header view was tapped.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.activity.NewsSecActivity;
import com.calberia.nntv.adapter.NewsAdapter;
import com.calberia.nntv.model.NewsModel;
import com.calberia.nntv.model.NewsResponseModel;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.util.LogUtil;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.List;

public class MyNewsFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout loadingView;
    private PullToRefreshListView mListView;

    private Context mContext;

    private ImageView iv1url;
    private ImageView iv2url;
    private TextView new1title;
    private TextView new2title;

    /**
     * Page to request next. It starts at 1, is reset by a top pull, and is incremented only after
     * a reply with status 1.
     */
    private int page = 1;
    /**
     * Set by the pull listener before each request and read when the reply arrives, to choose
     * between rebuilding and extending the list.
     */
    private boolean isRefresh = true;
    private NewsAdapter newsAdapter;
    /**
     * Theme flag as last applied; onResume compares it with the stored preference.
     */
    private boolean blFlag;
    private View fm_main;
    private String pageName = "MyNewsFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // Changes the background only when the preference differs from blFlag: white when false,
        // near-black grey when true.
        if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)) {
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);

            if (!blFlag) {
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));

            } else {
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset because a new view starts from the first page, even if the fragment instance is
        // reused.
        page = 1;
        isRefresh = true;
        mContext = getActivity();

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);

        // The host activity's theme is chosen from the stored flag before the layout's views are
        // looked up.
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        if (!blFlag) {
                    getActivity().setTheme(R.style.MyThemeDefault);
                } else {
                    getActivity().setTheme(R.style.MyThemeNight);
                }
        fm_main = view.findViewById(R.id.fm_main);

        loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);

        // Kept invisible until a parsed reply arrives.
        mListView.setVisibility(View.INVISIBLE);
        mListView.getRefreshableView().setDividerHeight(3);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (mListView.getCurrentMode()) {
                    case PULL_FROM_START:
                        isRefresh = true;
                        // A top pull requests page 1 again. A bottom pull sends the current page,
                        // which already points one past the last page loaded.
                        page = 1;
                        getRefreshData();
                        break;
                    case PULL_FROM_END:
                        isRefresh = false;
                        getRefreshData();
                        break;
                }
            }
        });

        initView();
        getRefreshData();
        return view;
    }

    /**
     * Builds the request from the current page field, so page and isRefresh must be set before the
     * call. The fixed category id and the page go in as strings.
     */
    private void getRefreshData() {
        HashMap<String, String> postParameter = new HashMap<>();
        postParameter.put("cat_id", "14425");
        postParameter.put("page", String.valueOf(page));
        LogUtil.i("page", String.valueOf(page));
        ThreadManager.exeTask(this, 2, postParameter, "http://app.news-portal.example/api/tt_new_index.php");
    }

    @Override
    public void onCallbackFromThread(String json, int mark) {
        // Replies that arrive while the fragment is not visible are dropped entirely, leaving the
        // loading view, the refresh animation and page untouched.
        if (isVisible()) {
            // This runs for every visible reply, whether empty, unreadable or not.
            loadingView.setVisibility(View.GONE);
            mListView.onRefreshComplete();
            if (StringUtil.isEmpty(json)) {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            } else {
                // The reply is parsed through StringUtil.fromJson and cast. A null result skips
                // the update, so a list that was never shown stays hidden.
                NewsResponseModel newsResponseModel = (NewsResponseModel) StringUtil.fromJson(json, NewsResponseModel.class);
                if (newsResponseModel != null) {
                    mListView.setVisibility(View.VISIBLE);
                    // Status 1 marks success; any other status leaves the adapter and page
                    // unchanged, so the same page is asked for next time.
                    if (newsResponseModel.getStatus() == 1) {
                        if (isRefresh || newsAdapter == null) {

                            newsAdapter = new NewsAdapter(mContext, newsResponseModel, mListView);
                            mListView.setAdapter(newsAdapter);
                        } else {

                            // When extending, only the list nested in the reply's result goes to
                            // the adapter, whereas a new adapter receives the whole response.
                            newsAdapter.notifyDataSetChanged(newsResponseModel.getResult().getList());

                        }
                        // For example, once page 1 arrives, page becomes 2 for the next bottom
                        // pull.
                        page++;
                    }
                }
            }
        }
    }

    @Override
    public void onCancelFromThread(String cancel, int mark) {
        // Ends the refresh animation on cancel, unless the fragment has been detached.
        if (!isDetached()) {
            mListView.onRefreshComplete();
        }
    }


    private void initView() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    List<NewsModel> list = newsAdapter.getList();
                    // When the adapter reports isTop, the offset is two instead of one. With
                    // isTop, position 3 maps to index 1; without it, position 3 maps to index 2.
                    NewsModel newsModel = newsAdapter.isTop() ? list.get(position - 2) : list.get(position - 1);
                    if (newsModel != null) {
                        Intent intent = new Intent(mContext, NewsActivity.class);
                        intent.putExtra("newsId", newsModel.getId());
                        newsModel.getId();
                        intent.putExtra("toFlag", "home");
                        intent.putExtra("from", "home_list");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("yichang", e + "");
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), NewsSecActivity.class);
        // head1 and head2 set the "from" extra to their own name. Any other view id starts the
        // same activity with no "from" extra.
        switch (v.getId()) {
            case R.id.head1:
                intent.putExtra("from", "head1");
                break;
            case R.id.head2:
                intent.putExtra("from", "head2");
                break;
        }
        startActivity(intent);
    }
}
