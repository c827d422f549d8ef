/*
 * Shows the comments for one item as a pull-to-refresh list that only grows. newInstance puts the
 * item id into the fragment arguments. onCreateView clears the list, binds CommentAdapter to it
 * and requests the first page, and each later pull advances pageIndex and requests again.
 * onCallbackFromThread appends non-empty replies to the same list, notifies the adapter and ends
 * the pull indicator. A header element opens DiscloseActivity, and onResume repaints backgrounds
 * when the stored night-mode flag changes.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.DiscloseActivity;
import com.calberia.nntv.adapter.CommentAdapter;
import com.calberia.nntv.model.CommentListResponseModel;
import com.calberia.nntv.net.ThreadCallBack;
import com.calberia.nntv.net.ThreadManager;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment1 extends BaseFragment implements ThreadCallBack,
        AdapterView.OnItemClickListener {
    private static final String TAG = "DiscloseFragment";
    private PullToRefreshListView discloseListView;
    /**
     * The list given to CommentAdapter; replies are appended here and the adapter is then
     * notified.
     */
    private List<CommentListResponseModel.Comment> discloseList = new ArrayList<CommentListResponseModel.Comment>();
    private CommentAdapter adapter;
    private Context constants;
    private LinearLayout loadingViewdisclose;
    private LinearLayout ll_disclose;
    private RelativeLayout rel_disclose;
    /**
     * Page sent with the next request; starts again at 1 each time the view is created.
     */
    private int pageIndex = 1;
    private View fm_main;
    private boolean blFlag;
    private String pageName = "DiscloseFragment";
    private String id;

    // 定义接口
    public interface OnListItemClickListener {
        void onListItemClick(ListView parent, View view, int position, long id);
    }

    /**
     * Putting the id in the arguments lets it survive fragment recreation; onCreateView reads it
     * back.
     */
    public static CommentListFragment1 newInstance(String id) {
        CommentListFragment1 fragment = new CommentListFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // The background is repainted only when the stored theme flag differs from the cached one,
        // and both the root and the header container are updated.
        if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
                false)) {
            blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
                    false);
            if (!blFlag) {
                rel_disclose.setBackgroundColor(Color.parseColor("#ffffff"));
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                fm_main.setBackgroundColor(Color.parseColor("#151515"));
                rel_disclose.setBackgroundColor(Color.parseColor("#151515"));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so analytics times only the visible period.
        MobclickAgent.onPageEnd(pageName);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments id stays null, and string concatenation then puts the text null
            // into the request.
            id = bundle.getString("id");
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.comment_list1, container, false);
        constants = view.getContext();
        blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        // false为白天模式
        if (!blFlag) {
            getActivity().setTheme(R.style.MyThemeDefault);
        } else {
            getActivity().setTheme(R.style.MyThemeNight);
        }
        fm_main = view.findViewById(R.id.fm_main);
        discloseListView = (PullToRefreshListView) view
                .findViewById(R.id.discloseListView);
        loadingViewdisclose = (LinearLayout) view
                .findViewById(R.id.loadingViewdisclose);
        ll_disclose = (LinearLayout) view.findViewById(R.id.ll_disclose);
        rel_disclose = (RelativeLayout) view.findViewById(R.id.rel_disclose);
        ll_disclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CommentListFragment1.this.getActivity(),
                        DiscloseActivity.class);
                startActivity(intent);
            }

        });
        // Clearing the field list here keeps a recreated view from showing rows again that were
        // kept from an earlier view.
        discloseList.clear();
        pageIndex = 1;
        adapter = new CommentAdapter(constants, discloseList);
        getDiscloseList();
        Log.e("ListView", discloseList.toString());
        discloseListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Every pull, in either direction, asks for the following page. Nothing
                        // resets pageIndex until the view is created again, and earlier rows are kept.
                        pageIndex++;
                        getDiscloseList();
                    }
                });
        // The adapter is set on the inner ListView from getRefreshableView, and this fragment is
        // its item click listener.
        ListView lv = discloseListView.getRefreshableView();
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
        return view;
    }

    /**
     * 请求当前页的评论列表
     */
    private void getDiscloseList() {
        // Only item_id and the current page are sent; task id 16 tags this request for the
        // callbacks.
        String url = "http://app.nntv.example/api/tt_comment.php?item_id=" + id
                + "&page=" + pageIndex;

        Log.e("url的pageIndex: ", url + "");
        ThreadManager.exeTask(this, 16, null,
                url);
    }

    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        // Only a detached fragment drops the reply; the loading view is hidden on every other
        // reply, whether it parses or not.
        if (!isDetached()) {
            loadingViewdisclose.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(resultData)) {
                Log.e("数据", resultData);
                CommentListResponseModel json = (CommentListResponseModel) StringUtil.fromJson(resultData,
                        CommentListResponseModel.class);
                // An empty or unparsable page appends nothing, so pulling past the last page
                // leaves the list unchanged while pageIndex keeps growing.
                if (json != null && json.result != null
                        && json.result.size() != 0) {
                    loadingViewdisclose.setVisibility(View.GONE);
                    discloseList.addAll(json.result);
                    adapter.notifyDataSetChanged();
                    Log.e("刷新了。。。", json.result.size() + "");
                    // The first load runs without a pull, so completion is signalled only while a
                    // pull is in progress.
                    if (discloseListView.isRefreshing()) {
                        discloseListView.onRefreshComplete();
                    }
                } else {
                    discloseListView.onRefreshComplete();
                }
            } else {
                discloseListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onCancelFromThread(String cancel, int taskId) {
        if (!isDetached()) {
            // A cancelled task only ends the pull indicator; the list and pageIndex stay as they
            // were.
            discloseListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View parv, int position,
                            long id) {
    }

}
