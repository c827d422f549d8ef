/*
 * Edits the user's channel tabs, loaded from local storage as "my channels" and "more channels",
 * in a four-column grid driven by ChannelAdapter. The adapter works directly on mMyChannelList,
 * while mMyChannelList1 keeps the same objects in their original order as a snapshot. On back or
 * the toolbar arrow, getDiffrent compares the two lists; if they differ, the recommended list is
 * rebuilt from all categories minus my channels, both lists are saved, and result code 789 is set
 * with the tab index under "NewTabPostion". Tapping a channel always saves and returns that
 * channel's position.
 */
package com.calberia.nntv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.CategoryDataUtils;
import com.calberia.nntv.Utils.ListDataSave;
import com.calberia.nntv.widget.channelmanager.ProjectChannelBean;
import com.calberia.nntv.widget.channelmanager.adapter.ChannelAdapter;
import com.calberia.nntv.widget.channelmanager.utils.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description :频道编辑页（用于编辑或者是查看更多频道）
 */
public class ChannelManagerActivity extends BaseActivity implements ChannelAdapter.ChannelItemClickListener {

    private RecyclerView mRecyclerView;
    private ChannelAdapter mRecyclerAdapter;
    /**
     * 我的频道集合数据
     */
    private List<ProjectChannelBean> mMyChannelList;
    /**
     * Snapshot holding the same bean objects as mMyChannelList in their starting order;
     * getDiffrent compares it by identity to see whether the adapter added, removed or moved any
     * entry.
     */
    private List<ProjectChannelBean> mMyChannelList1 = new ArrayList<>();
    /**
     * 频道推荐集合数据
     */
    private List<ProjectChannelBean> mRecChannelList;
    private Context context;
    private TextView wenzheng;

    /**
     * Starts as the index of the tab that was open on the calling screen and is later replaced by
     * the index sent back in the result.
     */
    private int tabposition;

