/*
 * Checks what MainActivity and the manifest hand to the host: the notification-settings prompt,
 * the started service, the FileProvider over downloaded photos, the WeChat entry alias, and radio
 * notification intents. main writes a minimal app JSON to a temp file, serves it through
 * AppDriver, and builds MainActivity. rowOf walks a view tree up to the RecyclerView row that
 * holds a given text.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.Utils.MyService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Parts the host starts or reaches by intent: notification settings, the service, the file provider, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class HostHandlersTest {

    private static Activity main() throws Exception {
        Path content = Files.createTempFile("content", ".json");
        // A minimal body holding only the app record.
        Files.write(content, "{\"app\":{\"id\":1,\"android_version\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void mainAsksToOpenNotificationSettingsWhenTheyAreOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        Activity main = main();
        Dialog ask = null;
        // Several dialogs may be listed; the showing one with the question text is kept. If none
        // matches, ask stays null and the click line fails with a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.visibleTexts(d.getWindow().getDecorView()).contains("是否允许显示广播通知？")) ask = d;
        }
        assertTrue(AppDriver.click(ask.getWindow().getDecorView(), "是"));
        // Runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The extra must name the app's own package.
        assertEquals("com.calberia.nntv", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void mainStartsTheServiceAndTheProviderServesDownloadedPhotos() throws Exception {
        Activity main = main();
        // The service intent is read from main's shadow, then created and started by hand with
        // flags 0 and startId 1.
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);

        File photo = new File(Environment.getExternalStorageDirectory(), "图秀/p1.png"); // Constants.PHOTO_PAHT of this run
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The authority is the package name plus .provider. getUriForFile throws unless the photo
        // lies under a path the provider's configuration covers.
        Uri uri = FileProvider.getUriForFile(main, main.getPackageName() + ".provider", photo);
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The provider must answer DISPLAY_NAME and SIZE with the file's name and its three
            // bytes.
            assertEquals("p1.png", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void weChatCallbackIsFoundWhereWeChatLooksAndCloses() {
        // Names the wxapi class that WeChat calls back into; the package manager must resolve it
        // to an alias whose target is WXEntryActivity.
        Intent wx = new Intent().setClassName("com.calberia.nntv", "com.calberia.nntv.wxapi.WXEntryActivity");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(wx, 0);
        assertEquals(WXEntryActivity.class.getName(), info.activityInfo.targetActivity);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        // The entry activity must be finishing right after setup.
        assertTrue(entry.isFinishing());
    }

    /** Android 12+ refuses a PendingIntent that is neither mutable nor immutable (the app targets 34). */
    @Test
    public void radioNotificationIntentsAreImmutable() throws Exception {
        Path content = Files.createTempFile("content", ".json");
        // One channel of type 1 with isgb 1, whose stream is made playable on the next lines.
        Files.write(content, ("{\"app\":{\"id\":1,\"android_version\":\"1\"},\"channels\":[{\"id\":\"3\",\"type\":\"1\","
                + "\"title\":\"新闻广播\",\"isgb\":1,\"video_url\":\"http://live.example/fm.m3u8\"}]}").getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        NNingLiveActivityTest.playable("http://live.example/fm.m3u8");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 同意 dialog is accepted before the tabs are touched.
        AppDriver.clickInDialog("同意");
        android.view.View decor = main.getWindow().getDecorView();
        ((android.widget.TabHost) decor.findViewById(android.R.id.tabhost)).setCurrentTab(3); // 视听
        // Lets the tab switch finish on the main looper before the pager is moved.
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.viewpager.widget.ViewPager) decor.findViewById(com.calberia.nntv.R.id.news_viewpager)).setCurrentItem(1);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(decor).contains("新闻广播"), 10000));
        android.view.View row = rowOf(decor, "新闻广播");
        row.performClick();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AppDriver.waitUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty(), 5000));
        // The first posted notification's contentIntent must be immutable.
        assertTrue(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).isImmutable());
    }

    /** The list row holding the given text. */
    private static android.view.View rowOf(android.view.View v, String text) {
        // Depth-first search: the first TextView whose text equals the given string is climbed up
        // to the view directly under a RecyclerView.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
            return v;
        }
        // Otherwise the children are searched in order; null means there is no match in this
        // subtree.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View r = rowOf(((android.view.ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }
}
