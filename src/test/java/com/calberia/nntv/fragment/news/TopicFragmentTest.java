/*
 * Tests the specials tab. The first test serves eleven categories under parent 16, the first of
 * them with an ad_link. It scrolls to load the rest and taps a plain special and then the ad
 * special, checking which activity each starts and the link it carries. The second test makes
 * every categories request fail with 500 and checks that the loading text goes away.
 */
package com.calberia.nntv.fragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.SpecialActivity;
import com.calberia.nntv.bean.NewsItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Routes;
import stubserver.StubServer;

/** The specials tab. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @Test
    public void specialsTabListsLoadsMoreAndOpensSpecialOrAdLink() throws Exception {
        // Category 400 carries an ad_link, and 401 to 410 are plain specials named 专题1 to 专题10.
        StringBuilder cats = new StringBuilder("{'categories':[{'id':400,'parent_id':16,'name':'广告专题','ad_link':'http://api.example/ad.html'}");
        for (int i = 1; i <= 10; i++) cats.append(",{'id':").append(400 + i).append(",'parent_id':16,'name':'专题").append(i).append("'}");
        TopicDriver.serve(cats.append("]}").toString());
        Activity main = TopicDriver.mainOnTab("专题");
        assertTrue(TopicDriver.shows(main, "广告专题"));
        RecyclerView list = main.findViewById(R.id.iRecyclerView);
        // Lets 200 ms of pending work pass before scrolling; the result is ignored.
        AppDriver.waitUntil(() -> false, 200);
        // Scrolling far to the end brings 专题10 into view.
        list.scrollBy(0, 100000);
        assertTrue(TopicDriver.shows(main, "专题10"));

        TopicDriver.clickUp(main, "专题10");
        Intent special = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialActivity.class.getName(), special.getComponent().getClassName());
        // A plain special passes its own category id as the link: 400 + 10 gives "410".
        assertEquals("410", item(special).getLink());
        // Scrolls back so the first row, 广告专题, is on screen to tap.
        list.scrollToPosition(0);
        TopicDriver.clickUp(main, "广告专题");
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://api.example/ad.html", item(ad).getLink());
    }

    @Test
    public void failedReplyEndsTheLoadingView() throws Exception {
        StubServer server = TopicDriver.serve("{}");
        // Every categories list request answers 500.
        server.routes().put("/api/categories/list", r -> Routes.fail(500, "busy"));
        Activity main = TopicDriver.mainOnTab("专题");
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("正在加载..."), 10000));
    }

    private static NewsItemBean item(Intent i) {
        // Both started intents carry the tapped item as the Serializable extra "data".
        return (NewsItemBean) i.getSerializableExtra("data");
    }
}