    /**
     * Storage under the name "channel"; the keys "myChannel" and "moreChannel" hold the two lists
     * read in initData and written before each result.
     */
    private ListDataSave listDataSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_manager);
        getIntentData();
        context = this;
        /**
         * initToolbar : 初始化标题
         */
        initToolbar();
        listDataSave = new ListDataSave(this, "channel");
        mRecyclerView = (RecyclerView) findViewById(R.id.id_tab_recycler_view);
        wenzheng = (TextView) findViewById(R.id.wenzheng);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 0 and 2 take all four columns, so they fill a row alone, while every
                // other item takes one column and sits four to a row.
                return (mRecyclerAdapter.getItemViewType(position) == 0 || mRecyclerAdapter.getItemViewType(position) == 2 ? 4 : 1);
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridItemDecoration(5));
        initData();
        // The adapter is built only after initData, since both lists must exist first; the span
        // lookup above calls the adapter only at layout time, once it is set.
        mRecyclerAdapter = new ChannelAdapter(context, mRecyclerView, mMyChannelList, mRecChannelList, 1, 1);
        mRecyclerAdapter.setChannelItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        wenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is implicit, so the system picks an app that can show the page.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.tvstation.example/wap/wz/");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * getIntentData() :获取上个页面传递过来的参数等
     */
    private void getIntentData() {
        // The caller must pass extras with an int "TABPOSITION"; a missing key gives 0, so the
        // first tab is treated as the open one.
        tabposition = getIntent().getExtras().getInt("TABPOSITION");
    }

    /**
     * initToolbar() : 初始化标题栏
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("");
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        ImageView img_back = findViewById(R.id.back);
        toolbar_title.setText("全部频道");
        toolbar_title.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        setSupportActionBar(toolbar);
    }

    private void initData() {
        mMyChannelList = new ArrayList<>();
        List<ProjectChannelBean> dataList = listDataSave.getDataList("myChannel", ProjectChannelBean.class);
        // The stored list must hold at least two channels, or get(1) throws; the first two are
        // given index 1.
        dataList.get(0).setIndex(1);
        dataList.get(1).setIndex(1);
        for (int i = 0; i < dataList.size(); i++) {
            ProjectChannelBean projectChannelBean = dataList.get(i);
            // Tab type 0 marks the tab that was open, type 1 the first two channels and type 2
            // every other one. For example, with tabposition 3, entries 0 and 1 get type 1, entry
            // 3 gets type 0 and the rest get type 2.
            if (i == tabposition) {
                projectChannelBean.setTabType(0);
            } else {
                if (i == 0 || i == 1) {
                    projectChannelBean.setTabType(1);
                } else {
                    projectChannelBean.setTabType(2);
                }
            }
            // Every channel starts outside edit mode.
            projectChannelBean.setEditStatus(0);
            mMyChannelList.add(projectChannelBean);
            // The same object is added to both lists, which is what lets getDiffrent's identity
            // check stay true while nothing has moved.
            mMyChannelList1.add(projectChannelBean);
        }

        // The recommended list is loaded from storage here and later refilled in place, so the
        // adapter keeps its reference to it.
        mRecChannelList = listDataSave.getDataList("moreChannel", ProjectChannelBean.class);
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Edit mode is ended before any close path, whether from back, the toolbar arrow or a
        // channel tap.
        mRecyclerAdapter.doCancelEditMode(mRecyclerView);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        // On back, changes are saved and a result is set only if my channels differ from the snapshot.
        // Otherwise the screen closes with no result set.
        if (!getDiffrent(mMyChannelList, mMyChannelList1)) {

            for (int i = 0; i < mMyChannelList.size(); i++) {
                if (mMyChannelList.get(i).getTabType() == 0) {                //点击的哪个tab
                    tabposition = i;
                }
            }
            // The returned tab is the last index of my channels; for example, six channels send
            // back 5.
            int tab = mMyChannelList.size() - 1;
            tabposition = tab;
            // Each category whose tid matches one of my channels is removed from the full list, so
            // what remains becomes the recommended channels.
            List<ProjectChannelBean> projectChannelBeans = CategoryDataUtils.getAllCategoryBeans();
            for (int i = 0; i < mMyChannelList.size(); i++) {
                Log.e("我的列表", mMyChannelList.get(i).getTname());
                for (int j = 0; j < projectChannelBeans.size(); j++) {
                    if (projectChannelBeans.get(j).getTid().equals(mMyChannelList.get(i).getTid())) {
                        projectChannelBeans.remove(j);
                    }
                }
            }
            // clear and addAll refill the same list object instead of replacing it.
            mRecChannelList.clear();
            mRecChannelList.addAll(projectChannelBeans);
            for (int i = 0; i < mRecChannelList.size(); i++) {
                Log.e("mRecChannelList", mRecChannelList.get(i).toString());
            }

            listDataSave.setDataList("myChannel", mMyChannelList);
            listDataSave.setDataList("moreChannel", mRecChannelList);
            Intent intent = new Intent();
            intent.putExtra("NewTabPostion", tabposition);
            // The caller reads code 789 and the "NewTabPostion" extra to know which tab to select.
            setResult(789, intent);
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击我的频道中的item
     *
     * @param myChannelItems 我的频道集合数据
     * @param position       选中的position
     */
    @Override
    public void onChannelItemClick(List<ProjectChannelBean> myChannelItems, int position) {
        // Unlike back, a tap always saves both lists, whether or not anything changed.
        List<ProjectChannelBean> projectChannelBeans = CategoryDataUtils.getAllCategoryBeans();
        for (int i = 0; i < mMyChannelList.size(); i++) {
            Log.e("我的列表", mMyChannelList.get(i).getTname());
            for (int j = 0; j < projectChannelBeans.size(); j++) {
                if (projectChannelBeans.get(j).getTid().equals(mMyChannelList.get(i).getTid())) {
                    projectChannelBeans.remove(j);
                }
            }
        }
        mRecChannelList.clear();
        mRecChannelList.addAll(projectChannelBeans);
        for (int i = 0; i < mRecChannelList.size(); i++) {
            Log.e("mRecChannelList", mRecChannelList.get(i).toString());
        }

        listDataSave.setDataList("myChannel", mMyChannelList);
        listDataSave.setDataList("moreChannel", mRecChannelList);
        // The returned tab is the tapped position, so the caller opens that channel.
        this.tabposition = position;
        Intent intent = new Intent();
        intent.putExtra("NewTabPostion", tabposition);
        setResult(789, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Same rule as the back key: when the lists still match, the screen closes without a
            // result.
            if (!getDiffrent(mMyChannelList, mMyChannelList1)) {
                List<ProjectChannelBean> projectChannelBeans = CategoryDataUtils.getAllCategoryBeans();
                for (int i = 0; i < mMyChannelList.size(); i++) {
                    Log.e("我的列表", mMyChannelList.get(i).getTname());
                    for (int j = 0; j < projectChannelBeans.size(); j++) {
                        if (projectChannelBeans.get(j).getTid().equals(mMyChannelList.get(i).getTid())) {
                            projectChannelBeans.remove(j);
                        }
                    }
                }
                mRecChannelList.clear();
                mRecChannelList.addAll(projectChannelBeans);

                listDataSave.setDataList("myChannel", mMyChannelList);
                listDataSave.setDataList("moreChannel", mRecChannelList);

                for (int i = 0; i < mMyChannelList.size(); i++) {
                    if (mMyChannelList.get(i).getTabType() == 0) {                //点击的哪个tab
                        tabposition = i;
                    }
                }
                int tab = mMyChannelList.size() - 1;
                tabposition = tab;
                Intent intent = new Intent();
                intent.putExtra("NewTabPostion", tabposition);
                setResult(789, intent);
            }
            finish();

        }
    }


    /**
     * Returns true only when both lists have the same size and hold the same object at every
     * index. It compares references, not equals, so a different object with the same fields counts
     * as a change.
     */
    private static boolean getDiffrent(List<ProjectChannelBean> list1, List<ProjectChannelBean> list2) {
        long st = System.nanoTime();
        if (list1.size() != list2.size()) {
            System.out.println("getDiffrent total times " + (System.nanoTime() - st));
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) != list2.get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initValidata() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void bindData() {

    }
}
