/*
 * Lists favourites for the stored token from a paged web API in a pull-to-refresh list, with an
 * editor toggle that switches between a normal adapter and a SaveAdapter1 delete mode. downlist
 * fetches the current page. A refresh result replaces mShown and builds a new adapter, while a
 * result loaded by scrolling to the bottom is appended through the current adapter. The refresh
 * listener, the scroll listener and the request callbacks share page, isRefresh and isLoading,
 * which must be set before each downlist call. Tapping an item opens either an article detail or
 * an image gallery.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.adapter.SaveAdapter;
import com.calberia.nntv.adapter.SaveAdapter1;
import com.calberia.nntv.model.SaveEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 收藏
 */

public class Save_Activity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private Context mContext;
	private ImageView mImageView_back;
	private PullToRefreshListView mPullToRefreshListView;
	private View view;
	private SaveEntity mVoteEntity;
	private TextView mTextView_title;
	private TextView mTextView_editor;
	private SaveAdapter mCommentListAdapter;
	private SaveAdapter1 mCommentListAdapter1;
	private LinearLayout mLinearLayout_loading;
	/**
	 * The next page to request. It starts at 1 and only advances after a response with status 200,
	 * so a page that fails is requested again.
	 */
	private int page=1;
	private boolean isRefresh=true; // 下拉刷新为true  滑到底部加载下一页为false
	private String username; //  用户名
	/**
	 * True while a request is in flight; the scroll listener checks it so reaching the bottom does
	 * not start a second request.
	 */
	private boolean isLoading;
	private SaveEntity mShown; // the refreshed page, whose list the adapters share and append to


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_save);
		
		mContext=this;
		view=View.inflate(mContext, R.layout.activity_save, null);
		page=1;
		mTextView_editor= (TextView) findViewById(R.id.myTextView_editor);
		mTextView_editor.setOnClickListener(this);
		mTextView_title= (TextView) findViewById(R.id.textView1);
		mTextView_title.setText("收藏");
		mImageView_back= (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);
		 // 下拉上拉刷新 listview
		mPullToRefreshListView= (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setOnItemClickListener(this);
		// loading
		mLinearLayout_loading= (LinearLayout) findViewById(R.id.loadingView);
		mLinearLayout_loading.setVisibility(View.VISIBLE);
		mPullToRefreshListView.getRefreshableView().setDividerHeight(3);
		mPullToRefreshListView.setOnScrollListener(listScrollListener);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Only a pull from the top is handled: it resets paging to page 1 and marks the
				// result as a refresh, so the list is replaced rather than appended to.
				PullToRefreshBase.Mode mode= mPullToRefreshListView.getCurrentMode();
				switch (mode){
					case PULL_FROM_START:
						isRefresh=true;
						page=1;
						downlist();
						break;
					default:
						break;
				}

			}
		});
		downlist();
	}
	// 下载列表数据 page每次加1 

	public void downlist(){
		isLoading=true;
		// Requests 20 items per page with the stored token. For example, the first load asks for
		// page=1 and on success leaves page at 2, so the next bottom scroll asks for page=2.
		String url="http://cms.portal.example/api/favorites/list?site_id=1&token=" + PreferencesUtil.getToken(mContext) + "&page_size=20&page="+page;
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String resultData) {
				Log.e("result",resultData);
				mLinearLayout_loading.setVisibility(View.VISIBLE);
				// An empty body shows a network error toast and leaves page unchanged.
				if(StringUtil.isEmpty(resultData)){
					Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
				}else{
					mVoteEntity=new Gson().fromJson(resultData, SaveEntity.class);
					if(mVoteEntity!=null){
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						mPullToRefreshListView.onRefreshComplete();
						if(mVoteEntity.getStatus_code()==200){
							// The editor label picks the adapter: 编辑 means normal viewing, and any
							// other text (取消, as set by onClick) means the delete-mode adapter.
							if(isRefresh){
								mShown=mVoteEntity;
								String editor = mTextView_editor.getText().toString();
								if("编辑".equals(editor)){
									// 新闻listview 正常
									mCommentListAdapter =new SaveAdapter(mContext,mVoteEntity,mPullToRefreshListView);
									mPullToRefreshListView.setAdapter(mCommentListAdapter);
									if(mVoteEntity==null||mVoteEntity.getData().isEmpty()){
										Toast.makeText(mContext,"暂无收藏",Toast.LENGTH_SHORT).show();
									}
								}else{
									// listview点击编辑  删除收藏
									mCommentListAdapter1 =new SaveAdapter1(mContext, mVoteEntity, mPullToRefreshListView);
									mPullToRefreshListView.setAdapter(mCommentListAdapter1);
								}

							}else{
								String editor = mTextView_editor.getText().toString();
								if("编辑".equals(editor)){
									// The append path relies on the adapter for the current mode
									// already existing from an earlier refresh result.
									mCommentListAdapter.notifyDataSetChanged(mVoteEntity.getData());
								}else{
									mCommentListAdapter1.notifyDataSetChanged(mVoteEntity.getData());
								}
							}
							page++;
						}
						Log.e("tag","page++后面的数据");
						mPullToRefreshListView.onRefreshComplete();
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("第三方登录失败获取的结果：",ex+"");
				mPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancellation alike, so isLoading is
				// cleared and the loading view hidden, including after onSuccess made it visible.
				isLoading=false;
				mLinearLayout_loading.setVisibility(View.GONE);
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}
	/**
	 * Reloads using whatever page and isRefresh currently hold; it does not reset them.
	 */
	public void changui(){
		downlist();
	}
	  // 滑到最后一行时加载下一页
	public AbsListView.OnScrollListener listScrollListener =
			new AbsListView.OnScrollListener() {
		private boolean isLastRow;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Fires when scrolling stops (state 0 is idle) with the last row visible. It fires
			// again on every stop at the bottom once no request is pending.
			if ( view.getLastVisiblePosition() == (view.getCount() - 1) && scrollState == 0 && !isLoading) {
				// Clearing isRefresh makes the response append to the current list instead of
				// replacing it.
				isRefresh=false;
				downlist();
			}
		}
		@Override   
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.myImageView_back:
				finish();
				break;
			case R.id.myTextView_editor:	// 切换编辑(删除)状态
				 String editor = mTextView_editor.getText().toString();

				// Both adapters are built from every page loaded so far.
				if("编辑".equals(editor)){
					mTextView_editor.setText("取消");
					mCommentListAdapter1 =new SaveAdapter1(mContext, mShown, mPullToRefreshListView);
					mPullToRefreshListView.setAdapter(mCommentListAdapter1);
				}else{
					mTextView_editor.setText("编辑");
					mCommentListAdapter =new SaveAdapter(mContext,mShown,mPullToRefreshListView);
					mPullToRefreshListView.setAdapter(mCommentListAdapter);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions are one ahead of the data, so position 1 opens mShown's first entry. An
		// item with no images is treated as an article, and one with images as a gallery.
		if (mShown.getData().get(position-1).getImages().size()==0) {
			//非图集
			Intent intent=new Intent(mContext,NewsDetail_Activity.class);
			intent.putExtra("ID",mShown.getData().get(position-1).getId()+"");
			intent.putExtra("IMG",mShown.getData().get(position-1).getImage_url());
			intent.putExtra("TITLE",mShown.getData().get(position-1).getTitle());
			intent.putExtra("COMMENTS",mShown.getData().get(position-1).getComments()+"");
			startActivity(intent);
		}else {
			//图集
			SaveEntity.DataEntity imagesEntity= mShown.getData().get(position-1);
			Intent intent=new Intent(mContext,Images_DetailActivity.class);
			// For a gallery the ID extra is the images list converted to text, and the whole entry
			// is passed as DATA_ENTITY with TAG set to save.
			intent.putExtra("ID",imagesEntity.getImages()+"");
			intent.putExtra("TAG","save");
			intent.putExtra("DATA_ENTITY",imagesEntity);
			startActivity(intent);
		}
	}
}
