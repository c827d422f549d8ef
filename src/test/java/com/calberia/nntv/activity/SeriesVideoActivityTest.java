/*
 * Opens SeriesVideoActivity for category 50 from an intent and checks which episode the Jzvd
 * player holds. Both episodes are served with their video URLs and passed to
 * NNingLiveActivityTest.playable before the screen starts; the grid lists the episodes and a tap
 * switches the player's source.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.fragment.video.NNingFragmentTest;
import com.galnovio.Jzvd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A series: plays the first episode, a tapped episode plays next. */
@RunWith(RobolectricTestRunner.class)
public class SeriesVideoActivityTest {

    /**
     * Both URLs appear in the served contents and in the assertions on the player's current URL.
     */
    static final String EP1 = "http://v.example/ep1.mp4", EP2 = "http://v.example/ep2.mp4";

    @Test
    public void playsTheFirstEpisodeThenTheTappedOne() throws Exception {
        NNingFragmentTest.serve("{'contents':[{'id':1,'category_id':50,'title':'第一集','video_url':'" + EP1 + "'},"
                + "{'id':2,'category_id':50,'title':'第二集','video_url':'" + EP2 + "'}]}");
        NNingLiveActivityTest.playable(EP1);
        NNingLiveActivityTest.playable(EP2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesVideoActivity.class)
                .putExtra("id", "50").putExtra("title", "短剧");
        SeriesVideoActivity series = Robolectric.buildActivity(SeriesVideoActivity.class, intent).setup().get();
        View root = series.getWindow().getDecorView();
        // Both titles showing means the episode list arrived; only then is the player checked.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(List.of("第一集", "第二集")), 10000));
        Jzvd player = series.findViewById(R.id.jcv_videoplayer);
        assertTrue(NNingLiveActivityTest.playing(player));
        assertEquals(EP1, player.jzDataSource.getCurrentUrl().toString());

        GridView grid = series.findViewById(R.id.gridView);
        // Clicking the grid child at position 1 with id 1 picks the second episode, so the source
        // changes from EP1 to EP2 while the player keeps playing.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(NNingLiveActivityTest.playing(player));
        assertEquals(EP2, player.jzDataSource.getCurrentUrl().toString());
    }
}
