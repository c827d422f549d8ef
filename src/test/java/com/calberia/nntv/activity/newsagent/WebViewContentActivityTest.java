/*
 * Starts the news SDK's article screen with the url and json extras it reads, while NewsDriver
 * serves an empty reply. The json title must fill the header, and the web view must load the url
 * unchanged. The share button must open a popup whose tv_qq entry is shown.
 */
package com.calberia.nntv.activity.newsagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news SDK's article page: started by the SDK's intent, it shows the page and its title and shares it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewContentActivityTest {

    @Test
    public void showsThePageAndOffersTheShareSheet() throws Exception {
        NewsDriver.serve("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewContentActivity.class)
                .putExtra("url", "http://127.0.0.1/sdk/a.html")
                .putExtra("json", "{\"title\":\"SDK文章\",\"itemid\":\"9\",\"images\":[]}");
        WebViewContentActivity page = Robolectric.buildActivity(WebViewContentActivity.class, intent).setup().get();
        assertEquals("SDK文章", ((TextView) page.findViewById(R.id.tv_order_id)).getText().toString());
        // The displayed web view is found by its type, not by an id.
        WebView web = (WebView) NewsDriver.shownByClass(page, WebView.class);
        assertEquals("http://127.0.0.1/sdk/a.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.type_4_3).performClick();
        // The share sheet is a PopupWindow, so it is fetched as the latest popup the application's
        // shadow recorded.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(share.getContentView().findViewById(R.id.tv_qq).isShown());
    }
}
