/*
 * Shows a paged list of topic entries fetched as JSON from a category endpoint, and opens a detail
 * screen for the tapped entry. onCreate wires the views and listeners, then requests the first
 * page. downlist sends each GET, and its callback either replaces the list (isRefresh true) or
 * appends the page, then advances page. Pulling from the start resets to page 1 and reloads, while
 * stopping the scroll on the last row appends the next page. page, isRefresh and isLoading are
 * shared between the listeners and the callback, and mLists mirrors the rows so clicks can look up
 * the entity to pass on.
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
import com.calberia.nntv.adapter.Subject_List_Adpter;
import com.calberia.nntv.model.Images_newEntity;
import com.calberia.nntv.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 专题
 */

public class Subject_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mImageView_back;
    private Context mContext;
    private Images_newEntity mImages_newEntity;
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mLinearLayout_loading;
    /**
     * Next page number to request. It starts at 1 and is advanced only after a response with
     * status code 200, so a page that fails is requested again next time.
     */
    private int page = 1;
    /**
     * Set by the caller before downlist: true makes the callback replace the rows and the adapter,
     * false makes it append.
     */
    private boolean isRefresh = true;
    /**
     * True while a request started by downlist has not finished yet.
     */
    private boolean isLoading = false;
    /**
     * Created anew on every refresh; the append path uses the adapter set by an earlier refresh.
     */
    private Subject_List_Adpter mCommentListAdapter;
    /**
     * Holds every row loaded so far, in display order, so onItemClick can map a position to its
     * entity.
     */
    private List<Images_newEntity.DataEntity> mLists = new ArrayList<Images_newEntity.DataEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_layout);

        mContext = this;
        page = 1;
        mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
        mImageView_back.setOnClickListener(this);
        mPullToRefreshListView= (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefreshListView.setOnItemClickListener(this);
        mLinearLayout_loading= (LinearLayout) findViewById(R.id.loadingView);
        // Stays shown until the first request's onFinished hides it.
        mLinearLayout_loading.setVisibility(View.VISIBLE);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(3);
        mPullToRefreshListView.setOnScrollListener(listScrollListener);
        // Only pulls from the start are handled here: they reset to page 1 and reload. Any other
        // mode does nothing, since later pages come from listScrollListener.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                PullToRefreshBase.Mode mode = mPullToRefreshListView.getCurrentMode();
                switch (mode) {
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
    /**
     * Appends the next page when scrolling settles with the last row visible.
     */
    public AbsListView.OnScrollListener listScrollListener= new AbsListView.OnScrollListener() {
        private boolean isLastRow;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Load the next page once scrolling stops at the last row
            if (view.getLastVisiblePosition() == view.getCount() - 1 && scrollState == SCROLL_STATE_IDLE && !isLoading) {
                isRefresh = false;
                downlist();
            }
        }
    };
    /**
     * Fetches page `page` with 20 entries per page. The URL is built from the current page value,
     * so callers set page and isRefresh before calling.
     */
    public void downlist(){
        // Cleared in onFinished, which runs after success, error or cancel.
        isLoading = true;
        String url="http://cms.media.example/api/categories/list?site_id=1&category_id=16&page_size=20&page="+String.valueOf(page);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                mLinearLayout_loading.setVisibility(View.VISIBLE);
                // An empty body shows a network-error toast and leaves the rows and page
                // untouched.
                if (StringUtil.isEmpty(resultData)){
                    Toast.makeText(mContext,"网络错误",Toast.LENGTH_SHORT).show();
                }else {
                    Gson mGson = new Gson();
                    mImages_newEntity=mGson.fromJson(resultData,Images_newEntity.class);
                    if (mImages_newEntity!=null){
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.onRefreshComplete();
                        // Any other status code keeps the current rows and page, so the same page
                        // is requested again next time.
                        if (mImages_newEntity.getStatus_code()== 200){
                            if (isRefresh){
                                // On a refresh, mLists is rebuilt from this page and a new adapter
                                // is made from the response entity. For example, pulling down
                                // after three pages leaves only the first 20 rows.
                                mLists.clear();
                                mLists.addAll(mImages_newEntity.getData());
                                mCommentListAdapter=new Subject_List_Adpter(mContext,mImages_newEntity,mPullToRefreshListView);
                                mPullToRefreshListView.setAdapter(mCommentListAdapter);
                            }else{
                                // On an append, the new rows go to both mLists and the adapter so
                                // their indexes stay aligned for onItemClick.
                                mLists.addAll(mImages_newEntity.getData());
                                mCommentListAdapter.notifyDataSetChanged(mImages_newEntity.getData());
                            }
                            // After page 1 loads, page is 2, so the next scroll to the end
                            // requests page 2.
                            page++;
                        }
                        Log.e("tag","page++后面的数据");
                        mPullToRefreshListView.onRefreshComplete();

                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("异常：",""+ex);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // Runs after each of the other callbacks, so this is where the loading state ends
                // and the loading view is hidden whatever the outcome.
                isLoading = false;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by 1 before indexing mLists, so the row at position 1 opens
        // mLists.get(0). The extras match what Subject_Detail_Activity reads, with ID sent as a
        // string.
        Intent mIntent=new Intent(this, Subject_Detail_Activity.class);
        mIntent.putExtra("TITLE",mLists.get(position-1).getName());
        mIntent.putExtra("DATA_ENTITY",mLists.get(position-1));
        mIntent.putExtra("ID",mLists.get(position-1).getId()+"");
        mIntent.putExtra("IMG",mLists.get(position-1).getImage_url());
        mIntent.putExtra("Description",mLists.get(position-1).getDescription());
        startActivity(mIntent);

    }
}
