/*
 * Runs the older home screen on a 360×2400 dp screen, tall enough for several rows of each list to
 * be laid out and seen. Each tab is checked against stub server content built with helpers shared
 * from another test class. The headline and 民生 pages must list the served items and start the
 * article screen when a row is tapped. An empty reply to a load-more pull must stop the refresh.
 * The activities, votes and bay tabs must list their served entries, and each test serves its
 * content before the activity is built.
 */
package com.calberia.nntv.activity.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.NewsActivity;
import com.calberia.nntv.activity.ui.MainActivity_HomeTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.items;
import static com.calberia.nntv.sliding.MainNewActivityTest.pullUp;
import static com.calberia.nntv.sliding.MainNewActivityTest.serve;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

/** The other older home (activity.move.MainNewActivity): headlines and 民生 pages list the server's items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainNewActivityTest {

    @Test
    public void headlinesAndPeoplePagesListItemsAndOpenTheArticle() throws Exception {
        // The leading object is a top headline with an image. items(...) returns a comma-led
        // fragment of numbered rows per category, such as 要闻2 or 民生1, so it can follow that object
        // directly.
        serve("{'id':1,'category_id':1,'is_top':1,'title':'头条图','image_url':'http://img.example/u/1.png'}"
                + items(1, "要闻", 2, 3) + items(14425, "民生", 1, 2));
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Both lists fill from the network after setup, so the test waits for one row from each.
        // The 10000 ms cap stops a failed load from hanging the run.
        assertTrue(AppDriver.waitUntil(() -> shows(home, "要闻2") && shows(home, "民生1"), 10000));
        clickRow(home.getWindow().getDecorView(), "民生1");
        // Robolectric records the started activity instead of launching it, so the intent is read
        // from the shadow and only its target class is compared.
        Intent article = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void anEmptyPeoplePageReplyEndsThePull() throws Exception {
        // serveJson wraps this fragment into a full reply. substring(1) drops the leading comma
        // that items returns, so the array starts with an object.
        StubServer server = MainActivity_HomeTest.serveJson("'contents':[" + items(14425, "民生", 1, 2).substring(1) + "]");
        MainNewActivity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "民生2"), 10000));
        // Once the first page has loaded, the index route is swapped to answer with zero bytes, so
        // the next load-more request gets an empty body.
        server.routes().put("/api/tt_new_index.php", r -> new byte[0]);
        PullToRefreshListView list = home.myNewsFragment.getView().findViewById(R.id.listView);
        // pullUp drags the list past its end. isRefreshing must be true straight after, which
        // proves a load began before the empty reply is expected to end it.
        pullUp(list);
        assertTrue(list.isRefreshing());
        assertTrue(AppDriver.waitUntil(() -> !list.isRefreshing(), 10000));
    }

    @Test
    public void activitiesAndVotesPagesListTheirItems() throws Exception {
        // contents is empty, so only the activities and votes arrays feed the lists. The
        // activity's amount of 12 must appear as "12人参与".
        com.calberia.nntv.activity.ui.MainActivity_HomeTest.serveJson("'contents':[],"
                + "'activities':[{'id':2,'title':'亲子跑','summary':'周末','amount':12,'begin_date':'2026-12-01 08:00','end_date':'2099-12-20'}],"
                + "'votes':[{'id':1,'title':'最美教师','begin_date':'2026-12-01 08:00:00','amount':42}]");
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The assert needs click to report success for the tab label, so it also proves that a tab
        // with that text is on screen.
        assertTrue(AppDriver.click(home.getWindow().getDecorView(), "活动"));
        assertTrue(AppDriver.waitUntil(() -> shows(home, "亲子跑") && shows(home, "12人参与"), 10000));
        assertTrue(AppDriver.click(home.getWindow().getDecorView(), "投票"));
        assertTrue(AppDriver.waitUntil(() -> shows(home, "最美教师"), 10000));
    }

    @Test
    public void bayPageListsReportsWithTheirMember() throws Exception {
        // The single report carries a title and a nickname. The bay page must show both: the
        // report and the member who filed it.
        com.calberia.nntv.activity.ui.MainActivity_HomeTest.serveJson("'contents':[],"
                + "'reports':[{'id':3,'type':1,'title':'路灯坏了','nick_name':'阿明','time':'2026-12-01 08:00:00'}]");
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(AppDriver.click(home.getWindow().getDecorView(), "北部湾"));
        assertTrue(AppDriver.waitUntil(() -> shows(home, "路灯坏了") && shows(home, "阿明"), 10000));
    }
}
