/*
 * Drives the live room end to end under Robolectric against a stub server that each test seeds
 * with JSON lives, contents, comments and members. A test seeds the server and registers the live
 * url with the shadow media player through playable. It then starts the room with open, or with an
 * ActivityController, passing a VideoListBean as the "data" extra. playing supplies the texture
 * surface the player waits for and polls its state, talk finds the chat fragment, and write drives
 * the comment popup. The checks read both the room's views and the server's store, and some tests
 * walk the room through pause, stop and destroy to test replies and comments that cross lifecycle
 * changes.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.video.NNingFragmentTest;
import com.calberia.nntv.fragment.video.TalkNingFragment;
import com.calberia.nntv.help.WindowHelp;
import com.galnovio.Jzvd;
import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The live room: the event's player and tabs (chat with like and posting, info, goods). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class NNingLiveActivityTest {

    /**
     * Used both as the seeded live_url and as the data source registered with the shadow player,
     * so the url the player reports can be compared with it.
     */
    static final String LIVE_URL = "http://v.example/live.m3u8";

    /** Starts the room as the live list's row does. */
    static NNingLiveActivity open(int id) {
        // Only the id is set; the room gets the rest of the live's details from the server by that
        // id.
        VideoListBean bean = new VideoListBean();
        bean.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NNingLiveActivity.class).putExtra("data", bean);
        // setup() runs create, start and resume, so the room has already sent its requests when
        // this returns.
        return Robolectric.buildActivity(NNingLiveActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheLiveAndShowsChatInfoAndGoods() throws Exception {
        // Seeds live 5 with goods category 30 holding content 40, one chat comment on live 5 with
        // 2 likes, and member 1 whose token matches the user saved below, so each tab has a text
        // the wait below can look for.
        StubServer server = NNingFragmentTest.serve("{'lives':[{'id':5,'category_id':262,'title':'开幕式','state':2,"
                + "'summary':'现场直播开幕式','live_url':'" + LIVE_URL + "','video_url':'/v/old.mp4',"
                + "'goods_category_id':30,'goods_category_title':'好物'}],"
                + "'contents':[{'id':40,'category_id':30,'title':'商品一'}],"
                + "'comments':[{'id':1,'content_id':'5','content_type':1,'nick_name':'老王','content':'好看','likes':2}],"
                + "'members':[{'id':1,'nick_name':'小李','token':'tk'}]}");
        playable(LIVE_URL);
        // Saving a user with member 1's id and token makes the comment written later come from 小李,
        // the nick name the server keeps for that member.
        UserBean user = new UserBean();
        user.setId(1);
        user.setToken("tk");
        DataModule.getInstance().saveLoginedUserInfo(user);

        NNingLiveActivity room = open(5);
        View root = room.getWindow().getDecorView();
        // Waits up to 10 s for every tab title and tab text together; on failure the message shows
        // the requests the server saw and the texts on screen.
        assertTrue(server.requests() + "" + AppDriver.visibleTexts(root), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(
                List.of("图文直播", "互动聊天", "直播简介", "好物", "好看", "现场直播开幕式", "商品一")), 10000));
        Jzvd player = room.findViewById(R.id.jcv_videoplayer);
        assertTrue(playing(player));
        // Checks that the player took live_url rather than the seeded video_url.
        assertEquals(LIVE_URL, player.jzDataSource.getCurrentUrl().toString());

        // a tap on the comment's like button likes it
        ((TabLayout) room.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 is the chat; its list is read from the TalkNingFragment's own view.
        IRecyclerView chat = talk(room).getView().findViewById(R.id.iRecyclerView);
        // The first comment sits at adapter position 2, because this IRecyclerView places its
        // refresh header and header container at positions 0 and 1, ahead of the data rows.
        chat.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_like).performClick();
        Map<String, Object> comment = server.store().byId("comments", 1);
        // The stored likes starts at 2, so one like makes it 3; comparing through String.valueOf
        // lets the stored number be an Integer or a Long.
        assertTrue(AppDriver.waitUntil(() -> "3".equals(String.valueOf(comment.get("likes"))), 5000));

        // the logged-in user writes a comment; the chat shows it
        room.findViewById(R.id.linear_write).performClick();
        // The write bar opens a popup window, so the edit box and send button are found in the
        // latest popup's content view rather than in the room.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.myedt_xiepinglun)).setText("加油");
        popup.getContentView().findViewById(R.id.myTextView_pinglun_go).performClick();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("加油"), 10000));
        // The new comment is the store's second, taking id 2 after the seeded comment 1.
        assertEquals("小李", server.store().byId("comments", 2).get("nick_name"));
    }

    @Test
    public void anInfoReplyAfterTheRoomIsLeftBuildsNoTabs() throws Exception {
        StubServer server = NNingFragmentTest.serve("{'lives':[{'id':5,'category_id':262,'title':'开幕式','state':2,'live_url':'" + LIVE_URL + "'}]}");
        // Keeps the stub's own info handler so the wrapper below only adds a delay and still
        // returns the usual reply.
        stubserver.Routes.Route info = server.routes().get("/api/lives/info");
        server.routes().put("/api/lives/info", r -> {
            Thread.sleep(500); // the reply comes after the user has left
            return info.handle(r);
        });
        playable(LIVE_URL);
        VideoListBean bean = new VideoListBean();
        bean.setId(5);
        ActivityController<NNingLiveActivity> room = Robolectric.buildActivity(NNingLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NNingLiveActivity.class).putExtra("data", bean)).setup();
        // Runs the whole exit right after setup, while the delayed info reply is still pending.
        room.pause().stop().destroy(); // the user leaves before the reply arrives
        // Confirms the info request reached the server before waiting out the delay.
        assertTrue(AppDriver.waitUntil(() -> server.requests().size() > 0, 5000));
        // A condition that never holds turns waitUntil into a plain 1 s wait, longer than the 500
        // ms delay, so the late reply has landed before the tab count is read.
        AppDriver.waitUntil(() -> false, 1000);
        // The destroyed room's tab layout is still readable through the controller; zero tabs
        // shows that the late reply built nothing.
        assertEquals(0, ((TabLayout) room.get().findViewById(R.id.tab_layout)).getTabCount());
    }

    @Test
    public void failedInfoReplyLeavesTheRoomWithoutTabsAndShareStillWorks() throws Exception {
        // An empty seed has no live 9, so the room's info request fails.
        StubServer server = NNingFragmentTest.serve("{}");
        NNingLiveActivity room = open(9);
        AppDriver.waitUntil(() -> server.requests().size() > 0, 5000);
        // A short extra wait after the request lets the failed reply be handled before the tab
        // count is read.
        AppDriver.waitUntil(() -> false, 300);
        assertEquals(0, ((TabLayout) room.findViewById(R.id.tab_layout)).getTabCount());
        room.findViewById(R.id.tv_share).performClick();
        // The room keeps its VideoListBean in a static field, which still holds the intent's id 9
        // after the failed info and the share tap.
        assertEquals(9, NNingLiveActivity.videoListBean.getId());
    }

    @Test
    public void thePlayingVideoIsKeptForTheMiniPlayerWhenLeavingButNotWhenPausedByTheUser() throws Exception {
        NNingFragmentTest.serve("{'lives':[{'id':5,'category_id':262,'title':'开幕式','state':2,'live_url':'" + LIVE_URL + "'}]}");
        playable(LIVE_URL);
        VideoListBean bean = new VideoListBean();
        bean.setId(5);
        ActivityController<NNingLiveActivity> room = Robolectric.buildActivity(NNingLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NNingLiveActivity.class).putExtra("data", bean)).setup();
        Jzvd player = room.get().findViewById(R.id.jcv_videoplayer);
        assertTrue(playing(player));
        // While the live plays, WindowHelp keeps this player as the last played video, the one the
        // mini player takes over.
        assertSame(player, WindowHelp.INSTANCE.getLastPlayVideo());
        // The start button toggles between playing and paused.
        player.startButton.performClick(); // the user pauses
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PAUSE, 5000));
        // A pause by the user clears the kept video, so leaving now would hand nothing to the mini
        // player.
        assertNull(WindowHelp.INSTANCE.getLastPlayVideo());
        // Resumes playback so the next step leaves the room while the video is playing.
        player.startButton.performClick();
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PLAYING, 5000));
        room.pause(); // the user leaves the room: the video waits for the mini player
        // Leaving pauses the player but keeps it in WindowHelp, unlike the user's pause above.
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertSame(player, WindowHelp.INSTANCE.getLastPlayVideo());
    }

    /** A comment in a room whose info failed, then one in a room left under another: each goes to its own room. */
    @Test
    public void commentsGoToTheRoomTheyAreWrittenIn() throws Exception {
        // Seeds only live 5, with state 3 and no live_url, so this test registers no media; any
        // other id gets a failed info.
        StubServer server = NNingFragmentTest.serve("{'lives':[{'id':5,'category_id':262,'title':'开幕式','state':3}],"
                + "'members':[{'id':1,'nick_name':'小李','token':'tk'}]}");
        UserBean user = new UserBean();
        user.setId(1);
        user.setToken("tk");
        DataModule.getInstance().saveLoginedUserInfo(user);
        VideoListBean bean = new VideoListBean();
        bean.setId(5);
        ActivityController<NNingLiveActivity> first = Robolectric.buildActivity(NNingLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NNingLiveActivity.class).putExtra("data", bean)).setup();
        // The first room's tabs show that its own info succeeded before the second room opens.
        assertTrue(AppDriver.waitUntil(() -> ((TabLayout) first.get().findViewById(R.id.tab_layout)).getTabCount() > 0, 5000));
        // Stopped but not destroyed, so the first room stays alive under the second.
        first.pause().stop();
        // The same bean is reused with a new id, so the second room differs from the first only in
        // the live id.
        bean.setId(9); // no such room: its info fails
        ActivityController<NNingLiveActivity> second = Robolectric.buildActivity(NNingLiveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NNingLiveActivity.class).putExtra("data", bean)).setup();
        write(second.get(), "第二间");
        // The second room still posts the comment and reports success even though its info failed.
        assertTrue(AppDriver.waitUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Replays going back: the top room pauses, the first restarts and resumes, and only then
        // is the second stopped and destroyed.
        second.pause();
        first.restart().start().resume();
        second.stop().destroy();
        write(first.get(), "第一间");
        assertTrue(AppDriver.waitUntil(() -> server.store().byId("comments", 2) != null, 5000));
        // Comment 1 came from the second room and comment 2 from the first, so each carries its
        // own room's id as content_id, stored as text.
        assertEquals("9", server.store().byId("comments", 1).get("content_id"));
        assertEquals("5", server.store().byId("comments", 2).get("content_id"));
    }

    /**
     * The same popup steps as in the first test, for rooms the caller holds.
     */
    private static void write(NNingLiveActivity room, String text) {
        room.findViewById(R.id.linear_write).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.myedt_xiepinglun)).setText(text);
        popup.getContentView().findViewById(R.id.myTextView_pinglun_go).performClick();
    }

    /** Lets Robolectric's media player prepare the url; it reports its first frame at once. */
    public static void playable(String url) {
        // A 600000 ms duration with no preparation delay, so prepare completes as soon as the
        // player asks.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600000, 0);
        // Rendering start is reported 10 ms into playback, with an extra value of 0.
        info.scheduleInfoAtOffset(10, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
    }

    /** Gives the player's view its surface, as the host's renderer does, and waits for it to play. */
    public static boolean playing(Jzvd player) {
        // The player's texture view exists only once it starts setting up, so it is awaited before
        // its listener is used.
        AppDriver.waitUntil(() -> player.textureView != null, 5000);
        // Calls the listener by hand with a new SurfaceTexture of 320 by 200, letting the player
        // attach its output.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 200);
        // Returns false instead of failing if the player is not playing within 10 s, so callers
        // assert on the result.
        return AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PLAYING, 10000);
    }

    private static TalkNingFragment talk(NNingLiveActivity room) {
        // Any TalkNingFragment in the activity's fragment manager counts as the chat tab; the
        // first one found is returned.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof TalkNingFragment) {
                return (TalkNingFragment) f;
            }
        }
        // Throwing AssertionError makes a missing chat tab fail the test rather than return null.
        throw new AssertionError("no chat tab");
    }
}
