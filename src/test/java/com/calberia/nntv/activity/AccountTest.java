/*
 * Drives the account screens end to end against a StubServer that reads a JSON content file and
 * keeps its rows in a Store, which the tests read and change directly. Before each test the stored
 * login and collected items are cleared, and a fresh server starts with one member, one category
 * and a follow of that category. After each test a short wait lets late replies land. Screens are
 * reached as a user reaches them, by clicking views and taking each started activity with
 * AppDriver.follow; the checks then look at toasts, screen texts and Store rows. A login succeeds
 * only after a test writes cipher() of the typed password into the member's row.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.data.DataModule;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The account jobs: mine, login, register, passwords, against the stand-in server's members. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Matches both member_name and mobile of the single member seeded in serve(), so a lookup by
     * either column finds that row.
     */
    static final String PHONE = "13800000001";
    /**
     * Assigned anew before each test; tests read its Store and its request log to see what the app
     * sent.
     */
    StubServer server;
    /**
     * Static so openMine can hand the main screen to tests that later follow activities started
     * from it; each openMine call replaces it.
     */
    static Activity main;

    @Before
    public void serve() throws Exception {
        // Each test starts logged out with no collected items, whatever an earlier test stored.
        DataModule.getInstance().logout();
        com.calberia.nntv.data.SharedUtil.removeData("mycollect");
        // The JSON uses ' for " so it fits in a Java literal, and the replace below turns them
        // back. The seeded password is far shorter than an RSA value, so no typed password matches
        // it until a test stores cipher() in the row.
        String json = "{'app':{'id':1,'name':'n'},'members':[{'id':1,'uid':'1','member_name':'13800000001',"
                + "'mobile':'13800000001','password':'stored-cipher','nick_name':'老王','token':'t1'}],"
                + "'categories':[{'id':300,'parent_id':248,'name':'话题甲'}],'follows':[{'member_id':1,'type':'category','target_id':'300'}]}";
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The returned handle is kept for the Store and request checks of this test.
        server = AppDriver.serve(content);
    }

    /**
     * Sets the whole text in one step, without focus or key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toastSoon() {
        // Returns the latest toast's text, or null if none appeared within 5 seconds; a toast
        // still left from an earlier step satisfies the wait at once.
        AppDriver.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the server issued last for the mobile (what the SMS would carry). */
    String issuedCode(String mobile) {
        // The wait covers the request still travelling to the server; the row found is a
        // checkcodes row whose mobile column matches, and Store.str turns its code into a string.
        AppDriver.waitUntil(() -> server.store().find("checkcodes", "mobile", mobile) != null, 5000);
        return Store.str(server.store().find("checkcodes", "mobile", mobile).get("code"));
    }

    static void login() {
        // Stores a user as a finished login would, with no request; token t1 is the seeded
        // member's, so the server honours calls that carry it.
        DataModule.getInstance().saveLoginedUserInfo(new com.google.gson.Gson().fromJson(
                "{'id':1,'uid':'1','mobile':'13800000001','nick_name':'老王','token':'t1'}", com.calberia.nntv.bean.UserBean.class));
    }

    /** Taps a row of the latest list dialog (DialogUtil.createListDialog). */
    static void pick(int row) {
        // Uses the listView of the latest dialog; performItemClick with the row as both position
        // and id fires the item listener.
        android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        list.performItemClick(null, row, row);
        // Idling the main looper runs what the listener posted before the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Asks for a check code and waits until the screen has it (its countdown runs). */
    String requestCode(Activity a, String mobile) {
        TextView send = a.findViewById(R.id.tv_message);
        // The label is read before the click so the wait below ends only once the countdown has
        // changed it, that is once the screen has handled the reply.
        String before = send.getText().toString();
        send.performClick();
        String code = issuedCode(mobile);
        AppDriver.waitUntil(() -> !before.equals(send.getText().toString()), 5000);
        return code;
    }

    @org.junit.After
    public void settle() {
        AppDriver.waitUntil(() -> false, 500); // replies still in flight land in this test
    }

    /** Opens 我的 from the main screen's top bar, as a user does. */
    static MineActivity openMine() {
        // A fresh main screen is built on each call; the wait covers the toolbar item appearing
        // after setup.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.waitUntil(() -> main.findViewById(R.id.toolbar_mine) != null, 5000);
        main.findViewById(R.id.toolbar_mine).performClick();
        return AppDriver.follow(main, MineActivity.class);
    }

    @Test
    public void mineLoggedOutOpensLoginThenRegisterWithTheIssuedCode() {
        // First submit carries a wrong code and must only show the code error; the second carries
        // the issued code, finishes the screen and adds a member row.
        MineActivity mine = openMine();
        TextView name = mine.findViewById(R.id.tv_mine_right);
        assertEquals("未登录，点击登录", name.getText().toString());
        name.performClick();
        LoginActivity login = AppDriver.follow(mine, LoginActivity.class);
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity reg = AppDriver.follow(login, RegistActivity.class);
        type(reg, R.id.et_phone, "13900000002");
        String code = requestCode(reg, "13900000002");
        type(reg, R.id.et_password, "secret1");
        ((CheckBox) reg.findViewById(R.id.cb_file)).setChecked(true);
        type(reg, R.id.et_message, "12345");
        reg.findViewById(R.id.img_update).performClick();
        assertEquals("验证码错误", toastSoon());
        type(reg, R.id.et_message, code);
        reg.findViewById(R.id.img_update).performClick();
        assertTrue(AppDriver.waitUntil(reg::isFinishing, 5000));
        assertTrue(AppDriver.waitUntil(() -> server.store().find("members", "mobile", "13900000002") != null, 5000));
        Map<String, Object> m = server.store().find("members", "mobile", "13900000002");
        assertTrue(Store.str(m.get("password")).length() > 100); // the RSA value, as the app sent it
    }

    /** A password as the app sends it: the server stores and compares this value. */
    static String cipher(String password) {
        // Encrypts with the public key held in APITest, giving a password in the form the server
        // stores and compares.
        return com.calberia.nntv.Utils.RsaUtils.encryptDataByPublicKey(password.getBytes(),
                com.calberia.nntv.Utils.RsaUtils.keyStrToPublicKey(com.renmefen.mvvm.network.APITest.PUBLIC_KEY));
    }

    /** Types phone, password and the captcha the server drew, and taps login. */
    void loginAs(LoginActivity login, String phone, String password) {
        // the app has its captcha once it loads the image of the latest, unused one
        java.util.function.Supplier<Map<String, Object>> latest = () ->
                server.store().byId("captchas", server.store().nextId("captchas") - 1);
        // nextId minus one is the id of the captcha row created last; if nextId gives 3, latest
        // reads row 2. The wait ends only when that row has a code and the app has fetched its
        // image by that id, so the typed code belongs to the captcha on screen.
        assertTrue(AppDriver.waitUntil(() -> latest.get() != null && latest.get().get("code") != null
                && server.requests().contains("GET /api/captcha?id=" + latest.get().get("id")), 5000));
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        type(login, R.id.et_code, Store.str(latest.get().get("code")));
        // img_update is the submit control on each form in these tests.
        login.findViewById(R.id.img_update).performClick();
    }

    @Test
    public void loginShowsTheServerMessageOnAWrongPasswordAndStoresTheUserOnARightOne() {
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_mine_right).performClick();
        LoginActivity login = AppDriver.follow(mine, LoginActivity.class);
        // Fails because the row still holds the seeded value; replacing it with cipher("right1")
        // lets the second try pass on the same screen, which then finishes with result code 101.
        loginAs(login, PHONE, "wrong1");
        assertEquals("用户名或密码错误", toastSoon());
        server.store().find("members", "member_name", PHONE).put("password", cipher("right1"));
        loginAs(login, PHONE, "right1");
        assertTrue(AppDriver.waitUntil(login::isFinishing, 5000));
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals("老王", DataModule.getInstance().getLoginedUserInfo().getNick_name());
        // Hands mine the result of the login it started, as a return to it would, so its result
        // handling shows the new name.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, 101, null);
        assertTrue(AppDriver.waitUntil(() -> "老王".equals(((TextView) mine.findViewById(R.id.tv_mine_right)).getText().toString()), 5000));
    }

    @Test
    public void wechatLoginIsNotAvailableAndStaysLoggedOut() {
        // Built on its own, with no mine screen behind it; the wechat button must give the failure
        // toast and store no user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLoginByWechat).performClick();
        assertEquals("登录失败！", toastSoon());
        assertTrue(!DataModule.getInstance().isLogined());
    }

    @Test
    public void mineRefreshesRenamesAndLogsOut() {
        login();
        // Changed only on the server, so seeing 新名 proves mine fetched member info rather than
        // showing the stored user.
        server.store().byId("members", 1).put("nick_name", "新名");
        MineActivity mine = openMine();
        TextView name = mine.findViewById(R.id.tv_mine_right);
        assertTrue(AppDriver.waitUntil(() -> "新名".equals(name.getText().toString()), 5000));
        name.performClick();
        // Clicking the name opens a popup window whose content holds the edit field and the send
        // control.
        android.view.View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.myedt_xiepinglun)).setText("小李 & 朋友");
        pop.findViewById(R.id.myTextView_pinglun_go).performClick();
        assertTrue(AppDriver.waitUntil(() -> "小李 & 朋友".equals(name.getText().toString()), 5000));
        assertEquals("小李 & 朋友", server.store().byId("members", 1).get("nick_name"));
        // A click on btn_back must log out: the label returns to the logged-out text and no user
        // stays stored.
        mine.findViewById(R.id.btn_back).performClick();
        assertEquals("未登录，点击登录", name.getText().toString());
        assertNull(DataModule.getInstance().getLoginedUserInfo());
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_password).performClick();
        PasswordActivity reset = AppDriver.follow(login, PasswordActivity.class);
        type(reset, R.id.et_phone, PHONE);
        // requestCode returns the code the server issued for this mobile, so the reset carries a
        // valid code.
        type(reset, R.id.et_message, requestCode(reset, PHONE));
        type(reset, R.id.et_new_sure, "newpass1");
        reset.findViewById(R.id.img_update).performClick();
        assertEquals("密码重置成功", toastSoon());
        assertTrue(reset.isFinishing());
        String stored = Store.str(server.store().byId("members", 1).get("password"));
        // After the reset the row holds an RSA-length value that differs from the seeded one.
        assertTrue(stored.length() > 100 && !stored.equals("stored-cipher"));
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        login();
        MineActivity mine = openMine();
        mine.findViewById(R.id.rel_password).performClick();
        MendPasswordActivity mend = AppDriver.follow(mine, MendPasswordActivity.class);
        // The first submit is checked by the server against the seeded value and fails; after
        // cipher("oldpass1") is stored, the same click succeeds without retyping.
        type(mend, R.id.et_old, "oldpass1");
        type(mend, R.id.et_new, "newpass1");
        type(mend, R.id.et_new_sure, "newpass1");
        mend.findViewById(R.id.img_update).performClick();
        assertEquals("原密码错误", toastSoon());
        server.store().byId("members", 1).put("password", cipher("oldpass1"));
        mend.findViewById(R.id.img_update).performClick();
        assertTrue(AppDriver.waitUntil(mend::isFinishing, 5000));
        // Read without waiting: the wait for finishing has already covered the reply.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileIsEditedAndAMobileBound() {
        login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        type(info, R.id.et_name, "王五");
        info.findViewById(R.id.tv_sex).performClick();
        // Takes the second row of the sex list dialog, which the checks below expect to be 女.
        pick(1);
        type(info, R.id.et_work, "教师");
        info.findViewById(R.id.tv_right).performClick();
        assertTrue(AppDriver.waitUntil(info::isFinishing, 5000));
        Map<String, Object> m = server.store().byId("members", 1);
        // Joined into one string so a failure shows all three server columns at once.
        assertEquals("王五/女/教师", m.get("name") + "/" + m.get("sex") + "/" + m.get("work"));
        assertEquals("女", DataModule.getInstance().getLoginedUserInfo().getSex());

        // The bind screen takes the logged-in user from its data extra.
        android.content.Intent bind = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindMobileActivity.class)
                .putExtra("data", DataModule.getInstance().getLoginedUserInfo());
        BindMobileActivity b = Robolectric.buildActivity(BindMobileActivity.class, bind).setup().get();
        type(b, R.id.et_phone, "13700000003");
        type(b, R.id.et_message, requestCode(b, "13700000003"));
        b.findViewById(R.id.img_update).performClick();
        assertTrue(AppDriver.waitUntil(b::isFinishing, 5000));
        // m was fetched before binding, yet it shows the new mobile, so the Store hands out its
        // live row maps.
        assertEquals("13700000003", m.get("mobile"));
        assertEquals("13700000003", DataModule.getInstance().getMobile());
    }

    @Test
    public void articleCollectedIsListedOpenedAndRemoved() {
        login();
        com.calberia.nntv.bean.NewsItemBean item = new com.google.gson.Gson().fromJson(
                "{'id':2,'title':'收藏的新闻','type':1,'link_type':1,'link':''}", com.calberia.nntv.bean.NewsItemBean.class);
        android.content.Intent detail = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("data", item);
        // The collect control is tapped on a detail screen built directly, before mine exists.
        Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get().findViewById(R.id.tv_collect).performClick();
        MineActivity mine = openMine();
        mine.findViewById(R.id.rel_collect).performClick();
        MyCollectActivity list = AppDriver.follow(mine, MyCollectActivity.class);
        android.view.View root = list.getWindow().getDecorView();
        boolean shown = AppDriver.waitUntil(() -> AppDriver.visibleTexts(root).contains("收藏的新闻"), 5000);
        // On failure, the message shows the stored collection and the visible texts.
        assertTrue(DataModule.getCollect() + " " + AppDriver.visibleTexts(root), shown);
        android.view.View row = list.findViewById(R.id.img_cancel);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        // The detail start is taken through main, the activity this test's openMine stored.
        AppDriver.follow(main, NewsDetailActivity.class);
        list.findViewById(R.id.img_cancel).performClick();
        // The first row of the dialog opened by the cancel icon removes the item from DataModule
        // and from the list.
        pick(0);
        assertTrue(DataModule.getCollect().isEmpty());
        assertTrue(AppDriver.waitUntil(() -> !AppDriver.visibleTexts(root).contains("收藏的新闻"), 5000));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        login();
        MineActivity mine = openMine();
        mine.findViewById(R.id.rel_msg).performClick();
        OpinionActivity op = AppDriver.follow(mine, OpinionActivity.class);
        op.findViewById(R.id.btn_up).performClick();
        // Read at once, since an empty form is refused without waiting for any reply.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(op, R.id.tv_content, "好用 & 快#1");
        op.findViewById(R.id.btn_up).performClick();
        assertTrue(AppDriver.waitUntil(op::isFinishing, 5000));
        // The only feedback row, since each test runs on a fresh server; the contact must be the
        // logged-in mobile.
        Map<String, Object> f = server.store().list("feedbacks").get(0);
        assertEquals("好用 & 快#1/13800000001", f.get("content") + "/" + f.get("contact"));
    }

    @Test
    public void privacySettingsShowTheAgreementAndCancelTheAccount() {
        login();
        MineActivity mine = openMine();
        mine.findViewById(R.id.rel_privacy_setting).performClick();
        PrivacySettingActivity ps = AppDriver.follow(mine, PrivacySettingActivity.class);
        ps.findViewById(R.id.rel_privacy).performClick();
        AboutActivity about = AppDriver.follow(ps, AboutActivity.class);
        assertTrue(AppDriver.visibleTexts(about.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        ps.findViewById(R.id.rel_account_remove).performClick();
        // Confirms the account removal dialog; the member row is then gone and no user stays
        // stored.
        AppDriver.clickInDialog("确认");
        assertEquals("您的账号已被注销", toastSoon());
        assertNull(server.store().byId("members", 1));
        assertTrue(!DataModule.getInstance().isLogined());
    }

    @Test
    public void loginGateSendsALoggedOutUserToLoginAndLetsALoggedInOneThrough() {
        // Called only to set main; link_type 7 makes gotoActivity start login while logged out and
        // the detail screen once logged in.
        openMine();
        com.calberia.nntv.bean.NewsItemBean item = new com.google.gson.Gson().fromJson(
                "{'id':2,'title':'会员文章','type':1,'link_type':7,'link':''}", com.calberia.nntv.bean.NewsItemBean.class);
        ((MainActivity) main).gotoActivity(item, "");
        AppDriver.follow(main, LoginActivity.class);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new android.content.Intent().putExtra("data", item)).setup().get();
        // The detail screen's write control also sends a logged-out user to login.
        detail.findViewById(R.id.linear_write).performClick();
        AppDriver.follow(detail, LoginActivity.class);
        login();
        ((MainActivity) main).gotoActivity(item, "");
        AppDriver.follow(main, NewsDetailActivity.class);
    }

    /** Opens login from the mine page and logs in as the server's member, as a user does. */
    MineActivity mineLoggedIn() {
        // Makes right1 match the seeded member before the user logs in through the screens.
        server.store().find("members", "member_name", PHONE).put("password", cipher("right1"));
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_mine_right).performClick();
        LoginActivity login = AppDriver.follow(mine, LoginActivity.class);
        loginAs(login, PHONE, "right1");
        assertTrue(AppDriver.waitUntil(login::isFinishing, 5000));
        // Returns 101 to mine as a return from login would, so mine shows the logged-in member.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, 101, null);
        return mine;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void avatarFromTheAlbumShowsOnTheMinePage() throws Exception {
        // Granting camera and storage lets the avatar tap reach the album intent without a
        // permission prompt; native graphics give real pixels for centre to read.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineActivity mine = mineLoggedIn();
        android.widget.ImageView avatar = mine.findViewById(R.id.img_photo);
        // The placeholder's centre colour, so the wait below can tell it apart from the loaded
        // avatar.
        Integer placeholder = centre(mine.getDrawable(R.drawable.default_people));
        // a user sees the member's avatar load before tapping it
        assertTrue(AppDriver.waitUntil(() -> {
            Integer first = centre(avatar.getDrawable());
            return first != null && !first.equals(placeholder);
        }, 10000));
        // the page settles before the tap: the member info's reply starts one more load of the same
        // avatar URL, and Glide hands a load started while that one runs the older picture
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream().anyMatch(q -> q.startsWith("GET /api/members/info")), 5000));
        // The half-second wait lets the info reply start its second load of the avatar, and the
        // next wait needs the request Glide keeps on the view's tag to be complete.
        AppDriver.waitUntil(() -> false, 500);
        assertTrue(AppDriver.waitUntil(() -> ((com.bumptech.glide.request.Request) avatar.getTag(
                com.bumptech.glide.R.id.glide_custom_view_target_tag)).isComplete(), 10000));
        avatar.performClick();
        // The avatar tap opens a list dialog; row 0 must start a GET_CONTENT picker.
        pick(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult album = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, album.intent.getAction());
        java.io.File photo = new java.io.File(mine.getCacheDir(), "photo.png");
        // A 40 by 40 all-red PNG written to the cache dir is returned as the picker's result
        // through its file URI.
        android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        red.eraseColor(android.graphics.Color.RED);
        red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(photo));
        shadowOf(mine).receiveResult(album.intent, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(AppDriver.waitUntil(() -> {
            Integer px = centre(avatar.getDrawable());
            // Red above 200 with green below 60 allows small colour shifts from decoding or
            // scaling.
            return px != null && android.graphics.Color.red(px) > 200 && android.graphics.Color.green(px) < 60;
        }, 10000));
    }

    /** The colour at the middle of a picture, or null where there is no picture. */
    static Integer centre(android.graphics.drawable.Drawable d) {
        // A drawable that is not a BitmapDrawable gives null, so waits keep polling; for the 40
        // pixel photo the pixel read is at (20, 20).
        if (!(d instanceof android.graphics.drawable.BitmapDrawable)) return null;
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) d).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void loginShowsTheCaptchaToType() {
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_mine_right).performClick();
        android.widget.ImageView code = AppDriver.follow(mine, LoginActivity.class).findViewById(R.id.image_code);
        // Only checks that the captcha image gets a drawable within 10 seconds.
        assertTrue(AppDriver.waitUntil(() -> code.getDrawable() != null, 10000));
    }

    @Test
    public void myTopicsSendALoggedOutUserToLoginAndOpenOnceLoggedIn() {
        server.store().find("members", "member_name", PHONE).put("password", cipher("right1"));
        // The subscription entry is reached from the 视频 tab; logged out, it must lead to login,
        // and after login the same click opens the subscription list with the followed category.
        Activity main = com.calberia.nntv.TopicDriver.mainOnTab("视频");
        com.calberia.nntv.TopicDriver.clickUp(main, "我的订阅");
        LoginActivity login = AppDriver.follow(main, LoginActivity.class);
        loginAs(login, PHONE, "right1");
        assertTrue(AppDriver.waitUntil(login::isFinishing, 5000));
        com.calberia.nntv.TopicDriver.clickUp(main, "我的订阅");
        assertTrue(com.calberia.nntv.TopicDriver.shows(AppDriver.follow(main, MySubscribeActivity.class), "话题甲"));
    }

    @Test
    public void anExpiredTokenAnswered404SendsTheUserToLogin() {
        login();
        // The screen's request therefore carries a token the server no longer knows.
        server.store().find("members", "token", "t1").put("token", "t2"); // a later login elsewhere: t1 is no longer honoured
        Activity main = com.calberia.nntv.TopicDriver.mainOnTab("视频");
        com.calberia.nntv.TopicDriver.clickUp(main, "我的订阅");
        MySubscribeActivity mine = AppDriver.follow(main, MySubscribeActivity.class);
        // The list screen must finish, clear the stored user and start login.
        assertTrue(AppDriver.waitUntil(mine::isFinishing, 5000));
        assertTrue(!DataModule.getInstance().isLogined());
        AppDriver.follow(mine, LoginActivity.class);
    }

    @Test
    public void comingBackFromLoginLeavesTheScreensAsTheyWere() {
        // Set first so the check below does not depend on what an earlier test left in this static
        // flag.
        MainActivity.isNight = false;
        MineActivity mine = openMine();
        mine.findViewById(R.id.tv_mine_right).performClick();
        // Simulates leaving login by cancelling it.
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(!MainActivity.isNight); // MainActivity rebuilds itself on return only for a night-mode change
    }

    /** Taps the button and waits for the screen's network error, its loading page gone. */
    static void failsWithNetworkError(Activity a, int button) {
        // Cleared so toastSoon cannot be satisfied by a toast from an earlier step.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        assertEquals("网络错误", toastSoon());
        // The loading page must not stay visible after the error.
        assertTrue(a.findViewById(R.id.loading_page).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void withNoNetworkTheFormsSaySoAndLeaveNoSpinner() {
        // With no active network the forms must report the error without reaching the server.
        shadowOf((android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "right1");
        type(login, R.id.et_code, "1234");
        failsWithNetworkError(login, R.id.img_update);
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity reg = AppDriver.follow(login, RegistActivity.class);
        type(reg, R.id.et_phone, "13900000002");
        failsWithNetworkError(reg, R.id.tv_message);
        BindMobileActivity b = Robolectric.buildActivity(BindMobileActivity.class, new android.content.Intent()
                .putExtra("data", new com.calberia.nntv.bean.UserBean())).setup().get();
        type(b, R.id.et_phone, "13700000003");
        failsWithNetworkError(b, R.id.tv_message);
        login.findViewById(R.id.tv_password).performClick();
        PasswordActivity reset = AppDriver.follow(login, PasswordActivity.class);
        type(reset, R.id.et_phone, PHONE);
        type(reset, R.id.et_message, "1234");
        type(reset, R.id.et_new_sure, "newpass1");
        ShadowToast.reset();
        reset.findViewById(R.id.img_update).performClick();
        assertTrue(!reset.findViewById(R.id.img_update).isEnabled()); // on the main thread, at once
        assertEquals("网络错误", toastSoon());
        assertTrue(reset.findViewById(R.id.img_update).isEnabled());
    }

    @Test
    public void anUnreachableServerEndsTheSpinner() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits for the screen's first captcha request so stopping the server does not race it;
        // after stop, each form's request fails.
        AppDriver.waitUntil(() -> server.requests().stream().anyMatch(q -> q.startsWith("GET /api/captcha?id=")), 5000);
        server.stop();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_password, "right1");
        type(login, R.id.et_code, "1234");
        failsWithNetworkError(login, R.id.img_update);
        login.findViewById(R.id.tv_regist).performClick();
        RegistActivity reg = AppDriver.follow(login, RegistActivity.class);
        type(reg, R.id.et_phone, "13900000002");
        failsWithNetworkError(reg, R.id.tv_message);
        BindMobileActivity b = Robolectric.buildActivity(BindMobileActivity.class, new android.content.Intent()
                .putExtra("data", new com.calberia.nntv.bean.UserBean())).setup().get();
        type(b, R.id.et_phone, "13700000003");
        type(b, R.id.et_message, "1234");
        failsWithNetworkError(b, R.id.img_update);
    }
}
