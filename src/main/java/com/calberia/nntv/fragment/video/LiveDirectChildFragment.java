/*
 * Shows a one-column, pull-to-refresh list of live entries and drives playback in a parent
 * LiveDirectFragment. On the first view creation, a ThreadManager pool thread checks connectivity,
 * then requestData fetches the list with OkHttp. Results and errors travel as Messages (what 11,
 * 12 or 15) to mHandler, which replaces the contents of liveList and switches the page state.
 * Refresh and the error page's retry reuse requestData. A successful load auto-plays the first
 * kept entry, and an item click marks the clicked entry and plays it.
 */
package com.calberia.nntv.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.LiveListAdapter;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.ReporterFragment;
import com.calberia.nntv.response.LiveDirectResponse;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadMoreFooterView;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LiveDirectChildFragment extends BaseFragment {

	private final String TAG = ReporterFragment.class.getSimpleName();
	private View mView;
	private LoadingPage mLoadingPage;
	private IRecyclerView mIRecyclerView;
	/**
	 * Its contents are replaced only in mHandler's case 11. Click handlers index into it by
	 * adapter position, so it must match what the adapter last drew.
	 */
	private List<LiveBean> liveList = new ArrayList<>();
	private LiveListAdapter mAdapter;
	/**
	 * Starts false and is only read in case 12: while it is false, a start with no network shows
	 * the error page.
	 */
	private boolean isShowCache = false;
	private LoadMoreFooterView mLoadMoreFooterView;
	private ThreadManager.ThreadPool mThreadPool;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("nntt", "LiveChildFragment onCreateView...");
		// The inflated view is kept, so initView, initValidata and initListener run once per
		// fragment instance, and later calls return the same view.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_live_child, container, false);
			initView();
			initValidata();
			initListener();

		}
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initView() {
		mLoadingPage = mView.findViewById(R.id.loading_page);
		mIRecyclerView = mView.findViewById(R.id.iRecyclerView);
		// A GridLayoutManager with a span count of 1 lays the items out as a single column.
		mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
		ClassicRefreshHeaderView classicRefreshHeaderView = new ClassicRefreshHeaderView(getActivity());
		// The refresh header spans the full width and is as tall as the pullRefreshHeight
		// dimension.
		classicRefreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
		mIRecyclerView.setRefreshHeaderView(classicRefreshHeaderView);
		mAdapter = new LiveListAdapter(getContext(), (ArrayList<LiveBean>) liveList);
		mIRecyclerView.setIAdapter(mAdapter);

		mAdapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object item, View view) {
				Log.e("点击",position+"*******");
				for(int i=0;i<liveList.size();i++)
				{
					liveList.get(i).setIndexStart(0);
				}
				liveList.get(position).setIndexStart(1);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initValidata() {
		// The pool must be set before getNewsFromCache, which submits its work to it.
		mThreadPool = ThreadManager.getThreadPool();
		getNewsFromCache();
	}

	private void getNewsFromCache() {
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// The connectivity check runs on a pool thread. With no network, message 12 goes
				// to mHandler and no request is made.
				if (NetWorkUtil.isNetworkConnected(getActivity())) {
					requestData();
				}else {
					sendErrorMessage(12,"没有网络");
				}
			}
		});
	}

	public void requestData(){
		String url = APITest.LIVE_DIRECT_LIST;
		LogUtils.d("krm",url);
		// A new OkHttpClient is built on every call, including each pull-to-refresh and each
		// error-page retry.
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().url(url).get().build();
		Call call = client.newCall(request);
		// The callback runs on an OkHttp thread. The new list is built there, and message 11 then
		// hands it and the UI work to mHandler, which updates liveList.
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(TAG, "onFailure: " + e );
				sendErrorMessage(15, "网络错误");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The whole body is read as one string. If StringUtil.fromJson returns null for
				// it, the result is reported the same way as a network failure (message 15).
				String result = response.body().string();
				Log.e("result",result);
				LiveDirectResponse liveResponse = (LiveDirectResponse) StringUtil.fromJson(result, LiveDirectResponse.class);
				if (liveResponse == null) {
					sendErrorMessage(15, "网络错误");
					return;
				}
				List<LiveBean> charts =  liveResponse.getData();
				List<LiveBean> liveBeanList = new ArrayList<>();
				// The list is replaced even when data is null. A null result still sends 11 with an
				// empty list, and the autoplay in case 11 is then skipped.
				if(charts!=null)
				{
					// keep only entries whose isgb flag is 0
					for (int i = 0; i < charts.size(); i++) {
						// Example: for entries A, B, C whose isgb values StrTrimInt turns into 0,
						// 1, 0, liveBeanList becomes [A, C], and only A gets indexStart 1 below.
						LiveBean cdn= charts.get(i);
						if (StringUtils.StrTrimInt(cdn.getIsgb())==0) {
							liveBeanList.add(cdn);
						}
					}
					if (!liveBeanList.isEmpty()) {
						// The first kept entry is the one case 11 auto-plays, so it is marked as
						// selected before the list reaches the UI.
						liveBeanList.get(0).setIndexStart(1);
					}
				}
				Message msg = mHandler.obtainMessage();
				msg.what = 11;
				msg.obj = liveBeanList;
				mHandler.sendMessage(msg);
			}
		});

	}

	@Override
	public void initListener() {
		// Both pull-to-refresh and load-more are enabled, but only a refresh listener is set. A
		// refresh refetches and replaces the whole list.
		mIRecyclerView.setLoadMoreEnabled(true);
		mIRecyclerView.setRefreshEnabled(true);
		mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
		});
		mAdapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int i, Object o, View view) {

				// Clears the flag on every entry, then sets it on the clicked one, so exactly one
				// entry holds indexStart 1. This listener also hands the clicked entry to the
				// parent's startVideo.
				for (int j = 0; j < liveList.size(); j++) {
					liveList.get(j).setIndexStart(0);
				}
				liveList.get(i).setIndexStart(1);
				mAdapter.notifyDataSetChanged();
				((LiveDirectFragment)getParentFragment()).startVideo(liveList.get(i));
			}
		});
	}

	@Override
	public void bindData() {
		// Redraws every row from liveList. It is called after case 11 has replaced the list's
		// contents.
		mAdapter.notifyDataSetChanged();
	}
	public void sendErrorMessage(int type, String msg) {
		// obtainMessage takes a pooled Message already targeted at mHandler. what carries the type
		// (12 or 15) and obj carries the text.
		Message message = mHandler.obtainMessage();
		message.what = type;
		message.obj = msg;
		mHandler.sendMessage(message);
	}
	// 11: list loaded, 12: no network on first load, 15: network error
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 15:
					final String errorMsg = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					mIRecyclerView.setRefreshing(false);
					mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					// The error page only replaces an empty list. After a failed refresh, an
					// already loaded list stays on screen.
					if (liveList.isEmpty()) {
						showErroPage();
					}
					break;
				case 11:
					liveList.clear();
					liveList.addAll((List<LiveBean>) msg.obj);
					// Auto-play is skipped for an empty list and when the parent is not a
					// LiveDirectFragment.
					if (!liveList.isEmpty() && getParentFragment() instanceof LiveDirectFragment) {
						((LiveDirectFragment)getParentFragment()).startVideo(liveList.get(0));
					}
					// The refresh spinner is stopped here on success as well as in case 15, so a
					// pull ends once a reply or failure arrives.
					mIRecyclerView.setRefreshing(false);
					bindData();
					showNewsPage();
					break;
				case 12:
					final String errorMsgCache = (String) msg.obj;
					ToastUtils.showShort("网络错误");
					if(!isShowCache){
						showErroPage();
					}
					break;
			}
			return false;
		}
	});

	private void showNewsPage() {
		// Each page state pairs a LoadingPage view with the list's visibility. Outside the success
		// state the list is INVISIBLE, so it keeps its layout space.
		mIRecyclerView.setVisibility(View.VISIBLE);
		mLoadingPage.setSuccessView();
	}
	private void showLoadingPage() {
		mIRecyclerView.setVisibility(View.INVISIBLE);
		mLoadingPage.setLoadingView();
	}
	private void showEmptyPage() {
		mIRecyclerView.setVisibility(View.INVISIBLE);
		mLoadingPage.setEmptyView();
	}
	private void showErroPage() {
		mIRecyclerView.setVisibility(View.INVISIBLE);
		mLoadingPage.setErrorView();
		// A retry listener is set each time the error page shows. It calls requestData directly,
		// without the connectivity check in getNewsFromCache.
		mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
			@Override
			public void clickListener() {
				requestData();
			}
		});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume","onResume");
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause","onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy","onDestroy");
	}
}
