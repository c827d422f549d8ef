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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.onekeyshare.OnekeyShare;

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
import com.calberia.nntv.bean.SvbscribeBean;
import com.calberia.nntv.common.DefineView;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.HttpCallbackListener;
import com.calberia.nntv.http.HttpHelper;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.NewsDetailResponse;
import com.calberia.nntv.response.TopInfoDetailResponse;
import com.calberia.nntv.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;

public class InteractionWebviewActivity extends BaseActivity implements DefineView {

    private Context mContext;
    private WebSettings mWebSettings;
    private WebView mWebView;
    private LoadingPage mLoadingPage;
    private final String TAG = InteractionWebviewActivity.class.getSimpleName();
    private List<String> images=new ArrayList<>();
    /**
     * Item passed in the Intent. Its id, category id, link and title feed every request URL, the
     * share data and the gallery, so it must be set before setWebView runs.
     */
    private NewsItemBean mNewsDetailBeen;
    /**
     * Page kind from the Intent: 1 loads the item's own link, 2 to 4 load fixed pages under
     * MAIN_API, and any other value loads the top-news H5 page and starts the two extra requests.
     * It also picks the share URL.
     */
    private int index;
    private String itemId;
    private NewsItemBean newsItemBean;
    /**
     * Subscription detail filled by requestInfodetailData and handed to SubscribeDetailActivity in
     * handler case 7.
     */
    private SvbscribeBean svbscribeBean;

    private String loadUrl="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_webview);
        mContext = this;

