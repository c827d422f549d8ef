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
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.visibleTexts(d.getWindow().getDecorView()).contains("是否允许显示广播通知？")) ask = d;
        }
        assertTrue(AppDriver.click(ask.getWindow().getDecorView(), "是"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.calberia.nntv", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void mainStartsTheServiceAndTheProviderServesDownloadedPhotos() throws Exception {
        Activity main = main();
        Intent service = shadowOf(main).getNextStartedService();
        assertEquals(MyService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);

        File photo = new File(Environment.getExternalStorageDirectory(), "图秀/p1.png"); // Constants.PHOTO_PAHT of this run
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Uri uri = FileProvider.getUriForFile(main, main.getPackageName() + ".provider", photo);
        try (Cursor c = main.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("p1.png", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void weChatCallbackIsFoundWhereWeChatLooksAndCloses() {
        Intent wx = new Intent().setClassName("com.calberia.nntv", "com.calberia.nntv.wxapi.WXEntryActivity");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(wx, 0);
        assertEquals(WXEntryActivity.class.getName(), info.activityInfo.targetActivity);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, wx).setup().get();
        assertTrue(entry.isFinishing());
    }
}
