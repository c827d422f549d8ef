package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calberia.nntv.R;

/**
 * A city-service web page of the old screens (便民服务, like AirActivity). This one is picked by the
 * extra "express": "1" 快递查询, "2" 邕江水情, "3" 空气质量. With the extra "actionbar" true the
 * title bar is hidden (the page is then shown inside MainActivity_Service's pager).
 * Subclasses name their own page in page().
 */
public class ExpressActivity extends BaseActivity {

    static final String SERVICE_HOST = "http://www.tvstation.example/wap/e/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_web);
        String[] page = page();
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.img_back);
        title.setText(page[0]);
        back.setOnClickListener(this);
        if (getIntent().getBooleanExtra("actionbar", false)) {
            toolbar.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.web_service);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(page[1]);
    }

    /** {title, address} of the page to show. */
    protected String[] page() {
        String express = getIntent().getStringExtra("express");
        if ("2".equals(express)) {
            return new String[]{"邕江水情", SERVICE_HOST + "yjsq.shtml"};
        } else if ("3".equals(express)) {
            return new String[]{"空气质量", SERVICE_HOST + "kqzl.shtml"};
        }
        return new String[]{"快递查询", SERVICE_HOST + "kdcx.shtml"};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
