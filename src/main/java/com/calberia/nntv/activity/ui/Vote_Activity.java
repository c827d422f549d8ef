/*
 * Shows a pull-to-refresh list of votes fetched from a remote endpoint, and on a tap checks the
 * stored token before opening the tapped vote's detail page. onCreate wires the views and
 * listeners and calls downlist, which runs again on each pull from the top. The downlist callback
 * parses the JSON into mVoteEntity and either builds a new VoteAdapter or updates the existing
 * one. onItemClick reads that same mVoteEntity, so it depends on an earlier successful load. All
 * network work goes through the xUtils asynchronous HTTP client, and results are handled in its
 * callbacks.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.adapter.VoteAdapter;
import com.calberia.nntv.model.CheckEntity;
import com.calberia.nntv.model.VoteEntity;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Vote_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mLinearLayout_loading;
    private VoteAdapter mCommentListAdapter;
    private Context mContext;

    private ImageView mImageView_back;
    private String username;
    /**
     * Last parsed response. It is replaced on every successful load and read by onItemClick to
     * find the tapped entry.
     */
    private VoteEntity mVoteEntity;
    /**
     * Reset to 1 in onCreate and on a pull refresh, and incremented after each response with
     * status 200.
     */
    private int page = 1;
    /**
     * Decides in the download callback whether to build a new adapter (true) or pass new data to
     * the existing one (false).
     */
    private boolean isRefresh = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        mContext = this;
        page = 1;

        mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
        mImageView_back.setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefreshListView.setOnItemClickListener(this);

        mLinearLayout_loading = (LinearLayout) findViewById(R.id.loadingView);
        // The loading view starts visible and is hidden in onFinished, which xUtils calls after
        // success, error or cancellation.
        mLinearLayout_loading.setVisibility(View.VISIBLE);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(3);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only a pull from the start is handled here: it marks a refresh, resets the page
                // to 1 and fetches again.
                PullToRefreshBase.Mode mode = mPullToRefreshListView.getCurrentMode();
                switch (mode)
                {
                    case PULL_FROM_START:

                        isRefresh = true;
                                page = 1;
                                downlist();
                        break;

                }
            }
        });

        // Initial load; the list is filled only when the asynchronous callback arrives.
        downlist();
    }

    public void downlist() {
        String url = "http://api.backend.example/api/votes/list?site_id=1";
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("result", result);
                mLinearLayout_loading.setVisibility(View.VISIBLE);
                // An empty body only shows a network error toast, and the list keeps its previous
                // contents.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    // Gson maps the body onto VoteEntity. Views change only if this result is
                    // non-null.
                    mVoteEntity = gson.fromJson(result, VoteEntity.class);
                    if (mVoteEntity != null) {
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        mPullToRefreshListView.onRefreshComplete();
                        // Only status 200 touches the adapter; any other code just stops the
                        // refresh animation below.
                        if ((mVoteEntity.getStatus_code()) == 200) {
                            if (isRefresh) {
                                // A fresh adapter receives the whole entity and the list view
                                // itself.
                                mCommentListAdapter = new VoteAdapter(mContext, mVoteEntity, mPullToRefreshListView);
                                mPullToRefreshListView.setAdapter(mCommentListAdapter);
                            } else {
                                // The existing adapter is given only the data list, through
                                // VoteAdapter's own notifyDataSetChanged overload.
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
                // Failures are only logged and the refresh indicator is closed, so the old list
                // stays on screen.
                Log.e("第三方登录失败获取的结果：", ex + "");
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // This runs after every outcome, so the loading view is hidden whether the request
                // succeeded or not.
                mLinearLayout_loading.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.myImageView_back:
                //点击返回按钮
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every tap first asks the server whether the saved token is still valid. The detail
        // screen opens only from that asynchronous reply.
        RequestParams params = new RequestParams("http://api.backend.example/api/members/token/status?token=" + PreferencesUtil.getToken(mContext));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckEntity checkentity = new Gson().fromJson(result, CheckEntity.class);
                if (checkentity != null) {
                    int code = checkentity.getStatus_code();
                    switch (code) {
                        // An accepted token still needs a stored user name; without one, the login
                        // screen opens instead.
                        case 200:
                            if (StringUtil.isEmpty(PreferencesUtil.getUserName(mContext))) {
                                Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(mContext, LoginOrRegisterActivity.class));
                            } else {
                                Intent intent = new Intent(Vote_Activity.this, NewsDetail_Activity.class);
                                intent.putExtra("TAG", "投票");
                                // position - 1 is the index into mVoteEntity's data, so the row at
                                // position 1 maps to the first vote. The URL carries that vote's
                                // id plus the token.
                                intent.putExtra("URL", "http://api.backend.example/api/votes/detail?id=" + mVoteEntity.getData().get(position - 1).getId() + "&token=" + PreferencesUtil.getToken(mContext));
                                intent.putExtra("TITLE_VOTE", mVoteEntity.getData().get(position - 1).getTitle());
                                intent.putExtra("IMAGE_VOTE", mVoteEntity.getData().get(position - 1).getImage_url());
                                intent.putExtra("LINK", mVoteEntity.getData().get(position - 1).getLink());
                                startActivity(intent);
                            }
                            break;
                        // A 401 means the token was rejected, so the user is sent to log in. Any
                        // other code does nothing.
                        case 401:
                            Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                            Intent in = new Intent(mContext, LoginOrRegisterActivity.class);
                            startActivity(in);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed token check only shows a network error toast and opens nothing.
                Toast.makeText(Vote_Activity.this, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
