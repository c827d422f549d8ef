/*
 * Shows a pull-to-refresh list of activities loaded from a remote JSON endpoint, and opens an
 * activity's detail screen only after the server confirms the stored login token. onCreate wires
 * the views and starts the first downlist() call. A pull from the top resets page and isRefresh
 * and calls downlist() again. Each successful 200 response replaces mVoteEntity, which the
 * item-click handler later indexes. A click first sends an asynchronous token-status request. Its
 * status code then decides between the login screen and the detail screen.
 */
package com.calberia.nntv.activity.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.adapter.ActivityAdapter;
import com.calberia.nntv.model.ActivityEntity;
import com.calberia.nntv.model.CheckEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HuoDong_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mImageView_back;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Last parsed list response; onItemClick reads its data list by row, so clicks only resolve
	 * against whatever the most recent successful load stored here.
	 */
	private ActivityEntity mVoteEntity;
	private Context mContext;
	private LinearLayout mLinearLayout_loading;
	private ActivityAdapter mCommentListAdapter;
	/**
	 * Incremented after each 200 response and reset to 1 on pull-down; the list URL in downlist()
	 * does not include it.
	 */
	private int page = 1;
	/**
	 * Chooses between building a new adapter and appending to the existing one; this class only
	 * ever assigns true.
	 */
	private boolean isRefresh = true;
	private boolean repeatLogin;
	private String username;
	private TextView mTextView_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong);
		mContext = this;
		page = 1;
		mTextView_title=(TextView) findViewById(R.id.textView1);
		mTextView_title.setText("活动");
		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		mPullToRefreshListView.setOnItemClickListener(this);
		mLinearLayout_loading = (LinearLayout) findViewById(R.id.loadingView);
		mLinearLayout_loading.setVisibility(View.VISIBLE);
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
	 * Issues an asynchronous GET for the activity list, and the callbacks below run later on
	 * completion. Every callback path calls onRefreshComplete so the pull indicator never stays
	 * spinning.
	 */
	public void downlist() {
		String url = "http://cms.portal.example/api/activities/list?site_id=1";
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String resultData) {
				// 将json解析出来 使用gson
				Log.e("result", resultData);
				mLinearLayout_loading.setVisibility(View.VISIBLE);
				// An empty body only shows a network-error toast; the current list and mVoteEntity
				// are left untouched.
				if (StringUtil.isEmpty(resultData)) {
					Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				} else {
					mVoteEntity = new Gson().fromJson(resultData, ActivityEntity.class);
					if (mVoteEntity != null) {
						mPullToRefreshListView.setVisibility(View.VISIBLE);
						mPullToRefreshListView.onRefreshComplete();
						// Only status 200 updates the list; any other code still clears the
						// refresh indicator but keeps the previous rows.
						if (mVoteEntity.getStatus_code() == 200) {
							if (isRefresh) {
								// A refresh builds a fresh adapter from the whole entity and
								// attaches it, replacing whatever rows were shown before.
								mCommentListAdapter = new ActivityAdapter(mContext, mVoteEntity,
										mPullToRefreshListView);
								mPullToRefreshListView.setAdapter(mCommentListAdapter);
							} else {
								// The append branch hands only the new data list to the adapter's
								// own notifyDataSetChanged overload, which depends on
								// mCommentListAdapter already existing.
								mCommentListAdapter.notifyDataSetChanged(mVoteEntity.getData());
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
				Log.e("第三方登录失败获取的结果：", "" + ex);
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				mPullToRefreshListView.onRefreshComplete();
			}

			// xUtils calls onFinished after success, error or cancel, so the loading view shown
			// during onSuccess is always hidden here.
			@Override
			public void onFinished() {
				mLinearLayout_loading.setVisibility(View.GONE);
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

	/**
	 * Clicks first check the saved token with the server and decide only when that response
	 * arrives. If the request fails or is cancelled, its empty callbacks mean the click has no
	 * visible effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// 先校验登录状态，再打开活动详情
		RequestParams params = new RequestParams("http://cms.portal.example/api/members/token/status?"+ "token="+PreferencesUtil.getToken(mContext));
		x.http().get(params,new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				CheckEntity checkentity=new Gson().fromJson(result,CheckEntity.class);
				if (checkentity!=null) {
					int code=checkentity.getStatus_code();
					// Status 200 with no saved user name still goes to login; 401 goes to login
					// directly; any other code does nothing.
					switch (code) {
					case 200:
						if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
							Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
			            	Intent intent = new Intent(mContext, LoginOrRegisterActivity.class);  
			                startActivity(intent);
						}else {
							Intent intent = new Intent(mContext, NewsDetail_Activity.class);
							intent.putExtra("TAG","活动");
							// Row positions are shifted by one against the data list, so clicking
							// position 1 reads data element 0; the same index is reused for every
							// extra below.
							intent.putExtra("ID",""+mVoteEntity.getData().get(position-1).getId());
							//获得图片地址
							intent.putExtra("IMG",mVoteEntity.getData().get(position-1).getImage_url());
							//标题
							intent.putExtra("TITLE",mVoteEntity.getData().get(position-1).getTitle());
							//评论的次数
							intent.putExtra("COMMENTS",""+mVoteEntity.getData().get(position-1).getComments());
							// The detail URL combines the activity id with the current token, e.g.
							// id 7 gives detail?id=7&token=<saved token>.
							intent.putExtra("URL","http://cms.portal.example/api/activities/detail?id="+mVoteEntity.getData().get(position-1).getId()
									+"&token="+PreferencesUtil.getToken(mContext));
							mContext.startActivity(intent);
							int ID=mVoteEntity.getData().get(position-1).getId();
							int ID1=mVoteEntity.getData().get(position-1).getAmount()+ID;
							Log.e("活动详情信息",ID1+"");
						}
						break;
					case 401:
						Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
		            	Intent in = new Intent(mContext, LoginOrRegisterActivity.class);  
		                startActivity(in);
						break;

					default:
						break;
					}
				}
			}
		});
		}
}
