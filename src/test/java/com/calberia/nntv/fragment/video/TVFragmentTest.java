/*
 * Exercises the 视听 tab's TV pages against served JSON of channels, live contents, programmes and
 * comments: channels play and switch, the chat tab lists only the playing item's comments, and the
 * on-demand list opens a programme. Each test serves its data through NNingFragmentTest.serve,
 * registers stream URLs as playable, opens the tab and waits for visible texts before touching
 * views. find searches the activity's fragment tree, including child fragments, for the fragment
 * whose view holds a list or tab host. The players are read from the static videoView fields on
 * LiveFragment and LiveDirectFragment.
 */
package com.calberia.nntv.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.DemandActivity;
import com.calberia.nntv.activity.NNingLiveActivityTest;
import com.calberia.nntv.bean.DemandBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 视听 tab's TV page: live channels play and switch, the chat lists the playing channel's comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class TVFragmentTest {

    /**
     * Two stream URLs; in each test the first listed item plays on entry and tapping the row at
     * position 3 switches to the second one.
     */
    static final String TV1 = "http://v.example/tv1.m3u8", TV2 = "http://v.example/tv2.m3u8";

    @Test
    public void channelsPlaySwitchAndChat() throws Exception {
        // Three channels: two with isgb 0 and a third with isgb 1 that the TV list must leave out;
        // the only comment is keyed to channel 2.
        NNingFragmentTest.serve("{'channels':[{'id':1,'title':'新闻频道','isgb':0,'video_url':'" + TV1 + "',"
                + "'cur_lm':{'name':'新闻联播'}},{'id':2,'title':'综合频道','isgb':0,'video_url':'" + TV2 + "'},"
                + "{'id':3,'title':'交通电台','isgb':1,'video_url':'http://v.example/fm.mp3'}],"
                + "'comments':[{'id':1,'content_id':'channel_2','nick_name':'观众','content':'节目不错'}]}");
        NNingLiveActivityTest.playable(TV1);
        NNingLiveActivityTest.playable(TV2);
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        // The first argument is the failure message, so a timed-out wait prints the texts that
        // were visible.
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(
                List.of("电视", "广播", "新闻频道", "正在播出:新闻联播", "综合频道")), 10000));
        assertTrue(NNingLiveActivityTest.playing(LiveFragment.videoView));
        // The first channel plays without any tap.
        assertEquals(TV1, LiveFragment.videoView.jzDataSource.getCurrentUrl().toString());

        IRecyclerView channels = find(main, LiveChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        // The adapter count carries three positions besides the channel rows, so 5 - 3 = 2 means
        // only the two isgb 0 channels are listed.
        assertEquals(2, channels.getAdapter().getItemCount() - 3); // the radio station is left out
        // Position 3 is the second channel's row, so the player must move from TV1 to TV2.
        channels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(NNingLiveActivityTest.playing(LiveFragment.videoView));
        assertEquals(TV2, LiveFragment.videoView.jzDataSource.getCurrentUrl().toString());

        ((TabHost) find(main, LiveFragment.class).getView().findViewById(R.id.tabhost)).setCurrentTabByTag("互动");
        // Channel 2 is now playing and its one comment is keyed "channel_2", so it must appear in
        // the chat tab.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("节目不错"), 10000));
    }

    @Test
    public void liveTabPlaysAndSwitchesAndOnDemandTabOpensAProgramme() throws Exception {
        // Contents with category_id 717 fill the live list, and programme 7 fills the on-demand
        // list.
        NNingFragmentTest.serve("{'contents':[{'id':1,'category_id':717,'title':'两会直播','video_url':'" + TV1 + "'},"
                + "{'id':2,'category_id':717,'title':'开幕直播','video_url':'" + TV2 + "'}],"
                + "'programmes':[{'id':7,'title':'新闻聚焦','hassingle':true}]}");
        NNingLiveActivityTest.playable(TV1);
        NNingLiveActivityTest.playable(TV2);
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        // The on-demand tab label appearing shows the TV page's tabs are built before tabhost_live
        // is looked up.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("点播"), 10000));
        TabHost tv = find(main, TVFragment.class).getView().findViewById(R.id.tabhost_live);
        tv.setCurrentTabByTag("直播");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(List.of("两会直播", "开幕直播")), 10000));
        assertTrue(NNingLiveActivityTest.playing(LiveDirectFragment.videoView));
        assertEquals(TV1, LiveDirectFragment.videoView.jzDataSource.getCurrentUrl().toString());
        IRecyclerView lives = find(main, LiveDirectChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        // The same position offset as the channel list: position 3 is the second live item,
        // switching the player to TV2.
        lives.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(NNingLiveActivityTest.playing(LiveDirectFragment.videoView));
        assertEquals(TV2, LiveDirectFragment.videoView.jzDataSource.getCurrentUrl().toString());

        tv.setCurrentTabByTag("点播");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("新闻聚焦"), 10000));
        IRecyclerView shows = find(main, DemandFragment.class).getView().findViewById(R.id.iRecyclerView);
        // Position 2 is the first and only programme row; the opened DemandActivity must carry
        // that programme's bean, id 7, under "data".
        shows.findViewHolderForAdapterPosition(2).itemView.performClick();
        DemandActivity demand = AppDriver.follow(main, DemandActivity.class);
        assertEquals(7, ((DemandBean) demand.getIntent().getSerializableExtra("data")).getId());
    }

    @Test
    public void liveTabsChatListsThePlayingLivesComments() throws Exception {
        // Channel 1 and content 5 each have one comment keyed "channel_" plus their id, so the
        // live chat must choose comments by the playing live item's id.
        NNingFragmentTest.serve("{'channels':[{'id':1,'title':'新闻频道','isgb':0,'video_url':'" + TV1 + "'}],"
                + "'contents':[{'id':5,'category_id':717,'title':'两会直播','video_url':'" + TV2 + "'}],"
                + "'comments':[{'id':1,'content_id':'channel_1','content':'电视评论'},{'id':2,'content_id':'channel_5','content':'直播评论'}]}");
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("新闻频道"), 10000));
        ((TabHost) find(main, TVFragment.class).getView().findViewById(R.id.tabhost_live)).setCurrentTabByTag("直播");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("两会直播"), 10000));
        ((TabHost) find(main, LiveDirectFragment.class).getView().findViewById(R.id.tabhost)).setCurrentTabByTag("互动");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("直播评论"), 10000));
        // Checked after the wait has passed, so the TV channel's comment must be absent from the
        // live item's chat once it has loaded.
        assertFalse(AppDriver.visibleTexts(root).contains("电视评论"));
    }

    @Test
    public void olderDirectPageHasTheLiveAndOnDemandTabs() throws Exception {
        NNingFragmentTest.serve("{'contents':[{'id':1,'category_id':717,'title':'两会直播','video_url':'" + TV1 + "'}],"
                + "'programmes':[{'id':7,'title':'新闻聚焦'}]}");
        // DirectFragment is hosted alone in a plain FragmentActivity, without the main activity
        // around it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists before the decor view
        // is searched.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DirectFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(List.of("直播", "点播", "两会直播")), 10000));
        ((TabHost) root.findViewById(R.id.tabhost_live)).setCurrentTabByTag("点播");
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("新闻聚焦"), 10000));
    }

    /** The first added fragment of the class anywhere under the activity. */
    public static <T extends Fragment> T find(Activity activity, Class<T> cls) {
        // Starts from the fragments added to the activity's own manager; the private overload
        // descends into child managers.
        T f = find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), cls);
        // Failing with the class name lets callers chain getView() on the result without a null
        // check.
        if (f == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return f;
    }

    /**
     * Preorder search: each fragment is tested before its children and siblings in list order, so
     * an outer match wins over a nested one.
     */
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T child = find(f.getChildFragmentManager().getFragments(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
