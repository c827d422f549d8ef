/*
 * Checks the 新闻 tab's channel pages against stub content built by content(): twelve 推荐 items, plus
 * a banner, a ticker, an icon, an ad and a 时政 item. The tests check the sections shown on the
 * first page, load-more at the end, the missing float, refresh on another channel, and the error
 * page with its retry. Errors are made by wrapping the contents list route to throw for one
 * category; putting the original route back before the retry lets the reload succeed. The 民生 tests
 * serve carousel and list sections and put that channel first, so it is the page that opens.
 */
package com.calberia.nntv.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.MainActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Routes;
import stubserver.StubServer;

/** The channels job: the 新闻 tab's channel pages, with banner, ticker, icons, ads, refresh and load more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class NewsListFragmentTest {

    /**
     * The minute is 10 + id % 50, so each item gets its own two-digit time: id 3 gives 08:13, id
     * 24 gives 08:34, id 45 gives 08:55.
     */
    static String item(int id, int cat, String title, String extra) {
        return "{'id':" + id + ",'category_id':" + cat + ",'title':'" + title + "','time':'2026-12-01 08:"
                + (10 + id % 50) + ":00'" + extra + "}";
    }

    /** 12 news of 推荐 (2), a banner (10), a ticker line (239), an icon (223), an ad (66) and a 时政 (3) item. */
    static String content() {
        StringBuilder b = new StringBuilder("'contents':[");
        // Items 1 to 12 all go to category 2, 推荐, which is enough for the first load to leave some
        // out.
        for (int i = 1; i <= 12; i++) b.append(item(i, 2, "推荐新闻" + i, "")).append(',');
        b.append(item(20, 10, "头条大图", ",'is_top':1,'image_url':'/b.png'")).append(',');
        b.append(item(21, 239, "滚动快讯", ",'is_top':1")).append(',');
        b.append(item(22, 223, "便民服务", ",'image_url':'/i.png'")).append(',');
        // sync_id 1 marks the ad that the first test expects as an image-only row above the first
        // news.
        b.append(item(23, 66, "广告位", ",'sync_id':'1','image_url':'/a.png'")).append(',');
        b.append(item(24, 3, "时政要闻", ""));
        return b.append(']').toString();
    }

    /** The channel list that shows the text. */
    static IRecyclerView list(Activity main, String text) {
        // row stops at a direct child of a RecyclerView, so its parent is the channel list itself.
        return (IRecyclerView) NewsDriver.row(main, text).getParent();
    }

    @Test
    public void recommendedChannelShowsSectionsAndLoadsMore() throws Exception {
        StubServer server = NewsDriver.serve(content());
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "推荐新闻1"));
        List<String> texts = AppDriver.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("头条大图", "便民服务", "滚动快讯")));
        // 推荐新闻11 is not on screen after the first load; 推荐新闻12 is expected only once more is
        // loaded.
        assertFalse(texts.contains("推荐新闻11"));
        // the ad (sync_id 1) is the image row (no text) just before the first news
        IRecyclerView rv = list(main, "推荐新闻1");
        // Takes the child just before the 推荐新闻1 row and expects it to show no text.
        assertTrue(AppDriver.visibleTexts(rv.getChildAt(rv.indexOfChild(NewsDriver.row(main, "推荐新闻1")) - 1)).isEmpty());

        Map<String, Object> fresh = new LinkedHashMap<>();
        fresh.put("category_id", 2);
        fresh.put("title", "刚发的新闻");
        fresh.put("time", "2026-12-02 08:00:00");
        // Added after the first page was fetched, so it can only appear through a later request.
        server.store().add("contents", fresh);
        // scrolling to the end loads the next page
        assertTrue(AppDriver.waitUntil(() -> {
            // Each poll scrolls far past the end again, to trigger load-more once the previous
            // load is done.
            rv.scrollBy(0, 100000);
            return AppDriver.visibleTexts(rv).contains("刚发的新闻");
        }, 20000));
        // The load that brought the new item also brought the last of the twelve.
        assertTrue(AppDriver.visibleTexts(rv).contains("推荐新闻12"));
    }

    @Test
    public void withNoFloatItemNoFloatIsShownToTap() throws Exception {
        NewsDriver.serve(content());
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "推荐新闻1"));
        // a tap on a float with no item behind it would throw
        assertThrows(AssertionError.class, () -> NewsDriver.shownById(main, R.id.floatImage));
    }

    @Test
    public void otherChannelTabListsItsOwnItemsAndRefreshes() throws Exception {
        StubServer server = NewsDriver.serve(content());
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "推荐新闻1"));
        // Taps the 时政 channel tab by its label text.
        assertTrue(AppDriver.click(main.getWindow().getDecorView(), "时政"));
        assertTrue(NewsDriver.shows(main, "时政要闻"));
        IRecyclerView rv = list(main, "时政要闻");
        // Changes the title in the store only; the refresh below has to fetch it again to show it.
        server.store().byId("contents", 24).put("title", "时政要闻更新");
        rv.setRefreshing(true);
        assertTrue(NewsDriver.shows(main, "时政要闻更新"));
    }

    @Test
    public void failedListShowsErrorPageAndRetryLoadsTheChannel() throws Exception {
        StubServer server = NewsDriver.serve(content());
        // Keeps the original route so it can be delegated to and put back later.
        Routes.Route list = server.routes().get("/api/contents/list");
        server.routes().put("/api/contents/list", r -> {
            // Only category 2 (推荐) fails, so the first page shows the error while other channels'
            // requests still succeed.
            if ("2".equals(r.p("category_id"))) throw new IllegalStateException("down");
            return list.handle(r);
        });
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "加载失败，点击重试"));
        // The route is restored before the retry, so the retry's request gets a real list.
        server.routes().put("/api/contents/list", list);
        NewsDriver.clickRow(main, "加载失败，点击重试");
        assertTrue(NewsDriver.shows(main, "推荐新闻1"));
        assertTrue(NewsDriver.shows(main, "头条大图"));
    }

    /** 民生 (PersonNewsListFragmentV2) first: a carousel section with a radio banner and a list section. */
    static StubServer servePerson() throws Exception {
        // Two sections under parent 5, marked carousel and list by ad_link. Item 45 is a pinned
        // carousel item with sync_id 12, and item 46 is a plain list item.
        StubServer server = NewsDriver.serve("'categories':[{'id':802,'parent_id':5,'name':'轮播','ad_link':'carousel'},"
                + "{'id':804,'parent_id':5,'name':'列表','ad_link':'list'}],'contents':["
                + item(45, 802, "电台横幅", ",'is_top':1,'sync_id':'12','image_url':'/b.png'") + "," + item(46, 804, "民生新闻", "") + "]");
        // 民生 is listed first, so it is the channel page that opens on start.
        com.calberia.nntv.TopicDriver.channels("民生", "5", "推荐", "2");
        return server;
    }

    @Test
    public void personChannelRetryAfterAFailedListLoadsIt() throws Exception {
        StubServer server = servePerson();
        Routes.Route list = server.routes().get("/api/contents/list");
        server.routes().put("/api/contents/list", r -> {
            // Only the list section (804) fails, so the error row stands for that section.
            if ("804".equals(r.p("category_id"))) throw new IllegalStateException("down");
            return list.handle(r);
        });
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "加载失败，点击重试"));
        server.routes().put("/api/contents/list", list);
        NewsDriver.clickRow(main, "加载失败，点击重试");
        assertTrue(NewsDriver.shows(main, "民生新闻"));
    }

    @Test
    public void personChannelRadioBannerOpensTheRadioTab() throws Exception {
        servePerson();
        MainActivity main = NewsDriver.main();
        try {
            NewsDriver.clickRow(main, "电台横幅");
            // The radio page is expected at tab index 3 of the bottom bar.
            assertEquals(3, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        } finally {
            // Done in finally so the static is cleared even when the assertion fails, keeping
            // later tests free of it.
            com.calberia.nntv.data.DataModule.jumpRadioChannelId = ""; // the channel waits for the radio list, which has none here
        }
    }
}
