/*
 * Opens SubCategoryListActivity for category 600 the way an icon-grid tap does and checks its
 * sub-tabs, title and first tab's list. The second test swaps the categories route for one that
 * throws, then restores the saved route to show that tapping the error row loads the tabs.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Routes;
import stubserver.StubServer;

/** An icon-grid route: a second-level category with its sub-tabs and the first tab's list. */
@RunWith(RobolectricTestRunner.class)
public class SubCategoryListActivityTest {

    /**
     * Categories 601 and 602 are the two sub-tabs of 600; each has one content, so the first tab's
     * list can be told apart from the second's.
     */
    static final String CONTENT = "'categories':[{'id':601,'parent_id':600,'name':'子类一'},{'id':602,'parent_id':600,'name':'子类二'}],"
            + "'contents':[{'id':2,'category_id':601,'title':'子类一新闻','time':'2026-12-01 08:00:00'},"
            + "{'id':3,'category_id':602,'title':'子类二新闻','time':'2026-12-01 08:00:00'}]";

    /** As MyGridRecycleAdapter starts it for a link_type 2 icon. */
    static SubCategoryListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryListActivity.class)
                .putExtra("id", 600).putExtra("title", "分类");
        return Robolectric.buildActivity(SubCategoryListActivity.class, intent).setup().get();
    }

    @Test
    public void showsSubTabsAndTheFirstOnesItems() throws Exception {
        NewsDriver.serve(CONTENT);
        SubCategoryListActivity page = open();
        assertTrue(NewsDriver.shows(page, "子类一新闻"));
        assertTrue(NewsDriver.shows(page, "子类二"));
        assertTrue(NewsDriver.shows(page, "分类"));
    }

    @Test
    public void failedSubTabsShowTheErrorPageAndRetryLoadsThem() throws Exception {
        StubServer server = NewsDriver.serve(CONTENT);
        // The original handler is kept so it can be put back after the failure.
        Routes.Route titles = server.routes().get("/api/categories/list");
        server.routes().put("/api/categories/list", r -> {
            throw new IllegalStateException("down");
        });
        SubCategoryListActivity page = open();
        assertTrue(NewsDriver.shows(page, "加载失败，点击重试"));
        server.routes().put("/api/categories/list", titles);
        NewsDriver.clickRow(page, "加载失败，点击重试");
        assertTrue(NewsDriver.shows(page, "子类一新闻"));
    }
}
