package com.calberia.nntv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jzvd.JZMediaInterface;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Drives the app in Robolectric as a user would, against the stand-in server. */
public final class AppDriver {

    private static StubServer server;

    static {
        // A device always has a default handler for uncaught exceptions, and Bugly hands crashes
        // on to it. This JVM has none, so Bugly would end the whole test run with System.exit.
        // Like the JVM's own fallback, this one prints the exception and lets the thread die.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }

    /** Starts the stand-in server on the given content and points this JVM at it. */
    public static StubServer serve(Path content) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(content, 0);
        server.pointJvmHere();
        // Each test starts the app as a new process would. Robolectric keeps the player library's
        // statics from the last test, and a surface it left saved would stop the next player from
        // preparing.
        JZMediaInterface.SAVED_SURFACE = null;
        return server;
    }

    /**
     * Runs the main looper, its clock keeping pace with real time, until the condition holds
     * (background threads answer meanwhile).
     */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Clicks the first shown view whose text is the given one, in the latest dialog. */
    public static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !click(dialog.getWindow().getDecorView(), text)) {
            throw new AssertionError("no dialog with " + text);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first shown view whose text is the given one. */
    public static boolean click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        view.performClick();
        return true;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Writes a screenshot and the visible texts of the activity's window. */
    public static void capture(Activity activity, Path png, Path txt) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        Files.createDirectories(png.getParent());
        try (FileOutputStream out = new FileOutputStream(png.toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(txt, String.join("\n", visibleTexts(root)).getBytes(StandardCharsets.UTF_8));
    }

    private AppDriver() {
    }
}
