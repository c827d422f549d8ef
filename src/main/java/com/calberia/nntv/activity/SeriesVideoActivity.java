/*
 * Plays a series of videos. It loads the items for the content id passed in the intent, lists
 * their titles in a grid and plays the selected one in the player at the top. onCreate sets up the
 * views and then calls requestInfo, which fetches the list on the thread pool, fills _videoList
 * and posts message 1 to mHandler. On the main thread, mHandler swaps the placeholder image for
 * the player, attaches GridAdapter and starts the first video. Later grid clicks play that item
 * and redraw the grid so that _currentIndex highlights it, and onPause releases all playback.
 */
package com.calberia.nntv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.galnovio.JzvdStd;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.adapter.LookVideoPagerAdapter;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.fragment.BaseFragment;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.NewItemResponse;

import java.util.ArrayList;
import java.util.List;

public class SeriesVideoActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mNewsViewpager;
    private JzvdStd videoplay;// 视频播放器
    private ImageView img_video;
    private LookVideoPagerAdapter fixedPagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private ImageView img_back;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Read from the "id" extra in onCreate and appended to NEWS_ITEM to choose which items are
     * loaded.
     */
    private String _contentId = "";
    private String _title = "";

    /**
     * The position in _videoList of the item now playing, which GridAdapter uses for the
     * highlight. A value of -1 means nothing has played yet, so no row is highlighted.
     */
    private int _currentIndex = -1;

    /**
     * Grid adapter that reads the outer activity's _videoList and _currentIndex directly, so it
     * shows changes to either as soon as notifyDataSetChanged is called.
     */
    public class GridAdapter extends BaseAdapter {

        private Context mContext;

        public GridAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return _videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return _videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both branches below must set the colour and background.
            // Otherwise a reused view could keep the highlight of the row that used it before.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_series_video, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text);

            NewsItemBean item = (NewsItemBean) getItem(position);
            text.setText(item.getTitle());

            if (position == _currentIndex) {
                text.setTextColor(Color.WHITE);
                text.setBackgroundResource(R.drawable.bg_series_video_item_selected);
            } else {
                text.setTextColor(Color.BLACK);
                text.setBackgroundResource(R.drawable.bg_series_video_item);
            }

            return convertView;
        }

    }

    private GridView _gridView;
    private GridAdapter _adapter;

    /**
     * Filled once in the request callback before message 1 is sent. The adapter is only created
     * after that, so it sees the complete list.
     */
    private ArrayList<NewsItemBean> _videoList = new ArrayList<NewsItemBean>();
    private ArrayList<String> _titleList = new ArrayList<>();

    /**
     * Sets _currentIndex before playback starts so the next redraw highlights this row; callers
     * refresh the grid themselves. position must lie within _videoList.
     */
    private void playVideoAtIndex(int position) {
        NewsItemBean item = _videoList.get(position);
        _currentIndex = position;

        String videoUrl = item.getVideo_url();
        videoplay.setUp(StringUtils.setUrl(videoUrl), "", 0);
        videoplay.startVideo();
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there and may change
     * views. Message 1 follows a successful load; message 100 carries an error text to show as a
     * toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mThreadPool = ThreadManager.getThreadPool();
                    videoplay.setVisibility(View.VISIBLE);
                    img_video.setVisibility(View.GONE);

                    _adapter = new GridAdapter(SeriesVideoActivity.this);
                    _gridView.setAdapter(_adapter);

                    // With an empty list the player is shown but nothing plays, and no row is
                    // highlighted.
                    if (_videoList.size() > 0) {
                        playVideoAtIndex(0);
                    }
                    break;
                case 100:
                    ToastUtils.showShort((String) msg.obj);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("nntt", "NNingLiveActivity onCreate...");
        setContentView(R.layout.activity_series_video);

        _contentId = getIntent().getStringExtra("id");
        _title = getIntent().getStringExtra("title");

        initView();
        initValidata();
        initListener();
        bindData();
        // requestInfo is called last, so the grid and the player exist before any reply can reach
        // mHandler.
        requestInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mNewsViewpager = findViewById(R.id.news_viewpager);
        videoplay = (JzvdStd) findViewById(R.id.jcv_videoplayer);
        img_video = findViewById(R.id.img_video);
        img_back = findViewById(R.id.img_back);
        videoplay.setLive(false);

        _gridView = (GridView) findViewById(R.id.gridView);
        _gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playVideoAtIndex(position);

                // The redraw moves the highlight to the clicked row, because getView compares each
                // position with the _currentIndex just set.
                _adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initValidata() {

    }

    @Override
    public void initListener() {
        img_back.setOnClickListener(this);
    }

    @Override
    public void bindData() {
    }

    private void requestInfo() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Asks for page 1 with a page size of 100. No further pages are requested, so the
                // grid lists only what this one page returns.
                String url = APITest.NEWS_ITEM + _contentId + "&page_size=100&page=1";
                Log.e("request", "请求: " + url);
                HttpHelper.get(url, new HttpCallbackListener() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("onSuccess", "返回结果 " + result);

                        Gson gson = new Gson();
                        NewItemResponse user = gson.fromJson(result, NewItemResponse.class);
                        // Only status_code 200 fills the lists. Any other code, or a failed
                        // request handled in onError, shows a toast and leaves the grid without an
                        // adapter.
                        if (user.getStatus_code() == 200) {
                            List<NewsItemBean> list = user.getData();
                            _videoList.addAll(list);
                            // Titles are copied into _titleList in the same order as _videoList.
                            for (int i = 0; i < _videoList.size(); i++) {
                                _titleList.add(_videoList.get(i).getTitle());
                            }

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = user.getMessage();
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = user.getMessage();
                            mHandler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = "加载失败";
                        mHandler.sendMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every JzvdStd player when the page is paused, so no video keeps playing while
        // the page is in the background.
        JzvdStd.releaseAllVideos();
    }
}
