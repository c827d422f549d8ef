package com.calberia.nntv.activity.tick.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.bean.NewsItemBean;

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
                + "'children':['小视频','视频']}],"
                + "'members':[{'id':7,'nick_name':'小王','token':'tk7'}],"
                + "'contents':[" + more + "{'id':101,'category_id':50,'title':'长视频一','time':'2026-12-01 08:00:00','video_url':'http://media.example/v/1.mp4','display_mode':0},"
                + "{'id':102,'category_id':50,'title':'短视频一','time':'2026-12-01 09:00:00','video_url':'http://media.example/v/2.mp4','display_mode':1}]}")
                .replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Opens column 50 as a 民生 item with link_type 5 does from the main screen. */
    public static VideoMineActivity openColumn() {
        return openColumn("50");
    }

    static VideoMineActivity openColumn(String id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NewsItemBean item = new NewsItemBean();
        item.setTitle("民生");
        item.setLink(id);
        item.setLink_type(5);
        main.gotoActivity(item, "mssh");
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
