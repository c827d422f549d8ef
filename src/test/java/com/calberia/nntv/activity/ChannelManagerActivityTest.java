/*
 * Drives the channel manager from the news screen and checks the result it hands back. The channel
 * button opens the manager for a result. Edit mode removes 老友说, and adding it back should place it
 * last. Main then gets the manager's reply and must select that channel's tab and list its story,
 * which the stub serves under category 703.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.fragment.news.NewsDriver;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel manager job: 老友说 removed and added back goes last, and the news tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerActivityTest {

    @Test
    public void movedChannelIsShownOnReturn() throws Exception {
        NewsDriver.serve("'contents':[{'id':2,'category_id':703,'title':'老友说新闻','time':'2026-12-01 08:00:00'}]");
        MainActivity main = NewsDriver.main();
        NewsDriver.shownById(main, R.id.img_channel).performClick();
        // The request intent is captured before the manager is followed, because receiveResult
        // below needs that same intent to route the manager's reply back to main.
        Intent started = shadowOf(main).peekNextStartedActivityForResult().intent;
        ChannelManagerActivity manager = AppDriver.follow(main, ChannelManagerActivity.class);
        NewsDriver.clickRow(manager, "编辑");
        NewsDriver.clickRow(manager, "老友说 ×");
        NewsDriver.clickRow(manager, "完成");
        NewsDriver.clickRow(manager, "+ 老友说");
        // A volume key must leave the manager open; only the back key afterwards is expected to
        // finish it with result code 789.
        manager.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(manager.isFinishing());
        manager.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(789, shadowOf(manager).getResultCode());
        // The manager's result code and result intent are handed to main by hand through its
        // shadow, under the intent captured earlier.
        shadowOf(main).receiveResult(started, 789, shadowOf(manager).getResultIntent());
        TabLayout tabs = (TabLayout) NewsDriver.shownById(main, R.id.tab_layout);
        assertEquals("老友说", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The re-added channel must be both the selected tab and the last one.
        assertEquals(tabs.getTabCount() - 1, tabs.getSelectedTabPosition());
        assertTrue(NewsDriver.shows(main, "老友说新闻"));
    }
}
