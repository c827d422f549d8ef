/*
 * Shows a fixed mobile web page inside a WebView, with a small toolbar of back, forward, home and
 * refresh buttons. onCreateView inflates the layout and then calls init(), which binds the views,
 * configures the WebView and loads the start page. The four *_wb methods then bind each button to
 * the WebView. init must run first because every button listener acts on mWebView. A
 * WebViewClientC keeps link navigation inside the WebView and shows the webbar loading strip
 * during each page load, while onResume and onPause report page timing to the analytics agent
 * under pageNameString.
 */
package com.calberia.nntv.sliding.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.calberia.nntv.R;
import com.umeng.analytics.MobclickAgent;

public class QingXiuFragment extends BaseFragment {

    private View view;
    private WebView mWebView;
    private LinearLayout webbar;
    private LinearLayout linearLayout;
    private ImageButton prev,next,shouye,refersh;// 网页导航按钮
    private int flag = 0;
    /**
     * forwardDepth and backDepth start at 0 and only the prev and next listeners change them,
     * always one up and the other down, so their sum stays 0.
     */
    private int forwardDepth = 0;
    private int backDepth = 0;
    private String pageNameString = "QingXiuFragment";
    /**
     * Progress callbacks are accepted and ignored; the loading strip is driven by WebViewClientC
     * instead.
     */
    private WebChromeClient wcclient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {

        }
    };
    LinearLayout ll;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // view must be assigned before init and the *_wb methods run, because they all look up
        // their widgets in it.
        view = inflater.inflate(R.layout.qingxiuqu, null);
        init();
        prev_wb();
        next_wb();
        shouye_wb();
        refersh_wb();
        for (int i = 0; i < 30; i++) {
            System.out.println(forwardDepth);
        }

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageNameString);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageNameString);
    }
    /**
     * Resizes container ll to the full screen width and 40 px more than the WebView's current
     * height; e.g. a 1080 px wide screen and a 1500 px WebView give 1080 x 1540. It reads laid-out
     * heights, so it needs init to have bound mWebView and ll, and a layout pass to have happened.
     */
    public void changeHeight(){
        //得到屏幕的宽和webview的高，用来确定容器的大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = mWebView.getHeight();
        int loadingheight=linearLayout.getHeight();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll
                .getLayoutParams();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height+40);
        ll.setLayoutParams(lp);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
        return true;
    }
    /**
     * Binds the views, loads the start page and applies the WebView settings. The home button
     * re-runs it, which reloads the start page, reapplies every setting and installs a fresh
     * WebViewClientC.
     */
    public void init() {
        webbar = (LinearLayout) view.findViewById(R.id.loadingViewhome);
        mWebView = (WebView) view.findViewById(R.id.webView_qingxiu);
        linearLayout=(LinearLayout)view.findViewById(R.id.linearss);
        ll=(LinearLayout)view.findViewById(R.id.ll);
        mWebView.loadUrl("http://www.citytv.example/qingxiu/mobile.shtml");
        //设置支持javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(wcclient);
        // Scale 1, together with the wide viewport and overview mode set below, starts the page
        // zoomed out to fit the screen width.
        mWebView.setInitialScale(1);
        WebSettings ws = mWebView.getSettings();
        ws.setBuiltInZoomControls(true);// 设置显示缩放按钮
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(true);// 保存表单数据
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true);// 启用地理定位
        // Geolocation data goes to an app-private directory from getDir, which creates the
        // directory if it is absent.
        ws.setGeolocationDatabasePath(getActivity().getDir("database", Context.MODE_PRIVATE).getPath());// 设置定位的数据库路径
        ws.setDomStorageEnabled(true);// 启用DOM存储
        // 缓存模式如下：
        // LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        // LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        // LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存,只从网络获取数据.
        mWebView.setWebViewClient(new WebViewClientC());// 链接在本WebView内打开
        // flag records that init has run at least once.
        flag = 1;
    }

    /**
     * Uses the prev_1 image when the WebView shows the start page and the prev image anywhere
     * else. prev must already be bound by prev_wb, and the WebView must have a URL.
     */
    public void changeImage(){
        if (mWebView.getUrl().equals("http://www.citytv.example/qingxiu/mobile.shtml")) {
            prev.setImageResource(R.drawable.prev_1);
        }else{
            prev.setImageResource(R.drawable.prev);
        }
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView load each clicked link
     * itself. onPageStarted shows webbar and onPageFinished hides it.
     */
    private class WebViewClientC extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webbar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            webbar.setVisibility(View.GONE);
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
        public void doUpdateVisitedHistory(WebView view, String url,
                                           boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

    }

    /**
     * Steps back when history exists and shifts the depth counters; otherwise it only shows a
     * toast.
     */
    public void prev_wb(){
        // 左移箭头，实现上一页功能
        prev = (ImageButton)view.findViewById(R.id.prev_webview);
        prev.setOnClickListener(new View.OnClickListener() {
            // 实现WebView网页回退功能
            public void onClick(View v) {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                    backDepth++;
                    forwardDepth--;
                }else{
                    Toast.makeText(getActivity(), "已是最始页面", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Mirror of prev_wb: steps forward when forward history exists and shifts the counters the
     * other way, otherwise it shows a toast.
     */
    public void next_wb(){
        // 右移箭头，实现下一页功能
        next = (ImageButton)view.findViewById(R.id.next_webview);
        next.setOnClickListener(new View.OnClickListener() {
            // 实现WebView网页前进功能
            public void onClick(View v) {
                if(mWebView.canGoForward()){
                    mWebView.goForward();
                    forwardDepth++;
                    backDepth--;
                }else{
                    Toast.makeText(getActivity(), "无最后页面记录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    public void shouye_wb(){
        // 首页按钮，重新加载首页
        shouye = (ImageButton)view.findViewById(R.id.main_webview);
        shouye.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                init();
            }
        });
    }

    public void refersh_wb(){
        // 刷新按钮，重新加载当前页面
        refersh = (ImageButton)view.findViewById(R.id.refersh_webview);
        refersh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mWebView.reload();
            }
        });
    }
    /**
     * Hides the activity's loadingViewhome view, but only while this fragment is not detached and
     * not visible.
     */
    @Override
    public void onCallbackFromThread(String resultData, int taskId) {
        if(!this.isDetached() && !this.isVisible()){
            getActivity().findViewById(R.id.loadingViewhome).setVisibility(View.GONE);
        }
    }
}
