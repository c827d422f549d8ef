/*
 * Shows a pull-to-refresh list of content items from one fixed category, fetched 20 per page from
 * an HTTP API, and opens a detail screen with the tapped item's id, image, title, comment count
 * and video URL. onCreateView applies the saved theme, hooks the list's refresh and click events,
 * and starts the first download. downlist either replaces or extends mLists and the adapter,
 * depending on isRefresh, which the refresh listener sets before each call. onResume and onPause
 * report page start and end to analytics and recolor the background if the theme preference
 * changed.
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

public class FaZhiFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private PullToRefreshListView mListView;
	private Context mContext;
	private View fm_main;
	/**
	 * Next page to request. It is set to 1 on view creation and on a pull from the top, and is
	 * incremented only after a reply with status 200.
	 */
	private int page=1;

	/**
	 * true 为下拉刷新，false 为上拉加载更多
	 */
	private boolean isRefresh = true;

	private ShizhengListEntity newsResponseModel;
	private ShiZhengAdapter newsAdapter;
	// 判断夜间模式
	private boolean blFlag;
	private LinearLayout loadingView;
	private String pageName = "MyNewsFragment";
	/**
	 * Backs onItemClick lookups; it is rebuilt on refresh and extended on load-more.
	 */
	private List<ShizhengListEntity.DataEntity> mLists = new ArrayList<ShizhengListEntity.DataEntity>();




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Resetting here makes the first load after recreation replace the list instead of
		// appending to it.
		page = 1;
		isRefresh = true;
		mContext = getActivity();
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.news_list_layout, null);
		blFlag = PreferencesUtil.getMQBoolean(getActivity(), "MyTheme", false);
		if(blFlag == false)
			getActivity().setTheme(R.style.MyThemeDefault);
		else
			getActivity().setTheme(R.style.MyThemeNight);

		fm_main = view.findViewById(R.id.fm_main);
		loadingView = (LinearLayout) view.findViewById(R.id.loadingView);
		mListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		mListView.setOnItemClickListener(this);
		mListView.setVisibility(View.INVISIBLE);
		// Rows are separated by a 3-pixel divider.
		mListView.getRefreshableView().setDividerHeight(3);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				PullToRefreshBase.Mode mode = mListView.getCurrentMode();

				switch (mode) {
					case PULL_FROM_START:
						isRefresh = true;
						// A pull from the top restarts at the first page and replaces the rows.
						page = 1;
						downlist();
						break;
					case PULL_FROM_END:

						// A pull from the bottom requests the current page value, which already
						// points past the last page loaded.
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
		// The preference is read again and compared, so the background changes only when the theme
		// was switched while this screen was away.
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
		// The category is fixed in the query; only page changes, e.g. page=2 after the first
		// successful load.
		String data = "http://news.example/api/contents/list?site_id=1&category_id=4"
				+"&page_size=20&page="+String.valueOf(page);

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
							.fromJson(resultData, ShizhengListEntity.class);
					if (newsResponseModel != null) {
						mListView.setVisibility(View.VISIBLE);
						mListView.onRefreshComplete();
						if(newsResponseModel.getStatus_code() == 200) {

							// A null adapter also takes this branch, so a load-more reply that
							// arrives before any list exists still builds one.
							if (isRefresh || newsAdapter == null) {

								mLists.clear();
								mLists.addAll(newsResponseModel.getData());
								newsAdapter = new ShiZhengAdapter(mContext,
										newsResponseModel, mListView);
								mListView.setAdapter(newsAdapter);
							} else {
								mLists.addAll(newsResponseModel.getData());
								// The adapter receives only the new page's entries, while mLists
								// gains the same entries.
								newsAdapter.notifyDataSetChanged(newsResponseModel.getData());
							}

							// Skipped when the status is not 200, so the same page is asked for on
							// the next pull.
							page++;
						}
						Log.e("tag", "page++后面的数据");
						mListView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("第三方登录失败获取的结果：",""+ex);
				mListView.onRefreshComplete();

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mListView.onRefreshComplete();
			}

			@Override
			public void onFinished() {
				// Called after success, error or cancel, so the loading indicator always ends
				// hidden.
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
			// Position 1 maps to mLists index 0; the numeric id and comment count are sent as
			// strings.
			detail.putExtra("ID", ""+mLists.get(position-1).getId());
			detail.putExtra("IMG", mLists.get(position-1).getImage_url());
			detail.putExtra("TITLE", mLists.get(position-1).getTitle());
			detail.putExtra("COMMENTS",""+ mLists.get(position-1).getComments());
			detail.putExtra("VIDEOURL", mLists.get(position-1).getVideo_url());


			startActivity(detail);


	}
}
