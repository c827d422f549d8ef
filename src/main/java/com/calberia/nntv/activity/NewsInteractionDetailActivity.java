package com.calberia.nntv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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

/**
 * 新闻互动详情
 */

public class NewsInteractionDetailActivity extends BaseActivity implements DefineView {

    /**
     * Log tag, set to the simple class name.
     */
    private final String  TAG = NewsInteractionDetailActivity.class.getSimpleName();

    private Context mContext;
    private ThreadManager.ThreadPool mThreadPool;
    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Item passed in by the caller; its id and link build every request URL, and the gallery path
     * writes the image list and start index back into it before passing it on.
     */
    private NewsItemBean mNewsDetailBeen;
    private LoadingPage mLoadingPage;
    private LinearLayout linear_bottom;
    private RelativeLayout linear_write;
    private TextView tv_ping, tv_zan;

    /**
     * Detail fetched from the server; it is written on the worker thread before message 2 is sent,
     * then read by the handler.
     */
    private NewsItemBean newsItemBean;
    /**
     * Chooses the page URL in setWebView: 0 uses the item's own link, 1 the BAOMING_DETAIL
     * endpoint, and any other value WENJUAN_DETAIL.
     */
    private int type;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        mContext = this;

        // initView must run first, because initValidata and setWebView use mWebView and
        // linear_bottom; requestNewsData in turn needs mNewsDetailBeen, which initValidata sets.
        initView();
        initValidata();
        initListener();
        requestNewsData();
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
        // The loading state stays until handler case 2 shows the success view or an error shows
        // the error view.
        showLoadingPage();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        ImageView mImg_back = toolbar.findViewById(R.id.img_back);
        mImg_back.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // The activity itself is the click listener, and onClick finishes the screen for img_back.
        mImg_back.setOnClickListener(this);
        toolbar_title.setText("新闻详情");
    }

    @Override
    public void initValidata() {
        // Requires the starting intent to carry a "data" bundle holding the item under
        // "layout_news_child_item" and the int under "type".
        Bundle bundle = getIntent().getBundleExtra("data");
        mNewsDetailBeen = (NewsItemBean) bundle.getSerializable("layout_news_child_item");
        // type is read before setWebView is called because that method picks the URL from it.
        type = bundle.getInt("type");
        setWebView();
        // The same JavaScriptInterface class is also registered as "JSInterface" inside
        // setWebView, so page script can reach startPhotoActivity under either name.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "androidMethod");

        linear_bottom.setVisibility(View.GONE);
        if (mNewsDetailBeen.getLink_type() == 1 || mNewsDetailBeen.getLink_type() == 7) {
            linear_bottom.setVisibility(View.GONE);
        }
    }

    private void setWebView() {
        //4.获取webview的属性
        mWebSettings = mWebView.getSettings();
        // JavaScript and DOM storage are turned on so the page can run its script and call the
        // registered interfaces.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 this lets an https page load http sub-resources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setAppCacheEnabled(false);
        //5.设置WebView
        //防止网页跳转时调用系统浏览器,否则是调用系统浏览器打开新的网址
        mWebView.setWebViewClient(new MyWebViewClient());
        //6、加载新的URL
        String loadUrl = "";
        Log.e("url", mNewsDetailBeen.getLink());

        // Example with type 1, a logged-in user and id 42: the URL is BAOMING_DETAIL +
        // "42&night=0&font=0&token=" + token, and without a login the token part is dropped. Type
        // 0 always appends the token to the item's own link.
        if (type == 0) {
            loadUrl = mNewsDetailBeen.getLink() + "&token=" + DataModule.getInstance().getToken();
        }else if (type == 1) {
            if (DataModule.getInstance().isLogined()) {
                loadUrl = APITest.BAOMING_DETAIL + mNewsDetailBeen.getId() + "&night=0&font=0" + "&token=" + DataModule.getInstance().getToken();
            } else {
                loadUrl = APITest.BAOMING_DETAIL + mNewsDetailBeen.getId() + "&night=0&font=0";
            }
        }else {
            if (DataModule.getInstance().isLogined()) {
                loadUrl = APITest.WENJUAN_DETAIL + mNewsDetailBeen.getId() + "&night=0&font=0" + "&token=" + DataModule.getInstance().getToken();
            } else {
                loadUrl = APITest.WENJUAN_DETAIL + mNewsDetailBeen.getId() + "&night=0&font=0";
            }
        }
        mWebView.loadUrl(loadUrl);
    }

    private void requestData(String content) {
        // The pool is fetched again on each request and stored in mThreadPool.
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Uri.encode percent-encodes the comment text so that spaces, & and non-ASCII
                // characters stay inside the content parameter. The log line below leaves out the
                // token.
                String url = APITest.PING + mNewsDetailBeen.getId() + "&content_type=1&token=" + DataModule.getInstance().getToken() + "&content=" + Uri.encode(content);
                Log.e(TAG, "请求5: " + APITest.PING + mNewsDetailBeen.getId() + "&content_type=1&content=" + content);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "返回结果 " + data);
                        Gson gson = new Gson();
                        BaseResponse response = gson.fromJson(data, BaseResponse.class);
                        // Only status 200 counts as success. Any other code goes to handler case
                        // 14 with the code in arg1, and case 14 logs the user out on 404.
                        if (response.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = response.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = response.getStatus_code();
                            msg.obj = response.getMessage();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        // The failure callback is moved to the UI thread before the toast is
                        // shown.
                        runOnUiThread(new Runnable() {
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

    private void requestNewsData() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //发送请求
                String url = APITest.NEWS_WEBVIEW_DETAIL + mNewsDetailBeen.getId();
                // The detail request needs no token; only the item id is appended.
                Log.d("nntt", "请求：" + url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "返回结果 " + data);
                        Gson gson = new Gson();
                        NewsDetailResponse response = gson.fromJson(data, NewsDetailResponse.class);
                        // The status is not checked here. A response without data leaves
                        // newsItemBean null, and handler case 2 then shows the error page.
                        newsItemBean = response.getData();


                        Message message = new Message();
                        message.what = 2;
                        message.obj = response.getMessage();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                // A network failure replaces the loading view with the error view.
                                showErroPage();
                            }
                        });
                    }
                });
            }
        });
    }

    private void requestLike(String id) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //发送请求
                String url = APITest.PING_LIKE + id + "&type=1&token=" + DataModule.getInstance().getToken();
                Log.d("nntt", "请求：" + APITest.PING_LIKE + id + "&type=1");
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "返回结果 " + data);
                        Gson gson = new Gson();
                        BaseResponse response = gson.fromJson(data, BaseResponse.class);
                        // On success, case 3 tells the page script to mark that reply as liked.
                        if (response.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = response.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = response.getStatus_code();
                            msg.obj = response.getMessage();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        runOnUiThread(new Runnable() {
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

    private void requestContentLike() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                //发送请求
                String url = APITest.CONTENT_LIKE + mNewsDetailBeen.getId() + "&type=1&token=" + DataModule.getInstance().getToken();
                // Likes the item itself by its id; on status 200, handler case 4 adds one to the
                // count shown in tv_zan.
                Log.d("nntt", "请求：" + APITest.CONTENT_LIKE + mNewsDetailBeen.getId() + "&type=1");
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String data) {
                        Log.e(TAG, "返回结果 " + data);
                        Gson gson = new Gson();
                        BaseResponse response = gson.fromJson(data, BaseResponse.class);
                        if (response.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = response.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.arg1 = response.getStatus_code();
                            msg.obj = response.getMessage();
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        runOnUiThread(new Runnable() {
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

    @Override
    public void bindData() {
    }

    @Override
    public void initListener() {
        linear_write.setOnClickListener(this);
        // Only the write bar and the like label take clicks here; tv_ping shows a count but gets
        // no listener.
        tv_zan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.linear_write:
                // Commenting needs a login, so logged-out users are sent to LoginActivity instead
                // of the input dialog.
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(NewsInteractionDetailActivity.this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            // The bottom dialog returns the typed text under "data", and it is
                            // passed as-is to requestData.
                            String content = bundle.getString("data");
                            requestData(content);
                        }
                    });
                } else {
                    skip(LoginActivity.class, false);
                }
                break;
            case R.id.tv_zan:
                // Liking the item has no login check here; a non-200 status such as 404 is handled
                // in case 14.
                requestContentLike();
                break;
        }
    }

    /**
     * Image URLs parsed from the detail HTML in case 2; shouldOverrideUrlLoading builds the
     * gallery list from them.
     */
    private List<String> images = new ArrayList<>();

    /**
     * Created on the main thread with the no-argument constructor, so it runs on the main looper.
     * Every worker callback hands its result to the UI through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 2:
                    // A null detail means the response had no data, so the page shows its error
                    // view.
                    if (newsItemBean == null) {
                        showErroPage();
                        break;
                    }
                    // A comment_show of zero hides the write bar and the comment count. INVISIBLE
                    // keeps their space, so the bottom layout does not shift.
                    if (StringUtils.StrTrimInt(newsItemBean.getComment_show()) == 0) {
                        linear_write.setVisibility(View.INVISIBLE);
                        tv_ping.setVisibility(View.INVISIBLE);
                    } else {
                        linear_write.setVisibility(View.VISIBLE);
                        tv_ping.setVisibility(View.VISIBLE);
                    }
                    tv_zan.setText(StringUtils.StrTrim(newsItemBean.getLikes()));
                    tv_ping.setText(StringUtils.StrTrim(newsItemBean.getComments()));

                    List<String> imgs = HtmlImgParser.parseHtmlContent(newsItemBean.getContent());
                    if (imgs != null && imgs.size() > 0) {
                        // addAll appends whatever the parser found in the content HTML to the
                        // shared list.
                        images.addAll(imgs);
                    }
                    showNewsPage();
                    break;
                case 3:
                    // Calls set_like in the page with the reply id unquoted; for example, itemId
                    // "42" gives javascript:set_like(42, 1).
                    mWebView.loadUrl("javascript:set_like(" + itemId + ", 1)");
                    break;
                case 4:
                    ToastUtils.showShort("点赞成功");
                    // Parses the current label and adds one without reloading; for example, a
                    // label of "7" becomes "8".
                    tv_zan.setText(String.valueOf(StringUtils.StrTrimInt(tv_zan.getText().toString()) + 1));
                    break;
                case 14:
                    // Status 404 is handled as an expired login: DataModule.logout is called and
                    // the login screen is opened.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    class JavaScriptInterface {
        @JavascriptInterface
        public void startPhotoActivity(String url) {
            // Opens PhotoActivity with the clicked image URL under "image_url".
            Intent intent = new Intent(NewsInteractionDetailActivity.this, PhotoActivity.class);
            intent.putExtra("image_url", url);
            startActivity(intent);
        }
    }

    /**
     * These four helpers switch the LoadingPage between its success, loading, empty and error
     * views.
     */
    private void showNewsPage() {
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
     * 替换图片标签
     */
    private void changeNewsDetail(NewsDetailBean newsDetailBean) {
        // Replaces the <!--IMG#n--> placeholders in the body with img tags and writes the result
        // back into the bean.
        List<NewsDetailBean.ImgBean> img = newsDetailBean.getImg();
        if (isChange(img)) {
            String body = newsDetailBean.getBody();
            body = changeNewsBody(img, body);
            newsDetailBean.setBody(body);
        }
    }

    private boolean isChange(List<NewsDetailBean.ImgBean> imgBeans) {
        boolean flag = false;
        // Returns true for any non-null list, including an empty one.
        if (imgBeans != null && imgBeans.size() >= 0) {
            flag = true;
        }
        return flag;
    }


    /**
     * 修改新闻正文中的图片标签
     */
    private String changeNewsBody(List<NewsDetailBean.ImgBean> imgBeans, String body) {
        for (int i = 0; i < imgBeans.size(); i++) {
            // The placeholder index matches the list position; with two images, <!--IMG#0--> and
            // <!--IMG#1--> become img tags for get(0) and get(1).
            String format = "<!--IMG#" + i + "-->";
            String replace = "<img src=\"" + imgBeans.get(i).getSrc() + "\"/>";
            body = body.replace(format, replace);
        }
        Log.d(TAG, "changeNewsBody: " + body);
        return body;
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * 开始加载页面调用
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.d(TAG, "网页开始加载:" + url);
        }

        /**
         * 加载完毕的时候调用
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "拦截到URL信息为:" + url);
            if (url.contains("goto://")) {
                if (url.contains("goto://callary")) {
                    String[] pics = url.split("//");
                    String pic = pics[pics.length - 1];
                    String[] pics2 = pic.split("\\/");
                    Log.e("pics2", pics2[pics2.length - 1]);
                    String currentUrl = pics2[pics2.length - 1];
                    List<ImageBean> data = new ArrayList<>();
                    int index1 = 0;
                    // Each image becomes an ImageBean. The start index is the last one whose URL
                    // contains that name, or 0 when none matches.
                    for (int i = 0; i < images.size(); i++) {
                        ImageBean bean = new ImageBean();
                        bean.setUrl(images.get(i));
                        data.add(bean);
                        if (images.get(i).contains(currentUrl)) {
                            Log.e("picindex", i + "");
                            index1 = i;
                        }
                    }
                    mNewsDetailBeen.setImages(data);
                    mNewsDetailBeen.setSeclectIndex(index1);
                    // The item bean carries the gallery list and the start index to
                    // PicDetail2Activity.
                    skip(PicDetail2Activity.class, mNewsDetailBeen, false);
                } else if (url.contains("goto://like")) {
                    itemId = url.replace("goto://like/", "");
                    requestLike(itemId);
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Logs the page's load progress.
     */
    class MyWebChromeClient extends WebChromeClient {
        /**
         * 网页视图加载进度变化的时候调用
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d(TAG, "加载进度发生变化:" + newProgress);
        }
    }

}
