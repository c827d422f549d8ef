/*
 * Runs the app's start from SplashActivity through the privacy dialog and the launch ad to
 * MainActivity against a stub server. serve writes one JSON body with app info, two options and
 * three contents and hands it to AppDriver.serve; agree then starts the splash and accepts the
 * dialog, and each test waits for the skip label before going on. The options set the ad's
 * seconds, shown in the skip label, and gray mode; other tests replace server routes with failures
 * or drive the main screen's channel and icon views.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.data.DataModule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Routes;
import stubserver.StubServer;

/** The start job: splash, privacy agreement, launch ad, main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * START_IMAGE_TIME and GREY_IMAGE_SHOW take the two arguments; the content in category 12 is
     * the ad and the two in category 2 are the news the main list shows. Every apostrophe becomes
     * a double quote, so no value may contain one. The returned server lets a test replace routes
     * before the splash starts.
     */
    private static StubServer serve(String imageSeconds, String gray) throws Exception {
        String json = ("{'app':{'id':1,'name':'n','android_version':'1','android_force':0,'logo_url':'',"
                + "'top_cover_url':''},"
                + "'options':[{'code':'START_IMAGE_TIME','value':'" + imageSeconds + "'},"
                + "{'code':'GREY_IMAGE_SHOW','value':'" + gray + "'}],"
                + "'contents':[{'id':1,'category_id':12,'title':'ad','image_url':'/u/ad.png','link_type':0},"
                + "{'id':2,'category_id':2,'title':'测试新闻一','time':'2026-12-01 08:00:00'},"
                + "{'id':3,'category_id':2,'title':'测试新闻二','time':'2026-12-01 09:00:00'}]}").replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        return AppDriver.serve(content);
    }

    /** Starts the splash and agrees to the privacy dialog; returns the splash. */
    private static Activity agree() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The privacy dialog may appear after setup returns, so the click waits until Robolectric
        // has a latest dialog, up to 5 seconds.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppDriver.clickInDialog("同意");
        return splash;
    }

    private static TextView skip(Activity splash) {
        return splash.findViewById(R.id.welcome_skip);
    }

    @Test
    public void adThenSkipOpensMainWithNewsOfTheServer() throws Exception {
        serve("5", "0");
        Activity splash = agree();
        assertTrue(AppDriver.waitUntil(() -> skip(splash).isShown(), 10000));
        // The label joins the START_IMAGE_TIME value with a seconds suffix: "5" gives "跳过5s".
        assertEquals("跳过5s", skip(splash).getText().toString());
        skip(splash).performClick();
        Activity main = AppDriver.follow(splash, MainActivity.class);
        assertTrue(AppDriver.waitUntil(
                () -> AppDriver.visibleTexts(main.getWindow().getDecorView()).contains("测试新闻一"), 10000));
        // The four tab labels are read once the served news row has loaded.
        assertTrue(AppDriver.visibleTexts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("新闻", "直播", "视听", "专题")));
        assertTrue(DataModule.isClicksShow());
    }

    @Test
    public void optionsSetGrayModeAndImageSeconds() throws Exception {
        serve("3", "1");
        Activity splash = agree();
        assertTrue(AppDriver.waitUntil(() -> skip(splash).isShown(), 10000));
        // With START_IMAGE_TIME "3" the label is "跳过3s", and GREY_IMAGE_SHOW "1" turns
        // DataModule's gray mode on.
        assertEquals("跳过3s", skip(splash).getText().toString());
        assertTrue(DataModule.isGrayMode());
        // the ad's time runs out by itself
        assertTrue(AppDriver.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 8000));
    }

    @Test
    public void failedAppInfoAndOptionsStillReachMain() throws Exception {
        StubServer server = serve("1", "0");
        // Both routes answer 500, so the splash gets neither app info nor options yet still shows
        // the ad and its skip label.
        server.routes().put("/api/apps/info", r -> Routes.fail(500, "busy"));
        server.routes().put("/api/options", r -> Routes.fail(500, "busy"));
        Activity splash = agree();
        assertTrue(AppDriver.waitUntil(() -> skip(splash).isShown(), 10000));
        skip(splash).performClick();
        AppDriver.follow(splash, MainActivity.class);
    }

    @Test
    public void failedOptionsLeaveTheMainScreenInColour() throws Exception {
        StubServer server = serve("1", "0");
        server.routes().put("/api/options", r -> Routes.fail(500, "busy"));
        Activity splash = agree();
        assertTrue(AppDriver.waitUntil(() -> skip(splash).isShown(), 10000));
        skip(splash).performClick();
        Activity main = AppDriver.follow(splash, MainActivity.class);
        // The logo is read only once main's views are built; with the options call failing, it
        // keeps the drawable created from nav_logo.
        assertTrue(AppDriver.waitUntil(() -> main.findViewById(R.id.toolbar_logo) != null, 10000));
        android.widget.ImageView logo = main.findViewById(R.id.toolbar_logo);
        assertEquals(R.drawable.nav_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void channelResultWhileAnotherTabIsCurrentIsIgnored() throws Exception {
        serve("1", "0");
        Activity splash = agree();
        assertTrue(AppDriver.waitUntil(() -> skip(splash).isShown(), 10000));
        skip(splash).performClick();
        Activity main = AppDriver.follow(splash, MainActivity.class);
        android.view.View channels = main.findViewById(R.id.img_channel);
        assertTrue(AppDriver.waitUntil(channels::isShown, 10000));
        // The channel icon starts an activity for result; its intent is taken from the shadow so a
        // result can be fed back.
        channels.performClick();
        android.content.Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        android.widget.TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        // Request code 789 with NewTabPostion 0 arrives while tab 1 is current; the tag staying
        // "直播" shows the result was not applied.
        shadowOf(main).receiveResult(started, 789, new android.content.Intent().putExtra("NewTabPostion", 0));
        assertEquals("直播", tabs.getCurrentTabTag());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp")
    public void channelIconGridShowsItsPageDots() throws Exception {
        StringBuilder icons = new StringBuilder();
        // Builds nine icons, ids 301 to 309, each with a leading comma; substring(1) below drops
        // the first comma so the list is valid JSON.
        for (int i = 1; i <= 9; i++) {
            icons.append(",{'id':").append(300 + i).append(",'category_id':803,'title':'图标").append(i)
                    .append("','link':'417','image_url':'/i.png','time':'2026-12-01 08:00:00'}");
        }
        com.calberia.nntv.fragment.news.NewsDriver.serve("'categories':[{'id':803,'parent_id':5,'name':'图标',"
                + "'ad_link':'icons'},{'id':804,'parent_id':5,'name':'列表','ad_link':'list'}],'contents':["
                + icons.substring(1) + ",{'id':43,'category_id':804,'title':'民生新闻','time':'2026-12-01 08:00:00'}]");
        // The "5" matches parent_id 5 of categories 803 and 804 served above.
        com.calberia.nntv.TopicDriver.channels("民生", "5", "推荐", "2");
        Activity main = com.calberia.nntv.fragment.news.NewsDriver.main();
        assertTrue(com.calberia.nntv.fragment.news.NewsDriver.shows(main, "图标1"));
        android.view.ViewGroup dots = (android.view.ViewGroup) com.calberia.nntv.fragment.news.NewsDriver
                .shownById(main, R.id.pageindicator);
        // The first dot uses indicator_dot_on and the second indicator_dot_off, so the nine icons
        // span at least two pages with the first one current.
        assertEquals(R.drawable.indicator_dot_on,
                shadowOf(((android.widget.ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.indicator_dot_off,
                shadowOf(((android.widget.ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }
}
