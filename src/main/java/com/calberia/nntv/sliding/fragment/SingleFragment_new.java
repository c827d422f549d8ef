/*
 * Shows the paged items of one column, chosen by id, in a pull-to-refresh list and opens
 * NewsActivity for a tapped item. onCreateView reads id and tag from the arguments, applies the
 * day or night theme and requests the first page. Pull-down and pull-up both call downlist, whose
 * asynchronous callback replaces or extends mLists depending on isRefresh. tag picks which of two
 * list endpoints is queried. page, isRefresh, mLists and newsAdapter are shared between the
 * refresh listener and that callback.
 */
package com.calberia.nntv.sliding.fragment;

import android.annotation.SuppressLint;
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
import com.calberia.nntv.adapter.ColumnSecondAdapter_new;
import com.calberia.nntv.model.SubColumnResponseModel;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The two-argument constructor also stores its values as arguments. A fragment the system
 * recreates through the no-argument constructor therefore gets id and tag back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class SingleFragment_new extends BaseFragment implements AdapterView.OnItemClickListener {

    private View fm_main;
    private PullToRefreshListView mListView;
    private ColumnSecondAdapter_new newsAdapter;
    private int page = 1;
    private boolean isRefresh = true;//  下拉刷新变为true，上拉加载更多变为false
    private boolean blFlag;//夜间模式标志位，开始为false，开启夜间模式变为true
    private LinearLayout loadingView;
    private Context mContext;
    /**
     * Column id sent as cat_id; it stays null if the fragment was created with neither the
     * two-argument constructor nor arguments.
     */
    private  String id;
    private SubColumnResponseModel newsResponseModel;
    private String pageName ="MyNewsFragment";
    /**
     * The adapter is built on this same list, and onItemClick reads from it to find the tapped
     * row.
     */
    private List<SubColumnResponseModel.SubColumn> mLists=new ArrayList<>();
    private  int tag=1;//决定请求哪个列表接口
    /**
     * Needed when the system recreates the fragment; id and tag are then restored from the
     * arguments in onCreateView.
     */
    public SingleFragment_new(){

    }
    public SingleFragment_new(String handlerId,int tag){
        this.id=handlerId;
        this.tag=tag;
        // also kept as arguments, which the system hands back when it recreates the fragment
        Bundle args = new Bundle();
        args.putString("id", handlerId);
        args.putInt("tag", tag);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Arguments take precedence over the constructor fields. A missing tag falls back to 1,
        // and a missing id gives null.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            tag = getArguments().getInt("tag", 1);
        }
        // Reset on each view creation so that a new view starts from page 1 and replaces the list
        // rather than appending to it.
        page=1;
        isRefresh=true;
        mContext=getActivity();
        RelativeLayout view = (RelativeLayout)inflater.inflate(R.layout.news_list_layout, null);
        /** 获取夜间或日间模式的值 **/
        blFlag= PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
        /** 初始化夜间或日间模式的主题 **/
        if (blFlag==false) {
            getActivity().setTheme(R.style.MyThemeDefault);
        }else {
            getActivity().setTheme(R.style.MyThemeNight);
        }
        fm_main= view.findViewById(R.id.fm_main);
        loadingView= (LinearLayout) view.findViewById(R.id.loadingView);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);
        mListView.setVisibility(View.INVISIBLE);//初始化时候隐藏列表，数据加载成功后在onSuccess中显示
        mListView.getRefreshableView().setDividerHeight(1);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the start resets to page 1 and replaces the list; pulling from the
                // end keeps page and appends the next page.
                PullToRefreshBase.Mode mode = mListView.getCurrentMode();
                switch (mode) {
                    case PULL_FROM_START:
                        isRefresh=true;
                        page=1;
                        downlist();
                        break;
                    case PULL_FROM_END:
                        isRefresh=false;
                        downlist();
                        break;
                    default:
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
        // Acts only when the stored night-mode preference differs from blFlag: the background
        // becomes white for day or #151515 for night.
        if (blFlag!=PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false)) {
            blFlag=PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
            if (blFlag==false) {
                fm_main.setBackgroundColor(Color.parseColor("#ffffff"));
            }else {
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
    /**
     * 获取服务器数据,刷新界面
     *
     */
    public void downlist() {
        String url;
        // tag 1 queries the first endpoint and any other value the second. E.g. id 12, page 3 and
        // tag 2 send cat_id=12&page=3 to the second endpoint.
        if(tag==1){
            url = "http://app.citytv.example/api/tt_lm_whole.php?cat_id="+id+"&page="+String.valueOf(page);
        }else {
            url="http://app.citytv.example/api/tt_lm_explode.php?cat_id="+id+"&page="+String.valueOf(page);
        }

        Log.e("result",url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                Log.e("result",resultData);
                // Shown here and hidden again in onFinished, which the HTTP library calls after
                // onSuccess, onError or onCancelled.
                loadingView.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(resultData)) {
                    // The empty-body path only shows a toast and leaves page and mLists unchanged.
                    showToast("网络错误");
                    return;
                }else {
                    newsResponseModel =new Gson().fromJson(resultData, SubColumnResponseModel.class);
                    if (newsResponseModel != null) {
                        mListView.setVisibility(View.VISIBLE);
                        mListView.onRefreshComplete();
                        // Only status 1 updates the list and advances page; other values still end
                        // the refresh animation.
                        if (newsResponseModel.getStatus()==1) {
                            // On pull-down, or when no adapter exists yet, the shared mLists is
                            // cleared and refilled and a new adapter is built on it, then handed
                            // the page list through its notify call. Otherwise the page is
                            // appended to mLists and also passed to the existing adapter.
                            if (isRefresh || newsAdapter == null) {
                                mLists.clear();
                                mLists.addAll(newsResponseModel.getResult().getList());
                                newsAdapter = new ColumnSecondAdapter_new(mContext,mLists,mListView);
                                mListView.setAdapter(newsAdapter);
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getResult().getList());
                            }else {
                                mLists.addAll(newsResponseModel.getResult().getList());
                                newsAdapter.notifyDataSetChanged(newsResponseModel.getResult().getList());
                            }
                            // page now names the next page to fetch; after the first load it is 2,
                            // so a pull-up requests page 2.
                            page++;
                        }
                        Log.e("tag", "page++后面的数据");

                        //结束刷新状态
                        mListView.onRefreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("第三方登录失败获取的结果：", "" + ex);
                mListView.onRefreshComplete();
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mListView.onRefreshComplete();
            }
            @Override
            public void onFinished() {
                loadingView.setVisibility(View.GONE);
                //结束刷新状态
                mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 maps the first row to index 0 of mLists. The item id goes out as newsId,
        // with isClass1 and toFlag set to fixed column markers.
        SubColumnResponseModel.SubColumn columndata= mLists.get(position-1);
        Intent intent=new Intent(getActivity(),NewsActivity.class);
        intent.putExtra("isClass1","colu");
        intent.putExtra("toFlag","column");
        intent.putExtra("newsId",columndata.getId());
        startActivity(intent);
    }
}
