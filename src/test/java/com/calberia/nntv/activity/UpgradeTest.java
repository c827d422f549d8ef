/*
 * Drives the upgrade dialog the splash shows when the stub server's app version is "2", through
 * download, install handoff, forced mode, failure and the unknown-sources settings page. serve
 * builds the app JSON; offered grants storage, sets whether package installs are allowed, accepts
 * the privacy dialog and waits for the offer; dialogTexts reads the latest dialog.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.Utils.ClientUpgrade;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The upgrade offered by the splash when the server names a newer version. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /** FileProvider keeps its roots in a static cache; each test has its own storage directories. */
    @Before
    public void forgetProviderRoots() throws Exception {
        // The field is found by name; if the library renames it, getDeclaredField throws and every
        // test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static StubServer serve(int force, String file) throws Exception {
        String json = ("{'app':{'id':1,'name':'n','android_version':'2','android_force':" + force
                + ",'file_url':'http://app.example" + file + "'}}").replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Starts the splash, agrees to the privacy dialog and waits for the upgrade dialog. */
    private static Activity offered(boolean installAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // installAllowed picks the path taken after the update tap: allowed goes straight to the
        // installer, not allowed asks first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(installAllowed);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppDriver.clickInDialog("同意");
        assertTrue(AppDriver.waitUntil(() -> dialogTexts().contains("发现新版本2"), 10000));
        return splash;
    }

    private static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Reads the most recent dialog, so callers see whichever dialog replaced the offer.
        return AppDriver.visibleTexts(d.getWindow().getDecorView());
    }

    @Test
    public void updateDownloadsThePackageAndHandsItToTheInstaller() throws Exception {
        StubServer server = serve(0, "/api/apps/download");
        Activity splash = offered(true);
        AppDriver.clickInDialog("立即更新");
        // The splash finishes once it has handed the package to the installer.
        assertTrue(AppDriver.waitUntil(splash::isFinishing, 10000));
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calberia.nntv.fileprovider", install.getData().getAuthority());
        // ClientUpgrade.saveFilename is the path the download was written to; its body holds the
        // served version "2".
        File apk = new File(ClientUpgrade.saveFilename);
        assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).contains("\"version\":\"2\""));
        // Querying the install URI through the content resolver returns a size equal to the saved
        // file's length, so the URI points at that file.
        try (Cursor c = splash.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(apk.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals(null, shadowOf(splash).getNextStartedActivity()); // the installer starts once
        // The stub counts one download on its app object.
        assertEquals(1L, server.store().object("app").get("downloads"));
    }

    @Test
    public void forcedUpgradeCannotBeSkipped() throws Exception {
        serve(1, "/api/apps/download");
        offered(true);
        // android_force 1 removes the "下次再说" choice, and back does not close the dialog.
        assertFalse(dialogTexts().contains("下次再说"));
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedDownloadOffersToTryAgain() throws Exception {
        // A path the server has no file for makes the download fail.
        serve(0, "/files/missing.apk");
        Activity splash = offered(true);
        AppDriver.clickInDialog("立即更新");
        assertTrue(AppDriver.waitUntil(() -> dialogTexts().contains("下载失败!"), 10000));
        AppDriver.clickInDialog("再试一次");
        // Retrying brings back the offer dialog while the splash stays open.
        assertTrue(dialogTexts().contains("发现新版本2"));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void installNotYetAllowedOpensItsSettingsPageThenInstalls() throws Exception {
        serve(0, "/api/apps/download");
        Activity splash = offered(false);
        AppDriver.clickInDialog("立即更新");
        // Without install permission the update tap first requests a permission.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 10000));
        // the system refuses: installing packages is not a runtime permission
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_CODE, SplashActivity.INSTALL_APK,
                new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.clickInDialog("确定");
        // After "确定" the splash opens the unknown-app-sources settings page; an OK result from it
        // starts the installer through the same FileProvider authority and finishes the splash.
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null);
        assertEquals("com.calberia.nntv.fileprovider", shadowOf(splash).getNextStartedActivity().getData().getAuthority());
        assertTrue(splash.isFinishing());
    }
}
