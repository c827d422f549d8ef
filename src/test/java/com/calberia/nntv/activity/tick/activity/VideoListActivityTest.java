package com.calberia.nntv.activity.tick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jzvd.Jzvd;
import stubserver.StubServer;

/** Long videos: the column's 视频 tab, the feed it opens, and the feed's comment popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // a tall screen, so that the feed's rows are all laid out
public class VideoListActivityTest {

    static final String MORE = "{'id':104,'category_id':50,'title':'长视频二','time':'2026-12-02 08:00:00','video_url':'http://media.example/v/4.mp4'},";

    static String playing() {
        return Jzvd.CURRENT_JZVD == null ? null : String.valueOf(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl());
    }

    /** Opens the column, goes to its 视频 tab and taps the first long video. */
    static VideoListActivity openFeed() {
        VideoMineActivity mine = VideoMineActivityTest.openColumn();
        View root = mine.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.click(root, "视频"), 10000));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("长视频一"), 10000));
        // the first video of the list plays at once
        assertTrue(AppDriver.waitUntil(() -> "http://media.example/v/4.mp4".equals(playing()), 5000));
        TickVideoActivityTest.clickRow(root, "长视频一");
        return AppDriver.follow(mine, VideoListActivity.class);
    }

    @Test
    public void longVideoOpensFeedThatPlaysItAndAdvances() throws Exception {
        VideoMineActivityTest.serve(MORE);
        VideoListActivity feed = openFeed();
        View root = feed.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("长视频二"), 10000));
        assertTrue(!AppDriver.visibleTexts(root).contains("正在加载...")); // no loading text over the videos
        assertTrue(AppDriver.waitUntil(() -> "http://media.example/v/1.mp4".equals(playing()), 5000));
        Jzvd.CURRENT_JZVD.onStateAutoComplete(); // the opened video ends
        assertTrue(AppDriver.waitUntil(() -> "http://media.example/v/4.mp4".equals(playing()), 5000));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types the text into the comment input that has popped up, and sends it. */
    static void send(String text) {
        View input = popup().getContentView();
        ((EditText) input.findViewById(R.id.myedt_xiepinglun)).setText(text);
        input.findViewById(R.id.myTextView_pinglun_go).performClick();
    }

    @Test
    public void commentPopupShowsRepliesPostsAndLikes() throws Exception {
        StubServer server = VideoMineActivityTest.serve(MORE);
        server.store().add("comments", new java.util.HashMap<>(Map.of("id", 1, "content_id", 101, "member_id", 7, "content", "第一条")));
        server.store().add("comments", new java.util.HashMap<>(Map.of("id", 2, "content_id", 101, "member_id", 7, "parent_id", 1, "content", "回复一")));
        UserBean user = new UserBean();
        user.setId(7);
        user.setToken("tk7");
        DataModule.getInstance().saveLoginedUserInfo(user);
        VideoListActivity feed = openFeed();
        View root = feed.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("长视频二"), 10000));
        // the comment button of the opened video shows its comments and their replies
        feed.findViewById(R.id.tv_ping).performClick();
        feed.findViewById(R.id.fan).performClick(); // a tap on the shade before the comments have come
        assertTrue(AppDriver.waitUntil(() -> popup() != null && popup().isShowing()
                && AppDriver.visibleTexts(popup().getContentView()).contains("小王: 回复一"), 10000));
        PopupWindow sheet = popup();
        assertTrue(AppDriver.visibleTexts(sheet.getContentView()).contains("第一条"));
        // like the first comment
        sheet.getContentView().findViewById(R.id.ll_like).performClick();
        assertTrue(AppDriver.waitUntil(() -> Long.valueOf(1).equals(
                server.store().byId("comments", 1).get("likes")), 5000));
        // reply to it, then write a comment of one's own
        sheet.getContentView().findViewById(R.id.rl_group).performClick();
        send("我也来");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(sheet.getContentView()).contains("小王: 我也来"), 10000));
        sheet.getContentView().findViewById(R.id.linear_write).performClick();
        send("好看");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(sheet.getContentView()).contains("好看"), 10000));
        assertEquals("1", String.valueOf(server.store().byId("comments", 3).get("parent_id")));
        Map<String, Object> made = server.store().byId("comments", 4);
        assertNotNull(made);
        assertEquals("101", made.get("content_id"));
    }

    @Test
    public void commentWithAnExpiredLoginLogsOutAndAsksToLogIn() throws Exception {
        VideoMineActivityTest.serve(MORE);
        UserBean user = new UserBean();
        user.setId(8);
        user.setToken("gone"); // the server knows no such token
        DataModule.getInstance().saveLoginedUserInfo(user);
        VideoListActivity feed = openFeed();
        feed.findViewById(R.id.tv_ping).performClick();
        assertTrue(AppDriver.waitUntil(() -> popup() != null && popup().isShowing(), 10000));
        popup().getContentView().findViewById(R.id.linear_write).performClick();
        send("好看");
        assertTrue(AppDriver.waitUntil(() -> !DataModule.getInstance().isLogined(), 10000));
        AppDriver.follow(feed, LoginActivity.class);
    }
}
