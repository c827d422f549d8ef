package com.calberia.nntv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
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
import com.calberia.nntv.bean.DemandChildBean;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsDetailBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.TalkResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is its own click listener: initToolbar and initListener register this, and onClick
 * dispatches on the view id.
 */
public class  WebViewVideoActivity extends BaseActivity implements DefineView {


    private final String TAG = WebViewVideoActivity.class.getSimpleName();
    private Context mContext;
    private WebView mWebView;
    private WebSettings mWebSettings;
    private LoadingPage mLoadingPage;
    /**
     * Image URLs parsed from the item's HTML content. Entries are appended with addAll and never
     * cleared, and the gallery branch of shouldOverrideUrlLoading searches this list for the
     * tapped file name.
     */
    private List<String> images=new ArrayList<>();
    private LinearLayout linear_bottom;
    private RelativeLayout linear_write;
    private TextView tv_ping;
    private TextView tv_zan;
    private TextView tv_share;
    private ImageView tv_collect,img_zan;
    private NewsItemBean newsItemBean;
    private ThreadManager.ThreadPool mThreadPool;
    private String itemId;
    /**
     * Built once in initValidata and loaded by setWebView, so it must be assigned before
     * setWebView runs.
     */
    private String loadUrl="";
    /**
     * Built with no Looper argument, so it binds to the thread constructing the activity, which is
     * the main thread. Background callbacks post here by code: 1 comment posted, 3 comment like
     * confirmed, 5 comment total, 6 server error.
     */
    private Handler handler=new Handler() {//处理请求结果的Handler对象
        @Override
        public void handleMessage(Message msg) {//在主线程中运行，则可以处理UI
            super.handleMessage(msg);
            switch (msg.what){
                case  1://评论
                    ToastUtils.showShort((String) msg.obj);
                    // Bumps the visible count locally instead of refetching it, e.g. "12" becomes
                    // "13".
                    tv_ping.setText((StringUtils.StrTrimInt(tv_ping.getText().toString()) + 1) + "");
                    break;
                case  2:
                    // A comment_show that parses to 0 hides both the write box and the count.
                    // INVISIBLE keeps their space, so the rest of the bar does not shift.
                    if (StringUtils.StrTrimInt(newsItemBean.getComment_show()) == 0) {
                        linear_write.setVisibility(View.INVISIBLE);
                        tv_ping.setVisibility(View.INVISIBLE);

                    } else {
                        linear_write.setVisibility(View.VISIBLE);
                        tv_ping.setVisibility(View.VISIBLE);
                    }
                    tv_zan.setText(StringUtils.StrTrim(newsItemBean.getLikes()));
                    // Image sources found in the content are appended to images for the gallery
                    // lookup.
                    List<String> conlist = HtmlImgParser.parseHtmlContent( newsItemBean.getContent());
                    if(conlist!=null&&conlist.size()>0){
                        images.addAll(conlist);
                    }
                    showNewsPage();
                    break;
                case  3://点赞
                    // The id is parsed to an int, so it reaches the script as a bare number. For a
                    // comment "42" already in the local like set the page runs set_like(42, 0),
                    // otherwise set_like(42, 1).
                    int likeId = StringUtils.StrTrimInt(itemId);
                    if (DataModule.isCommentLike(itemId)) {
                        mWebView.loadUrl("javascript:set_like(" + likeId + ", 0)");
                    } else {
                        mWebView.loadUrl("javascript:set_like(" + likeId + ", 1)");
                    }
                    // The id is recorded only after the check above, so the flag sent to the page
                    // reflects the state before this tap.
                    DataModule.addCommentLike(itemId);
                    break;
                case  5:
                    // A total of zero or less clears the label instead of showing "0".
                    if (msg.arg1> 0) {
                        tv_ping.setText(msg.arg1+ "");
                    } else {
                        tv_ping.setText("");
                    }
                    break;
                case 6:
                    // Status 404 is read as an expired token: the user is sent to login and the
                    // message toast is skipped. requestLike and requestAllData never set arg1, so
                    // it stays 0 for them and their message is shown.
                    if (msg.arg1==404){
                        ToastUtils.showShort("token已失效，请重新登录");
                        skip(LoginActivity.class,false);
                        return;
                    }else {
                        ToastUtils.showShort(msg.obj.toString());
                    }

                    break;
            }
        }
    };

