/*
 * Covers the 互动 channel of the news tab through TopicDriver. Each test serves a JSON fixture,
 * signs member 1 in where needed, sets the channels to 互动 and 推荐 and opens the main screen on the
 * 新闻 tab. The header icons lead to the votes, sign-ups and surveys lists. Their rows open a web
 * page whose address names the page kind and item id, and the shake icon opens the shake screen.
 * The last test makes the channel's list request fail, then restores it to show the error page and
 * its retry.
 */
package com.calberia.nntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calberia.nntv.AppDriver;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.activity.InteractionActivity;
import com.calberia.nntv.activity.InteractionWebviewActivity;
import com.calberia.nntv.activity.shake.ShakenumActivity;

import org.junit.Test;
import stubserver.Routes;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 互动 channel of the news tab: its list, the votes, sign-ups and surveys lists and their pages, the shake icon. */
@RunWith(RobolectricTestRunner.class)
public class InteractionFragmentTest {

    @Test
    public void interactionChannelOpensVotesAndAVoteAndTheShakeHub() throws Exception {
        // Two votes: the one with state 9 should be listed and the one with state 1 should not.
        TopicDriver.serve("{'members':[{'id':1,'token':'tk1'}],"
                + "'contents':[{'id':31,'category_id':245,'title':'互动问答','time':'2026-12-01 08:00:00'}],"
                + "'votes':[{'id':41,'title':'投票一','state':9,'time':'2026-12-01 08:00:00'},"
                + "{'id':42,'title':'已结束投票','state':1,'time':'2026-12-01 08:00:00'}],"
                + "'surveys':[{'id':51,'title':'问卷一','time':'2026-12-01 08:00:00'}]}");
        TopicDriver.login(1, "tk1");
        TopicDriver.channels("互动", APITest.CID_HOME_HD, "推荐", APITest.CID_HOME_TJ);
        Activity main = TopicDriver.mainOnTab("新闻");
        assertTrue(TopicDriver.shows(main, "互动问答"));

        // A short pause before the icon tap so queued work on the screen runs first.
        AppDriver.waitUntil(() -> false, 200);
        main.findViewById(R.id.img_tou).performClick();
        Activity votes = AppDriver.follow(main, InteractionActivity.class);
        assertTrue(TopicDriver.shows(votes, "投票一"));
        assertTrue(!AppDriver.visibleTexts(votes.getWindow().getDecorView()).contains("已结束投票"));
        TopicDriver.clickUp(votes, "投票一");
        Activity vote = AppDriver.follow(votes, InteractionWebviewActivity.class);
        // The page address names vote.html and carries the vote id as its first query value.
        assertTrue(TopicDriver.webUrl(vote, R.id.details_content).contains("/nntt/vote.html?id=41&"));
        android.webkit.WebView page = vote.findViewById(R.id.details_content);
        // Reports the page as finished, after which the loading text must be gone.
        shadowOf(page).getWebViewClient().onPageFinished(page, TopicDriver.webUrl(vote, R.id.details_content)); // loaded
        assertTrue(!AppDriver.visibleTexts(vote.getWindow().getDecorView()).contains("正在加载..."));

        main.findViewById(R.id.img_yao).performClick();
        // The shake icon opens its screen straight from the main activity.
        assertEquals(ShakenumActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpsAndSurveysListTheirItemsWhichOpenTheirPages() throws Exception {
        TopicDriver.serve("{'members':[{'id':1,'token':'tk1'}],"
                + "'activities':[{'id':61,'title':'报名一','time':'2026-12-01 08:00:00'}],"
                + "'surveys':[{'id':51,'title':'问卷一','time':'2026-12-01 08:00:00'}]}");
        TopicDriver.login(1, "tk1");
        TopicDriver.channels("互动", APITest.CID_HOME_HD, "推荐", APITest.CID_HOME_TJ);
        Activity main = TopicDriver.mainOnTab("新闻");
        // Waits until the sign-up icon exists and is shown before tapping it.
        assertTrue(AppDriver.waitUntil(() -> main.findViewById(R.id.img_bao) != null && main.findViewById(R.id.img_bao).isShown(), 10000));

        main.findViewById(R.id.img_bao).performClick();
        Activity signUps = AppDriver.follow(main, InteractionActivity.class);
        TopicDriver.clickUp(signUps, "报名一");
        Activity signUp = AppDriver.follow(signUps, InteractionWebviewActivity.class);
        // Sign-ups open sign.html with the item id.
        assertTrue(TopicDriver.webUrl(signUp, R.id.details_content).contains("/nntt/sign.html?id=61&"));

        main.findViewById(R.id.img_wen).performClick();
        Activity surveys = AppDriver.follow(main, InteractionActivity.class);
        TopicDriver.clickUp(surveys, "问卷一");
        Activity survey = AppDriver.follow(surveys, InteractionWebviewActivity.class);
        // Surveys open investigate.html with the item id.
        assertTrue(TopicDriver.webUrl(survey, R.id.details_content).contains("/nntt/investigate.html?id=51&"));
    }

    @Test
    public void aFailedReplyShowsTheErrorPageWhoseTapRetries() throws Exception {
        StubServer server = TopicDriver.serve("{'contents':[{'id':31,'category_id':245,'title':'互动问答','time':'2026-12-01 08:00:00'}]}");
        Routes.Route list = server.routes().get("/api/contents/list");
        // Wraps the saved list route: requests for the interaction category get a 500 reply, and
        // every other category falls through to the saved handler, so the rest of the screen still
        // loads.
        server.routes().put("/api/contents/list", r -> APITest.CID_INTERACTION.equals(r.p("category_id")) ? Routes.fail(500, "busy") : list.handle(r));
        TopicDriver.channels("互动", APITest.CID_HOME_HD, "推荐", APITest.CID_HOME_TJ);
        Activity main = TopicDriver.mainOnTab("新闻");
        assertTrue(TopicDriver.shows(main, "加载失败，点击重试"));   // not the spinner left up

        // Puts the original route back before the retry tap, so the retry succeeds.
        server.routes().put("/api/contents/list", list);
        TopicDriver.clickUp(main, "加载失败，点击重试");
        assertTrue(TopicDriver.shows(main, "互动问答"));
    }
}
