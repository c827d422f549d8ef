/*
 * Tests the short-video screens. A column grid served through VideoMineActivityTest opens
 * TickVideoActivity's vertical ViewPager. The pager must play the tapped video, move its single
 * VideoView to the next page's video on a swipe, and request the video after that ahead of time. A
 * comment sent from a pager page must reach the server with its & and # intact. The static helpers
 * walk the view tree by text or type and are visible for reuse by other tests.
 */
package com.calberia.nntv.activity.tick.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.dueeeke.videoplayer.player.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** Short videos: the column's grid opens the vertical pager, which plays one video at a time and preloads the next. */
@RunWith(RobolectricTestRunner.class)
public class TickVideoActivityTest {

    /**
     * V2 and V3 get 60-second media info below so Robolectric's player can prepare them. V4 gets
     * none, because the test only checks that its file is requested.
     */
    static final String V2 = "http://media.example/v/2.mp4", V3 = "http://media.example/v/3.mp4",
            V4 = "http://media.example/v/4.mp4";

    /** Clicks the row (the nearest clickable view) that shows the given text. */
    public static void clickRow(View root, String text) {
        // Climbs from the matching text to the nearest ancestor that has a click listener, since a
        // row usually takes the click on its container. It throws AssertionError when no text
        // matches or no ancestor is clickable.
        View v = findText(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("no row with " + text);
        v.performClick();
    }

    /**
     * Depth-first, children in order, returning the first TextView whose characters equal the
     * string exactly. contentEquals compares by content, so styled text still matches.
     */
    public static View findText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The same depth-first walk by class: the root is tested first, and subclasses also match.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the pager page that holds the view. */
    static java.util.List<String> pageOf(View v, ViewPager pager) {
        // Climbs until the parent is the pager, leaving p on the page, which is the pager's direct
        // child. The view must sit inside the pager for this to end on a page.
        ViewParent p = v.getParent();
        while (p != null && p.getParent() != pager) p = p.getParent();
        return AppDriver.visibleTexts((View) p);
    }

    @Test
    public void gridOpensPagerThatPlaysAndSwipesToTheNextVideo() throws Exception {
        // Adds two short videos in category 50 to the column. Together with the column's own first
        // video, the pager must end up with 3 pages.
        StubServer server = VideoMineActivityTest.serve("{'id':103,'category_id':50,'title':'短视频二','video_url':'" + V3
                + "','display_mode':2},{'id':104,'category_id':50,'title':'短视频三','video_url':'" + V4 + "','display_mode':1},");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V2), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(V3), new ShadowMediaPlayer.MediaInfo(60000, 0));
        VideoMineActivity mine = VideoMineActivityTest.openColumn();
        View root = mine.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> findText(root, "短视频二") != null, 10000));
        clickRow(root, "短视频一");
        TickVideoActivity tick = AppDriver.follow(mine, TickVideoActivity.class);
        ViewPager vvp = tick.findViewById(R.id.vvp);
        // the opened video plays; the recommendations (the column's other short videos) follow it
        assertTrue(AppDriver.waitUntil(() -> vvp.getAdapter().getCount() == 3, 10000));
        // The same VideoView instance is checked again after the swipe. That requires the pager to
        // move one player onto the new page rather than create one per page.
        VideoView video = find(vvp, VideoView.class);
        assertTrue(AppDriver.waitUntil(video::isPlaying, 5000));
        assertTrue(pageOf(video, vvp).contains("短视频一"));
        // Switches to the second page without a touch gesture.
        vvp.setCurrentItem(1);
        assertTrue(AppDriver.waitUntil(() -> video.isPlaying() && pageOf(video, vvp).contains("短视频二"), 5000));
        assertEquals(1, vvp.getCurrentItem());
        // once the pager settles (frames drawn), the video of the next page is preloaded
        assertTrue(AppDriver.waitUntil(() -> {
            // Each poll calls computeScroll so the pager's scroll completes without drawing. The
            // stub server's request log must then contain the GET for V4's path.
            vvp.computeScroll();
            return server.requests().contains("GET /v/4.mp4");
        }, 5000));
    }

    @Test
    public void commentFromThePagerKeepsItsWholeText() throws Exception {
        StubServer server = VideoMineActivityTest.serve("");
        com.calberia.nntv.bean.UserBean user = new com.calberia.nntv.bean.UserBean();
        user.setId(7);
        user.setToken("tk7");
        // Saving user 7 with token tk7 through DataModule makes the comment screen act as a
        // logged-in member.
        com.calberia.nntv.data.DataModule.getInstance().saveLoginedUserInfo(user);
        VideoMineActivity mine = VideoMineActivityTest.openColumn();
        View root = mine.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> findText(root, "短视频一") != null, 10000));
        clickRow(root, "短视频一");
        TickVideoActivity tick = AppDriver.follow(mine, TickVideoActivity.class);
        ViewPager vvp = tick.findViewById(R.id.vvp);
        // Pages are added only after the content loads. Child 0 is the first page, whose write
        // button opens the comment input.
        assertTrue(AppDriver.waitUntil(() -> vvp.getChildCount() > 0, 10000));
        vvp.getChildAt(0).findViewById(R.id.linear_write).performClick();
        // text with & and # goes to the server whole (it was cut at the &)
        VideoListActivityTest.send("好看&再来#1");
        // The store must hold exactly one comment, and its content must equal the full text,
        // including the & and #.
        assertTrue(AppDriver.waitUntil(() -> server.store().select("comments", c -> true).size() == 1, 10000));
        assertEquals("好看&再来#1", server.store().select("comments", c -> true).get(0).get("content"));
    }
}
