/*
 * Walks the article screen under Robolectric against a stub server seeded with CONTENT. A test
 * reaches the screen either from the news list through NewsDriver or directly by open, with a
 * NewsItemBean as the "data" extra. The tests check the counts on screen against the seeded
 * numbers and the store, and read the url loaded into the WebView for font, night and link
 * settings. They also drive the comment popup and the more sheet, both of which appear as popup
 * windows. text, url and more are small readers shared by the tests; writeComment assumes the
 * popup is already open.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.webkit.WebView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.news.NewsDriver;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The article job: from the news list to the article, its counts, like, collect, comment. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /**
     * Content 2 is seeded with 3 likes and 2 comments, and both comments belong to it, so the
     * screen should show 3 and 2 and the comments screen both texts; a posted comment becomes the
     * third row.
     */
    static final String CONTENT = "'contents':[{'id':2,'category_id':2,'title':'测试新闻一','time':'2026-12-01 08:00:00','comment_show':1,"
            + "'likes':3,'comments':2,'content':'<p>正文</p>'}],"
            + "'comments':[{'id':1,'content_id':2,'content_type':1,'nick_name':'甲','content':'第一条评论','likes':0},"
            + "{'id':2,'content_id':2,'content_type':1,'nick_name':'乙','content':'第二条评论','likes':0}]";

    static NewsDetailActivity open(int id) {
        NewsItemBean item = new NewsItemBean();
        item.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        // setup() runs the whole start, so the info request is already on its way when the
        // activity returns.
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the comment popup and sends it. */
    static void writeComment(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.myedt_xiepinglun)).setText(text);
        popup.getContentView().findViewById(R.id.myTextView_pinglun_go).performClick();
    }

    @Test
    public void newsItemOpensArticleWithCountsThenItsComments() throws Exception {
        NewsDriver.serve(CONTENT);
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "测试新闻一"));
        NewsDriver.clickRow(main, "测试新闻一");
        // follow takes the activity the list started, so the test runs the same intent the app
        // built.
        NewsDetailActivity detail = AppDriver.follow(main, NewsDetailActivity.class);
        assertTrue(AppDriver.waitUntil(() -> "3".equals(text(detail, R.id.tv_zan)), 10000));
        assertEquals("2", text(detail, R.id.tv_ping));
        WebView page = detail.findViewById(R.id.details_content);
        // The article body is a page loaded with the content id as its first query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/nntt/app/newsdetail.html?id=2&"));
        detail.findViewById(R.id.tv_ping).performClick();
        CommentsActivity comments = AppDriver.follow(detail, CommentsActivity.class);
        assertTrue(NewsDriver.shows(comments, "第一条评论"));
        assertTrue(NewsDriver.shows(comments, "第二条评论"));
    }

    @Test
    public void memberLikesCollectsAndComments() throws Exception {
        StubServer server = NewsDriver.serve(CONTENT);
        NewsDriver.login();
        NewsDetailActivity detail = open(2);
        assertTrue(AppDriver.waitUntil(() -> "3".equals(text(detail, R.id.tv_zan)), 10000));
        detail.findViewById(R.id.img_zan).performClick();
        // One tap raises the count from 3 to 4 and marks content 2 as liked in DataModule.
        assertTrue(AppDriver.waitUntil(() -> "4".equals(text(detail, R.id.tv_zan)), 10000));
        assertTrue(DataModule.isLike("2"));
        detail.findViewById(R.id.img_zan).performClick();
        // A second tap undoes the like, and the server's likes goes back to 3; longValue accepts
        // any stored number type.
        assertTrue(AppDriver.waitUntil(() -> "3".equals(text(detail, R.id.tv_zan)), 10000));
        assertEquals(3L, ((Number) server.store().byId("contents", 2).get("likes")).longValue());

        detail.findViewById(R.id.tv_collect).performClick();
        // Collect is checked with no wait: the first tap puts content 2 in DataModule's collect
        // list and the second empties it.
        assertEquals(2, DataModule.getCollect().get(0).getId());
        detail.findViewById(R.id.tv_collect).performClick();
        assertTrue(DataModule.getCollect().isEmpty());

        detail.findViewById(R.id.linear_write).performClick();
        // The ampersand checks that the text reaches the server exactly as typed.
        writeComment("好文章 & 赞");
        assertTrue(AppDriver.waitUntil(() -> "3".equals(text(detail, R.id.tv_ping)), 10000));
        // Index 2 is the third comment, after the two seeded ones, matching the count on screen
        // rising from 2 to 3.
        Map<String, Object> posted = server.store().list("comments").get(2);
        assertEquals("好文章 & 赞", posted.get("content"));
        assertEquals("小明", posted.get("nick_name"));
    }

    @Test
    public void moreSheetChangesFontSizeAndNightModeAndShares() throws Exception {
        NewsDriver.serve(CONTENT);
        NewsItemBean item = new NewsItemBean();
        item.setId(2);
        ActivityController<NewsDetailActivity> page = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item)).setup();
        ((RadioButton) more(page.get()).findViewById(R.id.rb_big)).setChecked(true);
        // A condition that never holds makes this a plain 100 ms wait before the url is read.
        AppDriver.waitUntil(() -> false, 100);
        assertTrue(url(page.get()).contains("&night=0&font=1&"));
        NewsDetailActivity before = page.get();
        more(before).findViewById(R.id.tv_night).performClick();
        // The night switch sets result code 888 on the activity that was showing when it was
        // tapped.
        assertEquals(888, shadowOf(before).getResultCode());
        AppDriver.waitUntil(() -> false, 100);
        assertTrue(url(page.get()).contains("&night=1&font=1&"));
        // These static night flags outlive the test, so they are set back to day.
        MainActivity.isNight = false;
        SpecialActivity.isNight = false;
        more(page.get()).findViewById(R.id.tv_qq).performClick();
        AppDriver.waitUntil(() -> false, 100);
        // Here the QQ item ends in a toast beginning with 分享不可用.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享不可用"));
        // the page's QQ-zone share link goes to QZone
        com.calberia.nntv.TopicDriver.pageLink(page.get(), R.id.details_content, "goto://share/qq-zone");
        AppDriver.waitUntil(() -> false, 100);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QZone"));
    }

    @Test
    public void linkArticleShowsItsPage() throws Exception {
        NewsDriver.serve(CONTENT);
        NewsItemBean item = new NewsItemBean();
        item.setId(5);
        // With link_type 1 the screen loads the given link with a token parameter added, instead
        // of the article page, and leaves no loading text on screen.
        item.setLink_type(1);
        item.setLink("http://127.0.0.1/page.html");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item)).setup().get();
        AppDriver.waitUntil(() -> false, 200);
        assertTrue(url(detail).startsWith("http://127.0.0.1/page.html?token="));
        assertFalse(AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("正在加载..."));
    }

    /** Opens the more sheet of the top bar. */
    static View more(NewsDetailActivity detail) {
        detail.findViewById(R.id.img_more).performClick();
        // The sheet is a popup window, so its views come from the latest popup's content view.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static String url(NewsDetailActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.details_content)).getLastLoadedUrl();
    }

    @Test
    public void loggedOutWriteOpensLogin() throws Exception {
        NewsDriver.serve(CONTENT);
        NewsDetailActivity detail = open(2);
        detail.findViewById(R.id.linear_write).performClick();
        // With no user logged in, the write bar is expected to start the login screen instead of
        // opening the popup.
        AppDriver.follow(detail, LoginActivity.class);
    }

    @Test
    public void failedInfoShowsErrorPage() throws Exception {
        StubServer server = NewsDriver.serve(CONTENT);
        // Making the info route throw gives a failed reply, after which the screen shows a
        // tap-to-retry error text.
        server.routes().put("/api/contents/info", r -> { throw new RuntimeException("down"); });
        NewsDetailActivity detail = open(2);
        assertTrue(NewsDriver.shows(detail, "加载失败，点击重试"));
    }
}
