/*
 * Follows icon-grid items in the channel pages to the screens they open and checks that each
 * screen lists its items from a stub server. item builds one content JSON with optional raw extra
 * fields. In the served data, each icon item's link equals the category_id of the items its screen
 * should list, or the category whose sync_id leads on to programmes.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Routes;
import stubserver.StubServer;

/** The icon-grid routes of the channel pages (MyGridRecycleAdapter), each screen listing its items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class IconGridRoutesTest {

    /**
     * extra is spliced in raw, so a non-empty value must start with a comma.
     */
    static String item(int id, int cat, String title, String extra) {
        return "{'id':" + id + ",'category_id':" + cat + ",'title':'" + title + "','time':'2026-12-01 08:00:00'" + extra + "}";
    }

    @Test
    public void districtIconListsItsNewsAndANewsItsProgrammes() throws Exception {
        // The district item links to category 950. That category's item carries sync_id 77, which
        // the programme item's cat_id matches.
        NewsDriver.serve("'contents':[" + item(201688, 223, "区县新闻", ",'link':'950','image_url':'/i.png'") + ","
                + item(31, 950, "城区台", ",'sync_id':'77'") + "],"
                + "'programme_items':[{'id':1,'cat_id':77,'index':1,'title':'城区台整版','time':'2026-12-01 08:00:00'}]");
        MainActivity main = NewsDriver.main();
        NewsDriver.clickRow(main, "区县新闻");
        IconDetailActivity2 list = AppDriver.follow(main, IconDetailActivity2.class);
        NewsDriver.clickRow(list, "城区台");
        IconDetailActivity shows = AppDriver.follow(list, IconDetailActivity.class);
        assertTrue(NewsDriver.shows(shows, "城区台整版"));
    }

    /**
     * Two child categories of 5, one with ad_link icons and one with list. The icon item links to
     * 417, where 政法新闻 is filed.
     */
    static final String PERSON = "'categories':[{'id':803,'parent_id':5,'name':'图标','ad_link':'icons'},"
            + "{'id':804,'parent_id':5,'name':'列表','ad_link':'list'}],'contents':["
            + item(41, 803, "政法在线", ",'link':'417','image_url':'/i.png'") + "," + item(42, 417, "政法新闻", "") + ","
            + item(43, 804, "民生新闻", "") + "]";

    @Test
    public void personChannelsGovernmentIconOpensItsChannelList() throws Exception {
        NewsDriver.serve(PERSON);
        // Sets the channel tabs, pairing 民生 with 5 and 推荐 with 2.
        TopicDriver.channels("民生", "5", "推荐", "2");
        MainActivity main = NewsDriver.main();
        NewsDriver.clickRow(main, "政法在线");
        NewsListActivity list = AppDriver.follow(main, NewsListActivity.class);
        assertTrue(NewsDriver.shows(list, "政法新闻"));
    }

    @Test
    public void channelListRetryAfterAFailedFirstLoadShowsIt() throws Exception {
        StubServer server = NewsDriver.serve(PERSON);
        Routes.Route list = server.routes().get("/api/contents/list");
        // List requests for category 417 throw, so the stub fails them; every other category goes
        // to the saved route.
        server.routes().put("/api/contents/list", r -> {
            if ("417".equals(r.p("category_id"))) throw new IllegalStateException("down");
            return list.handle(r);
        });
        TopicDriver.channels("民生", "5", "推荐", "2");
        MainActivity main = NewsDriver.main();
        NewsDriver.clickRow(main, "政法在线");
        NewsListActivity page = AppDriver.follow(main, NewsListActivity.class);
        assertTrue(NewsDriver.shows(page, "加载失败，点击重试"));
        // Restoring the saved route lets the retry row's click load the list.
        server.routes().put("/api/contents/list", list);
        NewsDriver.clickRow(page, "加载失败，点击重试");
        assertTrue(NewsDriver.shows(page, "政法新闻"));
    }

    @Test
    public void imagesChannelIconOpensItsBannerList() throws Exception {
        // Category 901 sits under 900 with ad_link programs. The 影像专区 item links to 900, and the
        // banner list must show 901's item.
        NewsDriver.serve("'categories':[{'id':901,'parent_id':900,'name':'节目','ad_link':'programs'}],'contents':["
                + item(51, 468, "影像专区", ",'link':'900','image_url':'/i.png'") + "," + item(52, 901, "影像一", "") + "]");
        TopicDriver.channels("精品影像", "469", "推荐", "2");
        MainActivity main = NewsDriver.main();
        NewsDriver.clickRow(main, "影像专区");
        BannerNewsListActivity list = AppDriver.follow(main, BannerNewsListActivity.class);
        assertTrue(NewsDriver.shows(list, "影像一"));
    }
}
