/*
 * A list screen that pages data through a pull-to-refresh list. onCreate resets the page counter
 * and the data list, builds the inner adapter over the activity's mList_data, registers this
 * activity as both the refresh and the item-click listener, and shows the loading view. Pulling
 * down sets the page back to 1. The adapter's list-taking notifyDataSetChanged appends rows to
 * that same shared list and then tells the list view to redraw.
 */
package com.calberia.nntv.activity.yao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.bugly.crashreport.common.info.AppInfo;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class DuijiangActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener{

    private PullToRefreshListView mListView;
    /**
     * Shared by the activity and the inner adapter, which reads this outer field directly rather
     * than holding its own copy.
     */
    private ArrayList<AppInfo> mList_data = new ArrayList<AppInfo>();
    private Context context;
    DuiJiangAdapter adapter;
    private LinearLayout loadingView;
    /**
     * One-based page index; a pull-down refresh resets it to 1.
     */
    private int page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyUtils.setAndroidNativeLightStatusBar(this, true);
        MyUtils.transparentStatusBar(this);



        context = DuijiangActivity.this;
        page = 1;
        // Emptied in case rows were appended earlier, so the first page starts from nothing.
        mList_data.clear();
        adapter = new DuiJiangAdapter( );


        loadingView  = (LinearLayout) findViewById(R.id.main);
        mListView = (PullToRefreshListView) findViewById(R.id.listMode);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // Shown at start-up; no code in this class hides it again.
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1; //下拉刷新，当前分页变为1
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    private class DuiJiangAdapter extends BaseAdapter{

        /**
         * Appends rather than replaces: with 3 rows held and 2 passed in, the list holds 5. The
         * super call then notifies the registered observers.
         */
        public void notifyDataSetChanged( List<AppInfo> temp){
            mList_data.addAll(temp);
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

}
