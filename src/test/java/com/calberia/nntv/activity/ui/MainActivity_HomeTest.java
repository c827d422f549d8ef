/*
 * Drives MainActivity_Home, a TabActivity shell, under Robolectric. A LocalActivityManager shadow
 * builds embedded pages directly. openTab taps a bottom button and builds that tab's page from the
 * intent the TabHost keeps. serveJson wraps the given lists with an app record and serves them;
 * OldContentScreensTest uses it too. The one test picks a services page and checks its web view
 * URL. It then goes from the discover grid to the drone list, where only one of the two served
 * paike items shows, and taps it.
 */
package com.calberia.nntv.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TabHost;

import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.ui.find.newfind.Wurenji_Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The older tab shell (MainActivity_Home): its services pages and its discover grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp", shadows = MainActivity_HomeTest.EmbeddedPages.class)
public class MainActivity_HomeTest {

    /**
     * The host's part of LocalActivityManager: Android 15's ActivityThread launches an embedded activity only
     * with a system context and package service that Robolectric lacks, so the page is built as the host would.
     */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedPages {
        /**
         * Replaces startActivity so the page is built from the intent's component class and its
         * Window returned for the host to embed.
         */
        @Implementation
        protected Window startActivity(String id, Intent intent) throws Exception {
            // asSubclass throws if the named class is not an Activity, and Class.forName throws if
            // it is not found; either ends the test.
            Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // create, start, postCreate and resume run in framework order; postCreate(null) means
            // no saved state.
            return Robolectric.buildActivity(page, intent).create().start().postCreate(null).resume().get().getWindow();
        }
    }

    /** Serves the content JSON (single quotes for double) with the app record the start needs. */
    public static stubserver.StubServer serveJson(String lists) throws Exception {
        // lists must be key:value fragments with no leading or trailing comma. For example
        // "'contents':[]" becomes {"app":{...},"contents":[]} once quotes are swapped.
        String json = ("{'app':{'id':1,'name':'n','android_version':'1','android_force':0}," + lists + "}").replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /**
     * Depth-first search that checks the view itself, then the children in order; it returns the
     * first WebView found, or null.
     */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Taps the bottom button and starts its tab's page as the tab host does (Robolectric's TabHost keeps only the intent). */
    static Activity openTab(Activity home, String label) throws Exception {
        // The assertion fails when AppDriver.click reports that no view with the label was
        // clicked.
        assertTrue(AppDriver.click(home.getWindow().getDecorView(), label));
        TabHost host = ((TabActivity) home).getTabHost();
        // After the click the current tab spec is the tapped one, and its content intent names the
        // page's class.
        Intent page = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page)
                .setup().get();
    }

    @Test
    public void servicesTabShowsTheChosenPageAndDiscoverOpensTheDroneVideos() throws Exception {
        serveJson("'contents':[],'paike':[{'vid':'7','cid':19,'subject':'航拍邕江','thumb':'','url':'http://v.example/7.html'},"
                + "{'vid':'8','cid':3,'subject':'微电影一','thumb':'','url':'http://v.example/8.html'}]");
        Activity home = Robolectric.buildActivity(MainActivity_Home.class).setup().get();
        Activity services = openTab(home, "服务");
        ViewPager pages = services.findViewById(R.id.viewPager);
        // The pager's adapter is set later, so the test waits until it is the service adapter
        // before clicking a page title.
        assertTrue(AppDriver.waitUntil(() -> pages.getAdapter() instanceof MainActivity_Service.MyPagerAdapter, 10000));
        assertTrue(AppDriver.click(services.getWindow().getDecorView(), "实时路况"));
        // Clicking 实时路况 must move the pager to index 3 at once, with no wait.
        assertEquals(3, pages.getCurrentItem());
        // list holds the page views by position, so the current index gives the page on screen.
        View page = ((MainActivity_Service.MyPagerAdapter) pages.getAdapter()).list.get(pages.getCurrentItem());
        assertTrue(page.isShown());
        // The shadow records the last URL given to loadUrl, and the test checks only the file-name
        // ending.
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().endsWith("lukuang.shtml"));

        Activity find = openTab(home, "发现");
        clickRow(find.getWindow().getDecorView(), "无人机");
        // follow returns the activity of the given class that the discover page started.
        Activity drones = AppDriver.follow(find, Wurenji_Activity.class);
        assertTrue(AppDriver.waitUntil(() -> shows(drones, "航拍邕江"), 10000));
        assertTrue(!shows(drones, "微电影一"));
        clickRow(drones.getWindow().getDecorView(), "航拍邕江");
        Intent video = shadowOf(drones).getNextStartedActivity();
        assertEquals(NewsDetail_Activity.class.getName(), video.getComponent().getClassName());
        // The tapped item's url is passed as the string extra "URL".
        assertEquals("http://v.example/7.html", video.getStringExtra("URL"));
    }
}
