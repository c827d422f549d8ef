/*
 * One test starts the interaction screen straight from an intent whose "data" extra is a Bundle
 * holding the NewsItemBean and a type. It then checks the sign-up page loaded into the WebView and
 * the info request sent for the same content id.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.bean.NewsItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** An interaction content started by intent (nothing in the app starts it): its sign-up page and its info. */
@RunWith(RobolectricTestRunner.class)
public class NewsInteractionDetailActivityTest {

    @Test
    public void showsTheSignUpPageOfTheContent() throws Exception {
        StubServer server = TopicDriver.serve("{'contents':[{'id':61,'category_id':245,'title':'报名活动','comments':2}]}");
        NewsItemBean item = new NewsItemBean();
        item.setId(61);
        Bundle data = new Bundle();
        // The screen reads its item and type from a Bundle nested under "data", not from the
        // intent's own extras.
        data.putSerializable("layout_news_child_item", item);
        data.putInt("type", 1);
        Activity a = Robolectric.buildActivity(NewsInteractionDetailActivity.class,
                new Intent().putExtra("data", data)).setup().get();
        // The sign-up url is already loaded when setup returns, before any info reply, and its
        // first parameter is the content id.
        assertTrue(TopicDriver.webUrl(a, R.id.details_content).contains("/nntt/sign.html?id=61&"));
        // Matches only the start of the request line, so further query parameters are allowed.
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream().anyMatch(q -> q.startsWith("GET /api/contents/info?id=61")), 10000));
    }
}
