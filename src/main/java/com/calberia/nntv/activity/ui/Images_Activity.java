/*
 * Shows a paged image-news list with pull-down refresh and scroll-to-bottom loading of further
 * pages. downlist() builds the request from the current page and sets isLoading while the request
 * runs. The scroll listener uses isLoading so that only one load-more request is in flight at a
 * time. Each successful load increments page, and a pull from the top resets page to 1 and clears
 * the accumulated rows. mLists mirrors every loaded item so that item clicks can find the entity
 * behind a row.
 */
package com.calberia.nntv.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.Images_newListAdapter;
import com.calberia.nntv.model.Images_newEntity;
import com.calberia.nntv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Images_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView mImageView_back;
	private PullToRefreshListView mPullToRefreshListView;
	private Images_newEntity mImages_newEntity;
	private Context mContext;
	/**
	 * Next page to request; starts at 1, is increased after each 200 response, and is reset to 1
	 * by a pull-down.
	 */
	private int page = 1;
	private boolean isRefresh = true;
	/**
	 * True from the start of downlist() until xUtils' onFinished, which keeps the scroll listener
	 * from firing overlapping requests.
	 */
	private boolean isLoading = false;
	private LinearLayout mLinearLayout_loading;

	private Images_newListAdapter mCommentListAdapter;
	/**
	 * All items shown so far, in load order; cleared on refresh and extended on each appended
	 * page, and used by onItemClick instead of the adapter.
	 */
	private List<Images_newEntity.DataEntity> mLists=new ArrayList<Images_newEntity.DataEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_list);
		mContext = this;
		page = 1;
		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setOnItemClickListener(this);
		mLinearLayout_loading = (LinearLayout) findViewById(R.id.loadingView);
		mLinearLayout_loading.setVisibility(View.VISIBLE);
		/* 设置分割线高度，滑动到底部时加载更多 */
		mPullToRefreshListView.getRefreshableView().setDividerHeight(3);
		mPullToRefreshListView.setOnScrollListener(listScrollListener);
		// 设置下拉刷新
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				PullToRefreshBase.Mode mode = mPullToRefreshListView.getCurrentMode();
				switch (mode) {
					case PULL_FROM_START:
						isRefresh = true;
						page = 1;
						downlist();
						break;
					default:
						break;
				}
			}
		});
		// 从网络获取数据
		downlist();
	}

	/**
	 * Load-more fires when scrolling stops with the last row visible and no request running; it
	 * switches to append mode, and downlist() then asks for the current page.
	 */
	public AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
		private boolean isLastRow;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Example: with 11 rows (count 11), the last visible position must be 10 and the
			// scroll state idle before the next page is requested.
			if (view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !isLoading) {
				isRefresh = false;
				downlist();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
	};

	public void downlist() {
		isLoading = true;
		// Requests ten items per page from category 11, for example page=2 after the first
		// successful load.
		String url = "http://cms.portal.example/api/contents/list?"
				+ "site_id=1" + "&category_id=11"
				+ "&page_size=10" + "&page=" + String.valueOf(page);
		Log.e("result", url);
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String resultData) {
				// 将json解析出来 使用gson
				Log.e("result", resultData);
				mLinearLayout_loading.setVisibility(View.VISIBLE);
				if (StringUtil.isEmpty(resultData)) {
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				} else {
					mImages_newEntity = new Gson().fromJson(resultData, Images_newEntity.class);
					if (mImages_newEntity != null) {
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						mPullToRefreshListView.onRefreshComplete();
						// Non-200 responses leave page, mLists and the adapter unchanged, so the
						// same page is requested again on the next trigger.
						if (mImages_newEntity.getStatus_code() == 200) {
							if (isRefresh) {
								// A refresh discards earlier pages so mLists matches the new
								// adapter, which is built from only this first response.
								mLists.clear();
								mLists.addAll(mImages_newEntity.getData());
								mCommentListAdapter = new Images_newListAdapter(mContext, mImages_newEntity,
										mPullToRefreshListView);
								mPullToRefreshListView.setAdapter(mCommentListAdapter);
							} else {
								// Appending keeps mLists and the adapter in step, with the same
								// new items going to both.
								mLists.addAll(mImages_newEntity.getData());
								mCommentListAdapter.notifyDataSetChanged(mImages_newEntity.getData());
							}
							page++;
						}
						Log.e("tag", "page++后面的数据");
						mPullToRefreshListView.onRefreshComplete();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("异常：", "" + ex);
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mPullToRefreshListView.onRefreshComplete();
			}

			// Runs after success, error or cancel, so isLoading is always released and later
			// scroll triggers can load again.
			@Override
			public void onFinished() {
				mLinearLayout_loading.setVisibility(View.GONE);
				isLoading = false;
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.myImageView_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Images_Activity.this, Images_DetailActivity.class);
		intent.putExtra("DATA_ENTITY",mLists.get(position-1));
		intent.putExtra("ID", "" + mLists.get(position - 1).getId());
		intent.putExtra("IMG", mLists.get(position - 1).getImage_url());
		intent.putExtra("TITLE", mLists.get(position - 1).getTitle());
		startActivity(intent);
	}
}
