/*
 * Reaches SpecialActivity two ways: from the list on main tab index 4, and from a news row whose
 * link_type 2 names a special's category id. The special is category 50 under parent 16, and its
 * contents are those with category_id 50.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The specials job: the 专题 tab lists specials; one opens with its header and contents. */
@RunWith(RobolectricTestRunner.class)
public class SpecialActivityTest {

    @Test
    public void specialShowsHeaderAndContentsThatOpen() throws Exception {
        NewsDriver.serve("'categories':[{'id':50,'parent_id':16,'name':'两会专题','summary':'两会导语','image_url':'/s.png','time':'2026-12-01 07:00:00'}],"
                + "'contents':[{'id':2,'category_id':50,'title':'专题新闻一','time':'2026-12-01 08:00:00','link_type':3},"
                + "{'id':3,'category_id':50,'title':'专题链接','time':'2026-12-01 07:00:00','link_type':1,'link':'http://127.0.0.1/l.html'}]");
        // The user is logged out first, so the link row below is opened with no session.
        com.calberia.nntv.data.DataModule.getInstance().logout();
        MainActivity main = NewsDriver.main();
        ((android.widget.TabHost) NewsDriver.shownById(main, android.R.id.tabhost)).setCurrentTab(4); // the 专题 tab
        assertTrue(NewsDriver.shows(main, "两会专题"));
        NewsDriver.clickRow(main, "两会专题");
        SpecialActivity special = AppDriver.follow(main, SpecialActivity.class);
        assertTrue(NewsDriver.shows(special, "专题新闻一"));
        NewsDriver.clickRow(special, "专题新闻一");
        AppDriver.follow(special, NewsDetailActivity.class);
        // a link item opens without login, as from the news list
        NewsDriver.clickRow(special, "专题链接");
        AppDriver.follow(special, NewsDetailActivity.class);
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void specialRowsWithAndWithoutADateOpenTheirSpecial() throws Exception {
        // Both rows in category 2 link to special 50 by their link; only the first has a
        // begin_date, shown by its date part "2026-12-01".
        NewsDriver.serve("'categories':[{'id':50,'parent_id':16,'name':'两会专题','description':'两会导语','image_url':'/s.png'}],"
                + "'contents':[{'id':1,'category_id':2,'title':'两会专题','link_type':2,'link':'50','begin_date':'2026-12-01 08:00:00'},"
                + "{'id':2,'category_id':2,'title':'春季专题','link_type':2,'link':'50'},"
                + "{'id':3,'category_id':50,'title':'专题新闻一','time':'2026-12-01 08:00:00'}]");
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "春季专题"));
        assertTrue(AppDriver.visibleTexts(NewsDriver.row(main, "两会专题")).contains("2026-12-01"));
        NewsDriver.clickRow(main, "两会专题");
        SpecialActivity special = AppDriver.follow(main, SpecialActivity.class);
        // The special's description "两会导语" is shown as its header text.
        assertTrue(NewsDriver.shows(special, "两会导语"));
        assertTrue(NewsDriver.shows(special, "专题新闻一"));
    }
}
