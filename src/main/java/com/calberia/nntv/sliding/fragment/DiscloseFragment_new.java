/*
 * Shows a pull-to-refresh list of report entries, fetched 20 at a time from an HTTP API and
 * filtered by the type id given to the constructor, and opens a detail screen when an entry is
 * tapped. onCreateView applies the saved theme, wires the list and starts the first download. A
 * pull from the top resets page and sets isRefresh; a pull from the bottom keeps both. downlist
 * parses each reply with Gson and then either replaces or appends to mLists, which onItemClick
 * indexes to build the intent. page and isRefresh are shared between the refresh listener and the
 * asynchronous callback.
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
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.adapter.DiscloseAdapter;
import com.calberia.nntv.model.DiscloseEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("ValidFragment")
public class DiscloseFragment_new extends BaseFragment implements AdapterView.OnItemClickListener{
	private PullToRefreshListView mListView;
	private Context mContext;
	private View fm_main;
	/**
	 * Next page to request. It starts at 1, is reset by a pull from the top and is advanced only
	 * after a response with status 200, so a failed load asks for the same page again.
	 */
	private int page=1;
	/**
	 * Sent as the type query parameter; it stays 1 when the no-argument constructor is used.
	 */
	private int id = 1;

	/**
	 * true 为下拉刷新，false 为上拉加载更多
	 */
	private boolean isRefresh = true;

	private DiscloseEntity newsResponseModel;
	private DiscloseAdapter newsAdapter;
	// 判断夜间模式
	private boolean blFlag;
	private LinearLayout loadingView;
	private String pageName = "MyNewsFragment";
	/**
	 * Rows kept for click handling: cleared on refresh and appended on load-more, in the order the
	 * pages arrive.
	 */
	private List<DiscloseEntity.DataEntity> mLists = new ArrayList<DiscloseEntity.DataEntity>();


	public DiscloseFragment_new() {};

	public DiscloseFragment_new(int i) {
		this.id = i;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reset paging whenever the view is recreated, so the first download takes the replace
		// branch instead of appending to old rows.
		page = 1;
		isRefresh = true;
		mContext = getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
		// The "MyTheme" preference is true for night mode and false, the default, for the normal
		// theme.
		blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
		if(blFlag == false)
			getActivity().setTheme(R.style.MyThemeDefault);
		else
			getActivity().setTheme(R.style.MyThemeNight);

		fm_main = view.findViewById(R.id.fm_main);
		loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		// Stays hidden until a reply parses to a non-null model.
		mListView.setVisibility(View.INVISIBLE);
		mListView.getRefreshableView().setDividerHeight(1);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				PullToRefreshBase.Mode mode = mListView.getCurrentMode();

				switch (mode) {
					case PULL_FROM_START:
						isRefresh = true;
						page = 1;
						downlist();
						break;
					case PULL_FROM_END:

						// page is not changed here because it already points past the last loaded
						// page.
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
		// The background is repainted only when the stored theme differs from the one last
		// applied, so a change made on another screen shows when the user returns.
		if (blFlag != PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
				false)) {
			blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme",
					false);

			if (blFlag == false) {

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




	public void downlist(){
		// For example, id 2 on page 3 gives type=2&page_size=20&page=3.
		String data = "http://news.example/api/reports/list?site_id=1&type="+id+"&page_size=20&page="
				+String.valueOf(page);

		Log.e("result", data);
		RequestParams params = new RequestParams(data);

		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String resultData) {
				Log.e("result", resultData);
				loadingView.setVisibility(View.VISIBLE);
				if (StringUtil.isEmpty(resultData)) {
					showToast("网络错误");
				} else {
					newsResponseModel = new Gson()
							.fromJson(resultData, DiscloseEntity.class);
					if (newsResponseModel != null) {
						mListView.setVisibility(View.VISIBLE);
						mListView.onRefreshComplete();
						if(newsResponseModel.getStatus_code() == 200) {

							// A null adapter also forces the replace branch, so a load-more that
							// succeeds before any adapter exists still builds the list.
							if (isRefresh || newsAdapter == null) {

								mLists.clear();
								mLists.addAll(newsResponseModel.getData());
								newsAdapter = new DiscloseAdapter(mContext,
										newsResponseModel,mListView);
								mListView.setAdapter(newsAdapter);
							} else {
								mLists.addAll(newsResponseModel.getData());
								newsAdapter.notifyDataSetChanged(newsResponseModel.getData());
							}

							// For example, once page 1 loads, page becomes 2 and the next pull
							// from the bottom requests page 2.
							page++;
						}
						Log.e("tag", "page++后面的数据");
						mListView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("result", "load failed", ex);
				mListView.onRefreshComplete();

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel, so the loading indicator is hidden whatever
				// the outcome.
				loadingView.setVisibility(View.GONE);
				mListView.onRefreshComplete();

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			// 列表头部占用第 0 项
			Intent detail = new Intent(mContext, NewsDetail_Activity.class);
			detail.putExtra("TAG", "爆料");
			// For example, a tap on position 3 reads mLists index 2; the same id is also sent as
			// text and embedded in the detail URL.
			detail.putExtra("ID", mLists.get(position-1).getId()+"");
				detail.putExtra("URL", "http://news.example/api/"
						+ "reports/detail?id="+mLists.get(position-1).getId());


			detail.putExtra("IMG", mLists.get(position-1).getAvatar_url());
			detail.putExtra("TITLE", mLists.get(position-1).getTitle());
			// Reports send a fixed comment count rather than a value read from the entity.
			detail.putExtra("COMMENTS", "0");

			startActivity(detail);

	}

}
