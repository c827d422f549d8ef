/*
 * Checks that the 小视频 grid of column 50 pages by 20. The column holds 20 added short videos plus
 * its own. The first page shows 20, one scroll brings the 21st, load-more then turns off, and a
 * further scroll adds nothing.
 */
package com.calberia.nntv.activity.tick.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.tick.activity.TickVideoActivityTest;
import com.calberia.nntv.activity.tick.activity.VideoMineActivity;
import com.calberia.nntv.activity.tick.activity.VideoMineActivityTest;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 小视频 grid pages by 20 and stops at the end of the column. */
@RunWith(RobolectricTestRunner.class)
public class VideoMineTickFragmentTest {

    @Test
    public void scrollingLoadsTheLastPageThenStops() throws Exception {
        StringBuilder more = new StringBuilder();
        // The added items have ids 301 to 320 and titles 短1 to 短20.
        for (int i = 1; i <= 20; i++) {
            more.append("{'id':").append(300 + i).append(",'category_id':50,'display_mode':1,'title':'短").append(i)
                    .append("','video_url':'http://media.example/s/").append(i).append(".mp4'},");
        }
        VideoMineActivityTest.serve(more.toString()); // 21 short videos with the column's own one
        VideoMineActivity mine = VideoMineActivityTest.openColumn();
        View root = mine.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> TickVideoActivityTest.findText(root, "短1") != null, 10000));
        XRecyclerView grid = (XRecyclerView) TickVideoActivityTest.findText(root, "短1").getParent().getParent().getParent();
        // The XRecyclerView adapter counts two rows besides the videos, so 22 - 2 = 20 videos are
        // on the first page.
        assertEquals(20, grid.getAdapter().getItemCount() - 2);
        // A scroll far past the end reaches the load-more footer and asks for the next page.
        grid.scrollBy(0, 5000);
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() - 2 == 21, 10000));
        // The second page held 1 item, fewer than 20, so the grid has turned load-more off.
        assertFalse(grid.isLoadingMoreEnabled());
        grid.scrollBy(0, 5000);
        // The column's own short video came on the second page, and scrolling to it must not load
        // a third.
        assertTrue(AppDriver.waitUntil(() -> TickVideoActivityTest.findText(root, "短视频一") != null, 5000));
        assertEquals(21, grid.getAdapter().getItemCount() - 2);
    }
}
