// Stand-in for the Stonesun news SDK (com.stonesun.newssdk): only the members this app calls.
package com.stonesun.newssdk.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * The SDK's article screen. The SDK starts it with the article's page address (extra "url") and
 * its data as JSON (extra "json", with title, itemid, images); showView() shows the page in a
 * WebView below the subclass's own layout.
 */
public class ContentViewActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_JSON = "json";

    /** The SDK's name argument is not used by this stand-in. */
    public ContentViewActivity(String name) {
    }

    /** The article's data as JSON, or null when none was given. */
    public String getJson() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_JSON);
    }

    /** The article's page address, or null when none was given. */
    public String getUrl() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_URL);
    }

    /** Adds a WebView loading getUrl() under the content already set. */
    public void showView() {
        String url = getUrl();
        if (url == null || url.isEmpty()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        View current = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (current != null) {
            content.removeView(current);
        }
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        if (current != null) {
            column.addView(current, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        column.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        content.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }
}
