package com.calberia.nntv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.HtmlImgParser;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsDetailBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewsDetailResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends BaseActivity implements DefineView {
    /**
     * Log tag shared by most log calls here; any URL that carries the token is logged with the
     * token replaced by asterisks.
     */
    private final String TAG = "nntt";
    private WebView mWebView;
    private WebSettings mWebSettings;
    private TextView tv_share, tv_ping;
    private TextView tv_zan;
    private ImageView tv_collect;
    private ImageView img_zan;
    private LoadingPage mLoadingPage;
    private ThreadManager.ThreadPool mThreadPool;
    /**
     * newsItemBean holds the server detail set by requestNewsData; mNewsDetailBeen starts as the
     * Intent item and is replaced by newsItemBean in handler case 2, so later clicks and shares
     * use the server copy.
     */
    private NewsItemBean newsItemBean, mNewsDetailBeen;
    private Context mContext;
    private RelativeLayout linear_write;
    private String itemId;
    private List<String> images = new ArrayList<>();
    private String loadUrl = "";
    private FrameLayout flVideoContainer;
    private LinearLayout linear_bottom;
    /**
     * Value of the "nomore" Intent extra, default 0, passed unchanged into the H5 URL.
     */
    private int _nomore = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        mContext = this;
        Log.d(TAG, "NewsDetailActivity");
        // Order matters: initView finds the views that initValidata uses (the loading page and
        // bottom bar), and initListener attaches clicks to those same views.
        initView();
        initValidata();
        initListener();
        // Only the collected state is set here, so an uncollected item keeps the layout's default
        // icon; the like icon is set both ways.
        if (DataModule.isCollect(mNewsDetailBeen)) {
            tv_collect.setImageResource(R.drawable.img_colect_true);
        }
        if (DataModule.isLike(mNewsDetailBeen.getId()+"")) {
            img_zan.setImageResource(R.drawable.img_zan_true);
        } else {
            img_zan.setImageResource(R.drawable.img_zan);
        }
    }

    @Override
    public void initView() {
        initToolbar();
        mLoadingPage = findViewById(R.id.loading_page);
        linear_bottom = findViewById(R.id.linear_bottom);
        mWebView = findViewById(R.id.details_content);
        linear_write = findViewById(R.id.linear_write);
        tv_ping = findViewById(R.id.tv_ping);
        tv_zan = findViewById(R.id.tv_zan);
        tv_share = findViewById(R.id.tv_share);
        tv_collect = findViewById(R.id.tv_collect);
        img_zan = findViewById(R.id.img_zan);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        // The loading view stays until showNewsPage (link items or detail loaded) or showErroPage
        // (detail request failed).
        showLoadingPage();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        /**获取标题上的文字**/
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        /**获取标题上的左边按钮**/
        ImageView toolbarLeft = (ImageView) toolbar.findViewById(R.id.img_back);
        /**获取标题上的右边按钮**/
        ImageView toolbarRight = (ImageView) toolbar.findViewById(R.id.img_more);
        toolbarLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarRight.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // The back and more buttons go to this activity's onClick, which tells them apart by view
        // id.
        toolbarLeft.setOnClickListener(this);
        toolbarRight.setOnClickListener(this);
        toolbarTitle.setText("南宁头条");
    }

    @Override
    public void initValidata() {
        // Read before setWebView, because the H5 URL format uses _nomore.
        _nomore = getIntent().getIntExtra("nomore", 0);
        Log.d(TAG, "nomore=" + _nomore);
        // Callers must pass a NewsItemBean under "data"; the next line dereferences it.
        mNewsDetailBeen = (NewsItemBean) getIntent().getSerializableExtra("data");
        Log.d(TAG, mNewsDetailBeen.toString());
        setWebView();
        // The same bridge class is also registered as "JSInterface" in setWebView, so page script
        // can reach it under either name.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "androidMethod");
        // Link types 1 and 7 are plain links, so the comment, like, share and collect bar is
        // hidden for them.
        if (mNewsDetailBeen.getLink_type() == 1 || mNewsDetailBeen.getLink_type() == 7) {
            linear_bottom.setVisibility(View.GONE);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage let the H5 page run its scripts; wide viewport with overview
        // mode fits the page to the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAppCacheEnabled(false);
        // No caching, so each open fetches the page from the network.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        Log.d(TAG, "setWebClient");
        MyWebChromeClient client = new MyWebChromeClient();
        mWebView.setWebChromeClient(client);
        mWebView.setWebViewClient(new MyWebViewClient());

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The user agent is set before the first loadUrl so the first request already carries it.
        DataModule.updateWebViewUserAgent(this, mWebView);


        if (mNewsDetailBeen.getLink_type() != 1 && mNewsDetailBeen.getLink_type() != 7) {
            Log.d("alex", "33333");
            // For id 123, night mode off, font size 2, token T and nomore 0, this appends
            // "123&night=0&font=2&token=T&nomore=0" directly after APITest.H5_NEWS_DETAIL.
            loadUrl = String.format("%s%d&night=%d&font=%d&token=%s&nomore=%d", APITest.H5_NEWS_DETAIL, mNewsDetailBeen.getId(),
                    DataModule.isNightMode() ? 1 : 0,
                    DataModule.getFontSize(),
                    DataModule.getInstance().getToken(),
                    _nomore
            );
            // Fetches the counts and comment settings shown in the bottom bar; the loading view
            // ends in handler case 2.
            requestNewsData();
        } else {
            Log.d("alex", "1111");
            // The separator depends on an existing query: "page?b=1" becomes "page?b=1&token=T",
            // and "page" becomes "page?token=T".
            if (mNewsDetailBeen.getLink().contains("?")) {
                loadUrl = mNewsDetailBeen.getLink() + "&token=" + DataModule.getInstance().getToken();
            } else {
                loadUrl = mNewsDetailBeen.getLink() + "?token=" + DataModule.getInstance().getToken();
            }
            // A link has no info request to end the loading view.
            showNewsPage();
        }

        Log.e(TAG, loadUrl.replace("token=" + DataModule.getInstance().getToken(), "token=***"));
        mWebView.loadUrl(loadUrl);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Posts a comment on a pool thread; the content is URI-encoded so spaces, & and = cannot break
     * the query. Success sends code 1, and a non-200 status sends code 14 with the status in arg1.
     */
    private void requestData(final String content) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String temp = APITest.PING + mNewsDetailBeen.getId() + "&content_type=1&token=" + DataModule.getInstance().getToken() + "&content=" + Uri.encode(content);
                Log.e(TAG, "请求4: " + temp.replace("token=" + DataModule.getInstance().getToken(), "token=***"));
                HttpHelper.get(temp, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        final BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);

                        // Results go through the handler, so the view updates happen on the main
                        // thread.
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 14;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Network failures only show a toast; the comment count is unchanged.
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "数据错误", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Fetches the article detail on a pool thread. newsItemBean is assigned before the code-2
     * message is sent, so handler case 2 reads the new value. A non-200 status sends code 10,
     * which only shows the server message.
     */
    private void requestNewsData() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final String temp = APITest.NEWS_WEBVIEW_DETAIL + mNewsDetailBeen.getId();
                Log.d(TAG, "请求: " + temp);
                HttpHelper.get(temp, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        NewsDetailResponse newsResponse = new Gson().fromJson(response, NewsDetailResponse.class);

                        if (newsResponse.getStatus_code() == 200) {
                            newsItemBean = newsResponse.getData();
                            Message message = new Message();
                            message.what = 2;
                            message.obj = newsResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 10;
                            message.obj = newsResponse.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "数据错误", Toast.LENGTH_LONG).show();
                                // Only this failure path replaces the loading view with the error
                                // page.
                                showErroPage();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Likes or unlikes a comment: the caller passes tag 1 to like and 0 to unlike, based on
     * DataModule.isCommentLike. It is sent as a POST with an empty body and all fields in the
     * query.
     */
    private void requestLike(final String id, final int tag) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String temp = APITest.PING_LIKE + id + "&like_type=" + tag + "&token=" + DataModule.getInstance().getToken();
                Log.d(TAG, "请求：" + temp.replace("token=" + DataModule.getInstance().getToken(), "token=***"));
                HttpHelper.post(temp, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);

                        // Code 3 makes the handler update the page's like state for itemId; other
                        // statuses go to code 14.
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 14;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Failures show the exception text and leave the page's like state
                                // unchanged.
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Likes (tag 1) or unlikes (tag 0) the article itself; success sends code 4, which updates the
     * bottom-bar count and icon.
     */
    private void requestContentLike(final int tag) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String temp = APITest.CONTENT_LIKE + mNewsDetailBeen.getId() + "&type="
                        + tag + "&token="
                        + DataModule.getInstance().getToken();
                Log.d(TAG, "请求：" + temp.replace("token=" + DataModule.getInstance().getToken(), "token=***"));
                HttpHelper.get(temp, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);

                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = handler.obtainMessage();
                            message.what = 14;
                            message.arg1 = baseResponse.getStatus_code();
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        NewsDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });
            }
        });
    }

    // 1: comment posted, 2: detail loaded, 3: comment liked, 4: article liked, 10/14: errors
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread; each case applies one request result to the views or to
            // DataModule.
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort("评论成功");
                    // The int sum happens before the string concatenation, so a count of "5"
                    // becomes "6".
                    tv_ping.setText(StringUtils.StrTrimInt(tv_ping.getText().toString()) + 1 + "");
                    break;
                case 2:
                    // A comment_show of 0 hides the write box and comment count; INVISIBLE keeps
                    // their space, so the bar layout does not shift.
                    if (StringUtils.StrTrimInt(newsItemBean.getComment_show()) == 0) {
                        linear_write.setVisibility(View.INVISIBLE);
                        tv_ping.setVisibility(View.INVISIBLE);
                    } else {
                        linear_write.setVisibility(View.VISIBLE);
                        tv_ping.setVisibility(View.VISIBLE);
                    }
                    // A like count of "0" shows as blank text instead of a zero.
                    if (!StringUtils.StrTrim(newsItemBean.getLikes()).equals("0"))
                        tv_zan.setText(StringUtils.StrTrim(newsItemBean.getLikes()));
                    else
                        tv_zan.setText("");

                    if (StringUtils.StrTrimInt(newsItemBean.getComments() + "") > 0)
                        tv_ping.setText(StringUtils.StrTrim(newsItemBean.getComments()));
                    else
                        tv_ping.setText("");

                    // Images come from the detail's HTML content and are appended to the list used
                    // by the gallery action.
                    List<String> m_images = HtmlImgParser.parseHtmlContent(newsItemBean.getContent());
                    if (m_images != null && m_images.size() > 0) {
                        images.addAll(m_images);
                    }

                    // From here on, clicks, shares and collect use the server detail instead of
                    // the Intent item.
                    mNewsDetailBeen = newsItemBean;

                    showNewsPage();
                    break;
                case 3:
                    // This check runs before addCommentLike records the change, so it sees the
                    // state from before the request: a liked comment is told set_like(id, 0), an
                    // unliked one set_like(id, 1).
                    if (DataModule.isCommentLike(itemId)) {
                        mWebView.loadUrl("javascript:set_like(" + itemId + ", 0)");
                    } else {
                        mWebView.loadUrl("javascript:set_like(" + itemId + ", 1)");
                    }
                    DataModule.addCommentLike(itemId);
                    break;
                case 4:
                    // As in case 3, the state is read before addLike records the change: if liked,
                    // "12" becomes "11" with the plain icon; otherwise "12" becomes "13" with the
                    // filled icon.
                    if (DataModule.isLike(mNewsDetailBeen.getId()+"")) {
                        ToastUtils.showShort("取消点赞");
                        tv_zan.setText((StringUtils.StrTrimInt(tv_zan.getText().toString()) - 1) + "");
                        img_zan.setImageResource(R.drawable.img_zan);
                    } else {
                        ToastUtils.showShort("点赞成功");
                        img_zan.setImageResource(R.drawable.img_zan_true);
                        tv_zan.setText((StringUtils.StrTrimInt(tv_zan.getText().toString()) + 1) + "");
                    }
                    DataModule.addLike(mNewsDetailBeen.getId()+"");
                    break;

                case 14:
                    // A 404 status is treated as an expired login: the session is cleared and the
                    // login screen opens.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
                // Shows the server message from a non-200 detail response.
                case 10:
                    ToastUtils.showShort((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {
        // Needs initView to have run first, because these fields are null until the views are
        // found.
        linear_write.setOnClickListener(this);
        tv_zan.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        tv_ping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // The callback is empty; the share dialog handles the share itself.
                DialogUtil.SingleShare(this, mNewsDetailBeen, 6, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                    }
                });
                break;
            case R.id.tv_ping:
                // Opens the comment list for this item, passing type 1 and the current item.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("item", mNewsDetailBeen);
                skip(CommentsActivity.class, bundle, false);
                break;
            case R.id.linear_write:
                // Writing requires login; the bottom dialog returns the text under "data", which
                // requestData posts.
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            String mContent = bundle.getString("data");
                            requestData(mContent);
                        }
                    });
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.tv_collect:
                // The branches treat a true result as "now collected" and false as "removed", and
                // set the icon and toast to match.
                if (DataModule.addCollect(mNewsDetailBeen)) {
                    tv_collect.setImageResource(R.drawable.img_colect_true);
                    ToastUtils.showShort("收藏成功");
                } else {
                    tv_collect.setImageResource(R.drawable.img_colect);
                    ToastUtils.showShort("取消收藏");
                }
                break;
            case R.id.img_zan:
                if (DataModule.getInstance().isLogined()) {
                    // The current like state picks the request: liked sends 0 (unlike), not liked
                    // sends 1.
                    if (DataModule.getInstance().isLike(mNewsDetailBeen.getId() + "")) {
                        requestContentLike(0);
                    } else {
                        requestContentLike(1);
                    }
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.img_more:
                // Link items get the single share dialog. Articles get the full dialog, whose
                // callback sets result 888, sets the isNight flags of MainActivity and
                // SpecialActivity, and recreates this activity; recreation runs onCreate again, so
                // the H5 URL is rebuilt with the current DataModule.isNightMode() value.
                if (mNewsDetailBeen.getLink_type() == 1 || mNewsDetailBeen.getLink_type() == 7) {
                    DialogUtil.SingleShare(this, mNewsDetailBeen, 8, new OnClickCallBackListener() {

                        @Override
                        public void onClickCallBack(Bundle bundle) {
                        }
                    });
                } else {
                    DialogUtil.showShare(this, mNewsDetailBeen, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            NewsDetailActivity.this.setResult(888);
                            MainActivity.isNight = true;
                            SpecialActivity.isNight = true;
                            NewsDetailActivity.this.recreate();
                            NewsDetailActivity.this.overridePendingTransition(R.anim.start_anim
                                    , R.anim.stop_anim);
                        }
                    });
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    private void showNewsPage() {
        // Each of these helpers switches LoadingPage to one state: success, loading, empty or
        // error.
        mLoadingPage.setSuccessView();
    }

    private void showLoadingPage() {
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage() {
        mLoadingPage.setEmptyView();
    }

    private void showErroPage() {
        mLoadingPage.setErrorView();
    }

    /**
     * Replaces image placeholders in the body: with two images, "<!--IMG#1-->" becomes an img tag
     * whose src is the second ImgBean's src.
     */
    private void changeNewsDetail(NewsDetailBean mNewsDetailBeen) {
        List<NewsDetailBean.ImgBean> imgs = mNewsDetailBeen.getImg();
        if (isChange(imgs)) {
            mNewsDetailBeen.setBody(changeNewsBody(imgs, mNewsDetailBeen.getBody()));
        }
    }

    private boolean isChange(List<NewsDetailBean.ImgBean> imgs) {
        // A list size is never negative, so this returns true for any non-null list and false only
        // for null.
        return null != imgs && imgs.size() >= 0;
    }

    private String changeNewsBody(List<NewsDetailBean.ImgBean> imgs, String body) {
        for (int i = 0; i < imgs.size(); i++) {
            // Each index is replaced in order; placeholders with no matching image stay in the
            // body.
            body = body.replace("<!--IMG#" + i + "-->", "<img src=\"" + imgs.get(i).getSrc() + "\"/>");
        }
        Log.d(TAG, "changeNewsBody: " + body);
        return body;
    }

    /**
     * Forwards the WebView's fullscreen enter and exit requests to showCustomView and
     * hideCustomView on the activity.
     */
    private class MyWebChromeClient extends android.webkit.WebChromeClient {
        private CustomViewCallback mCustomViewCallback;

        //在这里我们只做继承，具体操作都在NewsDetailActivity中写
        //loading webview 对应的layout
        @Override
        public View getVideoLoadingProgressView() {
            // Shown while a video loads: an empty FrameLayout that fills the parent.
            FrameLayout frameLayout = new FrameLayout(NewsDetailActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }

    /**
     * customView being non-null marks fullscreen as active; fullscreenContainer holds that view
     * inside the decor view, and customViewCallback must be called when fullscreen ends.
     */
    private View customView = null;
    private FrameLayout fullscreenContainer = null;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Black backdrop for fullscreen video; onTouchEvent returns true, so touches that reach it are
     * consumed and do not pass to the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    //视频的具体显示,不仅限于视频
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        Log.d(TAG, "showCustomView...");
        // A second show request while fullscreen is active is ended at once through its own
        // callback, so only one custom view is shown.
        if (customView != null) {
            // 已经全屏了
            Log.d(TAG, "customView != null");
            callback.onCustomViewHidden();
            return;
        }

        //注意下面的几个顺序
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();//获取根视图
        // The view goes into the holder, the holder goes onto the decor view, and only then is
        // customView set, so the fullscreen state is marked once the view is attached.
        fullscreenContainer = new WebViewVideoActivity.FullscreenHolder(NewsDetailActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;

        //隐藏StatusBar
        setStatusBarVisibility(false);
        //必须使用WebChromeClient.customViewCallback.onCustomViewHidden();隐藏自定义视图。
        this.customViewCallback = callback;

        // Display mode 0 forces landscape; other values keep the current orientation.
        if (mNewsDetailBeen.getDisplay_mode() == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        Log.d(TAG, "showCustomView...done");
    }

    private void hideCustomView() {
        Log.d(TAG, "hideCustomView...");
        // A hide request without fullscreen does nothing, so customViewCallback is never called
        // twice.
        if (customView == null) {
            // 不是全屏我们不执行操作。
            Log.d(TAG, "customeView == null");
            return;
        }
        // Restores the status bar, detaches the holder, clears the state, tells the WebView
        // through the callback, and returns to portrait.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Log.d(TAG, "hideCustomView...done");
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags applies only the FLAG_FULLSCREEN bit: visible passes 0 and clears it, hidden
        // sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged");
        // Called when the activity handles an orientation change itself: portrait forces the
        // status bar to show, and landscape hides it.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    /*
    * 调用分享
    * */
    private void showShare(Context context, String platformToShare, String title, String imageUrl, String text, String url) {
        Platform platform = ShareSDK.getPlatform(platformToShare);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);

        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        Log.e("分享内容1", title + "===" + text + "====" + imageUrl + "===" + url);
        oks.show(context);
    }

    /*
     * 调用分享
     * */
    private void showShareQzon(Context context, String platformToShare, String title, String imageUrl, String text, String url) {
        // Like showShare, but also sets a title URL, site name and site URL; it is used for the QQ
        // and QZone shares.
        Platform platform = ShareSDK.getPlatform(platformToShare);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setUrl(url);
        Log.e("分享内容", title + "===" + text + "====" + imageUrl + "===" + url);
        oks.show(context);
    }

    /**
     * Sets no platform, so the share GUI lists the platforms; it reads the title and image from
     * newsItemBean, which is set only after the detail request succeeds.
     */
    public void setShareMessagemob() {
        OnekeyShare oks = new OnekeyShare();
        String shareUrl = APITest.buildNewsShareUrl(mNewsDetailBeen.getId());
        oks.disableSSOWhenAuthorize();
        oks.setTitle(newsItemBean.getTitle());

        oks.setTitleUrl(shareUrl);
        oks.setText(newsItemBean.getTitle());
        oks.setImageUrl(StringUtils.setUrl(newsItemBean.getImage_url()));

        oks.setUrl(shareUrl);

        oks.setComment(shareUrl);
        oks.setSite("南宁头条");//分享网站名
        oks.setSiteUrl(shareUrl);//分享网站地址

        // 启动分享GUI
        oks.show(NewsDetailActivity.this);
    }

    class JavaScriptInterface {
        @JavascriptInterface
        public void startPhotoActivity(final String string) {
            // Page script passes an image URL, which opens in PhotoActivity under "image_url".
            Intent intent = new Intent(NewsDetailActivity.this, PhotoActivity.class);
            intent.putExtra("image_url", string);
            NewsDetailActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void callSystemBrowser(final String string) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(string);
            // Any page in this view reaches the bridge, so it opens web links only.
            if (!"http".equalsIgnoreCase(content_url.getScheme()) && !"https".equalsIgnoreCase(content_url.getScheme())) {
                return;
            }
            intent.setData(content_url);
            NewsDetailActivity.this.startActivity(intent);
        }
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtils.d(TAG, "网页开始加载:" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages do not display.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The share image falls back to APITest.SHARE_ICON_URL when the item has no image URL
            // or an empty one.
            final String image_url = (null == mNewsDetailBeen.getImage_url() || mNewsDetailBeen.getImage_url().length() <= 0) ? APITest.SHARE_ICON_URL : StringUtils.setUrl(mNewsDetailBeen.getImage_url());
            Log.e("nntt", "拦截到URL信息为:" + url);

            if (url.contains("goto://")) {

                if (url.contains("goto://callary")) {
                    String[] pics = url.split("//");
                    String[] pics2 = pics[pics.length - 1].split("\\/");
                    Log.e("pics2", pics2[pics2.length - 1]);
                    String tar_pic = pics2[pics2.length - 1];
                    List<ImageBean> imageBeans = new ArrayList<>();
                    int seclect_index = 0;
                    // Every parsed image goes into the gallery; the selected index is the last
                    // image containing the file name, or 0 if none does.
                    for (int i = 0; i < images.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setUrl(images.get(i));
                        imageBeans.add(imageBean);

                        if (images.get(i).contains(tar_pic)) {
                            Log.e("picindex", i + "");
                            seclect_index = i;
                        }
                    }

                    mNewsDetailBeen.setImages(imageBeans);
                    mNewsDetailBeen.setSeclectIndex(seclect_index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", mNewsDetailBeen);
                    // The gallery gets the item with its images and selected index, plus an
                    // "index" of 1.
                    bundle.putSerializable("index", 1);
                    skip(PicDetail2Activity.class, bundle, false);

                } else if (url.contains("goto://like")) {
                    itemId = url.replace("goto://like/", "");

                    if (DataModule.isCommentLike(itemId)) {
                        requestLike(itemId, 0);
                    } else {
                        requestLike(itemId, 1);
                    }

                } else if (url.contains("goto://share")) {
                    String weixin = url.replace("goto://share/", "");
                    if (weixin.equals("qq")) {
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        if (qq != null) {
                            showShareQzon(NewsDetailActivity.this, qq.getName(), mNewsDetailBeen.getTitle(), image_url,
                                    mNewsDetailBeen.getSummary(),
                                    APITest.buildNewsShareUrl(mNewsDetailBeen.getId()));
                        }
                    } else if (weixin.equals("wechat")) {
                        Platform weixin_q = ShareSDK.getPlatform(Wechat.NAME);
                        if (weixin_q != null) {
                            showShare(NewsDetailActivity.this, weixin_q.getName(), mNewsDetailBeen.getTitle(), image_url, mNewsDetailBeen.getSummary(),
                                    APITest.buildNewsShareUrl(mNewsDetailBeen.getId()));
                        }
                    } else if (weixin.equals("qq-zone")) {
                        Platform weixin_q = ShareSDK.getPlatform(QZone.NAME);
                        showShareQzon(NewsDetailActivity.this, weixin_q.getName(), mNewsDetailBeen.getTitle(), image_url, mNewsDetailBeen.getSummary(),
                                APITest.buildNewsShareUrl(mNewsDetailBeen.getId()));
                    }
                } else if (url.contains("goto://comment/report")) {
                    // Both report actions show the same four reasons; choosing one only shows a
                    // success toast and sends no request.
                    String[] types = new String[]{"色情低俗", "营销广告", "攻击谩骂", "有害违法"};
                    DialogUtil.createListDialog(NewsDetailActivity.this, types, new DialogUtil.ListDialogCallback() {
                        @Override
                        public void onItemClick(int index) {
                            ToastUtils.showShort("举报成功");
                        }
                    }).show();
                } else if (url.contains("goto://report")) {
                    String[] types = new String[]{"色情低俗", "营销广告", "攻击谩骂", "有害违法"};
                    DialogUtil.createListDialog(NewsDetailActivity.this, types, new DialogUtil.ListDialogCallback() {
                        @Override
                        public void onItemClick(int index) {
                            ToastUtils.showShort("举报成功");
                        }
                    }).show();
                } else if (url.contains("goto://content/")) {
                    Log.v(TAG, url);
                    String id = url.replace("goto://content/", "");
                    NewsItemBean target = new Gson().fromJson(new Gson().toJson(mNewsDetailBeen), NewsItemBean.class);
                    target.setId(StringUtils.StrTrimInt(id));
                    skip(NewsDetailActivity.class, target, false);
                }


                return true;
            } else {
                // Other links reload inside this WebView instead of leaving the app.
                mWebView.loadUrl(url);
                return true;
            }
        }
    }
}
