/*
 * Opens DiscloseDetailActivity with a report id extra against TopicDriver's stub server and checks
 * what it shows and how it ends. Each test serves reports and comments as JSON and builds the
 * activity. It then waits on shown texts, the WebView's loaded data, toasts, or the server's
 * requests and store, because the replies come in after setup returns.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;

import android.app.AlertDialog;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A report with its comments, started by intent with its id (nothing in the app starts this screen). */
@RunWith(RobolectricTestRunner.class)
public class DiscloseDetailActivityTest {

    @Test
    public void showsTheReportOfTheId() throws Exception {
        // The served id is the number 7, while the intent passes it as the string "7".
        TopicDriver.serve("{'reports':[{'id':7,'title':'井盖丢了','description':'路口井盖丢了','nick_name':'张三','time':'2026-12-01'}]}");
        Activity a = Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "7")).setup().get();
        assertTrue(TopicDriver.shows(a, "张三"));
        WebView content = a.findViewById(R.id.content);
        // The description reaches the WebView through loadDataWithBaseURL, so the check polls the
        // shadow's last such call until it holds the text.
        assertTrue(AppDriver.waitUntil(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null
                && shadowOf(content).getLastLoadDataWithBaseURL().data.contains("路口井盖丢了"), 5000));
    }

    /** A video tapped in the report's page, with no in-app player on the device: a message, and the app goes on. */
    @Test
    public void aVideoWithoutThePlayerShowsAMessage() throws Exception {
        TopicDriver.serve("{'reports':[{'id':7,'title':'井盖丢了','description':'路口井盖丢了','nick_name':'张三','time':'2026-12-01'}]}");
        DiscloseDetailActivity a = Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "7")).setup().get();
        WebView content = a.findViewById(R.id.content);
        // The JavaScript interface is called from a separate thread, as a page's script would call
        // it, rather than from the main thread.
        Thread bridge = new Thread(() -> ((DiscloseDetailActivity.JavaScriptInterface) shadowOf(content)
                .getJavascriptInterface("JSInterface")).startVideo("http://v.example/7.mp4"));
        bridge.start();
        // Joining ensures the bridge call has returned before the toast is awaited.
        bridge.join();
        assertTrue(AppDriver.waitUntil(() -> "暂时无法播放该视频".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The failed video start must not have killed the process.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** A removed report's id gets a message; a user who leaves before the comments come is not stopped by them. */
    @Test
    public void aRemovedReportOrAnEarlyLeaveEndsQuietly() throws Exception {
        StubServer server = TopicDriver.serve("{'reports':[{'id':7,'title':'井盖丢了','description':'路口井盖丢了'}],'comments':["
                + "{'id':1,'content_id':'7','content_type':'5','nick_name':'甲','content':'第一条','time':'2026-12-01'}]}");
        // Id 99 has no report, so the not-found toast is the expected outcome.
        Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "99")).setup();
        assertTrue(AppDriver.waitUntil(() -> "没有找到内容".equals(ShadowToast.getTextOfLatestToast()), 5000));
        stubserver.Routes.Route comments = server.routes().get("/api/tt_comment.php");
        // Comment replies are held back half a second so they arrive after the screen is torn down
        // below.
        server.routes().put("/api/tt_comment.php", r -> {
            Thread.sleep(500);
            return comments.handle(r);
        });
        int asked = server.requests().size();
        // Runs setup and then straight through pause, stop and destroy, so the activity is gone
        // before the delayed comments return.
        Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "7")).setup().pause().stop().destroy();
        // Waits until at least two more requests than before have reached the server, so the
        // screen's loads are under way.
        assertTrue(AppDriver.waitUntil(() -> server.requests().size() >= asked + 2, 5000));
        // A condition that is never true turns waitUntil into a plain one-second pause.
        AppDriver.waitUntil(() -> false, 1000);   // the comments arrive after the screen is gone
    }

    @Test
    public void showsTheLastTwoCommentsOfTheReport() throws Exception {
        // Report 7 has three comments of type 5 and one of type 1; the two newest of type 5 must
        // be shown.
        TopicDriver.serve("{'reports':[{'id':7,'title':'井盖丢了','description':'路口井盖丢了'}],'comments':["
                + "{'id':1,'content_id':'7','content_type':'5','nick_name':'甲','content':'第一条','time':'2026-12-01'},"
                + "{'id':2,'content_id':'7','content_type':'5','nick_name':'乙','content':'第二条','time':'2026-12-02'},"
                + "{'id':3,'content_id':'7','content_type':'5','nick_name':'丙','content':'第三条','time':'2026-12-03'},"
                + "{'id':4,'content_id':'7','content_type':'1','nick_name':'丁','content':'别处的','time':'2026-12-04'}]}");
        Activity a = Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "7")).setup().get();
        assertTrue(TopicDriver.shows(a, "第三条"));
        assertTrue(TopicDriver.shows(a, "第二条"));
        // The oldest of the three type-5 comments must be left out.
        assertFalse(AppDriver.visibleTexts(a.getWindow().getDecorView()).contains("第一条"));
    }

    @Test
    public void reportingTheReportIsSentAndTheReportStaysShown() throws Exception {
        StubServer server = TopicDriver.serve("{'reports':[{'id':7,'title':'井盖丢了','description':'路口井盖丢了','nick_name':'张三','time':'2026-12-01'}]}");
        Activity a = Robolectric.buildActivity(DiscloseDetailActivity.class, new Intent().putExtra("id", "7")).setup().get();
        assertTrue(TopicDriver.shows(a, "张三"));
        // The overflow button opens a popup. Its ll_jubao row raises an AlertDialog, and that
        // dialog's positive button sends the offense.
        a.findViewById(R.id.action_overflow).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_jubao).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The sent report shows up in the server's offenses list.
        assertTrue(AppDriver.waitUntil(() -> !server.store().list("offenses").isEmpty(), 5000));
        AppDriver.waitUntil(() -> false, 1000);   // its reply arrives: not read as a report
        // The reply's message is shown as a toast, and the report's author stays on screen.
        assertEquals("你的请求已处理。", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.visibleTexts(a.getWindow().getDecorView()).contains("张三"));
    }
}
