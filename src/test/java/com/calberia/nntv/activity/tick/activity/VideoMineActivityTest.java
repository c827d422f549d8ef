package com.calberia.nntv.activity.tick.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The column home: header and tabs of a column opened from a 民生 item. */
@RunWith(RobolectricTestRunner.class)
public class VideoMineActivityTest {

    /** A column 50 with a long and a short video, after the extra contents given ("{...},"). */
    public static StubServer serve(String more) throws Exception {
        String json = ("{'categories':[{'id':50,'name':'民生频道','description':'说民生','image_url':'','likes':'12',"
                + "'children':['小视频','视频']},"
                // the 民生 channel (5): a strip of column entries (link_type 5) over a news list
                + "{'id':60,'parent_id':5,'ad_link':'scrollx'},{'id':61,'parent_id':5,'ad_link':'list'}],"
                + "'members':[{'id':7,'nick_name':'小王','token':'tk7'}],"
                + "'contents':[{'id':90,'category_id':60,'is_top':1,'is_show_title':1,'title':'栏目50','link_type':5,'link':'50'},"
                + "{'id':91,'category_id':60,'is_top':1,'is_show_title':1,'title':'栏目99','link_type':5,'link':'99'},"
                + "{'id':92,'category_id':61,'title':'民生新闻','time':'2026-12-01 07:00:00'}," + more + "{'id':101,'category_id':50,'title':'长视频一','time':'2026-12-01 08:00:00','video_url':'http://media.example/v/1.mp4','display_mode':0},"
                + "{'id':102,'category_id':50,'title':'短视频一','time':'2026-12-01 09:00:00','video_url':'http://media.example/v/2.mp4','display_mode':1}]}")
                .replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Opens column 50 from its entry in the 民生 channel of the news tab. */
    public static VideoMineActivity openColumn() {
        return openColumn("50");
    }

    /** The user taps the 民生 channel, then the column's entry in its strip (a "mssh" item with link_type 5). */
    static VideoMineActivity openColumn(String id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        View tab = TickVideoActivityTest.findText(root, "民生");
        while (!(tab.getParent().getParent() instanceof TabLayout)) tab = (View) tab.getParent();   // its tab
        tab.performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("栏目" + id), 20000));
        View entry = TickVideoActivityTest.findText(root, "栏目" + id);
        while (!(entry.getParent() instanceof RecyclerView)) entry = (View) entry.getParent();
        // the strip takes taps through its item touch listener: a touch down and up on the entry
        RecyclerView strip = (RecyclerView) entry.getParent();
        float x = entry.getLeft() + entry.getWidth() / 2f, y = entry.getTop() + entry.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        return AppDriver.follow(main, VideoMineActivity.class);
    }

    static List<String> texts(Activity a) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView());
    }

    @Test
    public void columnShowsHeaderAndTabs() throws Exception {
        serve("");
        VideoMineActivity mine = openColumn();
        assertTrue(AppDriver.waitUntil(() -> texts(mine).contains("民生频道"), 10000));
        assertTrue(texts(mine).toString(), texts(mine).containsAll(Arrays.asList("简介:说民生", "12", "小视频", "视频")));
        // the column's videos come after the header; the test ends once they are laid out
        assertTrue(AppDriver.waitUntil(() -> texts(mine).contains("长视频一"), 10000));
    }

    @Test
    public void unknownColumnLeavesHeaderEmptyAndHidesTheLoading() throws Exception {
        serve("");
        VideoMineActivity mine = openColumn("99");
        // the failed info request goes to the view model's error path, which ends the loading dialog
        assertTrue(AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertFalse(texts(mine).contains("小视频"));
        assertTrue(((TextView) mine.findViewById(R.id.tv_title_b)).getText().length() == 0);
    }
}
