/*
 * Drives the older member screens in Robolectric against a JSON server fixture. Each test serves
 * members and records, signs in by writing preferences, starts a screen and polls its views until
 * the expected text shows or goes. The collection tests also check the server store after a
 * delete, and check that paging survives edit mode. The comments test posts through the write box.
 * The vote test shows that a row click asks for sign-in until a token is saved, then opens the
 * vote page with that token in its address.
 */
package com.calberia.nntv.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.calberia.nntv.activity.ui.MainActivity_HomeTest.serveJson;
import static com.calberia.nntv.activity.ui.OldContentScreensTest.T;
import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older member screens: collections (with edit mode), comments and the members-only vote page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OldMemberScreensTest {

    /**
     * A key-and-value fragment with no braces, giving one member (id 1, token tk1). Each test
     * joins it with its own record lists before passing the text to serveJson.
     */
    static final String MEMBER = "'members':[{'id':1,'token':'tk1','nick_name':'小明','mobile':'13800001111'}]";

    /**
     * Signs in by saving a token and nick name to preferences. These are the same values MEMBER
     * gives member 1, so the screens act as that member. It can run before or after a screen
     * starts; the vote test relies on the later case.
     */
    static void logIn() {
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "token_types", "token_keys", "tk1");
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "name_types", "name_keys", "小明");
    }

    /**
     * Depth-first search that checks v before its children and returns the first view with the id
     * that is also shown. Hidden matches are skipped, and null is returned when nothing matches.
     */
    static View firstWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = firstWithId(((ViewGroup) v).getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The row of the favourite picture set 两张图 shows its first two pictures and no third. */
    static boolean showsTwoPictures(Activity screen) {
        // Finds the view showing the set's title, then climbs parents until reaching the view
        // whose parent is the list, which is the whole row.
        View row = com.calberia.nntv.activity.tick.activity.TickVideoActivityTest.findText(screen.getWindow().getDecorView(), "两张图");
        while (row != null && !(row.getParent() instanceof android.widget.AbsListView)) row = (View) row.getParent();
        // Passes only when the row's first two image views hold drawables and the third is empty,
        // matching the two image urls in the fixture.
        return row != null && ((android.widget.ImageView) row.findViewById(R.id.image_1)).getDrawable() != null
                && ((android.widget.ImageView) row.findViewById(R.id.image_2)).getDrawable() != null
                && ((android.widget.ImageView) row.findViewById(R.id.image_3)).getDrawable() == null;
    }

    @Test
    public void collectionsListTheMembersFavoritesAndEditModeDeletesOne() throws Exception {
        // Favourites 1 and 3 belong to member 1 (contents 7 and 9) and favourite 2 to member 2, so
        // only 收藏的新闻 and 两张图 should list.
        stubserver.StubServer server = serveJson(MEMBER + ",'contents':[{'id':7,'title':'收藏的新闻'," + T + "},{'id':8,'title':'别人的'," + T + "},"
                + "{'id':9,'title':'两张图','images':[{'url':'http://pic.example/p/1.png'},{'url':'http://pic.example/p/2.png'}]," + T + "}],"
                + "'favorites':[{'id':1,'member_id':1,'content_id':7},{'id':2,'member_id':2,'content_id':8},{'id':3,'member_id':1,'content_id':9}]");
        logIn();
        Save_Activity saved = OldContentScreensTest.start(Save_Activity.class);
        assertTrue(AppDriver.waitUntil(() -> shows(saved, "收藏的新闻"), 10000));
        // Checked right after the member's row appears, so the other member's item is absent from
        // the same loaded page.
        assertTrue(!shows(saved, "别人的"));
        assertTrue(AppDriver.waitUntil(() -> showsTwoPictures(saved), 10000));
        // Switches to edit mode; the picture row is checked again because the mode switch rebinds
        // the rows.
        assertTrue(AppDriver.click(saved.getWindow().getDecorView(), "编辑"));
        assertTrue(AppDriver.waitUntil(() -> showsTwoPictures(saved), 10000));
        View screen = saved.getWindow().getDecorView();
        // Delete buttons are only shown in edit mode. The first shown one in view order is the top
        // row's, which the next wait expects to be 收藏的新闻.
        assertTrue(AppDriver.waitUntil(() -> firstWithId(screen, R.id.myImageView_delete) != null, 10000));
        firstWithId(screen, R.id.myImageView_delete).performClick();
        assertTrue(AppDriver.waitUntil(() -> !shows(saved, "收藏的新闻"), 10000));
        // The other favourite survives the delete with both pictures.
        assertTrue(showsTwoPictures(saved));
        // Favourite 1 links member 1 to content 7; it must be gone from the server store, not just
        // from the screen.
        assertTrue(AppDriver.waitUntil(() -> server.store().byId("favorites", 1) == null, 10000));
        // A fresh screen reloads from the server, so the removal is checked against what the
        // server now returns.
        Save_Activity again = OldContentScreensTest.start(Save_Activity.class);
        // Waits for loading to end, so the absence checked next is not just an unfinished load.
        assertTrue(AppDriver.waitUntil(() -> again.findViewById(R.id.loadingView).getVisibility() == View.GONE, 10000));
        assertTrue(!shows(again, "收藏的新闻"));
    }

    /** A second page of favourites stays in the list when edit mode is switched, and its rows open their own item. */
    @Test
    @Config(qualifiers = "w360dp-h5000dp") // every row of the first page is laid out
    public void collectionsKeepEveryLoadedPageInBothModes() throws Exception {
        // Builds 21 items, each with a favourite for member 1. The first page fills 20 rows, so a
        // second page of exactly one row must be fetched.
        StringBuilder contents = new StringBuilder(), favorites = new StringBuilder();
        for (int i = 1; i <= 21; i++) {
            contents.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'title':'收藏").append(i).append("',").append(T).append('}');
            favorites.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'member_id':1,'content_id':").append(i).append('}');
        }
        serveJson(MEMBER + ",'contents':[" + contents + "],'favorites':[" + favorites + "]");
        logIn();
        Save_Activity saved = OldContentScreensTest.start(Save_Activity.class);
        android.widget.ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) saved.findViewById(R.id.listView)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter for header views, so counts come from the
        // inner adapter; 20 means only the first page is in.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && wrapped(list).getCount() == 20, 10000));
        // The tall screen lets the last row be laid out, which makes the list count as scrolled to
        // its end.
        assertTrue(AppDriver.waitUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 10000));
        // Reports scroll state 0 (idle) to the list's scroll listener, the event that loads the
        // next page while the last row is visible.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
        assertTrue(AppDriver.waitUntil(() -> wrapped(list).getCount() == 21, 10000));
        // The ListView counts the header at position 0, so position 21 is wrapped item 20, the row
        // the second page added.
        list.performItemClick(null, 21, 0);
        assertEquals("收藏21", shadowOf(saved).getNextStartedActivity().getStringExtra("TITLE"));
        assertTrue(AppDriver.click(saved.getWindow().getDecorView(), "编辑"));
        // Edit mode must keep both pages, still 21 rows.
        assertEquals(21, wrapped(list).getCount());
    }

    /**
     * The adapter the screen set, taken out of the HeaderViewListAdapter the ListView puts around
     * it when it has headers or footers.
     */
    static android.widget.ListAdapter wrapped(android.widget.ListView list) {
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void commentsListTheItemsCommentsAndPostOne() throws Exception {
        // One comment by member 1 on content 9 of type 1, the id and type the intent below passes
        // as strings.
        serveJson(MEMBER + ",'comments':[{'id':1,'content_id':9,'content_type':'1','member_id':1,'content':'说得好'," + T + "}]");
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Comment_Activity.class).putExtra("ID", "9").putExtra("TYPE", "1");
        Activity comments = Robolectric.buildActivity(Comment_Activity.class, intent).setup().get();
        // Both the comment text and the author's nick name from MEMBER must show.
        assertTrue(AppDriver.waitUntil(() -> shows(comments, "说得好") && shows(comments, "小明"), 10000));
        // Tapping the comment bar opens the write box, which is then filled and sent.
        comments.findViewById(R.id.myedt_pinglun).performClick();
        ((EditText) comments.findViewById(R.id.myedt_xiepinglun)).setText("我也来说");
        comments.findViewById(R.id.myTextView_pinglun_go).performClick();
        assertTrue(AppDriver.waitUntil(() -> shows(comments, "我也来说"), 10000));
        // After a post the write box is hidden again.
        assertEquals(View.GONE, comments.findViewById(R.id.myRL_xiepinglun).getVisibility());
    }

    @Test
    public void aVoteAsksAStrangerToLogInAndOpensForAMember() throws Exception {
        serveJson(MEMBER + ",'votes':[{'id':4,'title':'最美教师','begin_date':'2026-12-01 08:00:00','amount':42}]");
        Vote_Activity votes = OldContentScreensTest.start(Vote_Activity.class);
        assertTrue(AppDriver.waitUntil(() -> shows(votes, "最美教师"), 10000));
        clickRow(votes.getWindow().getDecorView(), "最美教师");
        assertTrue(AppDriver.waitUntil(() -> shadowOf(votes).peekNextStartedActivity() != null, 10000));
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(votes).getNextStartedActivity().getComponent().getClassName());
        // The token is saved after the screen started, so each row click reads the sign-in state
        // anew.
        logIn();
        clickRow(votes.getWindow().getDecorView(), "最美教师");
        assertTrue(AppDriver.waitUntil(() -> shadowOf(votes).peekNextStartedActivity() != null, 10000));
        Intent vote = shadowOf(votes).getNextStartedActivity();
        assertEquals(NewsDetail_Activity.class.getName(), vote.getComponent().getClassName());
        // The vote page is a web page whose address carries the vote id and the saved token.
        assertTrue(vote.getStringExtra("URL").endsWith("/api/votes/detail?id=4&token=tk1"));
    }
}
