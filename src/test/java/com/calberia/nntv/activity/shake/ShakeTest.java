/*
 * Tests the shake hub against a stub server seeded before each test. It holds two members, a shake
 * worth 30 points, two hub messages, and two prizes priced 20 and 1000. login() stores member 1's
 * user-centre reply in preferences, and hub() opens the hub and waits for its served messages.
 * Each test then follows the activities that its taps start. The flows are: a shake after a
 * pause-resume cycle earns 30 points, prizes are exchanged according to the points held and listed
 * as tickets, a Chinese nickname still finds its points, and a guest is sent to login.
 */
package com.calberia.nntv.activity.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginOrRegisterActivity;
import com.calberia.nntv.activity.mine.NewUserBean;
import com.calberia.nntv.util.PreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The shake hub (InteractionFragment's shake icon): a shake earns points, the prize area exchanges them for tickets. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

    /**
     * Set anew by serve() before each test. The prize and nickname tests add point records to its
     * store.
     */
    StubServer server;

    @Before
    public void serve() throws Exception {
        // Clearing all preferences, plus the nickname ones, keeps a login from an earlier test
        // from carrying over. aGuestIsSentToLogin relies on starting logged out.
        PreferencesUtil.clearall(RuntimeEnvironment.getApplication());
        PreferencesUtil.clearPreference(RuntimeEnvironment.getApplication(), "nickname_types");
        // Member 1 (wang) and member 2 (小王) match the two stored logins used below. The single
        // shake point value is 30. Award 1 costs 20 with 5 left, and award 2 costs 1000 with 1
        // left.
        String json = "{'members':[{'id':1,'uid':'1','member_name':'13800000001','mobile':'13800000001','password':'pw1234',"
                + "'nick_name':'wang'},{'id':2,'uid':'2','mobile':'13800000002','nick_name':'小王'}],'shake':{'points':[30]},'shake_options':[{'value':'欢迎'},{'value':'每天可摇3次'}],"
                + "'awards':[{'id':1,'name':'保温杯','price':'20','remained_num':5},{'id':2,'name':'电视机','price':'1000','remained_num':1}]}";
        Path content = Files.createTempFile("content", ".json");
        // Single quotes are turned into double quotes before writing, so no value here may contain
        // an apostrophe.
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = AppDriver.serve(content);
    }

    /**
     * Parses the reply with Gson as if the server had sent it. Its nickname wang is what the prize
     * pages send as member_name.
     */
    public static void login() {
        PreferencesUtil.save_usercenter(RuntimeEnvironment.getApplication(), new Gson().fromJson("{'status_code':200,'data':{"
                + "'name':'13800000001','uid':'1','sync_login_urls':['s'],'mobile':'13800000001','nick_name':'wang','token':'t'}}",
                NewUserBean.class));
    }

    /**
     * Waits up to 8000 ms, so it also serves as the wait for asynchronous loads. It returns false
     * instead of failing, and callers assert on it.
     */
    static boolean shows(Activity a, String text) {
        return AppDriver.waitUntil(() -> AppDriver.visibleTexts(a.getWindow().getDecorView()).contains(text), 8000);
    }

    static Activity hub() {
        Activity hub = Robolectric.buildActivity(ShakenumActivity.class).setup().get();
        // 每天可摇3次 is the second served shake option, so seeing it means the hub has loaded its
        // server content.
        assertTrue(shows(hub, "每天可摇3次"));
        return hub;
    }

    /** Taps a row (after the pull-to-refresh header) of the shown page's list. */
    static void tapRow(Activity a, int row) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // Position 0 is the pull-to-refresh header, so data row n is position n+1. tapRow(area, 1)
        // therefore taps the second prize.
        list.performItemClick(null, row + 1, row + 1);
    }

    @Test
    public void aShakeAfterLeavingAndComingBackEarnsPointsShownInMyPoints() {
        // An accelerometer is added before the shake screen starts, so the screen has a default
        // sensor to register for.
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        login();
        Activity hub = hub();
        hub.findViewById(R.id.yjf).performClick();
        // the user leaves the shake screen (home key) and comes back before shaking
        Activity shake = Robolectric.buildActivity(MainActivity.class, shadowOf(hub).getNextStartedActivity()).setup()
                .pause().stop().restart().start().resume().get();
        SensorManager sm = (SensorManager) shake.getSystemService(Context.SENSOR_SERVICE);
        // One accelerometer event with these values is delivered to every registered listener, and
        // it must lead the screen to start the result screen.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {20, 3, 9}).build());
        // The wait's result is ignored; the follow call and the text check below are what catch a
        // missing result screen.
        AppDriver.waitUntil(() -> shadowOf(shake).peekNextStartedActivity() != null, 8000);
        Activity show = AppDriver.follow(shake, ShowActivity.class);
        // 30 is the served shake point value.
        assertEquals("恭喜你获得了30金币", ((TextView) show.findViewById(R.id.myTextView_money)).getText().toString());

        hub.findViewById(R.id.mjp).performClick();
        // My points showing 30 proves the shake was recorded for member 1 on the server.
        assertTrue(shows(AppDriver.follow(hub, Myjf_Activity.class), "30"));
    }

    @Test
    public void prizesAreExchangedForPointsAndListedAsTickets() throws Exception {
        login();
        // Member 1 starts with 60 points: enough for the cup at 20 but not the TV at 1000.
        server.store().add("points", new java.util.HashMap<>(java.util.Map.of("member_id", 1L, "amount", 60L)));
        Activity hub = hub();
        hub.findViewById(R.id.djq).performClick();
        Activity area = AppDriver.follow(hub, Duij_Activity.class);
        assertTrue(shows(area, "保温杯"));
        assertTrue(shows(area, "电视机"));
        // Row 1 is the second prize, 电视机, whose award_id of 2 the detail URL below must carry.
        tapRow(area, 1);
        Activity page = AppDriver.follow(area, ShakeDetails_Activity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.news_viewpager)).getLastLoadedUrl();
        // The detail page is addressed by award id and the member's nickname, not the mobile
        // number.
        assertTrue(url, url.endsWith("/html/prizedetail.html?award_id=2&member_name=wang"));
        // the page's exchange button, for the TV (1000) and the cup (20)
        assertTrue(get("/api/v1/exchange?award_id=2&member_name=" + "wang").contains("积分不足"));
        // Calls the exchange endpoint directly, as the page's button would. The TV is refused for
        // lack of points, and the cup succeeds, leaving 60 − 20 = 40.
        assertTrue(get("/api/v1/exchange?award_id=1&member_name=" + "wang").contains("兑换成功"));

        hub.findViewById(R.id.mjf).performClick();
        // The ticket list also opens in Duij_Activity. The cup must appear as a ticket marked 未兑换.
        Activity mine = AppDriver.follow(hub, Duij_Activity.class);
        assertTrue(shows(mine, "保温杯"));
        assertTrue(shows(mine, "未兑换"));
        hub.findViewById(R.id.mjp).performClick();
        // 40 is the 60 starting points minus the cup's 20; the failed TV exchange took nothing.
        assertTrue(shows(AppDriver.follow(hub, Myjf_Activity.class), "40"));
    }

    @Test
    public void aChineseNickNameFindsItsPoints() {
        // Logs in member 2, whose nickname is Chinese, and gives that member 60 points. The points
        // page must still find and show them.
        PreferencesUtil.save_usercenter(RuntimeEnvironment.getApplication(), new Gson().fromJson("{'status_code':200,'data':{"
                + "'name':'13800000002','uid':'2','sync_login_urls':['s'],'mobile':'13800000002','nick_name':'小王','token':'t2'}}",
                NewUserBean.class));
        server.store().add("points", new java.util.HashMap<>(java.util.Map.of("member_id", 2L, "amount", 60L)));
        Activity hub = hub();
        hub.findViewById(R.id.mjp).performClick();
        assertTrue(shows(AppDriver.follow(hub, Myjf_Activity.class), "60"));
    }

    @Test
    public void aGuestIsSentToLogin() {
        // No one is logged in, so the earn-points button must show the login toast and open the
        // login screen instead of the shake screen.
        Activity hub = hub();
        hub.findViewById(R.id.yjf).performClick();
        assertEquals("请先登录噢！", ShadowToast.getTextOfLatestToast());
        AppDriver.follow(hub, LoginOrRegisterActivity.class);
    }

    String get(String path) throws Exception {
        // Sends a plain GET and returns the whole body decoded as UTF-8, so the Chinese result
        // messages compare correctly. getInputStream throws on an HTTP error status.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.prizes.example" + path).openConnection();
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
