/*
 * Helpers shared by the news tests. serve joins a fixed app record, an option and member 7 with
 * the caller's lists into one JSON file for the stub server. main walks from the splash screen
 * through the privacy dialog and the ad skip to the main screen. login stores that same member 7
 * as the logged-in user. The remaining helpers search only views that are shown: shows polls the
 * visible texts, and clickRow, row, shownById and shownByClass locate views in the tree, failing
 * with AssertionError when nothing matches.
 */
package com.calberia.nntv.fragment.news;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.activity.SplashActivity;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Test helpers of the news part: content, start to the main screen, row clicks, a logged-in member. */
public final class NewsDriver {

    /** Serves the given lists (JSON members with ' for ", e.g. "'contents':[...]") beside a plain app record. */
    public static StubServer serve(String lists) throws Exception {
        // ' becomes " only after the parts are joined, so caller text cannot hold a literal
        // apostrophe. An empty lists string adds no comma and serves just app, options and
        // members.
        String json = ("{'app':{'id':1,'name':'n','android_version':'1','logo_url':'','top_cover_url':''},"
                + "'options':[{'code':'START_IMAGE_TIME','value':'5'}],"
                + "'members':[{'id':7,'nick_name':'小明','token':'tk7'}]" + (lists.isEmpty() ? "" : "," + lists) + "}")
                .replace('\'', '"');
        // A fresh temp file for each call, so tests do not share content files.
        Path content = Files.createTempFile("news", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Splash, privacy agreement, skipping the ad: the main screen with the 新闻 tab. */
    public static MainActivity main() {
        // setup() takes the splash activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog appears asynchronously, so its 同意 button can only be clicked after it
        // exists.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppDriver.clickInDialog("同意");
        View skip = splash.findViewById(com.calberia.nntv.R.id.welcome_skip);
        // The skip button shows only after a delay; this waits up to 10 s before clicking it.
        AppDriver.waitUntil(skip::isShown, 10000);
        skip.performClick();
        // Returns the MainActivity that the splash screen started after the skip.
        return AppDriver.follow(splash, MainActivity.class);
    }

    /**
     * Saves member 7 with token tk7 as the logged-in user, the same member that serve puts in the
     * stub.
     */
    public static void login() {
        UserBean user = new UserBean();
        user.setId(7);
        user.setNick_name("小明");
        user.setToken("tk7");
        DataModule.getInstance().saveLoginedUserInfo(user);
    }

    public static boolean shows(Activity a, String text) {
        // Polls for up to 20 s and returns false rather than throwing when the text never shows.
        return AppDriver.waitUntil(() -> AppDriver.visibleTexts(a.getWindow().getDecorView()).contains(text), 20000);
    }

    /** Clicks the row (the nearest clickable parent) of the shown text. */
    public static void clickRow(Activity a, String text) {
        // The result is ignored; the null check below reports a text that never appeared.
        shows(a, text);
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("not shown: " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** The shown view with the id (several tabs may hold one). */
    public static View shownById(Activity a, int id) {
        // Returns the first shown match, so a view id repeated in hidden tabs resolves to the
        // visible one.
        return shown(a, v -> v.getId() == id);
    }

    public static View shownByClass(Activity a, Class<?> type) {
        return shown(a, type::isInstance);
    }

    /**
     * Breadth-first from the decor view; a hidden view is skipped together with its whole subtree.
     */
    private static View shown(Activity a, java.util.function.Predicate<View> p) {
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(a.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            if (!v.isShown()) continue;
            if (p.test(v)) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        // Tests rely on this throw to prove that a view is absent.
        throw new AssertionError("no such view shown");
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    public static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the depth-first text match until its parent is a RecyclerView; past the root
        // it becomes null.
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) throw new AssertionError("no row shows " + text);
        return v;
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the given string; hidden
     * subtrees are not entered.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Static helpers only, so there are no instances.
     */
    private NewsDriver() {
    }
}
