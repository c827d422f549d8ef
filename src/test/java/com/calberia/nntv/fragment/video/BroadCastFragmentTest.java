/*
 * Tests the radio page under the 视听 tab. Channels are served with isgb 1 for radio and 0 for TV,
 * their stream URLs are marked playable, and a pending jump may be set in the static
 * DataModule.jumpRadioChannelId before the main screen is built. The tests check that the jump is
 * taken and cleared, that tapping a channel plays it, that the notification's play/pause broadcast
 * toggles the player, that the chat lists and posts comments for the playing channel, and that a
 * pending jump on its own opens and plays its channel. The player under test is the static
 * BroadCastFragment.videoView.
 */
package com.calberia.nntv.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.NNingLiveActivityTest;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.help.NotifyBuilderManager;
import com.galnovio.Jzvd;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The 视听 tab's radio page: a pending jump channel is taken, a tapped channel plays, the notification pauses and resumes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class BroadCastFragmentTest {

    /**
     * The two radio stream URLs; FM1 belongs to channel 3 and FM2 to channel 4.
     */
    static final String FM1 = "http://v.example/fm1.mp3", FM2 = "http://v.example/fm2.mp3";

    @Test
    public void jumpChannelIsTakenATappedChannelPlaysAndTheNotificationPausesIt() throws Exception {
        // Channel 1 has isgb 0, so only channels 3 and 4 are expected in the radio list.
        NNingFragmentTest.serve("{'channels':[{'id':1,'title':'新闻频道','isgb':0,'video_url':'http://v.example/tv1.m3u8'},"
                + "{'id':3,'title':'交通电台','isgb':1,'video_url':'" + FM1 + "'},"
                + "{'id':4,'title':'音乐电台','isgb':1,'video_url':'" + FM2 + "'}]}");
        // Marks both streams as playable for the player before any channel is played.
        NNingLiveActivityTest.playable(FM1);
        NNingLiveActivityTest.playable(FM2);
        // Set before the main screen is built, so the radio page finds it pending when it loads.
        DataModule.jumpRadioChannelId = "4";
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        ((TabLayout) TVFragmentTest.find(main, com.calberia.nntv.fragment.LookVideoFragment.class).getView()
                .findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(List.of("交通电台", "音乐电台")), 10000));
        // The page clears the static id once it takes the jump.
        assertTrue(AppDriver.waitUntil(() -> DataModule.jumpRadioChannelId.isEmpty(), 5000)); // the jump was taken

        IRecyclerView channels = TVFragmentTest.find(main, BroadChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        // The adapter's count includes three extra items (refresh header, header container,
        // load-more footer), so 5 - 3 leaves 2 radio channels.
        assertEquals(2, channels.getAdapter().getItemCount() - 3);
        // Adapter position 2 is the first channel row after the two leading wrappers, so 交通电台 is
        // tapped and FM1 should play.
        channels.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(NNingLiveActivityTest.playing(BroadCastFragment.videoView));
        assertEquals(FM1, BroadCastFragment.videoView.jzDataSource.getCurrentUrl().toString());

        // the now-playing notification's button pauses, then resumes
        Jzvd player = BroadCastFragment.videoView;
        // The same broadcast is sent twice: the first should pause a playing stream and the second
        // resume it.
        main.sendBroadcast(new Intent(NotifyBuilderManager.ACTION_PLAY_PAUSE));
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PAUSE, 5000));
        main.sendBroadcast(new Intent(NotifyBuilderManager.ACTION_PLAY_PAUSE));
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PLAYING, 5000));
    }
    @Test
    public void chatListsThePlayingChannelsCommentsAndALoggedInUserPostsOne() throws Exception {
        // The comment's content_id channel_3 ties it to channel 3. Member 1 with token tk is the
        // user logged in below.
        StubServer server = NNingFragmentTest.serve("{'channels':[{'id':3,'title':'交通电台','isgb':1,'video_url':'" + FM1 + "'}],"
                + "'comments':[{'id':1,'content_id':'channel_3','content_type':9,'nick_name':'听众','content':'路况清楚'}],"
                + "'members':[{'id':1,'nick_name':'小李','token':'tk'}]}");
        UserBean user = new UserBean();
        user.setId(1);
        user.setToken("tk");
        // Logs in as the stub's member 1 before the screen is built, so posting a comment is
        // allowed.
        DataModule.getInstance().saveLoginedUserInfo(user);
        Activity main = NNingFragmentTest.tab("视听");
        View root = main.getWindow().getDecorView();
        // Waits for the 视听 page to show its 广播 tab before selecting it.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("广播"), 10000));
        ((TabLayout) TVFragmentTest.find(main, com.calberia.nntv.fragment.LookVideoFragment.class).getView()
                .findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("交通电台"), 10000));
        ((TabHost) TVFragmentTest.find(main, BroadCastFragment.class).getView().findViewById(R.id.tabhost)).setCurrentTabByTag("互动");
        // The 互动 tab shows the stored comment for the playing channel.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("路况清楚"), 10000));

        Talk2Fragment chat = TVFragmentTest.find(main, Talk2Fragment.class);
        chat.getView().findViewById(R.id.img_write).performClick();
        // The write button opens a popup, which the application shadow reports as its latest.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.myedt_xiepinglun)).setText("我在听");
        popup.getContentView().findViewById(R.id.myTextView_pinglun_go).performClick();
        // The store already holds comment 1, so the posted comment is expected as id 2.
        assertTrue(AppDriver.waitUntil(() -> server.store().byId("comments", 2) != null, 5000));
        assertEquals("channel_3", server.store().byId("comments", 2).get("content_id"));
        ((IRecyclerView) chat.getView().findViewById(R.id.iRecyclerView)).setRefreshing(true);
        // The list shows the new comment only after a refresh fetches it again.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("我在听"), 10000));
    }
    @Test
    public void aPendingJumpChannelOpensTheRadioPageAndPlaysThatChannel() throws Exception {
        NNingFragmentTest.serve("{'channels':[{'id':3,'title':'交通电台','isgb':1,'video_url':'" + FM1 + "'},"
                + "{'id':4,'title':'音乐电台','isgb':1,'video_url':'" + FM2 + "'}]}");
        NNingLiveActivityTest.playable(FM1);
        NNingLiveActivityTest.playable(FM2);
        DataModule.jumpRadioChannelId = "4"; // a radio programme's banner asked for it
        // Built directly without tapping any tab, so only the pending jump can bring up the radio
        // page.
        Activity main = org.robolectric.Robolectric.buildActivity(com.calberia.nntv.activity.MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Both must hold together: channel 4 shown and the jump cleared.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("音乐电台")
                && DataModule.jumpRadioChannelId.isEmpty(), 10000));
        assertTrue(NNingLiveActivityTest.playing(BroadCastFragment.videoView));
        assertEquals(FM2, BroadCastFragment.videoView.jzDataSource.getCurrentUrl().toString());
    }
}
