/*
 * Covers the on-demand programme screens against a stub server. DemandActivity lists a programme's
 * whole and single shows. Tapping a whole show opens DemandVideoActivity, which plays the show's
 * video and lists only the news of its own day. A logged-in user comments on a show.
 * WebViewVideoActivity loads a video news page, shows the comment count and follows related-news
 * links into NewsDetailActivity. The show helper builds the intent a programme list passes on, and
 * login stores a user in DataModule before a comment is posted.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.bean.DemandChildBean;
import com.calberia.nntv.bean.NewsItemBean;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.fragment.video.DemandChildFragment;
import com.calberia.nntv.fragment.video.NNingFragmentTest;
import com.calberia.nntv.fragment.video.TVFragmentTest;
import com.galnovio.Jzvd;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** On demand: a programme's whole shows; one plays and lists that day's news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class DemandActivityTest {

    /**
     * One video address shared by the served whole show, the bean that show builds, and the
     * encoded query the web page check expects.
     */
    static final String SHOW = "http://v.example/show0701.mp4";

    @Test
    public void aWholeShowPlaysAndListsThatDaysNews() throws Exception {
        // Programme 7 has one whole show (item 70, carrying the video) and one single show (71).
        // The two contents differ only in their day, so the video screen can be checked to list
        // just the one from the show's day.
        NNingFragmentTest.serve("{'programmes':[{'id':7,'title':'新闻聚焦','hassingle':true}],"
                + "'programme_items':[{'id':70,'cat_id':7,'index':1,'title':'7月1日整档','time':'2026-07-01 19:00',"
                + "'video_url':'" + SHOW + "'},{'id':71,'cat_id':7,'index':2,'title':'单条一','time':'2026-07-01 19:05'}],"
                + "'contents':[{'id':1,'category_id':3,'title':'当天新闻','time':'2026-07-01 08:00:00'},"
                + "{'id':2,'category_id':3,'title':'前天新闻','time':'2026-06-29 08:00:00'}]}");
        // Makes SHOW playable through NNingLiveActivityTest's helper, which the playing check at
        // the end relies on.
        NNingLiveActivityTest.playable(SHOW);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandActivity.class).putExtra("id", 7);
        DemandActivity demand = Robolectric.buildActivity(DemandActivity.class, intent).setup().get();
        View root = demand.getWindow().getDecorView();
        // Waits for both section headers and the whole show's title; on failure the message lists
        // every text seen.
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).containsAll(
                List.of("整档节目", "单条节目", "7月1日整档")), 10000));

        IRecyclerView shows = TVFragmentTest.find(demand, DemandChildFragment.class).getView().findViewById(R.id.iRecyclerView);
        // Adapter position 2 of the IRecyclerView is where the test expects the whole show's row
        // to be.
        shows.findViewHolderForAdapterPosition(2).itemView.performClick();
        DemandVideoActivity video = AppDriver.follow(demand, DemandVideoActivity.class);
        View videoRoot = video.getWindow().getDecorView();
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(videoRoot).contains("当天新闻"), 10000));
        // News from another day must not be listed.
        assertTrue(!AppDriver.visibleTexts(videoRoot).contains("前天新闻"));
        Jzvd player = video.findViewById(R.id.jcv_videoplayer);
        assertTrue(NNingLiveActivityTest.playing(player));
        // The player must hold the show's own video address.
        assertEquals(SHOW, player.jzDataSource.getCurrentUrl().toString());
    }
    @Test
    public void aLoggedInUserCommentsOnAShow() throws Exception {
        // The served member's id and token match what login stores below.
        StubServer server = NNingFragmentTest.serve("{'members':[{'id':1,'nick_name':'小李','token':'tk'}]}");
        login();
        DemandVideoActivity video = Robolectric.buildActivity(DemandVideoActivity.class, show(70)).setup().get();
        video.findViewById(R.id.linear_write).performClick();
        // The comment box opens as a popup window, reached through the application shadow's latest
        // popup.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.myedt_xiepinglun)).setText("好节目");
        popup.getContentView().findViewById(R.id.myTextView_pinglun_go).performClick();
        TextView count = video.findViewById(R.id.tv_ping);
        // The count reaching 1 shows the post has come back; the store then holds it as comment 1.
        assertTrue(AppDriver.waitUntil(() -> "1".contentEquals(count.getText()), 10000));
        Map<String, Object> comment = server.store().byId("comments", 1);
        assertEquals("好节目", comment.get("content"));
        // String.valueOf lets the check hold whether the store keeps content_type as a number or
        // as text; comments on a show carry type 8.
        assertEquals("8", String.valueOf(comment.get("content_type")));
    }

    @Test
    public void aVideoNewsPageLoadsShowsItsCommentCountAndOpensRelatedNews() throws Exception {
        // One stored comment on item 71 with type 8, which the page's counter must show as 1.
        NNingFragmentTest.serve("{'comments':[{'id':1,'content_id':71,'content_type':8,'content':'不错'}]}");
        // show builds an intent aimed at DemandVideoActivity, so its component is switched to
        // WebViewVideoActivity while the data extra is kept.
        WebViewVideoActivity page = Robolectric.buildActivity(WebViewVideoActivity.class, show(71)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), WebViewVideoActivity.class))).setup().get();
        WebView web = page.findViewById(R.id.details_content);
        // The loaded page URL must carry the title, the time and SHOW in form encoding, with the
        // space as + and the colon as %3A.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl(), Shadows.shadowOf(web).getLastLoadedUrl()
                .contains("/nntt/app/videonews.html?title=%E5%8D%95%E6%9D%A1&time=2026-07-01+19%3A05&video_url=" + URLEncoder.encode(SHOW)));
        TextView count = page.findViewById(R.id.tv_ping);
        assertTrue(AppDriver.waitUntil(() -> "1".contentEquals(count.getText()), 10000));
        // Calls the page's WebViewClient directly with a goto link for content 5, as a tap inside
        // the page would.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "goto://content/5"); // a related news link
        // The detail screen must receive a NewsItemBean with id 5 under the data extra.
        assertEquals(5, ((NewsItemBean) AppDriver.follow(page, NewsDetailActivity.class).getIntent()
                .getSerializableExtra("data")).getId());
    }

    /** A single show, as the programme's list hands it on. */
    private static Intent show(int id) {
        // Fills the fields a programme list row hands on; the time and video match item 71 and
        // SHOW in the served data.
        DemandChildBean bean = new DemandChildBean();
        bean.setId(id);
        bean.setTitle("单条");
        bean.setTime("2026-07-01 19:05");
        bean.setVideo_url(SHOW);
        bean.setImage_url("");
        return new Intent(RuntimeEnvironment.getApplication(), DemandVideoActivity.class).putExtra("data", bean);
    }

    /**
     * Saves a user with id 1 and token tk through DataModule, matching the member served in
     * aLoggedInUserCommentsOnAShow.
     */
    static void login() {
        UserBean user = new UserBean();
        user.setId(1);
        user.setToken("tk");
        DataModule.getInstance().saveLoginedUserInfo(user);
    }
}
