package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.fragment.video.DemandChildFragment;
import com.calberia.nntv.fragment.video.NNingFragmentTest;
import com.calberia.nntv.fragment.video.TVFragmentTest;
import com.galnovio.Jzvd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On demand: a programme's whole shows; one plays and lists that day's news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class DemandActivityTest {

    static final String SHOW = "http://v.example/show0701.mp4";

    @Test
    public void aWholeShowPlaysAndListsThatDaysNews() throws Exception {
        NNingFragmentTest.serve("{'programmes':[{'id':7,'title':'新闻聚焦','hassingle':true}],"
                + "'programme_items':[{'id':70,'cat_id':7,'index':1,'title':'7月1日整档','time':'2026-07-01 19:00',"
                + "'video_url':'" + SHOW + "'},{'id':71,'cat_id':7,'index':2,'title':'单条一','time':'2026-07-01 19:05'}],"
                + "'contents':[{'id':1,'category_id':3,'title':'当天新闻','time':'2026-07-01 08:00:00'},"
                + "{'id':2,'category_id':3,'title':'前天新闻','time':'2026-06-29 08:00:00'}]}");
        NNingLiveActivityTest.playable(SHOW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class).putExtra("id", 7);
        DemandActivity demand = Robolectric.buildActivity(DemandActivity.class, intent).setup().get();
        View root = demand.getWindow().getDecorView();
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(
                List.of("整档节目", "单条节目", "7月1日整档")), 10000));

        IRecyclerView shows = TVFragmentTest.find(demand, DemandChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        shows.findViewHolderForAdapterPosition(2).itemView.performClick();
        DemandVideoActivity video = AppDriver.follow(demand, DemandVideoActivity.class);
        View videoRoot = video.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(videoRoot).contains("当天新闻"), 10000));
        assertTrue(!AppDriver.visibleTexts(videoRoot).contains("前天新闻"));
        Jzvd player = video.findViewById(R.id.jcv_videoplayer);
        assertTrue(NNingLiveActivityTest.playing(player));
        assertEquals(SHOW, player.jzDataSource.getCurrentUrl().toString());
    }
}
