/*
 * Follows a topic from the directory, then checks it in my subscriptions and opens its contents,
 * all against TopicDriver's stub with member 1 logged in by token. The stub's follows list starts
 * with topic 300, so after following topic 301 it holds two entries and both topics are listed as
 * mine.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.TopicDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Subscriptions: the topic directory, my subscriptions, a topic's contents. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Topic 300 is already followed by member 1; topic 301 is not, and owns the one content, id
     * 21, that the detail screen shows.
     */
    private static final String CONTENT = "{'categories':[{'id':300,'parent_id':248,'name':'话题甲','description':'甲的介绍'},"
            + "{'id':301,'parent_id':247,'name':'话题乙','description':'乙的介绍'}],"
            + "'members':[{'id':1,'token':'tk1','nick_name':'u1'}],"
            + "'follows':[{'member_id':1,'type':'category','target_id':'300'}],"
            + "'contents':[{'id':21,'category_id':301,'title':'乙的内容','time':'2026-12-01 08:00:00'}]}";

    @Test
    public void directoryFollowsATopicWhichThenIsMineAndShowsItsContents() throws Exception {
        StubServer server = TopicDriver.serve(CONTENT);
        TopicDriver.login(1, "tk1");
        Activity main = TopicDriver.mainOnTab("视频");
        TopicDriver.clickUp(main, "订阅更多");
        Activity dir = AppDriver.follow(main, SubscribeActivity.class);
        assertTrue(TopicDriver.shows(dir, "话题乙"));
        TopicDriver.clickUp(dir, "订阅");
        assertTrue(AppDriver.waitUntil(() -> server.store().list("follows").size() == 2, 10000));
        assertTrue(TopicDriver.shows(dir, "取消订阅"));
        // Closing the directory returns to main for the next tap.
        dir.finish();

        TopicDriver.clickUp(main, "我的订阅");
        Activity mine = AppDriver.follow(main, MySubscribeActivity.class);
        assertTrue(TopicDriver.shows(mine, "话题甲"));
        assertTrue(TopicDriver.shows(mine, "话题乙"));
        TopicDriver.clickUp(mine, "话题乙");
        Activity detail = AppDriver.follow(mine, SubscribeDetailActivity.class);
        assertTrue(TopicDriver.shows(detail, "乙的内容"));
    }
}
