package com.calberia.nntv.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.WebPageActivity;
import com.calberia.nntv.bean.NewsItemBean;

/**
 * The old screens' detail page. With a page address (extra URL, or LINK when it is a web address:
 * activities, votes, reports, drone videos) it shows that page in a WebView titled TAG or TITLE.
 * With only a CMS content id (extra ID, with TITLE, IMG, COMMENTS, VIDEOURL) it opens the article in
 * NewsDetailActivity, the app's article screen, and closes itself.
 */
public class NewsDetail_Activity extends WebPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = pageUrl();
        if (url == null) {
            openArticle();
            finish();
            return;
        }
        setContentView(R.layout.activity_old_news_detail);
        setUpPage(pageTitle(), R.id.web_detail);
        webView.loadUrl(url);
    }

    /** The web page to show, or null when the extras name only a content id. */
    protected String pageUrl() {
        String url = getIntent().getStringExtra("URL");
        if (url != null && url.length() > 0) {
            return url;
        }
        String link = getIntent().getStringExtra("LINK");
        if (link != null && link.startsWith("http")) {
            return link;
        }
        return null;
    }

    protected String pageTitle() {
        String tag = getIntent().getStringExtra("TAG");
        if (tag != null && tag.length() > 0) {
            return tag;
        }
        String title = getIntent().getStringExtra("TITLE");
        return title == null ? "" : title;
    }

    private void openArticle() {
        int id;
        try {
            id = Integer.parseInt(String.valueOf(getIntent().getStringExtra("ID")).trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "内容不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        NewsItemBean item = new NewsItemBean();
        item.setId(id);
        item.setTitle(getIntent().getStringExtra("TITLE"));
        item.setImage_url(getIntent().getStringExtra("IMG"));
        item.setVideo_url(getIntent().getStringExtra("VIDEOURL"));
        try {
            item.setComments(Integer.parseInt(String.valueOf(getIntent().getStringExtra("COMMENTS")).trim()));
        } catch (NumberFormatException e) {
            item.setComments(0);
        }
        Intent intent = new Intent(this, NewsDetailActivity.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }
}
