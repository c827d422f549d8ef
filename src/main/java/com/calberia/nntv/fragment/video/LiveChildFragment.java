/*
 * Loads a list of live streams over HTTP, shows it in a pull-to-refresh list and asks the parent
 * LiveFragment to play the first one. The connectivity check runs on a ThreadManager pool thread
 * and the request runs on OkHttp's own thread. Results and errors are posted to mHandler as
 * message 11 (list), 12 (no network) or 15 (failed or unparseable response). The handler fills
 * liveList, refreshes the adapter and switches the loading page. Tapping a row opens its profile
 * link in another app or asks the parent to play it.
 */
package com.calberia.nntv.fragment.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.LiveListAdapter;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.fragment.ReporterFragment;
import com.calberia.nntv.response.LiveResponse;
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

public class LiveChildFragment extends BaseFragment {
	private final String TAG = ReporterFragment.class.getSimpleName();
	private View mView;
	private ThreadManager.ThreadPool mThreadPool;
	private LoadingPage mLoadingPage;
	private IRecyclerView mIRecyclerView;
	private LoadMoreFooterView mLoadMoreFooterView;
	private LiveListAdapter mAdapter;
	private List<LiveBean> liveList = new ArrayList<>();
	/**
	 * Nothing in this class sets this to true, so a no-network message always shows the error
	 * page.
	 */
	private boolean isShowCache = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.d("nntt", "LiveChildFragment onCreateView...");
		// The view is inflated and set up only once. Later onCreateView calls return the same
		// view, so liveList and the adapter keep their contents.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_live_child, container, false);
			initView();
			initValidata();
			initListener();
		}

		return mView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void initView() {
		mLoadingPage = (LoadingPage) mView.findViewById(R.id.loading_page);
		mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);

		// A one-column grid lays the rows out as a plain vertical list.
		mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
		//下拉刷新头部
		ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(getActivity());
		LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight));
		header.setLayoutParams(headerLp);
		mIRecyclerView.setRefreshHeaderView(header);
		// The adapter is handed liveList itself. The rows change only through the handler's clear
		// and addAll, followed by notifyDataSetChanged.
		mAdapter = new LiveListAdapter(getContext(), (ArrayList<LiveBean>) liveList);
		mIRecyclerView.setIAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, final Object item, View view) {
				Log.d("click", position + "*******");
				// Only the tapped row gets indexStart 1, and all others are reset to 0. For
				// example, tapping position 2 in a list of four gives 0, 0, 1, 0.
				for (int i = 0; i < liveList.size(); i++) {
					liveList.get(i).setIndexStart(0);
				}
				liveList.get(position).setIndexStart(1);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initValidata() {
		mThreadPool = ThreadManager.getThreadPool();
		// No cache is read here. The pool task only checks connectivity, then either requests the
		// list or posts message 12.
		getNewsFromCache();
	}

	private void getNewsFromCache() {
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				if (NetWorkUtil.isNetworkConnected(getActivity())) {
					requestData();
				} else {
					String data = "没有网络";

					sendErrorMessage(12, data);
				}
			}
		});
	}

	public void requestData() {
		String url = APITest.LIVE_LIST;

		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url(url)
				.get()
				.build();
		// enqueue sends the request asynchronously and reports the outcome through exactly one of
		// the two callbacks below.
		okhttp3.Call call = client.newCall(request);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// A failed request is logged and posted as message 15, which keeps rows already
				// loaded.
				Log.e(TAG, "onFailure: " + e);
				sendErrorMessage(15, "网络错误");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// This runs on an OkHttp background thread. The kept items go to mHandler, which
				// refills liveList and does all UI work.
				String result = response.body().string();
				Log.d("直播result", result);
				LiveResponse liveResponse = (LiveResponse) StringUtil.fromJson(result, LiveResponse.class);
				if (liveResponse == null) {
					sendErrorMessage(15, "网络错误");
					return;
				}
				List<LiveBean> list = liveResponse.getResult();
				List<LiveBean> rList = new ArrayList<>();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						LiveBean liveBean = list.get(i);
						// 判断是否更过结束
						if(StringUtils.StrTrimInt(liveBean.getIsgb()) == 0) {
							rList.add(liveBean);
						}
					}
					if (!rList.isEmpty()) {
						// The first kept item gets the same indexStart flag that a row tap sets,
						// so it starts out as the marked row.
						rList.get(0).setIndexStart(1); // 默认播放第一个直播
					}
				}
				// An empty list is still sent as message 11. The handler then clears the rows and
				// shows the list page, not the error page.
				Message message = mHandler.obtainMessage();
				message.what = 11;
				message.obj = rList;
				mHandler.sendMessage(message);
			}
		});
	}
	@Override
	public void bindData() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
		mIRecyclerView.setLoadMoreEnabled(true);
		mIRecyclerView.setRefreshEnabled(true);
		// A pull-to-refresh calls requestData directly, without the connectivity check. A failure
		// then arrives as message 15.
		mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestData();
			}
		});

		// A profile that starts with "http" is opened with ACTION_VIEW after the parent stops its
		// video. Any other item is passed to the parent to play.
		mAdapter.setOnItemClickListener(new LiveListAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, final Object item, View view) {
				LiveBean liveBean = liveList.get(position);
				if(liveBean.getProfile() != null && liveBean.getProfile().length() > 0 && liveBean.getProfile().startsWith("http")) {
					((LiveFragment) getParentFragment()).stopVideo();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(liveBean.getProfile()));
					startActivity(intent);
				} else {
					((LiveFragment) getParentFragment()).startVideo(liveBean);
				}
			}
		});

	}


	/**
	 * The handler is bound to the looper of the thread that constructs the fragment. Messages from
	 * the pool thread and from OkHttp's thread are all handled there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 11: // list loaded
					liveList.clear();
					liveList.addAll((List<LiveBean>) message.obj);
					// Autoplay needs at least one item and a parent that really is a LiveFragment.
					if (!liveList.isEmpty() && getParentFragment() instanceof LiveFragment) {
						((LiveFragment) getParentFragment()).startVideo(liveList.get(0)); // 默认播放第一个直播
					}
					mIRecyclerView.setRefreshing(false);
					bindData();
					showNewsPage();
					break;
				case 12: // no network
					String data = (String) message.obj;
					ToastUtils.showShort("网络错误");
					// Only the first load sends message 12. Refreshes and retries send 15 instead.
					if (!isShowCache) {
						showErroPage();
					}
					break;
				case 15: // refresh failed
					String data1 = (String) message.obj;
					ToastUtils.showShort("网络错误");
					mIRecyclerView.setRefreshing(false);
					mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
					// Rows already shown stay visible when a request fails. The error page, with
					// its retry, appears only when nothing has loaded.
					if (liveList.isEmpty()) {
						showErroPage();
					}
					break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});



	/**
	 * 发送错误消息 请求数据错误
	 *
	 * @param Message 消息
	 * @param data    消息
	 */
	public void sendErrorMessage(int Message, String data) {
		// The code becomes msg.what and the text becomes msg.obj. The handler shows its own fixed
		// toast and does not use the text.
		Message msg = mHandler.obtainMessage();
		msg.what = Message;
		msg.obj = data;
		mHandler.sendMessage(msg);
	}

	private void showNewsPage() {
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
		// A retry click calls requestData directly, without the connectivity check of the first
		// load.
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
		Log.e("onResume", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", "onDestroy");
	}

}
