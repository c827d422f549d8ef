package com.calberia.nntv.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.OnClickCallBackListener;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.bean.BaoDataBean;
import com.calberia.nntv.bean.ImageBean;
import com.calberia.nntv.bean.NewsDetailBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.ReportListBean;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaoDataInfoResponse;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.TotalResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Its clicks are handled by onClick, because toolbar and bottom-bar views register this activity
 * as their listener.
 */
public class BindDetailActivity extends BaseActivity implements DefineView {

    /**
     * Log tag for every Log and LogUtils call here; it takes the simple name of
     * NewsDetailActivity, so these lines appear under that name.
     */
    private final String TAG = NewsDetailActivity.class.getSimpleName();
    private TextView tv_ping;
    private RelativeLayout linear_write;
    private ImageView img_zan;
    private ImageView tv_collect;
    private LoadingPage mLoadingPage;
    private LinearLayout linear_bottom;
    private Context mContext;
    private TextView tv_share;
    private WebView mWebView;
    private WebSettings mWebSettings;
    /**
     * Item read from the intent extra "data". Its id keys the page URL and every request except
     * the content like, so it must be set before setWebView or any request runs.
     */
    private ReportListBean mNewsDetailBeen;
    private ThreadManager.ThreadPool mThreadPool;
    private TextView tv_zan;
    /**
     * URLs of the type-1 entries, appended in list order by Handler case 2. The gallery intercept
     * turns this list into picture beans and matches the tapped picture by its position here.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Full page URL, including the token; it is built once in setWebView.
     */
    private String loadUrl ="";
    /**
     * Detail data assigned on a worker thread by requestNewsData just before message 2 is sent. It
     * stays null until that response arrives, yet Handler case 2, requestContentLike and
     * setShareMessagemob all read it.
     */
    private ReportListBean newsItemBean;
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views first, then initValidata reads the intent and loads the page, then
        // listeners. The two requests come last because both read mNewsDetailBeen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetail);

        mContext = this;

