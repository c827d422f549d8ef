package com.calberia.nntv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.calberia.nntv.activity.MainActivity;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Helpers of the topic, subscription, interaction and report tests. */
public final class TopicDriver {

    /** Serves the content given in JSON with ' for ". */
    public static StubServer serve(String json) throws Exception {
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Leaves the state a login leaves: the user with the token stored. */
    public static void login(int id, String token) {
        UserBean user = new UserBean();
        user.setId(id);
        user.setToken(token);
        user.setNick_name("u" + id);
        DataModule.getInstance().saveLoginedUserInfo(user);
    }

    /** Leaves the state the channel manager leaves when the user moved these channels (name, tid, ...) to his. */
    public static void channels(String... nameTid) {
        com.calberia.nntv.Utils.ListDataSave save = new com.calberia.nntv.Utils.ListDataSave(
                org.robolectric.RuntimeEnvironment.getApplication(), com.calberia.nntv.fragment.NewsFragment.CHANNEL_PREFS);
        java.util.List<com.calberia.nntv.widget.channelmanager.ProjectChannelBean> mine = new java.util.ArrayList<>();
        for (int i = 0; i < nameTid.length; i += 2)
            mine.add(new com.calberia.nntv.widget.channelmanager.ProjectChannelBean(nameTid[i], nameTid[i + 1]));
        save.setDataList(com.calberia.nntv.fragment.NewsFragment.KEY_MY_CHANNEL, mine);
    }

    /** The main screen as the splash starts it, on the tab with the given label. */
    public static Activity mainOnTab(String label) {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // the tab a user taps (the tab's tag is its label)
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(label);
        return main;
    }

    public static boolean shows(Activity a, String text) {
        return AppDriver.waitUntil(() -> AppDriver.visibleTexts(a.getWindow().getDecorView()).contains(text), 15000);
    }

    /** The URL the screen's WebView last loaded. */
    public static String webUrl(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /** The page taps a goto:// link, as the WebView hands it to the screen's client. */
    public static void pageLink(Activity a, int id, String url) {
        WebView web = a.findViewById(id);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Clicks the nearest clickable view that holds the text (a tab, a row). */
    public static void clickUp(Activity a, String text) {
        AppDriver.waitUntil(() -> find(a.getWindow().getDecorView(), text) != null, 10000);
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        AppDriver.waitUntil(() -> false, 50);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private TopicDriver() {
    }
}
