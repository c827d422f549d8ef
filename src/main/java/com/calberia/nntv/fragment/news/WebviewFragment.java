package com.calberia.nntv.fragment.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.LogUtils;
import com.calberia.nntv.Utils.PaxWebChromeClient;
import com.calberia.nntv.fragment.BaseFragment;

public class WebviewFragment extends BaseFragment {
    private final String TAG = WebviewFragment.class.getSimpleName();
    private WebView mWebview;
    private View mView;
    private String tid;
    private PaxWebChromeClient chromeClient;

    private static final String KEY = "TID";

    public WebviewFragment() {
        // Required empty public constructor
    }


    /**
     * The value stored under KEY is used directly as the URL in initValidata.
     */
    public static WebviewFragment newInstance(String tid) {
        Bundle args = new Bundle();
        args.putSerializable(KEY, tid);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reusing the cached view keeps the loaded page and avoids reloading the URL when the
        // fragment view is recreated.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_news_webview,container,false);
            initView();
            initValidata();
            initListener();
            LogUtils.d(TAG, "调用了onCreateView"+tid);
        }

        return mView;
    }

    @Override
    public void initView() {
        mWebview = (WebView) mView.findViewById(R.id.news_webView);
    }

    @Override
    public void initValidata() {
        if(getArguments()!=null){
            tid = getArguments().getString(KEY);
        }

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//开启混合模式，就是说http和https的内容都可以加载
        }

        mWebview.setWebViewClient(new WebViewClientC());
        // The chrome client is kept in a field so it stays reachable beyond this method.
        chromeClient = new PaxWebChromeClient(getActivity());

        mWebview.setWebChromeClient(chromeClient);

        mWebview.loadUrl(tid);
    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Routes link taps and tracks page-load progress for the hosted WebView.
     */
    private class WebViewClientC extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This scheme cannot be rendered by the WebView, so it is handed to whatever activity
            // handles an ACTION_VIEW intent for it.
            if (url.startsWith("sinaweibo://")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String uri = url.toString();
                Uri content_url = Uri.parse(uri);
                intent.setData(content_url);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }

            // Returning true tells the WebView that the URL was handled here, since both branches
            // deal with it explicitly.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The view stays disabled from page start until onPageFinished re-enables it.
            mWebview.setEnabled(false);

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebview.setEnabled(true);


        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Reject pages whose certificate cannot be verified
            handler.cancel();
        }
    }
}
