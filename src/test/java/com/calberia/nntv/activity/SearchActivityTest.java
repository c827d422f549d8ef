/*
 * Covers searching from the main screen's top bar and from a directly started SearchActivity. The
 * stub serves the contents the search runs against; a word set in edt_search and a click on
 * tv_search start the search, and matches are read from the visible texts.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search job: the top bar's search, a word, the matching contents, one opened. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchListsMatchingContentsAndOpensOne() throws Exception {
        // Only id 3's title contains "地铁", so it alone is expected in the results; id 2's title is
        // checked absent below.
        NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'南宁新闻一','time':'2026-12-01 08:00:00'},"
                + "{'id':3,'category_id':3,'title':'南宁地铁开通','time':'2026-12-01 09:00:00'},"
                + "{'id':4,'category_id':2,'title':'其他消息','time':'2026-12-01 10:00:00'}]");
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "南宁新闻一"));
        NewsDriver.shownById(main, R.id.toolbar_search).performClick();
        SearchActivity search = AppDriver.follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.edt_search)).setText("地铁");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(NewsDriver.shows(search, "南宁地铁开通"));
        assertFalse(AppDriver.visibleTexts(search.getWindow().getDecorView()).contains("南宁新闻一"));
        NewsDriver.clickRow(search, "南宁地铁开通");
        AppDriver.follow(main, NewsDetailActivity.class);
    }

    @Test
    public void noMatchShowsEmptyPage() throws Exception {
        NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'南宁新闻一','time':'2026-12-01 08:00:00'}]");
        // Built without the main screen, so no list has loaded first; a word found in no title
        // gives the empty-page text.
        SearchActivity search = org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edt_search)).setText("不存在");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(NewsDriver.shows(search, "没有找到相关内容"));
    }
}