        initView();
        initValidata();
        initListener();
        requestNewsData();
        requestTotal();
    }

    /**
     * Comment count parsed on the worker thread in requestTotal and shown by Handler case 5.
     */
    int total;
    @Override
    public void initView() {
        initToolbar();
        // The loading view stays up until Handler case 2 switches to the success view, or until a
        // request error switches to the error view.
        mLoadingPage = (LoadingPage) findViewById(R.id.loading_page);
        linear_bottom = findViewById(R.id.linear_bottom);
        mWebView=findViewById(R.id.details_content);

        linear_write = findViewById(R.id.linear_write);
        tv_ping = findViewById(R.id.tv_ping);

        tv_zan =  findViewById(R.id.tv_zan);
        tv_share =  findViewById(R.id.tv_share);
        tv_collect = findViewById(R.id.tv_collect);
        img_zan =  findViewById(R.id.img_zan);
        showLoadingPage();
    }

    /**
     * Shows the back, title and more icons on the toolbar, sets a fixed title string and sends
     * both icon clicks to onClick.
     */
    private void initToolbar() {
        Toolbar toolbar =findViewById(R.id.my_toolbar);
        TextView  title=  toolbar .findViewById(R.id.toolbar_title);
        ImageView img_back =toolbar .findViewById(R.id.img_back);
        ImageView img_more =toolbar .findViewById(R.id.img_more);
        img_back .setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        img_more.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        img_back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        title.setText("南宁头条");
    }

    @Override
    public void initValidata() {
        //取得数据
        mNewsDetailBeen = (ReportListBean) getIntent()
                .getSerializableExtra("data");




        // setWebView builds its URL from mNewsDetailBeen, so the item has to be read from the
        // intent before this call.
        setWebView();

        // Registers a second JavaScriptInterface under another name besides "JSInterface" in
        // setWebView, so page scripts can reach startPhotoActivity through either global object.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "androidMethod");
    }

    @SuppressLint("JavascriptInterface")
    private void setWebView() {
        // Configures JavaScript, the viewport, DOM storage, caching and both clients, then loads
        // the page. The clients are attached before loadUrl so the first navigation is already
        // intercepted.
        mWebSettings = mWebView.getSettings();
        //打开js支持
        mWebSettings.setJavaScriptEnabled(true);
        //设置是否使用其WebView支持的宽缩放限制
        mWebSettings.setUseWideViewPort(true);
        //缩放至屏幕大小
        mWebSettings.setLoadWithOverviewMode(true);
        //设置是否启用了DOM存储API  默认false
        mWebSettings.setDomStorageEnabled(true);
        //将java本地对象Android注入到JavaScript中
        //这是Java对象的映射名称
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        // With caching off, every load fetches the page again, so the night, font and token
        // parameters in the URL always take effect.
        mWebSettings.setAppCacheEnabled(false);//是否使用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置webview的缓存模式
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        // Appends the id, then the night flag (1 or 0), font size and token as query parameters.
        // Example: id 42, night mode on and font 2 give H5_BAO_DETAIL + "42&night=1&font=2&token="
        // + token.
        loadUrl = APITest.H5_BAO_DETAIL + mNewsDetailBeen.getId()+"&night="
                +(DataModule.isNightMode()?1:0)+"&font="+DataModule.getFontSize() +
                "&token="+DataModule.getInstance().getToken();
        mWebView.loadUrl(loadUrl);
    }
    /**
     * Posts the comment text for this item with content_type 5. Status 200 sends what=1; any other
     * status sends what=14 with the code in arg1. A transport error only shows a toast, and the
     * page state stays as it is.
     */
    private void requestData(final String content) {
        mThreadPool = ThreadManager.getThreadPool();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // The content is URL-encoded so spaces or '&' can't break the query. For example,
                // "a b&c" becomes "a+b%26c".
                String url = APITest.PING+ mNewsDetailBeen.getId()+"&content_type=5"+ "&token="+DataModule.getInstance().getToken()+"&content="+java.net.URLEncoder.encode(content);
                // 日志中不输出token
                Log.e(TAG, "请求2: " + APITest.PING + mNewsDetailBeen.getId());
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e(TAG, "返回结果 " + response);
                        Gson gson = new Gson();
                        BaseResponse newsResponse = gson.fromJson(response,BaseResponse.class);
                        if (newsResponse.getStatus_code()==200){
                            Message message = new Message();
                            message.what=1;
                            message.obj=newsResponse .getMessage();
                            handler.sendMessage(message);
                        }else {
                            Message message = handler.obtainMessage();
                            message.what=14;
                            message.obj=newsResponse .getMessage();
                            message.arg1=newsResponse .getStatus_code();
                            handler.sendMessage(message);

                        }

                    }

                    @Override
                    public void onError(final Exception e) {
                        // Toasts are posted to the main thread, whatever thread the HTTP callback
                        // arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                });
            }
        };
        mThreadPool.execute(task);
    }
    /**
     * Fetches the item's structured data. On success it stores it in newsItemBean and always sends
     * what=2, without checking any status. On error it shows a toast and the error page.
     */
    private void requestNewsData() {
        mThreadPool = ThreadManager.getThreadPool();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String url = APITest.BAO_WEBVIEW_DETAIL + mNewsDetailBeen.getId();
                Log.d("nntt","请求："+url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {

                        Log.e(TAG, "返回结果 "+response);
                        Gson gson = new Gson();
                        BaoDataInfoResponse newsResponse = gson.fromJson(response, BaoDataInfoResponse.class);
                        // Assigned before the message is sent, so Handler case 2 finds the data
                        // when it runs.
                        newsItemBean = newsResponse .getData();
                        Message message = new Message();
                        message.what=2;
                        message.obj=newsResponse .getMessage();
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext,e.toString(),Toast.LENGTH_LONG).show();
                                showErroPage();
                            }
                        });

                    }
                });
            }
        };
        mThreadPool.execute(task);
    }
    /**
     * Fetches the comment count and sends what=5. On error it shows a toast and the error page,
     * just as a failed detail request does.
     */
    private void requestTotal() {
        mThreadPool = ThreadManager.getThreadPool();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String url = APITest.TOTAL + mNewsDetailBeen.getId();
                Log.d("nntt","请求："+url);
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {

                        Log.e(TAG, "返回结果 "+response);
                        Gson gson = new Gson();
                        TotalResponse newsResponse = gson.fromJson(response, TotalResponse.class);
                        // Written on the worker thread; Handler case 5 decides between the number
                        // and blank text.
                        total = StringUtils.StrTrimInt(newsResponse.getTotal());
                        Message message = new Message();
                        message.what=5;
                        message.obj=newsResponse .getMessage();
                        handler.sendMessage(message);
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
        };
        mThreadPool.execute(task);
    }
    /**
     * Likes (type 1) or unlikes (type 0) the comment with the given id. The caller picks the type
     * from DataModule.isCommentLike. Status 200 sends what=3; any other status sends what=14 with
     * the code.
     */
    private void requestLike(final String id, final int type) {
        mThreadPool = ThreadManager.getThreadPool();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING_LIKE + id+"&like_type="+type+ "&token="+DataModule.getInstance().getToken();
                // 日志中不输出token
                Log.d("nntt","请求："+APITest.PING_LIKE + id+"&like_type="+type);
                // All parameters travel in the query string, so the POST body is empty.
                HttpHelper.post(url,"".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {

                        Log.e(TAG, "返回结果 "+response);
                        Gson gson = new Gson();
                        BaseResponse newsResponse = gson.fromJson(response, BaseResponse.class);
                        if (newsResponse.getStatus_code()==200){
                            Message message = new Message();
                            message.what=3;
                            message.obj=newsResponse .getMessage();
                            handler.sendMessage(message);
                        }else {
                            Message message = handler.obtainMessage();
                            message.what=14;
                            message.obj=newsResponse .getMessage();
                            message.arg1=newsResponse .getStatus_code();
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
        };
        mThreadPool.execute(task);
    }
    /**
     * Likes the item itself with type=1, then sends what=4 or what=14. It reads newsItemBean, so
     * it needs a finished requestNewsData.
     */
    private void requestContentLike() {
        mThreadPool = ThreadManager.getThreadPool();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String url = APITest.CONTENT_LIKE+newsItemBean.getId() +"&type=1&token="+DataModule.getInstance().getToken();
                // 日志中不输出token
                Log.d("nntt","请求："+APITest.CONTENT_LIKE+newsItemBean.getId() +"&type=1");
                HttpHelper.get(url, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String response) {

                        Log.e(TAG, "返回结果 "+response);
                        Gson gson = new Gson();
                        BaseResponse newsResponse = gson.fromJson(response, BaseResponse.class);
                        if (newsResponse.getStatus_code()==200){
                            Message message = new Message();
                            message.what=4;
                            message.obj=newsResponse .getMessage();
                            handler.sendMessage(message);
                        }else {
                            Message message = handler.obtainMessage();
                            message.what=14;
                            message.obj=newsResponse .getMessage();
                            message.arg1=newsResponse .getStatus_code();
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
        };
        mThreadPool.execute(task);
    }

    @Override
    public void initListener() {
        // Only the write box, share and comment-count views get clicks here; the like and collect
        // icons are hidden.
        linear_write.setOnClickListener(this);
        tv_zan.setVisibility(View.GONE);

        tv_share.setOnClickListener(this);
        tv_collect.setVisibility(View.GONE);
        img_zan.setVisibility(View.GONE);
        tv_ping.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:

                // The dialog callback sets result code 888, sets the night flags on MainActivity
                // and SpecialActivity, and recreates this screen, so setWebView rebuilds the URL
                // with the current night value.
                DialogUtil.showShareReport(this, mNewsDetailBeen, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {
                        setResult(888);
                        MainActivity.isNight=true;
                        SpecialActivity.isNight=true;
                        BindDetailActivity.this.recreate();
                    }
                });

                break;
            case R.id.linear_write:
                // Writing a comment needs a login; without one the user goes to LoginActivity.
                if (DataModule.getInstance().isLogined()){
                    DialogUtil.showBottom(this, new OnClickCallBackListener() {
                        @Override
                        public void onClickCallBack(Bundle bundle) {
                            // The text under "data" from the bottom dialog is sent by requestData.
                            String string = bundle.getString("data");
                            requestData(string);
                        }
                    });
                }else{
                    skip(LoginActivity.class, false);
                }

                break;
            case R.id.tv_ping:
                // Opens the comment list with a bean holding only this item's id. Type 5 matches
                // the content_type=5 used when posting a comment.
                NewsItemBean newsItemBean = new NewsItemBean();
                newsItemBean.setId(mNewsDetailBeen.getId());
                Bundle bundle = new Bundle();
                bundle.putInt("type",5);
                bundle.putSerializable("item",newsItemBean);
                skip(CommentsActivity.class,bundle,false);
                break;

            case R.id.tv_share:
                // Shares through the dialog; the callback does nothing afterwards.
                DialogUtil.SingleShareReport(this, mNewsDetailBeen, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {

                    }
                });

                break;
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity, the main thread. Each worker result becomes a what code here: 1 comment
     * posted, 2 details loaded, 3 comment like done, 4 item like done, 5 count loaded, 14 server
     * error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort("评论成功");
                    // The sum is worked out before the empty string is appended. For example, text
                    // "12" becomes 12 + 1 = 13, which is then shown as "13".
                    tv_ping.setText(StringUtils.StrTrimInt(tv_ping.getText().toString())+1+"");
                    break;

                case 2:
                    // 收集图片地址，供图集浏览使用
                    List<BaoDataBean> items = newsItemBean.getItems();
                    if (items != null && items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            BaoDataBean tempItemsItems = items.get(i);
                            int type = tempItemsItems.getType();
                            if (type==1) {
                                images.add(tempItemsItems.getFile_url());
                            }
                        }
                    }
                    // The page becomes visible here, even when there are no items or no pictures.
                    showNewsPage();
                    break;
                case 3:
                    // A non-numeric id skips the page update, but addCommentLike is still called
                    // for it.
                    Long likeId = parseItemId(itemId);
                    if (likeId != null) {
                        // isCommentLike is read before addCommentLike runs, so it gives the state
                        // the request was sent for. For example, liked id "17" means an unlike was
                        // sent, so "javascript:set_like(17, 0)" is called; otherwise set_like(17,
                        // 1) is called.
                        if (DataModule.isCommentLike(itemId)) {
                            mWebView.loadUrl("javascript:set_like("+likeId+", 0)");
                        } else {
                            mWebView.loadUrl("javascript:set_like("+likeId+", 1)");
                        }
                    }
                    DataModule.addCommentLike(itemId);
                    break;
                case 4:

                    ToastUtils.showShort("点赞成功");


                    break;
                case 5:


                    // A count of zero or less shows blank text rather than "0".
                    if (total>0) {
                        tv_ping.setText(total+ "");
                    } else {
                        tv_ping.setText("");
                    }
                    

                    break;
                case 14:
                    // Status 404 is treated as an expired login: the user is logged out and sent
                    // to LoginActivity. Any other code shows the server message.
                    if (msg.arg1 == 404) {
                        ToastUtils.showShort("登录过期，请重新登录");
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class,false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());

                    }
                    break;
            }
        }
    };

    /**
     * Returns null for null or non-numeric text, so the caller can tell a parse failure from a
     * real id. For example, " 17 " becomes 17L and "abc" becomes null.
     */
    private static Long parseItemId(String id) {
        if (id == null) {
            return null;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * These helpers switch the LoadingPage between its success, loading, empty and error views.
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
     * Replaces the image placeholders in the body with real img tags, changing the bean in place.
     */
    private void changeNewsDetail(NewsDetailBean newsDetailBean) {
        List<NewsDetailBean.ImgBean> imgBeen = newsDetailBean.getImg();
        if (isChange(imgBeen)) {
            String body = changeNewsBody(imgBeen, newsDetailBean.getBody());
            newsDetailBean.setBody(body);
        }
    }

    /**
     * Returns true for any non-null list, even an empty one, for which changeNewsBody makes no
     * replacements.
     */
    private boolean isChange(List<NewsDetailBean.ImgBean> imgBeen) {
        if (imgBeen == null || imgBeen.size() < 0) {
            return false;
        }
        return true;
    }

    /**
     * Placeholder number i maps to list position i. For example, "<!--IMG#0-->" with first src
     * "a.jpg" becomes <img src="a.jpg"/>. Placeholders numbered at or above the list size stay in
     * the body.
     */
    private String changeNewsBody(List<NewsDetailBean.ImgBean> mImgBeen, String body) {
        for (int i = 0; i < mImgBeen.size(); i++) {
            //<!--IMG#0-->
            body = body.replace("<!--IMG#" + i + "-->", "<img src=\"" + mImgBeen.get(i).getSrc() + "\"/>");
        }

        Log.d(TAG, "changeNewsBody: " + body);
        return body;
    }

    /**
     * 分享
     */

    private void showShare(Context context, String platformName, String path, String titleStr, String descStr, String urlStr) {
        // Looks up the platform by name and opens a one-platform share with a title, text, image
        // and link.
        Platform platform = ShareSDK.getPlatform(platformName);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        //分享网页之时的标题
        oks.setTitle(titleStr);
        //分享时的内容
        oks.setText(descStr);
        oks.setImageUrl(path);
        oks.setUrl(urlStr);
        Log.e("分享内容", titleStr + "===" + descStr + "====" + path + "===" + urlStr);
        oks.show(context);
    }

    /**
     * Like showShare, but also sets a title link, the site name from app_name and a site URL.
     */
    private void showShareQzon(Context context, String platformName, String path, String titleStr, String descStr, String urlStr) {
        Platform platform = ShareSDK.getPlatform(platformName);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform.getName());
        oks.disableSSOWhenAuthorize();
        //分享网页之时的标题
        oks.setTitle(titleStr);
        //标题的超链接
        oks.setTitleUrl(urlStr);
        // 分享文本
        oks.setText(descStr);
        oks.setImageUrl(path);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(urlStr);
        oks.setUrl(urlStr);
        Log.e("分享内容", titleStr + "===" + descStr + "====" + path + "===" + urlStr);
        oks.show(context);
    }
    /**
     * 分享
     */

    public void setShareMessagemob() {
        // Builds a share from newsItemBean, so requestNewsData must have succeeded first. The
        // title is used as both the title and the text, and the link is also set as the comment.
        OnekeyShare oks = new OnekeyShare();
        String urlStr=APITest.H5_SHARE_BAO + newsItemBean.getId();
        oks.disableSSOWhenAuthorize();
        String titleStr = newsItemBean.getTitle();
        String descStr = newsItemBean.getTitle();
        String path = APITest.SHARE_ICON_URL;
        //分享网页之时的标题
        oks.setTitle(titleStr);
        //标题的超链接
        oks.setTitleUrl(urlStr);
        // 分享文本
        oks.setText(descStr);
        //图片路径
        oks.setImageUrl(path);
        oks.setComment(urlStr);

        oks.setSite("南宁头条");
        oks.setSiteUrl(urlStr);
        oks.setUrl(urlStr);
        oks.show(this);
    }

    /**
     * Sends the WebView's fullscreen video requests to the activity's showCustomView and
     * hideCustomView, which keep the state in activity fields.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            //进入全屏的时候  callback 是自定义退出全屏的一个抽象类
            super.onShowCustomView(view, callback);
            showCustomView(view, callback);
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onHideCustomView() {
            //退出全屏时 隐藏自定义布局
            hideCustomView();
        }

        @Nullable
        @Override
        public View getVideoLoadingProgressView() {
            // Returns an empty full-size frame as the loading view for video.
            FrameLayout frameLayout = new FrameLayout(BindDetailActivity.this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(params);
            return frameLayout;
        }

        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
    }

    /**
     * Match-parent params shared by the video inside the holder and the holder inside the decor
     * view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Fullscreen state: customView is non-null only while a video is fullscreen. showCustomView
     * sets these fields together and hideCustomView clears them.
     */
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;

    /**
     * A second request while one view is already shown is refused at once through its callback.
     * Otherwise the view is wrapped in a black holder on top of the decor view, the status bar is
     * hidden, the callback is kept for hideCustomView and landscape is forced.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        //如果view 已经存在  那么立刻终止  视频
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.getWindow().getDecorView();
        // The decor view is cast to FrameLayout so the holder can cover the whole window.
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
        //强制横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Black backdrop for fullscreen video. onTouchEvent always returns true, so touches that its
     * child leaves unhandled stop here and don't reach the content underneath.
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

    /**
     * Undoes showCustomView and does nothing when no view is shown. The holder is removed and the
     * fields cleared before the stored callback is told, then the WebView is shown again and
     * portrait is forced.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) this.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        //WebView是否显示
        mWebView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is the mask, so passing 0 clears only that bit and passing the flag sets
        // it. No other window flags change.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Bridge object for page JavaScript: startPhotoActivity opens PhotoActivity with the given
     * path as "image_url".
     */
    class JavaScriptInterface {
        @JavascriptInterface
        public void startPhotoActivity(String path) {
            Intent intent = new Intent(BindDetailActivity.this, PhotoActivity.class);
            intent.putExtra("image_url", path);
            startActivity(intent);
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
            Log.e(TAG, "拦截到URL信息为:" + url);
            if (url.contains("goto://")) {

                if (url.contains("goto://callary")) {
                    String[] parts = url.split("//");
                    String[] pics = parts[parts.length - 1].split("\\/");
                    Log.e("pics2", pics[pics.length - 1]);
                    String pic = pics[pics.length - 1];
                    List<ImageBean> dataImgBeanList = new ArrayList<>();
                    int index = 0;

                    // The loop doesn't break, so the last image containing the name wins. With no
                    // match the index stays 0.
                    for (int i = 0; i < images.size(); i++) {
                        ImageBean imageBean = new ImageBean();
                        imageBean.setUrl(images.get(i));
                        dataImgBeanList.add(imageBean);
                        if (images.get(i).contains(pic)) {
                            index = i;
                            Log.e("picindex", index + "");
                        }
                    }
                    NewsItemBean newsItemBean = new NewsItemBean();
                    newsItemBean.setImages(dataImgBeanList );
                    newsItemBean.setSeclectIndex(index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", newsItemBean );
                    bundle.putSerializable("index",1);
                    skip(PicDetail2Activity.class, bundle, false);

                } else if (url.contains("goto://like")) {
                    itemId = url.replace("goto://like/", "");
                    if (DataModule.isCommentLike(itemId)) {
                        requestLike(itemId, 0);
                    } else {
                        requestLike(itemId, 1);
                    }
                } else if (url.contains("goto://share")) {
                    String tag = url.replace("goto://share/", "");
                    if (tag.equals("qq")) {
                        Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        showShareQzon(BindDetailActivity.this, qq.getName(), APITest.SHARE_ICON_URL, mNewsDetailBeen.getTitle(), mNewsDetailBeen.getDescription(), APITest.H5_SHARE_BAO + mNewsDetailBeen.getId());
                    } else if (tag.equals("wechat")) {
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        showShare(BindDetailActivity.this, wechat.getName(), APITest.SHARE_ICON_URL, mNewsDetailBeen.getTitle(), mNewsDetailBeen.getDescription(), APITest.H5_SHARE_BAO + mNewsDetailBeen.getId());
                    } else if (tag.equals("qq-zone")) {
                        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                        showShare(BindDetailActivity.this, wechatMoments.getName(), APITest.SHARE_ICON_URL, mNewsDetailBeen.getTitle(), mNewsDetailBeen.getDescription(), APITest.H5_SHARE_BAO + mNewsDetailBeen.getId());
                    }

                } else if (url.contains("goto://comment/report")) {
                    // Any chosen reason only shows a success toast; the position is not sent
                    // anywhere.
                    String[] strings = {"色情低俗", "营销广告", "攻击谩骂", "有害违法"};
                    DialogUtil.createListDialog(BindDetailActivity.this, strings, new DialogUtil.ListDialogCallback() {
                        @Override
                        public void onItemClick(int position) {
                            ToastUtils.showShort("举报成功");
                        }
                    }).show();
                } else if (url.contains("goto://report")) {

                    String[] strings = {"色情低俗", "营销广告", "攻击谩骂", "有害违法"};
                    DialogUtil.createListDialog(BindDetailActivity.this, strings, new DialogUtil.ListDialogCallback() {
                        @Override
                        public void onItemClick(int position) {
                            ToastUtils.showShort("举报成功");
                        }
                    }).show();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape sets the fullscreen flag and portrait clears it, matching the orientations
        // that showCustomView and hideCustomView request.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }
    @Override
    public void bindData() {

    }
}
