/*
 * Shows a paged grid of videos fetched from a remote list API, choosing the category from the
 * "TAG" intent extra and using that same extra as the screen title. onCreate reads the extra, init
 * looks up the views, and work wires the listeners and starts the first download. downlist fetches
 * one page at a time. The shared page counter and isRefresh flag, set by the pull-down and pull-up
 * handlers, decide whether the parsed page replaces the grid contents or is appended. A tap opens
 * the detail screen for the matching entry in mLists.
 */
package com.calberia.nntv.activity.ui.find.newfind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.BaseActivity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.util.StringUtil;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Wurenji_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Next page to request. It starts at 1 and advances only after a response with stat 1, so a
     * failed or rejected load retries the same page.
     */
    private int page = 1;
    /**
     * True when the next response should replace the grid contents rather than extend them. The
     * first load and every pull-down leave it true, and pull-up clears it.
     */
    private boolean isRefresh = true;
    private PullToRefreshGridView mGridView;
    private TextView mTextView_title;
    private Wurenji_Adapter mWurenji_Adapter;
    private Wurenji_Entity mWurenji_entity;
    /**
     * Items in display order, kept in step with what the grid shows so that onItemClick can map a
     * grid position to its entry.
     */
    private ArrayList<Wurenji_Entity.ListBean> mLists = new ArrayList<>();
    private Context mContext;
    private ActionBar ab;
    private ImageView mImageView_back;
    private String tag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wurenji);
        mContext = this;
        // May be null when the extra is absent. The title then reads "null", and downlist falls to
        // the non-matching category.
        tag = getIntent().getStringExtra("TAG");
        init();
        work();
    }
    private void init(){
        ab = getSupportActionBar();
        ab.setDisplayOptions(ab.DISPLAY_SHOW_CUSTOM);
        // The action bar is hidden; the back image and title view looked up below serve in its
        // place.
        ab.hide();
        mGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
        mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
        mTextView_title = (TextView) findViewById(R.id.myTextView_title);
    }
    private void work(){
        page = 1;
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView_title.setText(""+tag);
        mGridView.setOnItemClickListener(this);
        // OnRefreshListener2 gives separate pull-down and pull-up callbacks. Example: after the
        // first load page is 2; a pull-up requests page 2 and appends it, leaving page at 3; a
        // pull-down resets page to 1 and replaces everything.
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                isRefresh = true;
                downlist();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                isRefresh = false;
                downlist();
            }
        });
        downlist();
    }
    public void downlist() {
        String url = "";
        // The tag selects the category id in the request. A match uses cid 19, and anything else,
        // including null, uses cid 3; each page asks for 10 items.
        if ("无人机".equals(tag)) {
            url = "http://user.videoportal.example/nnplatform/?mod=api&ac=paike&m=videolist&inajax=1&cid=19&page=" + String.valueOf(page) + "&size=10";
        } else {
            url = "http://user.videoportal.example/nnplatform/?mod=api&ac=paike&m=videolist&inajax=1&cid=3&page=+" + String.valueOf(page) + "&size=10";
        }
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultData) {
                // An empty body is reported with the network-error toast and nothing is parsed.
                if (StringUtil.isEmpty(resultData)){
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                } else {
                    mWurenji_entity = new Gson().fromJson(resultData, Wurenji_Entity.class);
                    if (mWurenji_entity != null) {
                        mGridView.setVisibility(View.VISIBLE);
                        mGridView.onRefreshComplete();
                        if (mWurenji_entity.getStat() == 1) {
                            // A null adapter forces the replace path, so a pull-up that arrives
                            // before any page has loaded still builds the grid.
                            if (isRefresh || mWurenji_Adapter == null) {
                                mLists.clear();
                                mLists.addAll(mWurenji_entity.getList());
                                mWurenji_Adapter = new Wurenji_Adapter(mContext, mWurenji_entity, mGridView);
                                mGridView.setAdapter(mWurenji_Adapter);
                            } else {
                                Log.e("上推加载", "" + page);
                                mLists.addAll(mWurenji_entity.getList());
                                mWurenji_Adapter.notifyDataSetChanged(mWurenji_entity.getList());
                                Log.e("分页数", "" + mWurenji_entity.getList().size());
                            }
                            page++;
                        }
                        // onRefreshComplete is also called from onFinished, which xUtils runs
                        // after success, error or cancel, so the pull indicator stops on every
                        // outcome.
                        mGridView.onRefreshComplete();
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                mGridView.onRefreshComplete();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                mGridView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                mGridView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, NewsDetail_Activity.class);
        intent.putExtra("TAG", "无人机");
        // Concatenating with "" turns a null field into the text "null" rather than passing a null
        // extra. The detail screen receives the same fixed TAG value whichever category this
        // screen shows.
        intent.putExtra("URL", "" + mLists.get(position).getUrl());
        intent.putExtra("ID", "" + mLists.get(position).getVid());
        intent.putExtra("IMG", ""+mLists.get(position).getThumb());
        intent.putExtra("TITLE", "" + mLists.get(position).getSubject());
        intent.putExtra("COMMENTS", "");
        startActivity(intent);
    }
}
