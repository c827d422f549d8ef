/*
 * Shows paged comments for the content whose id and type arrive as the "ID" and "TYPE" intent
 * extras, and lets a logged-in user post a new one. downlist fetches one page of 20 as JSON with
 * xUtils and parses it with Gson. It either replaces the list (first load, pull-down, or after a
 * successful post) or appends to it (scrolling to the bottom). The fields page, isRefresh,
 * isLoading and hasMore are shared by the pull listener, the scroll listener and the request
 * callback, and decide which page comes next and whether another may start. Tapping the comment
 * box swaps the footer for an editor, and sending puts the encoded text into a create request.
 */
package com.calberia.nntv.activity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.mine.utils.ToastUtil;
import com.calberia.nntv.adapter.CommentListAdapter;
import com.calberia.nntv.model.CommentEntity;
import com.calberia.nntv.model.CommentListEntity;
import com.calberia.nntv.util.EmojiChange;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 评论列表
* */
public class Comment_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Page the next downlist call asks for; it advances only after a response with status 200 and
     * is reset to 1 before each full reload.
     */
    private int page = 1;                //分页页码

    /**
     * True means the next successful response replaces mLists and rebuilds the adapter; false
     * means its items are appended.
     */
    private boolean isRefresh = true;       // 下拉刷新与上拉加载更多刷新

    /**
     * Set when a request starts and cleared in onFinished, so the scroll listener cannot start a
     * second page load while one is in flight.
     */
    private boolean isLoading = false;      // 是否正在加载
    /**
     * Turns false when a page comes back with no items, which stops loading on scroll until a
     * reload returns items again.
     */
    private boolean hasMore = true;         // 是否还有更多数据

    private CommentListEntity mCommentListEntity;
    private CommentEntity commentEntity;

    private RelativeLayout mRelativeLayout_xiepinglun;
    private LinearLayout mLinearLayout_footer;
    private PullToRefreshListView mPullToRefreshListView;
    private TextView mTextView_cancel;


    private String username;
    private String comment_contents;

    private String id, type;

    private Context mContext;
    /**
     * Items loaded so far across all pages; onItemClick reads it at the tapped position minus one.
     */
    private List<CommentListEntity.DataEntity> mLists = new ArrayList<>();
    private CommentListAdapter mCommentListAdapter;
    private EditText mEditText_pinglun;
    private EditText mEditText_xiepinglun;
    private TextView mTextView_go;
    private LinearLayout mLinearLayout_loading;
    private ImageView mImageView_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_);
        mContext = this;
        page = 1;
        id = getIntent().getStringExtra("ID");
        type = getIntent().getStringExtra("TYPE");

        mLinearLayout_footer = (LinearLayout) findViewById(R.id.myRl_detail_footer);
        mRelativeLayout_xiepinglun = (RelativeLayout) findViewById(R.id.myRL_xiepinglun);
        mEditText_pinglun = (EditText) findViewById(R.id.myedt_pinglun);
        mEditText_pinglun.setOnClickListener(this);
        mEditText_xiepinglun = (EditText) findViewById(R.id.myedt_xiepinglun);
        mTextView_cancel = (TextView) findViewById(R.id.myTextView_pinglun_cancel);
        mTextView_cancel.setOnClickListener(this);
        mTextView_go = (TextView) findViewById(R.id.myTextView_pinglun_go);
        mTextView_go.setOnClickListener(this);

        mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
        mImageView_back.setOnClickListener(this);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
        mPullToRefreshListView.setOnItemClickListener(this);
        mLinearLayout_loading = (LinearLayout) findViewById(R.id.loadingView);
        // Shown while the first page loads and hidden again in downlist's onFinished.
        mLinearLayout_loading.setVisibility(View.VISIBLE);
        mPullToRefreshListView.getRefreshableView().setDividerHeight(3);

        mPullToRefreshListView.setOnScrollListener(listScrollListener);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                //刷新数据
                PullToRefreshBase.Mode mode = mPullToRefreshListView.getCurrentMode();
                // Only a pull from the top is handled: it resets to page 1 and replaces the list.
                // Other modes do nothing, since loading more pages is driven by
                // listScrollListener.
                switch (mode) {
                    case PULL_FROM_START: //下拉刷新
                        isRefresh = true;
                        page =1;
                        downlist();
                        Log.e("111111111111111", "111111111111111111111");
                        break;

                    default:
                        break;
                }

            }
        });

        downlist();


    }

    public void downlist(){
        // The content id, type and page are joined into the query string as they are, with twenty
        // items per page.
        String url = "http://cms.newsportal.example/api/comments/list?content_id=" + id + "&content_type=" + type + "&page_size=20&page=" + String.valueOf(page);
        Log.e("result", url);
        isLoading = true;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resultData) {
                Log.e("评论的result", resultData);
                mLinearLayout_loading.setVisibility(View.VISIBLE);
                // An empty body only shows a network error toast, and the list and page stay as
                // they were.
                if(StringUtil.isEmpty(resultData)){
                    Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                }else{
                    mCommentListEntity = new Gson().fromJson(resultData, CommentListEntity.class);
                    if(mCommentListEntity != null){
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                        // onRefreshComplete ends the pull indicator; it is called again after the
                        // status check and in every other callback, so the indicator stops however
                        // the request ends.
                        mPullToRefreshListView.onRefreshComplete();
                        // Any status other than 200 leaves mLists, the adapter and page unchanged.
                        if(mCommentListEntity.getStatus_code() == 200){
                            if(isRefresh){
                                mLists.clear();
                                mLists.addAll(mCommentListEntity.getData());
                                // When replacing, a new adapter is built from the parsed entity,
                                // not from mLists, and set on the list.
                                mCommentListAdapter = new CommentListAdapter(mContext, mCommentListEntity, mPullToRefreshListView);
                                mPullToRefreshListView.setAdapter(mCommentListAdapter);
                            }else{
                                mLists.addAll(mCommentListEntity.getData());
                                // When appending, only the new page's items are passed to the
                                // adapter's notifyDataSetChanged overload.
                                mCommentListAdapter.notifyDataSetChanged(mCommentListEntity.getData());
                            }
                            // Example: pages 1 and 2 each return 20 items, so page becomes 3; if
                            // page 3 returns none, hasMore turns false and page becomes 4, and
                            // scrolling stops fetching until a pull-down resets page to 1.
                            hasMore = !mCommentListEntity.getData().isEmpty();
                            page++;
                        }
                        Log.e("tag", "page++后面的数据");
                        mPullToRefreshListView.onRefreshComplete();
                        // The empty-list toast can also follow a non-200 status, because mLists
                        // keeps whatever it already held.
                        if(mLists == null || mLists.isEmpty()){
                            Toast.makeText(mContext, "当前暂无评论", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("第三方登录失败获取的结果：", ex + "");
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so isLoading is cleared
                // and the loading view hidden here, even though onSuccess showed it again.
                isLoading = false;
                mLinearLayout_loading.setVisibility(View.GONE);
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The user name is read on every click, so a login made on another screen counts as soon
        // as the user returns; a null or empty name means not logged in.
        username = PreferencesUtil.getUserName(mContext);

        switch (v.getId()) {
            case R.id.myImageView_back:
                finish();
                break;
            case R.id.myedt_pinglun:
                // Without a login the editor stays closed and the login screen opens instead.
                if (username == null || "".equals(username)) {
                    Toast.makeText(mContext, "请先登录噢！", Toast.LENGTH_SHORT).show();
                    Intent in = new Intent(mContext,LoginOrRegisterActivity.class);
                    startActivity(in);
                } else {
                    mLinearLayout_footer.setVisibility(View.GONE);
                    mRelativeLayout_xiepinglun.setVisibility(View.VISIBLE);
                    //获取焦点
                    mEditText_xiepinglun.setFocusable(true);
                    mEditText_xiepinglun.setFocusableInTouchMode(true);
                    mEditText_xiepinglun.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) mEditText_xiepinglun.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditText_xiepinglun, 0);

                }
                break;


            case R.id.myTextView_pinglun_cancel:

                // Cancel discards the draft, brings back the footer and hides the keyboard.
                mEditText_xiepinglun.setText("");

                mLinearLayout_footer.setVisibility(View.VISIBLE);
                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) mTextView_cancel.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextView_cancel.getApplicationWindowToken(), 0);
                break;
            case R.id.myTextView_pinglun_go:

                // setcomment copies the text into comment_contents before the box is cleared on
                // the next line, so the request still carries it.
                setcomment();

                mEditText_xiepinglun.setText("");
                break;

            default:
                break;

        }
    }

    /**
     * Captures the editor text, then runs docomment, which checks and sends it.
     */
    public void setcomment() {

        comment_contents = mEditText_xiepinglun.getText().toString();
        docomment();
    }

    public void docomment() {

        // The empty check uses the untrimmed text, so input made only of spaces passes and is sent
        // trimmed to an empty string.
        if(comment_contents.length() == 0){
            ToastUtil.showToast("评论内容不能为空");
        }else{
            // The trimmed text goes through EmojiChange.containsEmoji, and the string it returns
            // is what gets URL-encoded.
            String str = EmojiChange.containsEmoji(comment_contents.trim());
            String con = null;

            try {
                // UTF-8 is always supported by Java, so the catch branch is not reached in
                // practice.
                con = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            InputMethodManager imm1 = (InputMethodManager) mTextView_go.getContext().getSystemService(INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(mTextView_go.getApplicationWindowToken(), 0);

            // The encoded text and the stored login token are sent as query parameters of a GET
            // request with site id 1.
            String url = "http://cms.newsportal.example/api/comments/create?site_id=1&content_id=" + id + "&content_type=" + type + "&content=" + con + "&token=" + PreferencesUtil.getToken(mContext);
            RequestParams params = new RequestParams(url);
            x.http().get(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String resultData) {

                    Log.e("result", resultData);
                    mLinearLayout_loading.setVisibility(View.VISIBLE);
                    if(StringUtil.isEmpty(resultData)){
                        Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
                    }else{
                        commentEntity = new Gson().fromJson(resultData, CommentEntity.class);
                        if(commentEntity!= null){
                            // Status 200 closes the editor and reloads page 1 in replace mode so
                            // the new comment appears; any other status only closes the editor.
                            if(commentEntity.getStatus_code() == 200){
                                Log.e("评论状态",""+commentEntity.getMessage());
                                Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                                mEditText_xiepinglun.setText("");
                                mLinearLayout_footer.setVisibility(View.VISIBLE);
                                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                                            //评论成功后更新列表
                                isRefresh = true;
                                page = 1;
                                downlist();
                            }else{
                                Toast.makeText(mContext, "评论失败", Toast.LENGTH_SHORT).show();
                                mLinearLayout_footer.setVisibility(View.VISIBLE);
                                mRelativeLayout_xiepinglun.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors and cancellation only show a toast; the editor stays open, and its
                    // text was already cleared by onClick.
                    Toast.makeText(mContext, "错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Toast.makeText(mContext, "取消", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinished() {
                    mLinearLayout_loading.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String title;
        // The tapped row's item is read at position - 1. An 11-character member name is masked by
        // keeping its first three and last four characters, so "12345678901" becomes
        // "123****8901"; a name of any other length shows the nick name instead.
        if(mLists.get(position-1).getMember_name().length() == 11 ){
            title = mLists.get(position-1).getMember_name().substring(0,3) + "****" + mLists.get(position-1).getMember_name().substring(7);
        }else{
            title = mLists.get(position-1).getNick_name();
        }
        // The dialog shows the full comment text under that title.
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(mLists.get(position - 1).getContent())
                .create();
        alertDialog.show();
    }

    /**
     * Loads the next page in append mode when scrolling stops with the last row on screen.
     */
    public AbsListView.OnScrollListener listScrollListener = new AbsListView.OnScrollListener() {
        private boolean isLastRow;
        //滚动过程中调用此方法
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


        }

        //滚动停止且已到最后一项时加载下一页
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // getCount includes the list's header and footer rows, so this holds only when the
            // very last row is visible.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                // Needs an idle scroll, no request in flight and hasMore, so settling at the
                // bottom again does not start overlapping loads, and an empty page stops further
                // loads.
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && hasMore) {//到底了
                    isRefresh = false;
                    downlist();               //滑到底部后自动加载
                }
            }
        }

    };
}
