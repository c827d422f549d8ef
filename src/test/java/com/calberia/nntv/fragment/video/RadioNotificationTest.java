/*
 * Drives the main activity from a one-channel content file through the consent dialog to the
 * fourth tab's second page, taps the listed radio channel's row and then inspects the notification
 * the app has posted. find walks the decor view tree to the row's title. texts inflates the
 * notification's RemoteViews to read its top-level TextViews, and pressPlay inflates them again to
 * click the play button and drain the main looper. The static player held by BroadCastFragment is
 * the state the test reads to confirm that each button press pauses and then resumes the channel.
 */
package com.calberia.nntv.fragment.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivityTest;
import com.galnovio.Jzvd;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The radio's now-playing notification, posted when the user taps a channel. */
@RunWith(RobolectricTestRunner.class)
public class RadioNotificationTest {

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null; a
     * group's children are tried in index order, and hidden views are searched too.
     */
    private static View find(View v, String text) {
        // contentEquals compares characters, so styled or spanned text still matches the plain
        // string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of the notification's own layout, as the status bar would show it. */
    private static List<String> texts(Notification n) {
        Context ctx = RuntimeEnvironment.getApplication();
        List<String> out = new ArrayList<>();
        // apply inflates a new view tree on every call, so the result reflects the notification as
        // last posted; the cast requires the layout's root to be a ViewGroup.
        ViewGroup g = (ViewGroup) n.contentView.apply(ctx, new FrameLayout(ctx));
        // Only the root's direct TextView children are read, so a text nested in an inner layout
        // would be missed.
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof TextView) out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    private static void pressPlay(Notification n) {
        Context ctx = RuntimeEnvironment.getApplication();
        // The click runs whatever click handling the RemoteViews attached to R.id.play on this
        // fresh copy; idling the main looper lets the app handle it before the caller starts
        // polling the player.
        n.contentView.apply(ctx, new FrameLayout(ctx)).findViewById(R.id.play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedChannelShowsNowPlayingNotification() throws Exception {
        // The content file holds a single channel with isgb 1 and a stream URL, which is the radio
        // row the test later taps.
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, ("{\"app\":{\"id\":1,\"android_version\":\"1\"},\"channels\":[{\"id\":\"3\",\"type\":\"1\","
                + "\"title\":\"新闻广播\",\"isgb\":1,\"video_url\":\"http://live.example/fm.m3u8\"}]}")
                .getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        // Registering the channel's URL as playable is what lets the player reach the playing
        // state asserted below.
        NNingLiveActivityTest.playable("http://live.example/fm.m3u8");
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The consent dialog must be answered before the tabs are navigated.
        AppDriver.clickInDialog("同意");
        View decor = main.getWindow().getDecorView();
        TabHost tabs = decor.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(3); // 视听
        // Idling lets the chosen tab's fragment attach, so the pager lookup below finds its view.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) decor.findViewById(R.id.news_viewpager)).setCurrentItem(1);
        // Waits up to 10000 ms for the title to be visible; find then locates that same TextView.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(decor).contains("新闻广播"), 10000));
        // The loop below climbs from the title to the view whose parent is the RecyclerView, so
        // the click lands on the row itself rather than on its text.
        View row = find(decor, "新闻广播");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) takes the first posted notification; its layout must show both the channel title
        // and the playing status text.
        assertTrue(texts(shadowOf(nm).getAllNotifications().get(0)).containsAll(List.of("新闻广播", "正在播放")));

        // its button pauses the channel, then plays it again
        Jzvd player = BroadCastFragment.videoView;
        // The player is a static field, so it can be read after the tap without reaching into the
        // fragment.
        assertTrue(NNingLiveActivityTest.playing(player));
        // Each press re-reads the notification from the manager, because its text is expected to
        // change once the player state changes.
        pressPlay(shadowOf(nm).getAllNotifications().get(0));
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PAUSE, 5000));
        // After pausing, the notification's text must switch to the paused status.
        assertTrue(texts(shadowOf(nm).getAllNotifications().get(0)).contains("暂停播放"));
        pressPlay(shadowOf(nm).getAllNotifications().get(0));
        assertTrue(AppDriver.waitUntil(() -> player.state == Jzvd.STATE_PLAYING, 5000));
    }
}
