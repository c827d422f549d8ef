/*
 * Checks the older sliding home screen against served content lists: notices placed among the
 * recommended items, a three-item carousel, paging by pull-up and opening an article from a
 * channel page. serve wraps item JSON in a minimal app record, and items generates numbered items
 * for one category. find, shows and clickRow locate shown text and tap the list row holding it,
 * and pullUp drags a view upward with synthetic touches.
 */
package com.calberia.nntv.sliding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.ui.NewsDetail_Activity;
import com.calberia.nntv.bean.NewsItemBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The older home (sliding.MainNewActivity): its channel pages list the server's items. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MainNewActivityTest {

    public static void serve(String contents) throws Exception {
        // contents is spliced between the brackets as given; since items starts each entry with a
        // comma, callers drop the first comma with substring(1).
        String json = ("{'app':{'id':1,'name':'n','android_version':'1','android_force':0},'contents':[" + contents
                + "]}").replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
    }

    public static String items(int category, String title, int from, int count) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // Ids are category * 100 + i, so category 3, item 1 gives 301, the id the article test
            // expects; titles are the title with i appended.
            b.append(",{'id':").append(category * 100 + i).append(",'category_id':").append(category)
                    .append(",'title':'").append(title).append(i).append("','time':'2026-12-01 08:00:00'}");
        }
        return b.toString();
    }

    public static boolean shows(Activity a, String text) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView()).contains(text);
    }

    /** Taps the list row that shows the text (a row's tap goes to its list, not to the text). */
    public static void clickRow(View root, String text) {
        View v = find(root, text);
        // Climbs to the AdapterView's direct child, which is the row view getPositionForView
        // accepts.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        // The row's position and id come from the list itself, so header rows counted by the list
        // are already included.
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
    }

    static View find(View v, String text) {
        // Hidden views and their subtrees are skipped, so a matching text on a page not currently
        // shown is not found.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void recommendedPageListsItemsWithNoticesAndOpensTheArticle() throws Exception {
        // Ten recommended items, two category-66 notices and one category-3 item for the second
        // channel.
        serve(items(2, "推荐", 1, 10).substring(1) + items(66, "公告", 1, 2) + items(3, "时政", 1, 1));
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "推荐1") && shows(home, "公告1"), 10000));
        List<String> texts = AppDriver.visibleTexts(home.getWindow().getDecorView());
        // The first notice must sit between recommended items 3 and 4.
        assertTrue(texts.indexOf("公告1") > texts.indexOf("推荐3"));
        assertTrue(texts.indexOf("公告1") < texts.indexOf("推荐4"));
        assertTrue(AppDriver.click(home.getWindow().getDecorView(), "时政"));
        assertTrue(AppDriver.waitUntil(() -> shows(home, "时政1"), 10000));
        clickRow(home.getWindow().getDecorView(), "时政1");
        NewsDetail_Activity detail = AppDriver.follow(home, NewsDetail_Activity.class);
        Intent article = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(301, ((NewsItemBean) article.getSerializableExtra("data")).getId());
    }

    @Test
    public void aShortFirstPageStillListsItsNotice() throws Exception {
        // With only two recommended items the notice is still listed, after item 2.
        serve(items(2, "推荐", 1, 2).substring(1) + items(66, "公告", 1, 1));
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "推荐2") && shows(home, "公告1"), 10000));
        List<String> texts = AppDriver.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.indexOf("公告1") > texts.indexOf("推荐2"));
    }

    @Test
    public void carouselOfThreeShowsItsFirstTitle() throws Exception {
        // Three carousel items in category 10 alongside two recommended items.
        serve(items(10, "轮播", 1, 3).substring(1) + items(2, "推荐", 1, 2));
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "轮播1") && shows(home, "推荐1"), 10000));
    }

    /**
     * A 9000 dp tall screen lets every row of the first page be laid out and shown.
     */
    @Test
    @Config(qualifiers = "w360dp-h9000dp")
    public void pullingUpAddsTheNextPageOnce() throws Exception {
        serve(items(2, "推荐", 1, 25).substring(1));
        Activity home = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // The first page ends at item 20, so item 21 must not be shown before the pull.
        assertTrue(AppDriver.waitUntil(() -> shows(home, "推荐20"), 10000));
        assertFalse(shows(home, "推荐21"));
        View list = find(home.getWindow().getDecorView(), "推荐1");
        while (!(list instanceof PullToRefreshListView)) list = (View) list.getParent();
        pullUp(list);
        ListView rows = ((PullToRefreshListView) list).getRefreshableView();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "推荐21"), 10000));
        // The data rows must number exactly 25 after one pull, which fails if the next page is
        // added more than once.
        assertEquals(25, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }

    public static void pullUp(View v) {
        // Every event carries the same down time and event time t.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        // Twenty moves, from y 1450 up to 500 in 50 px steps, after a down at y 1500, then an up
        // at y 500.
        for (int y = 1450; y >= 500; y -= 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }
}
