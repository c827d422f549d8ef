/*
 * Calls MainActivity.gotoActivity with a minimal NewsItemBean for each link_type and reads which
 * activity it started. Type 7 leads to LoginActivity until NewsDriver.login is called, and to
 * NewsDetailActivity afterwards.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rule the news items rest on: MainActivity.gotoActivity opens a screen by link_type. */
@RunWith(RobolectricTestRunner.class)
public class GotoActivityTest {

    /**
     * Each call takes the next started intent, so every assertion sees only its own start; the
     * class name is trimmed to the part after its last dot.
     */
    private static String opened(MainActivity main, int linkType) {
        NewsItemBean item = new NewsItemBean();
        item.setId(1);
        item.setLink_type(linkType);
        item.setLink("1");
        main.gotoActivity(item, "");
        Intent next = shadowOf(main).getNextStartedActivity();
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void linkTypeChoosesTheScreen() throws Exception {
        NewsDriver.serve("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any intents started during setup, so the first opened call reads gotoActivity's
        // own intent.
        shadowOf(main).clearNextStartedActivities();
        assertEquals("NewsDetailActivity", opened(main, 1));
        assertEquals("SpecialActivity", opened(main, 2));
        assertEquals("PicDetail2Activity", opened(main, 8));
        assertEquals("NNingLiveActivity", opened(main, 9));
        assertEquals("LoginActivity", opened(main, 7));
        NewsDriver.login();
        assertEquals("NewsDetailActivity", opened(main, 7));
        assertEquals("NewsDetailActivity", opened(main, 0));
    }
}
