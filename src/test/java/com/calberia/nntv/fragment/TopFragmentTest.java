/*
 * Drives the topics flow against a stub server. It serves categories, one member, one existing
 * follow and one comment, logs that member in, and opens the main screen on the 视频 tab to check
 * which topic rows show. It then opens a pinned topic in the web activity and taps its page links
 * to unfollow, follow again and like a comment. Each step is checked in both the stub store and
 * the javascript URL sent to the page. Last, it calls the page's JavaScript bridge by reflection
 * to open an image and checks the photo intent. The steps depend on each other: each follow tap
 * toggles the state left by the one before.
 */
package com.calberia.nntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.activity.InteractionWebviewActivity;
import com.calberia.nntv.activity.PhotoActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The topics tab and a topic's page (follow, comment like, image). */
@RunWith(RobolectricTestRunner.class)
public class TopFragmentTest {

    /**
     * Shared JSON with ' for ". Member 1 already follows category 300, so the first subscribe tap
     * has to unfollow. Comment 5 belongs to content 11 and has 0 likes, so one like should bring
     * it to 1.
     */
    static final String TOPICS = "'categories':[{'id':300,'parent_id':248,'name':'话题甲','description':'甲的介绍'},"
            + "{'id':301,'parent_id':247,'name':'话题乙'}],"
            + "'members':[{'id':1,'token':'tk1','nick_name':'u1'}],"
            + "'follows':[{'member_id':1,'type':'category','target_id':'300'}],"
            + "'comments':[{'id':5,'content_id':'11','content_type':'1','content':'说得好','likes':0}]";

    @Test
    public void topicsTabOpensTopicWhichUnfollowsAndFollowsAndShowsImage() throws Exception {
        // Content 11 is pinned and links to category 300. Content 13 is not pinned and links to
        // 301. Content 12 sits in the followed category 300 and holds an image. The assertions
        // below expect 11 and 12 to show and 13 to stay hidden.
        StubServer server = TopicDriver.serve("{" + TOPICS + ",'contents':["
                + "{'id':11,'category_id':246,'title':'置顶话题','is_top':1,'link':'300','time':'2026-12-01 08:00:00'},"
                + "{'id':13,'category_id':246,'title':'不置顶','is_top':0,'link':'301'},"
                + "{'id':12,'category_id':300,'title':'我关注的话题内容','time':'2026-12-01 09:00:00','content':'<p><img src=\\\"/u/a.jpg\\\"></p>'}]}");
        // Logs in as the stub's member 1 with token tk1, who owns the one follow record, before
        // the main screen is built.
        TopicDriver.login(1, "tk1");
        Activity main = TopicDriver.mainOnTab("视频");
        assertTrue(TopicDriver.shows(main, "我关注的话题内容"));
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("置顶话题"));
        assertTrue(!AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("不置顶"));

        // The pinned row that links to category 300 is tapped and should start the web activity.
        TopicDriver.clickUp(main, "置顶话题");
        Activity topic = AppDriver.follow(main, InteractionWebviewActivity.class);
        // The page URL carries the content id (11) and the linked category (300) as cid.
        assertTrue(TopicDriver.webUrl(topic, R.id.details_content).contains("/nntt/app/topnews.html?id=11&cid=300"));
        // Waits until the activity has asked the server about the follow and the content info, so
        // the follow state is known before the subscribe link is tapped.
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream().anyMatch(q -> q.contains("/api/follows/exist"))
                && server.requests().stream().anyMatch(q -> q.contains("/api/contents/info")), 5000));
        // The condition is never true, so this only lets 300 ms of pending work run; the result is
        // ignored.
        AppDriver.waitUntil(() -> false, 300);

        TopicDriver.pageLink(topic, R.id.details_content, "goto://subscribe");   // followed: unfollows
        // The one follow record is removed from the stub store.
        assertTrue(AppDriver.waitUntil(() -> server.store().list("follows").isEmpty(), 5000));
        // The page is told that category 300 now has status 0.
        assertTrue(AppDriver.waitUntil(() -> TopicDriver.webUrl(topic, R.id.details_content)
                .equals("javascript:set_subscribe_status(300, 0)"), 5000));
        TopicDriver.pageLink(topic, R.id.details_content, "goto://subscribe");   // follows again
        assertTrue(AppDriver.waitUntil(() -> server.store().list("follows").size() == 1, 5000));
        assertTrue(AppDriver.waitUntil(() -> TopicDriver.webUrl(topic, R.id.details_content)
                .equals("javascript:set_subscribe_status(300, 1)"), 5000)); // the page is told before the like

        TopicDriver.pageLink(topic, R.id.details_content, "goto://like/5");   // a comment of the page liked
        assertTrue(AppDriver.waitUntil(() -> TopicDriver.webUrl(topic, R.id.details_content).equals("javascript:set_like(5, 1)"), 10000));
        // Store.num reads the stored likes with 0 as the default; one like turns 0 into 1.
        assertEquals(1L, stubserver.Store.num(server.store().byId("comments", 5).get("likes"), 0));

        WebView web = topic.findViewById(R.id.details_content);
        // The bridge object is the one the web view registered under the name androidMethod.
        Object bridge = shadowOf(web).getJavascriptInterface("androidMethod");
        Method open = bridge.getClass().getMethod("startPhotoActivity", String.class);
        // Lets the reflective call go through even when the bridge class is not public.
        open.setAccessible(true);
        open.invoke(bridge, "http://api.example/u/a.jpg");
        // The photo screen is started from the topic activity, so its shadow holds the intent.
        Intent photo = shadowOf(topic).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("http://api.example/u/a.jpg", photo.getStringExtra("image_url"));
    }
}
