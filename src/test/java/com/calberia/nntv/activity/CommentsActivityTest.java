package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.fragment.news.NewsDriver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The comments job: hot and newest comments of a content, a new comment, a like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CommentsActivityTest {

    private static String comment(int id, String text, int likes) {
        return "{'id':" + id + ",'content_id':2,'content_type':1,'nick_name':'甲','content':'" + text + "','likes':" + likes + "}";
    }

    /** Started as NewsDetailActivity starts it: bundle "data" {type 1, item}. */
    static CommentsActivity open() {
        NewsItemBean item = new NewsItemBean();
        item.setId(2);
        Bundle b = new Bundle();
        b.putInt("type", 1);
        b.putSerializable("item", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("data", b);
        return Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
    }

    @Test
    public void listsHotAndNewestThenPostsAndLikes() throws Exception {
        StubServer server = NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'t'}],'comments':["
                + comment(1, "很热的评论", 5) + "," + comment(2, "一般评论", 0) + "," + comment(3, "平淡评论", 0) + ","
                + comment(4, "最后评论", 1) + "]");
        NewsDriver.login();
        CommentsActivity comments = open();
        assertTrue(NewsDriver.shows(comments, "最新评论"));
        List<String> texts = AppDriver.visibleTexts(comments.getWindow().getDecorView());
        // hot first (likes > 1), then all, newest first
        assertTrue(texts.indexOf("最热评论") < texts.indexOf("很热的评论"));
        assertTrue(texts.indexOf("很热的评论") < texts.indexOf("最新评论"));
        assertTrue(texts.indexOf("最后评论") < texts.indexOf("平淡评论"));

        comments.findViewById(R.id.linear_write).performClick();
        NewsDetailActivityTest.writeComment("我也说一句");
        assertTrue(NewsDriver.shows(comments, "我也说一句"));
        assertEquals(5, server.store().list("comments").size());

        NewsDriver.row(comments, "我也说一句").findViewById(R.id.img_like).performClick();
        assertTrue(AppDriver.waitUntil(() -> "1".contentEquals(
                ((TextView) NewsDriver.row(comments, "我也说一句").findViewById(R.id.tv_like)).getText()), 10000));
        assertEquals(1, ((Number) server.store().byId("comments", 5).get("likes")).intValue());
    }

    /** An unreadable reply shows the error page; with the network gone, the next page and a pull refresh end in an error. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // the rows overflow the screen, so the list scrolls to its end
    public void failedRepliesEndTheLoading() throws Exception {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 11; i++) rows.append(i > 1 ? "," : "").append(comment(i, "第" + i + "条评论", 0));
        StubServer server = NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'t'}],'comments':[" + rows + "]");
        stubserver.Routes.Route hot = server.routes().get("/api/comments/hot");
        server.routes().put("/api/comments/hot", r -> new byte[0]);
        assertTrue(NewsDriver.shows(open(), "加载失败，点击重试"));
        server.routes().put("/api/comments/hot", hot);
        CommentsActivity comments = open();
        assertTrue(NewsDriver.shows(comments, "第11条评论"));
        server.stop();
        IRecyclerView list = comments.findViewById(R.id.iRecyclerView);
        list.scrollBy(0, 100000);
        assertTrue(NewsDriver.shows(comments, "加载失败，上拉重试"));
        list.setRefreshing(true);
        assertTrue(AppDriver.waitUntil(() -> !list.isRefreshing(), 10000));
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    /** A pull refresh leaves the shown rows to the main thread until the new ones are there. */
    @Test
    public void aPullRefreshReplacesTheRowsOnTheMainThread() throws Exception {
        StubServer server = NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'t'}],'comments':["
                + comment(1, "很热的评论", 5) + "," + comment(2, "一般评论", 0) + "," + comment(3, "平淡评论", 0) + ","
                + comment(4, "最后评论", 1) + "]");
        CommentsActivity comments = open();
        assertTrue(NewsDriver.shows(comments, "最新评论"));
        IRecyclerView list = comments.findViewById(R.id.iRecyclerView);
        // the comments' own adapter, between the refresh header and header rows and the footer
        RecyclerView.Adapter<?> shown = ((ConcatAdapter) list.getAdapter()).getAdapters().get(2);
        int rows = shown.getItemCount(), asked = server.requests().size();
        list.setRefreshing(true);
        // the main thread stays busy while the featured comments' reply is read
        long end = System.currentTimeMillis() + 5000;
        while (server.requests().size() == asked && System.currentTimeMillis() < end) Thread.sleep(20);
        Thread.sleep(500);
        assertEquals(rows, shown.getItemCount());
        assertTrue(AppDriver.waitUntil(() -> !list.isRefreshing(), 10000));
        assertTrue(NewsDriver.shows(comments, "平淡评论"));
        assertEquals(rows, shown.getItemCount());
    }
}
