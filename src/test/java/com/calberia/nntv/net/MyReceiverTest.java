/*
 * Sends the push SDK's notification-opened broadcast to the app and checks which activity it
 * starts, depending on link_type in the extra JSON and on DataModule.mainActivityCreated. tapped
 * builds the broadcast; push delivers it, idles the main looper and pops the next started
 * activity. With the flag false nothing starts; the pushed item must then be opened by
 * MainActivity when it starts, after which DataModule.jumpNewsItemBean must be null.
 */
package com.calberia.nntv.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.NNingLiveActivity;
import com.calberia.nntv.activity.NewsDetailActivity;
import com.calberia.nntv.activity.SpecialActivity;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.VideoListBean;
import com.calberia.nntv.data.DataModule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** A tapped push notification, as the push SDK broadcasts it to the app. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    /**
     * The extra is a JSON string with id 5, the given link_type and link, a title, image path and
     * time; setPackage limits delivery to this app's receivers.
     */
    private static Intent tapped(int linkType, String link) {
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage("com.calberia.nntv")
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"id\":5,\"link_type\":" + linkType + ",\"link\":\"" + link
                        + "\",\"title\":\"推送新闻\",\"image_url\":\"/u/p.png\",\"time\":\"2026-12-01\"}");
    }

    private static Intent push(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(intent);
        // Idling lets the receiver's posted work on the main looper finish before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which the test for a push before MainActivity is
        // up relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pushWhileMainIsUpOpensTheArticle() {
        // The static flag is set explicitly in every test instead of being left at whatever a
        // previous test set.
        DataModule.mainActivityCreated = true;
        // link_type 1 with an empty link opens the article built from the push's own fields, so
        // its title is the pushed title.
        Intent next = push(tapped(1, ""));
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("推送新闻", ((NewsItemBean) next.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void pushOfLiveRoomAndSpecialOpenTheirScreens() {
        DataModule.mainActivityCreated = true;
        // link_type 9 opens the live room whose id is taken from the link "42"; link_type 2 opens
        // SpecialActivity.
        Intent live = push(tapped(9, "42"));
        assertEquals(NNingLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(42, ((VideoListBean) live.getSerializableExtra("data")).getId());
        assertEquals(SpecialActivity.class.getName(), push(tapped(2, "")).getComponent().getClassName());
    }

    @Test
    public void pushBeforeMainIsUpOpensOnceMainStarts() throws Exception {
        DataModule.mainActivityCreated = false; // a fresh process: the splash is still up
        // With the flag false the tap starts nothing yet.
        assertNull(push(tapped(1, "")));
        Path content = Files.createTempFile("content", ".json");
        // A minimal app record is enough for MainActivity to set up.
        Files.write(content, "{\"app\":{\"id\":1,\"android_version\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity itself starts the pending article, carrying id 5 from the earlier push, and
        // clears jumpNewsItemBean so it opens only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, ((NewsItemBean) next.getSerializableExtra("data")).getId());
        assertNull(DataModule.jumpNewsItemBean);
    }
}
