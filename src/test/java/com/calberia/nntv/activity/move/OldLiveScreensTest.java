/*
 * Starts the older live screens with the intents they read, backed by a stub server that serves
 * one shared CONTENT document: two channels, one programme entry and one comment. MediaPlayers are
 * captured through Robolectric's create listener, so a test can wait for some player to be playing
 * an expected URL. Screens that hold an Android VideoView are checked by firing its prepared
 * listener by hand. players() has to run before a screen is built, because only players created
 * after its listener is set are collected. Tests extend CONTENT by replacing "'comments':[", which
 * puts new arrays or comments ahead of the original comment.
 */
package com.calberia.nntv.activity.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LiveShowActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.activity.NNingLiveActivityTest;
import com.calberia.nntv.activity.Video_Player;
import com.calberia.nntv.activity.move.anchor.Move_Anchor_Activity;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.fragment.video.LiveRoomFragment;
import com.calberia.nntv.fragment.video.NNingFragmentTest;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.video.VideoNewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

import stubserver.StubServer;

/** The older live screens that nothing on the start path opens, each started with the intent its code reads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class OldLiveScreensTest {

    /**
     * The two stream URLs also serve as identities: assertions compare intent extras, web page
     * parameters and player data sources against them.
     */
    static final String SHOW = "http://v.example/a.m3u8", NEWS = "http://v.example/n.m3u8";
    /**
     * Channel 8 carries a profile and a current column (夜话 at 20:00), while channel 9 carries
     * neither. The one comment belongs to channel_8, and the programme entry is what the older
     * player lists.
     */
    static final String CONTENT = "{'channels':[{'id':'8','type':'3','title':'主播秀','video_url':'" + SHOW + "',"
            + "'profile':'主播简介','cur_lm':{'name':'夜话','lmtime':'20:00'}},"
            + "{'id':'9','type':'1','title':'新闻台','video_url':'" + NEWS + "'}],"
            + "'program_list':[{'vid':101,'title':'午间新闻','start_time':'2026-12-17 12:00:00','end_time':'2026-12-17 12:30:00'}],"
            + "'comments':[{'id':1,'content_id':'channel_8','content_type':9,'nick_name':'观众','content':'晚上好'}]}";

    /** The media players made from now on, as Robolectric creates them. */
    private static List<MediaPlayer> players() {
        // Collects into a fresh list, so each call only sees the players created after it.
        List<MediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
        // Registers both stream URLs as media that Robolectric's player can prepare, so a player
        // set to either source can start.
        NNingLiveActivityTest.playable(SHOW);
        NNingLiveActivityTest.playable(NEWS);
        return made;
    }

    private static boolean plays(List<MediaPlayer> made, String url) {
        // Polls for up to 10000 ms until any captured player is both playing and set to the URL.
        // Data sources are compared as DataSource values built from the exact string.
        return AppDriver.waitUntil(() -> made.stream().anyMatch(p -> p.isPlaying()
                && DataSource.toDataSource(url).equals(shadowOf(p).getDataSource())), 10000);
    }

    /** The Tencent player's view plays the url once the host has prepared it. */
    private static boolean playsIn(Activity a, int player, String url) {
        // The player container's first child must be the VideoView, or this cast fails.
        VideoView v = (VideoView) ((ViewGroup) a.findViewById(player)).getChildAt(0);
        // A view pointed at another URL returns false at once and is never started.
        if (!url.equals(shadowOf(v).getVideoURIString())) return false;
        // The test prepares the view itself, passing a null player. The screen's prepared listener
        // must start playback for isPlaying to be true, and the listener must already be set.
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        return v.isPlaying();
    }

    @Test
    public void anchorListOpensTheShowPlayerWithProgrammeChatAndIntroduction() throws Exception {
        NNingFragmentTest.serve(CONTENT);
        List<MediaPlayer> made = players();
        Activity anchors = Robolectric.buildActivity(Move_Anchor_Activity.class).setup().get();
        // 主播秀 is channel 8's title and 夜话 its current column name, so the anchor list has read the
        // nested cur_lm object.
        assertTrue(AppDriver.waitUntil(() -> shows(anchors, "主播秀") && shows(anchors, "夜话"), 10000));
        clickRow(anchors.getWindow().getDecorView(), "主播秀");
        Intent open = shadowOf(anchors).getNextStartedActivity();
        // The show's stream arrives as the videoPath extra, and the same intent then builds the
        // detail screen.
        assertEquals(SHOW, open.getStringExtra("videoPath"));

        Activity show = Robolectric.buildActivity(Move_Play_Detail_Activity.class, open).setup().get();
        // 晚上好 is channel 8's comment and 主播简介 its profile, so the detail screen has loaded both
        // its chat and its introduction.
        assertTrue(AppDriver.waitUntil(() -> shows(show, "晚上好") && shows(show, "主播简介"), 10000));
        assertTrue(plays(made, SHOW));
    }

    @Test
    @Config(qualifiers = "w360dp-h6000dp")
    public void showChatPullsUpTheNextPage() throws Exception {
        StringBuilder more = new StringBuilder();
        // Adds comments 2 through 22 (21 of them) ahead of the original one, giving channel 8 22
        // comments. With 20 on the first page, the pull must load the last 2.
        for (int i = 2; i <= 22; i++) more.append("{'id':").append(i).append(",'content_id':'channel_8','content':'评论").append(i).append("'},");
        NNingFragmentTest.serve(CONTENT.replace("'comments':[", "'comments':[" + more));
        // Called only so the two stream URLs are playable; the list of players goes unused here.
        players();
        Activity anchors = Robolectric.buildActivity(Move_Anchor_Activity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(anchors, "主播秀"), 10000));
        clickRow(anchors.getWindow().getDecorView(), "主播秀");
        Move_Play_Detail_Activity show = Robolectric.buildActivity(Move_Play_Detail_Activity.class,
                shadowOf(anchors).getNextStartedActivity()).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(show, "晚上好"), 10000));
        // 20 of the 22 comments are on the first page, which shows that the chat loads in pages.
        assertEquals(20, show.live_commentFragment.mLive_comment_adapter.getCount());
        pullUp(show.live_commentFragment.mListView);
        assertTrue(AppDriver.waitUntil(() -> show.live_commentFragment.mLive_comment_adapter.getCount() == 22, 10000));
    }

    /**
     * Sends DOWN at y=1500, then 20 MOVE events from 1450 to 500 in steps of 50, then UP at 500,
     * all at x=100 with one timestamp. That makes a 1000-pixel upward drag, which the list reads
     * as a pull from its bottom.
     */
    static void pullUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1500, 0));
        for (int y = 1450; y >= 500; y -= 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void columnListOpensTheOlderPlayer() throws Exception {
        NNingFragmentTest.serve(CONTENT);
        List<MediaPlayer> made = players();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait below
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpzbFragment()).commitNow();
        assertTrue(AppDriver.waitUntil(() -> shows(host, "新闻台"), 10000));
        clickRow(host.getWindow().getDecorView(), "新闻台");
        Intent open = shadowOf(host).getNextStartedActivity();
        // Tapping the channel must start the older player, and only the target class is checked
        // before that player is built from the same intent.
        assertEquals(VideoNewActivity.class.getName(), open.getComponent().getClassName());
        Activity player = Robolectric.buildActivity(VideoNewActivity.class, open).setup().get();
        // The player must show the channel title, the served programme entry 午间新闻 and the 边看边聊
        // label.
        assertTrue(AppDriver.waitUntil(() -> shows(player, "新闻台") && shows(player, "午间新闻") && shows(player, "边看边聊"), 10000));
        assertTrue(plays(made, NEWS));
    }

    /** The user taps 新闻台 in the older channel list, which opens the older player on it. */
    private static Activity openOlderPlayer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SpzbFragment()).commitNow();
        assertTrue(AppDriver.waitUntil(() -> shows(host, "新闻台"), 10000));
        clickRow(host.getWindow().getDecorView(), "新闻台");
        Activity player = Robolectric.buildActivity(VideoNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return player;
    }

    @Test
    public void olderPlayerPollsTheChannelsCommentsForDanmaku() throws Exception {
        // Adds comment id 2 on channel_9, the channel that openOlderPlayer opens. The original
        // comment belongs to channel_8, so it cannot be the one that sets LastId9.
        NNingFragmentTest.serve(CONTENT.replace("'comments':[", "'comments':[{'id':2,'content_id':'channel_9','content':'弹幕'},"));
        players();
        Activity player = openOlderPlayer();
        // the poll keeps the id of the last comment it turned into a danmaku
        assertTrue(AppDriver.waitUntil(() -> player.getSharedPreferences("DanMuLastId", 0).getInt("LastId9", 0) == 2, 10000));
    }

    @Test
    public void olderPlayerSendsTheWrittenComment() throws Exception {
        // The served member's nickname and token match the name and token saved in preferences
        // below, so the player sends as that logged-in member.
        StubServer server = NNingFragmentTest.serve(CONTENT.replace("'comments':[", "'members':[{'id':3,'nick_name':'xiaoming','token':'t3'}],'comments':["));
        players();
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "name_types", "name_keys", "xiaoming");
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "token_types", "token_keys", "t3");
        Activity player = openOlderPlayer();
        ((EditText) player.findViewById(R.id.myedt_xiepinglun)).setText("新闻真好");
        // The post is asynchronous, so the test polls the server's store for the text rather than
        // checking it at once.
        player.findViewById(R.id.myTextView_pinglun_go).performClick();
        assertTrue(AppDriver.waitUntil(() -> server.store().find("comments", "content", "新闻真好") != null, 10000));
        // The comment must be filed under channel_9, the channel the older player was opened on.
        assertEquals("channel_9", server.store().find("comments", "content", "新闻真好").get("content_id"));
    }

    @Test
    public void singleScreensPlayOrShowTheirIntentsChannel() throws Exception {
        NNingFragmentTest.serve(CONTENT);
        // This screen shows a web page rather than a player. Every extra it reads is supplied: id,
        // title, video and image URLs, and the isgb flag.
        Activity web = Robolectric.buildActivity(LiveShowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveShowActivity.class).putExtra("id", "9").putExtra("title", "新闻台").putExtra("vurl", NEWS)
                .putExtra("iurl", "").putExtra("isgb", "0")).setup().get();
        String page = shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl();
        // Only the page prefix with id=9 is checked here; how parameters are encoded is tested
        // with the next intent.
        assertTrue(page, page.startsWith("http://www.tvstation.example/app/showlive.html?id=9"));
        // a link with its own query reaches the page whole
        Activity signed = Robolectric.buildActivity(LiveShowActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LiveShowActivity.class).putExtra("id", "9").putExtra("vurl", NEWS + "?auth=1&t=2").putExtra("iurl", "")
                .putExtra("isgb", "0")).setup().get();
        // Reading video_url back from the parsed URL proves the stream URL's own ? and & were
        // encoded. Otherwise auth and t would split into separate page parameters.
        Uri loaded = Uri.parse(shadowOf((WebView) signed.findViewById(R.id.content)).getLastLoadedUrl());
        assertEquals(NEWS + "?auth=1&t=2", loaded.getQueryParameter("video_url"));
        assertEquals("0", loaded.getQueryParameter("isgb"));

        // Each screen reads a different extra name, video_url for Video_Player and URL for
        // Move_play_Activity, and plays in a different container.
        assertTrue(playsIn(Robolectric.buildActivity(Video_Player.class, new Intent(RuntimeEnvironment.getApplication(),
                Video_Player.class).putExtra("video_url", NEWS)).setup().get(), R.id.fill_players, NEWS));
        assertTrue(playsIn(Robolectric.buildActivity(Move_play_Activity.class, new Intent(RuntimeEnvironment.getApplication(),
                Move_play_Activity.class).putExtra("URL", SHOW)).setup().get(), R.id.players, SHOW));
        // Move_main_Activity needs no extras, and its channel list must show 新闻台 from the served
        // content.
        Activity home = Robolectric.buildActivity(Move_main_Activity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(home, "新闻台"), 10000));
    }

    @Test
    public void nativeLiveRoomShowsTheHostPostsWithTheirPictures() throws Exception {
        // Of the two comments on content 5, only the first has is_admin set and a picture. The
        // room must show it and its image and leave out the audience comment.
        NNingFragmentTest.serve("{'comments':[{'id':1,'content_id':5,'content_type':1,'is_admin':1,'nick_name':'主持人',"
                + "'content':'开幕式开始了','file_urls':[{'type':1,'url':'http://img.example/1.png'}]},"
                + "{'id':2,'content_id':5,'content_type':1,'nick_name':'观众','content':'观众留言'}]}");
        VideoListBean live = new VideoListBean();
        live.setId(5);
        NNingLiveActivity.videoListBean = live; // as the live room keeps its event
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiveRoomFragment()).commitNow();
        assertTrue(AppDriver.waitUntil(() -> shows(host, "开幕式开始了") && shows(host, "主持人"), 10000));
        // image_1 must be visible, so the post's single file_url has been shown as a picture.
        assertTrue(host.findViewById(R.id.image_1).isShown());
        // This check runs right after the wait, with no wait of its own. 观众留言, the comment without
        // is_admin, must not be listed.
        assertTrue(!shows(host, "观众留言"));
    }

    @Test
    public void showDetailCollectsTheChannelForTheMember() throws Exception {
        // Member 3 is served, and the preferences below store its name and login id "3". The
        // favourite must then be stored under member_id 3 with content_id "8", the show channel's
        // id.
        StubServer server = NNingFragmentTest.serve(CONTENT.replace("'comments':[", "'members':[{'id':3,'nick_name':'xiaoming'}],'comments':["));
        players();
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "name_types", "name_keys", "xiaoming");
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "login_types", "login_keys", "3");
        Activity anchors = Robolectric.buildActivity(Move_Anchor_Activity.class).setup().get();
        assertTrue(AppDriver.waitUntil(() -> shows(anchors, "主播秀"), 10000));
        clickRow(anchors.getWindow().getDecorView(), "主播秀");
        Activity show = Robolectric.buildActivity(Move_Play_Detail_Activity.class, shadowOf(anchors).getNextStartedActivity()).setup().get();
        show.findViewById(R.id.myImg_save).performClick();
        // The screen shows a toast after the save request returns. The test waits for any toast
        // and then requires its text to be 收藏成功.
        assertTrue(AppDriver.waitUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8", server.store().find("favorites", "member_id", 3).get("content_id"));
    }
}
