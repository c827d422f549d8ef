package com.calberia.nntv.activity;

import android.os.Bundle;

import com.calberia.nntv.R;

/**
 * An article of the old API, opened from the old home's lists with the extra "newsId" (also toFlag
 * home|business|column, from, sub, isClass1, which only say where it came from): the article page
 * tt_index_content.php?id=newsId in a WebView, under a toolbar with a back button.
 */
public class NewsActivity extends WebPageActivity {

    static final String CONTENT_URL = "http://app.newsportal.example/api/tt_index_content.php?id=";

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
        setUpPage("新闻", R.id.web_news);
    }
}
