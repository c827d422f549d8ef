/*
 * Lists the radio broadcast channels under the parent BroadCastFragment's player. On first view
 * creation it builds a pull-to-refresh list, then a pool thread checks connectivity and OkHttp
 * fetches the live list. Results and errors come back to the handler's thread as message codes 11,
 * 12 and 15. Code 11 replaces liveList, cues the first channel in the parent, refreshes the list,
 * then plays any pending jump channel id held in DataModule. Tapping an item calls the parent's
 * startVideo; a pending jump id is also checked on each onResume and cleared once a non-empty list
 * is searched.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.util.StringUtil;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.NetWorkUtil;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.BroadListAdapter;
import com.calberia.nntv.bean.LiveBean;
import com.calberia.nntv.data.DataModule;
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

public class BroadChildFragment extends BaseFragment {
    private final String TAG = ReporterFragment.class.getSimpleName();
    private IRecyclerView mIRecyclerView;
    private BroadListAdapter mAdapter;
    private LoadingPage mLoadingPage;
    private ThreadManager.ThreadPool mThreadPool;
    private LoadMoreFooterView mLoadMoreFooterView;
    private View mView;

    /**
     * The adapter is built on this same list, so it is refilled in place with clear and addAll
     * rather than reassigned.
     */
    private List<LiveBean> liveList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_live_child, container, false);
            initView();
            initValidata();
            initListener();
        }
        return mView;
    }

    @Override
    public void initView() {
        mLoadingPage = mView.findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) mView.findViewById(R.id.iRecyclerView);
        // A one-column grid, which lays items out as a vertical list.
        mIRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        mLoadMoreFooterView = (LoadMoreFooterView) mIRecyclerView.getLoadMoreFooterView();
        ClassicRefreshHeaderView refreshHeaderView = new ClassicRefreshHeaderView(getActivity());

        int width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight);

        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        refreshHeaderView.setLayoutParams(layoutParams);

        mIRecyclerView.setRefreshHeaderView(refreshHeaderView);

        // The cast holds because liveList is created as an ArrayList.
        mAdapter = new BroadListAdapter(getContext(), (ArrayList<LiveBean>) liveList);
        mIRecyclerView.setIAdapter(mAdapter);


        // initListener runs after this and sets another item-click listener on the same adapter.
        mAdapter.setOnItemClickListener(new BroadListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Object data, View view) {
                Log.e("点击", postion + "*******");
                // Clears every mark, then gives only the tapped item indexStart 1.
                for (int i = 0; i < liveList.size(); i++) {
                    liveList.get(i).setIndexStart(0);
                }
                liveList.get(postion).setIndexStart(1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initValidata() {
        mThreadPool = ThreadManager.getThreadPool();
        getNewsFromCache();
    }

    /**
     * Read by code 12; while false, a lost connection shows the error page.
     */
    private boolean isShowCache = false;

    /**
     * Runs the connectivity check on a pool thread; with no network it posts code 12 without
     * sending a request, otherwise requestData enqueues the call and the task ends at once.
     */
    private void getNewsFromCache() {
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (NetWorkUtil.isNetworkConnected(getActivity())) {
                    requestData();
                } else {
                    sendErrorMessage(12, "没有网络");
                }
            }
        });
    }

    /**
     * Handles messages on the looper of the thread that constructs the fragment, so results from
     * the pool and OkHttp threads reach the views there; returning false hands messages on to the
     * Handler's own handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 列表加载完成
                case 11:
                    liveList.clear();
                    liveList.addAll((List<LiveBean>) msg.obj);
                    // Cues the first channel in the parent without starting it, matching the item
                    // marked in requestData; a pending jump takes over below.
                    if (!liveList.isEmpty()) {
                        ((BroadCastFragment) BroadChildFragment.this.getParentFragment()).setVideo(liveList.get(0));
                    }
                    // Ends a pull-to-refresh spinner that may be running.
                    mIRecyclerView.setRefreshing(false);
                    bindData();
                    showNewsPage();
                    // Runs after the first channel is cued so that a pending jump overrides it.
                    playJumpRadioChannel();
                    break;

                // 没有网络
                case 12:
                    String connectInternet = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    if (!isShowCache) {
                        showErroPage();
                    }
                    break;

                // Code 15 comes from a failed request or an unparseable body; the error page shows
                // only when no earlier channels remain, so a failed refresh keeps the old list
                // visible.
                case 15:
                    String data = (String) msg.obj;
                    ToastUtils.showShort("网络错误");
                    mIRecyclerView.setRefreshing(false);
                    mLoadMoreFooterView.setStatus(LoadMoreFooterView.Status.ERROR);
                    if (liveList.isEmpty()) {
                        showErroPage();
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Builds a new OkHttpClient on each call; enqueue returns immediately and both callbacks run
     * on an OkHttp thread, so they only post messages and never touch views.
     */
    public void requestData() {
        String Url = APITest.LIVE_LIST;
        Log.d("nntt", "request radio live list:" + Url);

        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(Url)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
                sendErrorMessage(15, "网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread. The kept channels go to the handler with code
                // 11, which replaces liveList and notifies the adapter.
                String result = response.body().string();
                Log.e("result", result);
                LiveResponse bean = (LiveResponse) StringUtil.fromJson(result, LiveResponse.class);
                if (bean == null) {
                    sendErrorMessage(15, "网络错误");
                    return;
                }
                List<LiveBean> resultList = bean.getResult();
                List<LiveBean> list = new ArrayList<>();
                // A null result still sends code 11, with an empty list.
                if (resultList != null) {
                    // 只保留广播频道
                    for (int i = 0; i < resultList.size(); i++) {
                        LiveBean liveBean = resultList.get(i);
                        // Keeps only channels whose isgb gives a nonzero StrTrimInt result.
                        if (StringUtils.StrTrimInt(liveBean.getIsgb()) != 0) {
                            list.add(liveBean);
                        }
                    }
                    if (!list.isEmpty()) {
                        // Marks the first kept channel, the same one code 11 cues in the parent.
                        list.get(0).setIndexStart(1);
                    }
                }
                // obtainMessage takes a Message from the shared pool instead of allocating one.
                Message message = mHandler.obtainMessage();
                message.what = 11;
                message.obj = list;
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
        // Pull-to-refresh calls requestData directly, without the connectivity check that
        // getNewsFromCache does.
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        mIRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        mAdapter.setOnItemClickListener(new BroadListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int postion, Object data, View view) {
                ((BroadCastFragment) BroadChildFragment.this.getParentFragment()).startVideo(liveList.get(postion));
            }
        });
    }

    /**
     * Posts a status code and text to mHandler; it can be called from any thread.
     */
    public void sendErrorMessage(int status, String mgr) {
        Message message = mHandler.obtainMessage();
        message.what = status;
        message.obj = mgr;
        mHandler.sendMessage(message);
    }

    // 新闻列表页面
    private void showNewsPage() {
        mIRecyclerView.setVisibility(View.VISIBLE);
        mLoadingPage.setSuccessView();
    }

    // 新闻列表加载中页面
    private void showLoadingPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setLoadingView();
    }

    // 新闻列表空白页面
    private void showEmptyPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setEmptyView();
    }

    // 新闻列表错误页面
    private void showErroPage() {
        mIRecyclerView.setVisibility(View.INVISIBLE);
        mLoadingPage.setErrorView();
        // Tapping the error page retries with requestData directly.
        mLoadingPage.setLoadingClickListener(new LoadingPage.LoadingClickListener() {
            @Override
            public void clickListener() {
                requestData();
            }
        });
    }

    /**
     * Returns false for an empty jump id; with an empty list the id is kept for a later call such
     * as the one after code 11. Otherwise the id is cleared before searching, so an id not found
     * is dropped rather than retried; returns true only when a channel matches and starts.
     */
    public boolean playJumpRadioChannel() {
        DataModule datamodule = DataModule.getInstance();
        Log.d("jump", "radio-> playJumpRadioChannel:" + datamodule.jumpRadioChannelId);
        if (DataModule.getInstance().jumpRadioChannelId.length() == 0) {
            return false;
        }

        String findId = DataModule.getInstance().jumpRadioChannelId;

        if (liveList.size() > 0) {
            // 获取对应电台id, 将电台直播推流切换过去，修改当前的电台
            DataModule.getInstance().jumpRadioChannelId = "";   // 使用完后清掉
            for (int i = 0; i < liveList.size(); i++) {
                LiveBean info = liveList.get(i);
                Log.d("jump", "radio->find: " + info.getId() + "," + findId);
                if (info.getId().equals(findId)) {
                    Log.d("jump", "radio->find ok");
                    // Marks only the matched channel for the list; bindData below refreshes it
                    // after playback starts.
                    for (int j = 0; j < liveList.size(); j++) {
                        liveList.get(j).setIndexStart(0);
                    }
                    info.setIndexStart(1);

                    ((BroadCastFragment) BroadChildFragment.this.getParentFragment()).startVideo(info);
                    bindData(); // 更新列表使选中有效
                    return true;
                }
            }
            Log.d("jump", "not find");
            return false;
        }
        Log.d("jump", "live channel list = 0");
        return false;
    }

    /**
     * Handles jumps requested while this fragment is already loaded; on the first resume the list
     * may still be empty, so the id waits for code 11.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("nntt", "BroadChildFragment onResume");
        // 跳转到电台，播放对应的电台块
        playJumpRadioChannel();
    }
}
