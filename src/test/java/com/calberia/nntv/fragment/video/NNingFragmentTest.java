package com.calberia.nntv.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.bean.VideoListBean;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The live tab: live events with their state badge, refresh, load more, a row opens the live room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NNingFragmentTest {

    /** Serves the given content JSON (single quotes for double). */
    public static StubServer serve(String json) throws Exception {
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Opens the main screen and its live tab. */
    public static Activity liveTab() {
        return tab("直播");
    }

    /** Opens the main screen and taps the bottom tab with the given title. */
    public static Activity tab(String title) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the bottom bar's tab as its click selects it
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(title);
        return main;
    }

    private static String lives(int n) {
        StringBuilder sb = new StringBuilder("{'lives':[");
        String[] first = {"'state':1,'start_time':'12-20 10:00'", "'state':2,'clicks':7",
                "'state':3,'clicks':9,'video_url':'/v/r.mp4'", "'state':3"};
        for (int i = 1; i <= n; i++) {
            sb.append(i > 1 ? "," : "").append("{'id':").append(i).append(",'category_id':262,'title':'直播").append(i)
                    .append("',").append(i <= 4 ? first[i - 1] : "'state':2").append('}');
        }
        return sb.append("]}").toString();
    }

    /** Rows of the list, without the refresh header and the header container and the load-more footer. */
    private static int rows(IRecyclerView list) {
        return list.getAdapter().getItemCount() - 3;
    }

    @Test
    public void listsBadgesLoadsMoreRefreshesAndOpensTheRoom() throws Exception {
        StubServer server = serve(lives(12));
        Activity main = liveTab();
        View root = main.getWindow().getDecorView();
        assertTrue(server.requests() + " " + AppDriver.visibleTexts(root), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("直播1"), 10000));
        List<String> texts = AppDriver.visibleTexts(root);
        assertTrue(texts.containsAll(List.of("预告", "12-20 10:00", "正在直播", "7人参与", "回放", "已结束")));
        IRecyclerView list = main.findViewById(R.id.iRecyclerView);
        assertEquals(10, rows(list));

        list.scrollBy(0, 100000);
        assertTrue(AppDriver.waitUntil(() -> rows(list) == 12, 10000));

        server.store().byId("lives", 12).put("title", "直播新");
        list.setRefreshing(true);
        assertTrue(AppDriver.waitUntil(() -> rows(list) == 10 && !list.isRefreshing(), 10000));

        list.findViewHolderForAdapterPosition(3).itemView.performClick(); // the second row
        NNingLiveActivity room = AppDriver.follow(main, NNingLiveActivity.class);
        assertEquals(2, ((VideoListBean) room.getIntent().getSerializableExtra("data")).getId());
    }
}