    /**
     * Item from the launching intent. Every later URL, share and comment action reads its fields.
     */
    private DemandChildBean demandChildBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);
        mContext = this;
        initView();//初始化组件
        initValidata();
        initListener();//设置组件监听
        // requestAllData reads demandChildBean, so it has to run after initValidata.
        requestAllData();

    }

    @Override
    public void initView() {
        initToolbar();
        mLoadingPage= findViewById(R.id.loading_page);
        linear_bottom=findViewById(R.id.linear_bottom);
        linear_write=findViewById(R.id.linear_write);
        tv_ping=findViewById(R.id.tv_ping);
        tv_zan=findViewById(R.id.tv_zan);
        tv_share=findViewById(R.id.tv_share);
        tv_collect=findViewById(R.id.tv_collect);
        img_zan=findViewById(R.id.img_zan);
        mWebView=findViewById(R.id.details_content);
        // The overlay stays in its loading state until showNewsPage switches it to success.
        showLoadingPage();
    }

    private void initToolbar() {
        Toolbar my_toolbar= (Toolbar) findViewById(R.id.my_toolbar);
        TextView toolbar_title = (TextView) my_toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = my_toolbar.findViewById(R.id.img_back);
        ImageView img_more = my_toolbar.findViewById(R.id.img_more);
        img_back.setVisibility(View.VISIBLE);
        img_more.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.VISIBLE);
        setSupportActionBar(my_toolbar);
        img_back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        toolbar_title.setText("南宁头条");
    }
    @Override
    public void initValidata() {
        // The intent must carry a DemandChildBean under "data", since its fields are dereferenced
        // with no null check. Title, time, video URL and cover URL are URL-encoded into the query.
        // night is 1 or 0, font is the stored size, and show_related is 1 only when the index
        // parses to 1: index "1" gives 1, index "3" gives 0.
        demandChildBean = (DemandChildBean) getIntent().getSerializableExtra("data");
        // 加载Web
        loadUrl=String.format("%s?title=%s&time=%s&video_url=%s&cover_url=%s&night=%d&font=%d&show_related=%d",
                APITest.H5_VIDEONEWS,
                URLEncoder.encode(demandChildBean.getTitle()),
                URLEncoder.encode(demandChildBean.getTime()),
                URLEncoder.encode(demandChildBean.getVideo_url()),
                URLEncoder.encode(demandChildBean.getImage_url()),
                DataModule.isNightMode() ? 1 : 0,
                DataModule.getFontSize(),
                StringUtils.StrTrimInt(demandChildBean.getIndex())==1?1:0);

        Log.d("nntt",loadUrl);
        // setWebView both configures the view and starts loading loadUrl.
        setWebView();
        // Registers the same bridge under a second name, androidMethod, beside JSInterface, so
        // page script can reach startPhotoActivity through either name.
        mWebView.addJavascriptInterface(new WebViewVideoActivity.JavaScriptInterface(),"androidMethod");
    }

    private void setWebView() {

        // JavaScript and DOM storage are enabled so the H5 player page can run its scripts and
        // keep state.
        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        //绑定java和js交互接口
        mWebView.addJavascriptInterface(new WebViewVideoActivity.JavaScriptInterface(), "JSInterface");

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕

        mWebSettings.setLoadWithOverviewMode(true);//自适应分辨率

        // This local variable shadows the field but reads the same WebView's settings, so the
        // calls below add to those above.
        WebSettings mWebSettings  = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);//开启插件支持
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each open fetch the page fresh instead of reusing a cached copy.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the check. ALWAYS_ALLOW lets an https
        // page load http resources such as video or cover URLs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setAppCacheEnabled(false);

        // The chrome client is needed for full-screen video, because it forwards the show and hide
        // custom-view callbacks to this activity.
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.loadUrl(loadUrl);

    }

    /**
     * Posts a comment on a pool thread; the token and the encoded text go in the query and
     * content_type 8 marks a video item. String.valueOf turns a null content into "null". Status
     * 200 sends code 1 with the server message. Any other status sends code 6 with the status in
     * arg1, so the handler can detect 404.
     */
    private void requestData(final String content) {
        mThreadPool= ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING + demandChildBean.getId() + "&content_type=8&token=" + DataModule.getInstance().getToken() + "&content=" + URLEncoder.encode(String.valueOf(content));
                // The logged URL leaves out the token and the comment text.
                Log.e("nntt", "请求7: " + APITest.PING + demandChildBean.getId() + "&content_type=8");

                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {

                        Log.e("nntt", "返回结果 " + result);

                        BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.obj=baseResponse.getMessage();
                            message.arg1 = baseResponse.getStatus_code();
                            handler.sendMessage(message);
                            return;
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        // runOnUiThread creates the Toast on the main thread, whichever thread the
                        // callback uses.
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
    /**
     * Likes (type 1) or unlikes (type 0) a comment; the caller picks the type from the local like
     * set. It is a POST with an empty body, because every parameter rides in the query. Success
     * sends code 3 so the handler updates the page. Failure sends code 6 without arg1.
     */
    private void requestLike(final String id, final int type) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = APITest.PING_LIKE + id + "&like_type=" + type + "&token=" + DataModule.getInstance().getToken(); //评论点赞
                Log.d("nntt", "请求111: " + APITest.PING_LIKE + id + "&like_type=" + type);
                byte[] b = "".getBytes();
                HttpHelper.post(requestUrl, b, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG, "返回结果 " + result);

                        BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 3; //更新点赞评论
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 6;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);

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

    /**
     * Likes the news item itself (type=1) by newsItemBean's id. Success posts code 4, and a
     * network error also switches the overlay to its error state.
     */
    private void requestContentLike() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String requestUrl = APITest.CONTENT_LIKE + newsItemBean.getId() + "&type=1&token=" + DataModule.getInstance().getToken(); //内容点赞
                Log.d("nntt", "请求：" + APITest.CONTENT_LIKE + newsItemBean.getId() + "&type=1");
                HttpHelper.get(requestUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG, "返回结果 " + result);
                        /**
                         * 将json转换成对象类
                         * */
                        BaseResponse baseResponse = new Gson().fromJson(result, BaseResponse.class);
                        if (baseResponse.getStatus_code() == 200) {
                            Message message = new Message();
                            message.what = 4;
                            message.obj = baseResponse.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onError(final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                showErroPage();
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
        tv_zan.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        tv_ping.setOnClickListener(this);

        // Collect and both like views are hidden, so the bar shows only the write box, comment
        // count and share.
        tv_collect.setVisibility(View.GONE);
        img_zan.setVisibility(View.GONE);
        tv_zan.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_share:
            case R.id.img_more:
                //分享
                NewsItemBean newsItem=new NewsItemBean();
                // Sharing builds a NewsItemBean from the video item with empty content. Prefixing
                // "" lets the id be parsed whatever its declared type.
                newsItem.setImage_url(demandChildBean.getImage_url());
                newsItem.setTitle(demandChildBean.getTitle());
                newsItem.setContent("");
                newsItem.setId(StringUtils.StrTrimInt(""+demandChildBean.getId()));
                DialogUtil.SingleShare(this, newsItem,10, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle args) {

                    }
                });
                break;
            case R.id.linear_write:

                // Guests are sent to login. Logged-in users get a bottom input dialog, and the
                // text it returns under "data" is posted by requestData.
                if (DataModule.getInstance().isLogined()) {
                    DialogUtil.showBottom(this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle args) {
                            String content = args.getString("data");
                            requestData(content);
                        }
                    });
                } else {
                    skip(LoginActivity.class,false);
                }
                break;
            case R.id.tv_ping:
                // Opens the comment list for this item with type 8, the same content_type used by
                // the comment requests.
                NewsItemBean item = new NewsItemBean();
                item.setId(StringUtils.StrTrimInt(demandChildBean.getId()));
                Bundle bundle = new Bundle();
                bundle.putInt("type", 8);
                bundle.putSerializable("item", item);
                skip(CommentsActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }
    /**
     * These four helpers switch the LoadingPage overlay between its success, loading, empty and
     * error states.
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

    private void changeNewsDetail(NewsDetailBean bean) {
        //修改内容
        List<NewsDetailBean.ImgBean> imgList = bean.getImg();
        if (isChange(imgList)) {
            String body = bean.getBody();
            bean.setBody(changeNewsBody(imgList, body));
        }

    }

    private boolean isChange(List<NewsDetailBean.ImgBean> img) {
        return null != img && img.size() >= 0 ? true : false;
    }

    /**
     * Replaces each placeholder <!--IMG#i--> with an img tag for the i-th image. With two images,
     * <!--IMG#1--> becomes <img src="second src"/>. Placeholders with an index beyond the list
     * stay unchanged.
     */
    private String changeNewsBody(List<NewsDetailBean.ImgBean> imgBeans, String body) {
        for (int i = 0; i < imgBeans.size(); i++) {
            body = body.replace("<!--IMG#" + i + "-->", "<img src=" + "\"" + imgBeans.get(i).getSrc() + "\"" + "/>");
        }
        Log.d(TAG, "changeNewsBody: " + body);
        return body;
    }

    /**
     * Fetches the first comment page (size 10) only to read the total count. The callback runs on
     * an OkHttp thread, so the total goes to the handler as code 5. A network failure is only
     * logged, leaving the label as it was.
     */
    public void requestAllData() {
        String url = APITest.PING_LIST_DETAIL + demandChildBean.getId() + "&content_type=8&type=0&page_size=10&page=1";
        Log.e("请求", url);
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        final Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once and closes it, so the body cannot be read a
                // second time.
                String str = response.body().string();
                TalkResponse talkResponse = new Gson().fromJson(str, TalkResponse.class);
                if (talkResponse.getStatus_code() == 200) {
                    Message message = handler.obtainMessage();
                    message.what = 5;
                    message.arg1 = talkResponse != null ? talkResponse.getTotal() : 0;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 6;
                    message.obj=talkResponse.getMessage();
                    handler.sendMessage(message);
                }
            }
        });

    }


    /**
     * Hands the WebView's custom-view show and hide events to the activity's showCustomView and
     * hideCustomView, which keep the full-screen state in activity fields.
     */
    private class MyWebChromeClient extends WebChromeClient {

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame serves as the placeholder while page video loads.
            FrameLayout frameLayout = new FrameLayout(WebViewVideoActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.d(TAG, "拦截到URL信息为:" + url);
            if (url.contains("goto://")) {  //处理页面内的自定义跳转
                if (url.contains("goto://callary")) {
                    String[] urls = url.split("//");
                    String name = urls[urls.length - 1];
                    String[] names = name.split("\\/");
                    Log.e("pics2", names[names.length - 1]);
                    String subStr = names[names.length - 1];
                    List<ImageBean> picPerviews = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        ImageBean picPerview = new ImageBean();
                        picPerview.setUrl(images.get(i));
                        picPerviews.add(picPerview);
                        if (images.get(i).contains(subStr)) {  //查找点击图片的位置
                            Log.e("picindex", i + "");
                        }
                    }
                } else if (url.contains("goto://like")) {   //点赞
                    itemId = url.replace("goto://like/", "");

                    if (DataModule.isCommentLike(itemId)) {
                        requestLike(itemId, 0);
                    } else {
                        requestLike(itemId, 1);
                    }

                } else if (url.contains("goto://content/")) {  //相关新闻
                    String url_id = url.replace("goto://content/", "");
                    NewsItemBean newsItemBean = new NewsItemBean();
                    newsItemBean.setId(StringUtils.StrTrimInt(url_id));
                    skip(NewsDetailActivity.class, newsItemBean, false);
                }
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

    }
    /**
     * Match-parent params used both for the video view inside the holder and for the holder inside
     * the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Non-null exactly while full-screen video is showing. showCustomView and hideCustomView both
     * test it.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * A second request while one view is showing is refused by telling its callback the view is
     * already hidden. Otherwise the holder goes onto the decor view so it covers the whole window,
     * including the toolbar. The status bar is hidden and landscape is forced.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new WebViewVideoActivity.FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Does nothing when no view is showing. The holder is removed before the callback is told, so
     * the page gets its inline player back while the window is back to normal. Portrait is then
     * forced.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mWebView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so passing 0 clears only that bit and passing the flag sets
        // it; other window flags are untouched.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 全屏容器界面 */
    static class FullscreenHolder extends FrameLayout {

        /**
         * The black background fills the space around a video that does not match the screen's
         * aspect ratio.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
    class JavaScriptInterface {
        //在js中调用window.JSInterface.startPhotoActivity(image_url)，便会触发此方法。
        @JavascriptInterface
        public void startPhotoActivity(String image_url) {

            Intent intent = new Intent(WebViewVideoActivity.this, PhotoActivity.class);
            intent.putExtra("image_url", image_url);
            startActivity(intent);

        }
    }
}