        initView();
        initValidata();
        initListener();
    }

    @Override
    public void initView() {
        initToolbar();



        mLoadingPage = findViewById(R.id.loading_page);
        //网页嵌入
        mWebView = findViewById(R.id.details_content);
        // The loading view stays up until onPageFinished or a handler case switches to the content
        // view, or an error callback shows the error page.
        showLoadingPage();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = toolbar.findViewById(R.id.img_back);
        ImageView auchor_right = toolbar.findViewById(R.id.img_more);
        img_back.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        auchor_right.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        // Both toolbar icons send their clicks to onClick below, which switches on the view id.
        img_back.setOnClickListener(this);
        auchor_right.setOnClickListener(this);

        textView.setText("南宁头条");
    }

    private ThreadManager.ThreadPool mThreadPool;
    /**
     * Asks the server whether the item's category is subscribed. The reply only sets ding and
     * sends no handler message, so it may arrive after the page has finished loading.
     */
    private void requestNewsData() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.IS_HAD+mNewsDetailBeen.getCategory_id()+"&token="+ DataModule.getInstance().getToken();
                // Only the part before "&token=" is logged, so the token is left out of the log.
                // Every request below does the same.
                Log.d("nntt","请求："+ url.split("&token=")[0]);
                HttpHelper.get(url,new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG,"返回结果 "+result);
                        Gson gson=new Gson();
                        BaseResponse m=gson.fromJson(result, BaseResponse.class);
                      // Any message other than this fixed not-subscribed text counts as
                      // subscribed, and that includes error messages.
                      if(m.getMessage().equals("未订阅")){
                          ding=false;
                      }else{
                          ding=true;
                      }

                    }

                    @Override
                    public void onError(final Exception e) {
                        // Toast and loading-page changes have to run on the main thread, so the
                        // error path posts to it rather than using the handler.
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

    /**
     * Fetches the item's detail by its id. newsItemBean is assigned before message 2 is sent, so
     * handler case 2 can read its content.
     */
    private void requestInfoData() {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                String url = APITest.TOP_INFO + mNewsDetailBeen.getId()+ "&token=" + DataModule.getInstance().getToken();
                Log.d("nntt","请求："+ url.split("&token=")[0]);
                HttpHelper.get(url,new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG,"返回结果 "+result);
                        Gson gson=new Gson();
                        NewsDetailResponse m=gson.fromJson(result, NewsDetailResponse.class);
                        newsItemBean=m.getData();
                        Message msg=new Message();
                        msg.what=2;
                        msg.obj=m.getMessage();

                        handler.sendMessage(msg);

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
    private boolean ding=false;
    private void requestInfodetailData(final String itemId2) {
        showLoadingPage();
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.TOP_DETAIL_INFO + itemId2  + "&token=" + DataModule.getInstance().getToken();
                Log.d("nntt","请求："+ url.split("&token=")[0]);
                HttpHelper.get(url,new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG,"返回结果 "+result);
                        Gson gson=new Gson();
                        TopInfoDetailResponse m=gson.fromJson(result, TopInfoDetailResponse.class);
                        svbscribeBean=m.getData();
                        Message msg=new Message();
                        msg.what=7;
                        msg.obj=m.getMessage();

                        handler.sendMessage(msg);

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

    /**
     * Sends a like with like_type=1. Status 200 leads to case 3, which marks the like in the page.
     * Any other status goes to case 14 with the status in arg1, so a 404 logs the user out. A
     * network error only shows a toast.
     */
    private void requestLike(final String itemId1) {
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String url = APITest.PING_LIKE + itemId1 + "&like_type=1&token=" + DataModule.getInstance().getToken();
                Log.d("nntt","请求："+ url.split("&token=")[0]);
                HttpHelper.get(url,new HttpCallbackListener() {
                    @Override
                    public void onSuccess(final String result) {
                        Log.e(TAG,"返回结果 "+result);
                        Gson gson=new Gson();
                        BaseResponse m=gson.fromJson(result, BaseResponse.class);
                        if (m.getStatus_code() == 200) {

                            Message msg=new Message();
                            msg.what=3;
                            msg.obj=m.getMessage();

                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.obj =  m.getMessage();
                            msg.arg1 = m.getStatus_code();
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
    public void initValidata() {
        Intent intent = getIntent();
        // Precondition: the Intent must carry a "data" bundle with "index" and a serializable
        // "item". A missing "index" reads as 0, which selects the default top-news page.
        Bundle data = intent.getBundleExtra("data");
        index=data.getInt("index");
        mNewsDetailBeen = (NewsItemBean) data.getSerializable("item");
        setWebView();

        // The same bridge class is also registered as "JSInterface" in setWebView, so page script
        // can call startPhotoActivity under either name.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "androidMethod");
    }

    private void setWebView() {
        mWebSettings = mWebView.getSettings();
        // JavaScript must be on both for the page's own scripts and for the javascript: calls the
        // handler makes later.
        mWebSettings.setJavaScriptEnabled(true);//js支持
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "JSInterface");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources. The setter exists only from Lollipop onward,
            // hence the version check.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        DataModule.updateWebViewUserAgent(InteractionWebviewActivity.this, mWebView);

        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应Html5

        //自适应屏幕
        mWebSettings.setLoadWithOverviewMode(true);

        mWebSettings.setAppCacheEnabled(false);
        // With the app cache off and LOAD_NO_CACHE set, each load fetches the page from the
        // network, so night mode, font size and token in the URL always take effect.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.setWebViewClient(new MyWebViewClient());
        Log.e("url",mNewsDetailBeen.getLink());

        if (index == 1) {
            String link = mNewsDetailBeen.getLink();
            // The token is appended only when the link's host is MAIN_API's or H5_TOP_NEWS's host.
            // A link on any other host is loaded unchanged.
            loadUrl = isOwnHost(link) ? link + "&token=" + DataModule.getInstance().getToken() : link;
        } else if (index == 2) {
            // Example: with item id 42, day mode and font size 2, this gives MAIN_API +
            // "/nntt/vote.html?id=42&night=0&font=2&token=" plus the token. Cases 3 and 4 differ
            // only in the page name.
            loadUrl = String.format("%s/nntt/vote.html?id=%d&night=%d&font=%d&token=%s", APITest.MAIN_API, mNewsDetailBeen.getId(), DataModule.isNightMode() ? 1 : 0, DataModule.getFontSize(),DataModule.getInstance().getToken());
        } else if (index == 3) {
            loadUrl = String.format("%s/nntt/sign.html?id=%d&night=%d&font=%d&token=%s", APITest.MAIN_API, mNewsDetailBeen.getId(), DataModule.isNightMode() ? 1 : 0, DataModule.getFontSize(),DataModule.getInstance().getToken());
        } else if (index == 4) {
            loadUrl = String.format("%s/nntt/investigate.html?id=%d&night=%d&font=%d&token=%s", APITest.MAIN_API, mNewsDetailBeen.getId(), DataModule.isNightMode() ? 1 : 0, DataModule.getFontSize(),DataModule.getInstance().getToken());
        } else {

            // H5_TOP_NEWS must end where the id belongs, since the id is appended directly, then
            // the category id and the display settings.
            loadUrl = String.format("%s%d&cid=%s&night=%d&font=%d&token=%s", APITest.H5_TOP_NEWS, mNewsDetailBeen.getId(), mNewsDetailBeen.getCategory_id(), DataModule.isNightMode() ? 1 : 0, DataModule.getFontSize(),DataModule.getInstance().getToken());
            // Both requests run on the pool while the page loads. The first sets ding for later
            // subscribe links, and the second fills images for the gallery.
            requestNewsData();
            requestInfoData();
        }
        Log.e("url",loadUrl.split("&token=")[0]);

        mWebView.loadUrl(loadUrl);
    }

    /**
     * Returns false for a null link or one with no host. Otherwise it compares the link's host,
     * ignoring case, with the hosts of MAIN_API and H5_TOP_NEWS.
     */
    private boolean isOwnHost(String link) {
        if (link == null) {
            return false;
        }
        String host = Uri.parse(link).getHost();
        if (host == null) {
            return false;
        }
        String mainHost = Uri.parse(APITest.MAIN_API).getHost();
        String h5Host = Uri.parse(APITest.H5_TOP_NEWS).getHost();
        return host.equalsIgnoreCase(mainHost) || host.equalsIgnoreCase(h5Host);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            //点击分享
            case R.id.img_more:
                // Opens the share dialog for the item and page kind. The callback does nothing
                // here.
                DialogUtil.SingleShare(InteractionWebviewActivity.this, mNewsDetailBeen, index, new OnClickCallBackListener() {
                    @Override
                    public void onClickCallBack(Bundle bundle) {

                    }
                });
                break;
            default:
                break;
        }
    }


    private void showNewsPage(){
        mLoadingPage.setSuccessView();

    }
    private void showLoadingPage(){
        mLoadingPage.setLoadingView();
    }

    private void showEmptyPage(){
        mLoadingPage.setEmptyView();
    }

    private void showErroPage(){
        mLoadingPage.setErrorView();
    }

    /**
     * 将正文内部的 <!--IMG#0--> 换成真正的 image 地址
     */
    private void changeNewsDetail(NewsDetailBean bean) {
        // A non-null image list lets the body be rewritten. An empty list leaves it unchanged,
        // because the loop in changeNewsBody does not run.
        List<NewsDetailBean.ImgBean> img = bean.getImg();
        if (isChange(img)) {
            bean.setBody(changeNewsBody(img, bean.getBody()));
        }
    }

    private boolean isChange(List<NewsDetailBean.ImgBean> img) {
        return img != null && img.size() >= 0;
    }

    private String changeNewsBody(List<NewsDetailBean.ImgBean> img, String body) {
        String s = body;
        // Each placeholder is matched by its list position. For example, the body "a<!--IMG#0-->b"
        // with one image whose src is "x.jpg" becomes "a<img src=\"x.jpg\"/>b". Placeholders with
        // no matching list entry stay as they are.
        for (int i = 0; i < img.size(); i++) {
            s = s.replace("<!--IMG#" + i + "-->",
                    "<img src=\"" + img.get(i).getSrc() + "\"/>");
        }
        Log.d(TAG, "changeNewsBody: " + s);
        return s;
    }


    class JavaScriptInterface {

        @JavascriptInterface
        public void startPhotoActivity(String url) {
            Intent intent = new Intent(InteractionWebviewActivity.this, PhotoActivity.class);
            intent.putExtra("image_url", url);
            startActivity(intent);
        }
    }


    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.d(TAG, "拦截到URL信息为:" + url);
            if (url.contains("goto://")) {
                if (url.contains("goto://callary")) {
                    String[] s = url.split("//");
                    final String[] s1 = s[s.length - 1].split("\\/");
                    Log.e("pics2", s1[s1.length - 1]);
                    String s2=s1[s1.length - 1];
                    List<ImageBean> list=new ArrayList<>();
                    int index=0;
                    for(int i=0;i<images.size();i++){

                        ImageBean imageBean=new ImageBean();
                        imageBean.setUrl(images.get(i));

                        list.add(imageBean);
                        if(images.get(i).contains(s2)){
                            Log.e("picindex",i+"");
                            // If several URLs contain the name, the last one wins. If none does,
                            // the start position stays 0.
                            index=i;
                        }
                    }
                    // The list is empty when case 2 has not run, which is always so for page kinds
                    // 1 to 4. The item, carrying its images and start position, is passed to
                    // PicDetail2Activity.
                    mNewsDetailBeen.setImages(list);
                    mNewsDetailBeen.setSeclectIndex(index);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("layout_news_child_item", mNewsDetailBeen);
                    bundle.putSerializable("index", 1);
                    skip(PicDetail2Activity.class,bundle,false);
                } else if (url.contains("goto://like")) {
                    //点赞
                    itemId = url.replace("goto://like/", "");
                    requestLike(itemId );
                } else if (url.contains("goto://subscribe")) {
                    //订阅 取消订阅


                    if ( url.contains("goto://subscribe_info")) {//订阅详情

                        String replace = url.replace("goto://subscribe_info/", "");
                        requestInfodetailData(replace);
                    } else if (DataModule.getInstance().isLogined()) {
                        if (ding){
                            Delete();
                        }else{

                            AddDelete();
                        }
                    } else {
                        skip(LoginActivity.class, false);
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            LogUtils.d(TAG, "网页开始加载:" + s);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Replaces the loading view with the content once the page has loaded, whatever
            // requests are still pending.
            showNewsPage();
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            super.onLoadResource(webView, s);
        }
    }


    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Logs the page's load progress on each change.
            super.onProgressChanged(view, newProgress);
            //返回加载网页的进度状态信息
            LogUtils.d(TAG, "加载进度发生变化:" + newProgress);
        }
    }


    /**
     * 向服务器请求退订当前栏目
     */
    public void Delete() {
        // The loading view stays up until the handler receives case 5 or 14.
        showLoadingPage();
        // Unsubscribing uses a GET to TOP_DELETE with the item's category id.
        String mUrl = APITest.TOP_DELETE + mNewsDetailBeen.getCategory_id() + "&token=" + DataModule.getInstance().getToken();
        Log.d("nntt", mUrl.split("&token=")[0]);
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpHelper.get(mUrl, new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("nntt", "返回数据:" + result);
                        Gson gson = new Gson();
                        BaseResponse m = gson.fromJson(result, BaseResponse.class);
                        // Status 200 sends case 5, which flips ding and updates the page. Any
                        // other status sends case 14 with that status, so a 404 leads to logout.
                        if (m.getStatus_code() == 200) {
                            Message msg = handler.obtainMessage();
                            msg.what = 5;
                            msg.obj = "退订成功";
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.obj = "退订失败";
                            msg.arg1 = m.getStatus_code();
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        Message msg = handler.obtainMessage();
                        msg.what = 14;
                        msg.obj = "退订失败";
                        // arg1 is 0 on a network error, so case 14 only shows the failure text and
                        // never takes the 404 logout path.
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    public void AddDelete() {
        showLoadingPage();
        // Subscribing uses a POST with an empty body to TOP_ADD. The results go to the same
        // handler codes as Delete.
        String mUrl = APITest.TOP_ADD + mNewsDetailBeen.getCategory_id() + "&token=" + DataModule.getInstance().getToken();
        Log.e("nntt", mUrl.split("&token=")[0]);
        mThreadPool = ThreadManager.getThreadPool();
        mThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                HttpHelper.post(mUrl, "".getBytes(), new HttpCallbackListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("nntt", "result=" + result);
                        Gson gson = new Gson();
                        BaseResponse m = gson.fromJson(result, BaseResponse.class);
                        if (m.getStatus_code() == 200) {
                            Message msg = handler.obtainMessage();
                            msg.what = 5;
                            msg.obj = "订阅成功";
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 14;
                            msg.obj = "订阅失败";
                            msg.arg1 = m.getStatus_code();
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onError(final Exception e) {
                        Log.e("nntt", "请求失败");
                        LogUtils.e(TAG, "requestData" + e.toString());
                        Message msg = handler.obtainMessage();
                        msg.what = 14;
                        msg.obj = "订阅失败";
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }


    /**
     * Created during activity construction on the main thread, so handleMessage runs there and can
     * touch views and the WebView.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                //切换订阅状态
                case 5:
                    // Since ding held the state before the request, a successful Delete finds it
                    // true and sends set_subscribe_status(cid, 0). A successful AddDelete finds it
                    // false and sends 1, so page and field end in step.
                    if (ding) {
                        mWebView.loadUrl("javascript:set_subscribe_status(" + mNewsDetailBeen.getCategory_id() + ", 0)");
                        ding = false;
                    } else {
                        mWebView.loadUrl("javascript:set_subscribe_status(" + mNewsDetailBeen.getCategory_id() + ", 1)");
                        ding = true;
                    }
                    showNewsPage();
                    ToastUtils.showShort(msg.obj.toString());
                    break;
                case 2:
                    // Reads newsItemBean, which requestInfoData assigns just before sending this
                    // message. A null or empty parse result adds nothing to images.
                    List<String> strings = HtmlImgParser.parseHtmlContent(newsItemBean.getContent());
                    if(strings!=null) {
                        if(strings.size()>0){
                            images.addAll(strings);
                        }
                    }

                    showNewsPage();
                    break;
                case 6:
                    ToastUtils.showShort("请求失败");

                    showNewsPage();
                    break;
                case 3:
                    // Calls the page's set_like function with the id from the most recent like
                    // link.
                    mWebView.loadUrl("javascript:set_like(" + itemId + ", 1)");
                    break;
                case 7:
                    showNewsPage();
                    // Passes the subscription detail bean straight to SubscribeDetailActivity.
                    skip(SubscribeDetailActivity.class,svbscribeBean,false);
                    break;
                case 14:
                    // Status 404 is treated as an expired login: the user is logged out and sent
                    // to LoginActivity. Any other code shows msg.obj as a toast.
                    if (msg.arg1 == 404) {

                        String message = "登录过期，请重新登录";
                        ToastUtils.showShort(message);
                        DataModule.getInstance().logout();
                        skip(LoginActivity.class, false);
                    } else {
                        ToastUtils.showShort(msg.obj.toString());
                    }
                    showNewsPage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a share sheet for the item. Its URL has no night, font or token parameters, unlike
     * the loaded page URL, so the shared link carries no user data.
     */
    public void setShareMessagemob() {
        //一个快速分享框
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();


        String shareUrl = "";

        if (index == 1) {
            shareUrl = mNewsDetailBeen.getLink();
        } else if (index == 2) {
            // Same page kinds as setWebView: 1 shares the raw link, 2 to 4 share the MAIN_API page
            // for the item's id, and anything else shares the H5 share page with id and category.
            shareUrl = String.format("%s/nntt/vote.html?id=%d", APITest.MAIN_API, mNewsDetailBeen.getId());
        } else if (index == 3) {
            shareUrl = String.format("%s/nntt/sign.html?id=%d", APITest.MAIN_API, mNewsDetailBeen.getId());
        } else if (index == 4) {
            shareUrl = String.format("%s/nntt/investigate.html?id=%d", APITest.MAIN_API, mNewsDetailBeen.getId());
        } else {
            shareUrl = APITest.H5_SHARE_TOP_NEWS  +  mNewsDetailBeen.getId() + "&cid=" + mNewsDetailBeen.getCategory_id();
        }
        oks.setTitle(mNewsDetailBeen.getTitle());

// titleUrl是标题的网络链接
        oks.setTitleUrl(shareUrl);
// text是分享文本
        oks.setText(mNewsDetailBeen.getTitle());
// imageUrl是图片的网络路径
        oks.setImageUrl(StringUtils.setUrl(mNewsDetailBeen.getImage_url()));
        // The same URL serves as title link, content URL, comment and site URL.
        oks.setUrl(shareUrl);
        oks.setComment(shareUrl);
// site是分享此内容的网站名称
        oks.setSite("南宁头条");
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl(shareUrl);
// 启动分享GUI
        oks.show(InteractionWebviewActivity.this);


    }
}
