package com.calberia.nntv.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.calberia.nntv.activity.ui.MainActivity_HomeTest.serveJson;
import static com.calberia.nntv.activity.ui.MainActivity_HomeTest.webView;
import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.activity.PicDetail2Activity;
import com.calberia.nntv.bean.NewsItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The older content screens: specials, picture sets, votes, activities, reports, district pages, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OldContentScreensTest {

    /**
     * A JSON fragment that is spliced into items; its single quotes become double quotes when
     * served.
     */
    static final String T = "'time':'2026-12-01 08:00:00'";

    /**
     * Builds the screen with an explicit intent carrying no extras, and setup runs it to resume.
     */
    static <A extends Activity> A start(Class<A> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void specialsListTheirContents() throws Exception {
        // Category 30 holds 两会开幕. Content 2 sits in category 31 and so must not appear on the
        // special's page.
        serveJson("'categories':[{'id':30,'parent_id':16,'name':'两会专题'," + T + ",'description':'d'}],"
                + "'contents':[{'id':1,'category_id':30,'title':'两会开幕'," + T + "},{'id':2,'category_id':31,'title':'别的'," + T + "}]");
        Subject_Activity specials = start(Subject_Activity.class);
        assertTrue(AppDriver.waitUntil(() -> shows(specials, "两会专题"), 10000));
        clickRow(specials.getWindow().getDecorView(), "两会专题");
        Activity special = AppDriver.follow(specials, Subject_Detail_Activity.class);
        assertTrue(AppDriver.waitUntil(() -> shows(special, "两会开幕"), 10000));
        assertTrue(!shows(special, "别的"));
        clickRow(special.getWindow().getDecorView(), "两会开幕");
        // The tapped content's id goes out as the string extra "ID", here "1".
        assertEquals("1", shadowOf(special).getNextStartedActivity().getStringExtra("ID"));
    }

    @Test
    public void pictureSetOpensItsPicturesInTheGallery() throws Exception {
        serveJson("'contents':[{'id':5,'category_id':11,'title':'邕江夜景'," + T
                + ",'images':[{'url':'http://img.example/1.png'},{'url':'http://img.example/2.png'}]}]");
        Images_Activity sets = start(Images_Activity.class);
        // "2图" is the picture-count label that the set's two images produce.
        assertTrue(AppDriver.waitUntil(() -> shows(sets, "邕江夜景") && shows(sets, "2图"), 10000));
        clickRow(sets.getWindow().getDecorView(), "邕江夜景");
        Activity detail = AppDriver.follow(sets, Images_DetailActivity.class);
        // The detail screen starts the gallery on its own, with no tap, so the intent is read
        // right after follow.
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(PicDetail2Activity.class.getName(), gallery.getComponent().getClassName());
        // The whole item is passed as the serializable "data", with both images kept.
        assertEquals(2, ((NewsItemBean) gallery.getSerializableExtra("data")).getImages().size());
    }

    @Test
    public void votesAndActivitiesListTheirItems() throws Exception {
        serveJson("'votes':[{'id':1,'title':'最美教师','begin_date':'2026-12-01 08:00:00','amount':42}],"
                + "'activities':[{'id':2,'title':'亲子跑','type':1,'begin_date':'2026-12-01','end_date':'2026-12-20'}]");
        Vote_Activity votes = start(Vote_Activity.class);
        // 42 is the vote's amount shown in its row.
        assertTrue(AppDriver.waitUntil(() -> shows(votes, "最美教师") && shows(votes, "42"), 10000));
        HuoDong_Activity activities = start(HuoDong_Activity.class);
        // 我要报名 must appear on the activity's row.
        assertTrue(AppDriver.waitUntil(() -> shows(activities, "亲子跑") && shows(activities, "我要报名"), 10000));
    }

    @Test
    public void reportsListTheirItems() throws Exception {
        serveJson("'reports':[{'id':3,'type':1,'title':'路灯坏了','nick_name':'阿明','member_name':'13800001111'," + T + "},"
                + "{'id':4,'type':2,'title':'别类爆料','nick_name':'b','member_name':'b'," + T + "},"
                + "{'id':5,'type':1,'title':'井盖丢了','nick_name':'小红'," + T + "}]");
        Disclose_list_Activity_new reports = start(Disclose_list_Activity_new.class);
        // member_name 13800001111 shows masked as 138****1111, keeping the first three and last
        // four digits. 小红's report has no member_name yet still shows.
        assertTrue(AppDriver.waitUntil(() -> shows(reports, "路灯坏了") && shows(reports, "138****1111") && shows(reports, "小红"), 10000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void reportsShowOnAPhoneSizedScreen() throws Exception {
        serveJson("'reports':[{'id':3,'type':1,'title':'路灯坏了','nick_name':'阿明','member_name':'13800001111'," + T + "}]");
        Disclose_list_Activity_new reports = start(Disclose_list_Activity_new.class);
        assertTrue(AppDriver.waitUntil(() -> shows(reports, "路灯坏了"), 10000));
    }

    @Test
    public void districtPageShowsItsSite() throws Exception {
        // Nothing is served here; the page takes its title from the TITLE extra, and its web view
        // URL must contain /xingning/.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Show_Activity.class).putExtra("TITLE", "兴宁区");
        Show_Activity page = Robolectric.buildActivity(Show_Activity.class, intent).setup().get();
        assertTrue(shows(page, "兴宁区"));
        assertTrue(shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl().contains("/xingning/"));
    }

    @Test
    public void shareLinkOpensTheShareScreenWhichSaysNoClientAndCloses() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("goto://share?url=http://news.example/1.html&title=标题"));
        // setComponent makes a copy of the intent explicit, keeping its data, so buildActivity
        // starts the resolved class.
        Intent resolved = new Intent(view).setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.getComponentName());
        assertEquals(ShareActivity.class.getName(), resolved.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, resolved).setup().get();
        // The wait's result is ignored; the next line fails if no toast came within 2000 ms.
        AppDriver.waitUntil(() -> ShadowToast.getLatestToast() != null, 2000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享不可用"));
        // After the toast the screen has called finish on itself.
        assertTrue(share.isFinishing());
    }
}
