/*
 * Checks that the feed fragment for category 355, added straight into a bare FragmentActivity,
 * puts its two display_mode 1 videos side by side in a nested list beside the long video, and that
 * tapping one starts TickVideoActivity with that item. The test writes the contents, serves them,
 * then commits the fragment and waits for its data to bind before checking row positions and the
 * recorded intent.
 */
package com.calberia.nntv.activity.tick.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.tick.activity.TickVideoActivity;
import com.calberia.nntv.activity.tick.activity.TickVideoActivityTest;
import com.calberia.nntv.bean.NewsItemBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/** The video feed of the 视频 category (APITest.CID_HOME_LYSP_LIST, 355), hosted as a tab page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class VideoFrindFragmentTest {

    @Test
    public void twoShortVideosShowSideBySideAndOpenThePager() throws Exception {
        // One item has no display_mode and two have display_mode 1. The quotes are swapped after
        // the string is built, so no title may contain an apostrophe.
        String json = ("{'contents':[{'id':201,'category_id':355,'title':'长一','time':'2026-12-01 08:00:00',"
                + "'video_url':'http://media.example/v/201.mp4'},"
                + "{'id':202,'category_id':355,'title':'短甲','display_mode':1,'video_url':'http://media.example/v/202.mp4'},"
                + "{'id':203,'category_id':355,'title':'短乙','display_mode':1,'video_url':'http://media.example/v/203.mp4'}]}")
                .replace('\'', '"');
        // The file is written and served before the host is built, so the fragment's requests find
        // these contents.
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        // its host (the missing 视听 tab) adds it as a page
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view is in the decor view when root is taken
        // below.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new VideoFrindFragment().newInstance("355")).commitNow();
        View root = host.getWindow().getDecorView();
        // The list arrives asynchronously, and findText gives null until the last short title is
        // bound.
        assertTrue(AppDriver.waitUntil(() -> TickVideoActivityTest.findText(root, "短乙") != null, 10000));
        View a = TickVideoActivityTest.findText(root, "短甲"), b = TickVideoActivityTest.findText(root, "短乙");
        RecyclerView pair = (RecyclerView) ((View) a.getParent().getParent()).getParent(); // text, row layout, row
        // Exactly two children means the inner list holds only the two short videos, not the long
        // one.
        assertEquals(2, pair.getChildCount());
        // Equal tops with a smaller left for the first child mean one row, laid out left to right.
        assertEquals(pair.getChildAt(0).getTop(), pair.getChildAt(1).getTop());
        assertTrue(pair.getChildAt(0).getLeft() < pair.getChildAt(1).getLeft());
        assertTrue(AppDriver.visibleTexts(root).contains("长一"));
        assertTrue(!AppDriver.visibleTexts(root).contains("正在加载..."));
        // The tap starts from the second title's view, so it opens 短乙 rather than 短甲.
        TickVideoActivityTest.clickRow(b, "短乙");
        // Robolectric records the started intent without launching the activity, so the test reads
        // it here.
        android.content.Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TickVideoActivity.class.getName(), next.getComponent().getClassName());
        // The item travels inside the bundle extra "data" under the key "object".
        NewsItemBean opened = (NewsItemBean) next.getBundleExtra("data").getSerializable("object");
        assertEquals("短乙", opened.getTitle());
    }
}
