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
 * An article of the old API, opened from the old home's lists with the extra "newsId" (also toFlag
 * home|business|column, from, sub, isClass1, which only say where it came from): the article page
 * tt_index_content.php?id=newsId in a WebView, under a toolbar with a back button.
 */
public class NewsActivity extends BaseActivity {

    static final String CONTENT_URL = "http://app.newsportal.example/api/tt_index_content.php?id=";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_news);
        initView();
        String newsId = getIntent().getStringExtra("newsId");
        webView.loadUrl(CONTENT_URL + (newsId == null ? "" : newsId));
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.img_back);
        title.setText("新闻");
        back.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.web_news);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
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
