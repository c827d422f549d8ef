package com.calberia.nntv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.SplashActivity;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): the host's part only. Starts the stand-in server on a content
 * file, launches the launcher activity, agrees to the privacy dialog as a user would, goes on to
 * the main screen and writes its screenshot and visible texts under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.serve(Paths.get(System.getProperty("content", "stubs/server/sample.json")));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppDriver.clickInDialog("同意");
        AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000);
        Activity main = AppDriver.follow(splash, MainActivity.class);
        AppDriver.waitUntil(() -> false, Long.getLong("settle", 5000));
        Path out = Paths.get("target", "start");
        AppDriver.capture(main, out.resolve("main.png"), out.resolve("main.txt"));
        System.out.println("Main screen written to " + out.toAbsolutePath());
    }
}
