/*
 * Shows the user's saved items in a pull-to-refresh list and sends each tapped item either to a
 * video player screen or to a general handler. onCreate sets up the toolbar and then calls
 * initView before initValidata and initListener, because both of those use the adapter and
 * recycler view that initView creates. The item list is shared by reference with the adapter, so
 * loading fills or clears it in place and then notifies the adapter. Each refresh reloads the
 * whole collection from DataModule.getCollect rather than fetching pages.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galnovio.JzvdStd;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.adapter.NewsListAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.widget.ClassicRefreshHeaderView;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

    private final String TAG = SubscribeDetailActivity.class.getSimpleName();
    private LoadingPage mLoadingPage;
    private String mUrl;
    private NewsItemBean newsItemBean;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<NewsItemBean> newsItemList = new ArrayList<>();
    private NewsListAdapter mNewsListAdapter;

    private IRecyclerView mIRecyclerView;

    //下拉刷新
    private boolean isPullRefresh;
    //加载更多
    private boolean isDownRefresh;
    private int page = 1;

    public ThreadManager.ThreadPool mThreadPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_detail);

        Toolbar mToolBar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mToolBar);
        TextView toolbarTitle = (TextView)mToolBar.findViewById(R.id.toolbar_title);
        ImageView imgBack = (ImageView)mToolBar.findViewById(R.id.img_back);
        imgBack.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolBar);
        // A tap on the back image goes to onClick, which closes the activity.
        imgBack.setOnClickListener(this);
        toolbarTitle.setText(StringUtils.StrTrim("我的收藏"));

        initView();
        initValidata();
        initListener();
        bindData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_back){
            finish();
        }
    }

    @Override
    public void initView() {
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        mIRecyclerView = (IRecyclerView) findViewById(R.id.iRecyclerView);
        mIRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ClassicRefreshHeaderView header = new ClassicRefreshHeaderView(this);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.pullRefreshHeight)));
        mIRecyclerView.setRefreshHeaderView(header);



        // The cast succeeds because newsItemList was created as an ArrayList. The loading page is
        // hidden right away because items are read locally and shown without waiting.
        mNewsListAdapter = new NewsListAdapter(this, (ArrayList<NewsItemBean>) newsItemList, 1);
        mIRecyclerView.setIAdapter(mNewsListAdapter);
        mLoadingPage.setVisibility(View.GONE);

    }

    @Override
    public void initValidata() {
        // A null result leaves the list empty and skips the adapter notification.
        List<NewsItemBean> mCollectList = DataModule.getCollect();
        if (mCollectList != null) {
            newsItemList.addAll(mCollectList);
            mNewsListAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void initListener() {
        mIRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before reloading so a refresh replaces the items instead of
                // adding a second copy of each one. setRefreshing(false) runs even when getCollect
                // returns null, so the refresh header always stops.
                newsItemList.clear();
                List<NewsItemBean> mCollectList = DataModule.getCollect();
                if (mCollectList != null) {
                    newsItemList.addAll(mCollectList);
                    mNewsListAdapter.notifyDataSetChanged();
                }
                mIRecyclerView.setRefreshing(false);
            }
        });
        //含播放器的子项移出窗口时释放所有视频
        mIRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Rows without a player return null here and are ignored. When a row that holds a
                // player leaves the window, every video is released, not only that row's.
                JzvdStd jzvdStd =  (JzvdStd)view.findViewById(R.id.jcv_videoplayer);
                if (jzvdStd != null) {
                    JzvdStd.releaseAllVideos();
                }
            }
        });
        mNewsListAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                Log.e("dianjia",""+i);

                // The click position is used directly as an index into newsItemList.
                NewsItemBean mNewItem = newsItemList.get(i);

                // Items with link type 9 open NNingLiveActivity with a VideoListBean whose fields
                // are copied one by one from the item. Its id comes from parsing the link through
                // StrTrimInt. All other items are passed to MainActivity's gotoActivity with an
                // empty string.
                if (mNewItem.getLink_type() == 9) {
                    VideoListBean videoPlay = new VideoListBean();
                    videoPlay.setId(StringUtils.StrTrimInt(mNewItem.getLink()));
                    videoPlay.setTitle(mNewItem.getTitle());
                    videoPlay.setSummary(mNewItem.getSummary());
                    videoPlay.setTime(mNewItem.getTime());
                    videoPlay.setImage_url(mNewItem.getImage_url());
                    videoPlay.setVideo_url(mNewItem.getVideo_url());
                    videoPlay.setType(mNewItem.getType());
                    skip(NNingLiveActivity.class, videoPlay, false);
                } else {
                    MainActivity.getInstance().gotoActivity(mNewItem, "");
                }
            }
        });

    }

    /**
     * Left empty because items are already loaded in initValidata and reloaded on refresh.
     */
    @Override
    public void bindData() {

    }
}
