package com.calberia.nntv.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calberia.nntv.R;

/**
 * A screen of the old versions that shows one web page under a toolbar (my_toolbar with toolbar_title
 * and img_back): the back button closes it, the back key first goes back in the page.
 */
public abstract class WebPageActivity extends BaseActivity {

    protected WebView webView;

    /** Titles the toolbar, routes its back button, and readies the WebView with the given id. */
    protected Toolbar setUpPage(String title, int webViewId) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(title);
        ((ImageView) toolbar.findViewById(R.id.img_back)).setOnClickListener(this);
        webView = (WebView) findViewById(webViewId);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        return toolbar;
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
