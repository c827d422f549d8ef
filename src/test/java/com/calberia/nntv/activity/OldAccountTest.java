/*
 * Exercises the older account screens against a stub server seeded before each test with one
 * member and two shake options, after stored preferences are cleared so no earlier login carries
 * over. Tests move between screens through AppDriver.follow or by building an activity directly.
 * Each result is checked through the toast, the fields on screen and the member row in the
 * server's store. code asks the server for an SMS check code and types in the one the store
 * recorded, so that register, reset and mobile binding can pass verification.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.mine.AddMsgActivity;
import com.calberia.nntv.activity.mine.ChangePwdActivity;
import com.calberia.nntv.activity.mine.RegisterActivity;
import com.calberia.nntv.activity.mine.ResetPwdActivity;
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.activity.ui.MainActivity_Home;
import com.calberia.nntv.util.PreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older account screens: login from the shake hub into the old store, register and reset, the account manager's
 * nnplatform calls, the settings screens and mobile binding, the password change. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    /**
     * Set anew by serve before each test, so every test sees a fresh store.
     */
    StubServer server;

    @Before
    public void serve() throws Exception {
        // Both the general preferences and the nickname_types file are cleared, because login
        // state kept there would otherwise carry into the next test.
        PreferencesUtil.clearall(RuntimeEnvironment.getApplication());
        PreferencesUtil.clearPreference(RuntimeEnvironment.getApplication(), "nickname_types");
        // Member 1 holds the mobile and password the login test types in and the nick name it
        // expects to be saved.
        String json = "{'members':[{'id':1,'uid':'1','member_name':'13800000001','mobile':'13800000001','password':'pw1234',"
                + "'nick_name':'wang'}],'shake_options':[{'value':'a'},{'value':'b'}]}";
        Path content = Files.createTempFile("content", ".json");
        // The JSON is written with single quotes for readability and turned into double-quoted
        // JSON before the server reads it.
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = AppDriver.serve(content);
    }

    @Test
    public void loginFromTheShakeHubThenUnbindTheMobile() {
        Activity hub = Robolectric.buildActivity(ShakenumActivity.class).setup().get();
        // Logged out, the hub's yjf item leads to the login screen; after login the same tap opens
        // the shake main screen instead.
        hub.findViewById(R.id.yjf).performClick();
        Activity login = AppDriver.follow(hub, LoginOrRegisterActivity.class);
        assertTrue(!AppDriver.visibleTexts(login.getWindow().getDecorView()).contains("正在加载..."));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw1234");
        login.findViewById(R.id.btn_login).performClick();
        // A finishing login screen marks success, after which the member's nick name is stored in
        // preferences.
        assertTrue(AppDriver.waitUntil(login::isFinishing, 8000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wang", PreferencesUtil.getNickName(login));
        hub.findViewById(R.id.yjf).performClick();
        assertEquals(com.calberia.nntv.activity.shake.MainActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        Activity account = Robolectric.buildActivity(AccountManager.class).setup().get();
        // The account screen masks the mobile's middle four digits: 13800000001 shows as
        // 1380****001.
        assertEquals("1380****001", ((TextView) account.findViewById(R.id.account_tel_num)).getText().toString());
        ((ToggleButton) account.findViewById(R.id.account_tel_selector)).setChecked(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(AppDriver.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("", server.store().byId("members", 1).get("mobile"));
        assertEquals("", ((TextView) account.findViewById(R.id.account_tel_num)).getText().toString());
    }

    /** The nnplatform reply carries one character at each end around the JSON the app reads: binding an email. */
    @Test
    public void bindAnEmailThroughTheFramedPlatformReply() {
        com.calberia.nntv.activity.shake.ShakeTest.login();
        Activity account = Robolectric.buildActivity(AccountManager.class).setup().get();
        // The email selector opens the binding screen, which here takes an email address.
        account.findViewById(R.id.account_email_selector).performClick();
        Activity bind = AppDriver.follow(account, Mobile_Bindings.class);
        ((EditText) bind.findViewById(R.id.email_num)).setText("wang@example.com");
        bind.findViewById(R.id.mobilephone_yes).performClick();
        // After binding, the screen finishes and starts the account manager again, and the store
        // holds the new email.
        assertTrue(AppDriver.waitUntil(bind::isFinishing, 8000));
        assertEquals(AccountManager.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wang@example.com", server.store().byId("members", 1).get("email"));
    }

    /** Binding a phone when the SMS service fails: the user is told the code was not sent, and not accepted. */
    @Test
    public void aPhoneBindingWhoseCodeFailsSaysSo() {
        com.calberia.nntv.activity.shake.ShakeTest.login();
        PreferencesUtil.savePreference(RuntimeEnvironment.getApplication(), "binding_thread_login_type_icons",
                "binding_thread_login_key_icons", ""); // no phone bound yet
        Activity account = Robolectric.buildActivity(AccountManager.class).setup().get();
        account.findViewById(R.id.account_tel_selector).performClick();
        Activity bind = AppDriver.follow(account, Mobile_Bindings.class);
        ((EditText) bind.findViewById(R.id.moblilephone_num)).setText("13800000002");
        bind.findViewById(R.id.moblilephone_setcode).performClick();
        assertTrue(AppDriver.waitUntil(() -> "验证码发送失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ((EditText) bind.findViewById(R.id.mobilephone_identify_code)).setText("1234");
        bind.findViewById(R.id.mobilephone_yes).performClick();
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** A member with WeChat bound writes a new signature: the account page shows it, and keeps it on return. */
    @Test
    public void editTheSignatureWithWeChatBound() {
        com.calberia.nntv.activity.shake.ShakeTest.login();
        // Marks WeChat as bound on the server member before the account screen loads it.
        server.store().byId("members", 1).put("wechatid", "wx1");
        Activity account = Robolectric.buildActivity(AccountManager.class).setup().get();
        account.findViewById(R.id.account_signature_change).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renren_sdk_status_edit_text)).setText("天天向上");
        ShadowDialog.getLatestDialog().findViewById(R.id.changsingname_tv_true).performClick();
        assertTrue(AppDriver.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("天天向上", server.store().byId("members", 1).get("signature"));
        assertEquals("天天向上", ((TextView) account.findViewById(R.id.account_signature_show)).getText().toString().trim());
        // A fresh account screen shows the signature too, so it is read back from where it was
        // saved, not only from the view just edited.
        Activity again = Robolectric.buildActivity(AccountManager.class).setup().get();
        assertEquals("天天向上", ((TextView) again.findViewById(R.id.account_signature_show)).getText().toString().trim());
    }

    /** Asks the screen's check code button for an SMS code and reads it as the server issued it. */
    private String code(Activity a, String mobile) {
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        a.findViewById(R.id.btn_verify).performClick();
        // the button may still count down from an earlier code: wait for the server to issue this one
        assertTrue(AppDriver.waitUntil(() -> !a.findViewById(R.id.btn_verify).isEnabled()
                && server.store().find("checkcodes", "mobile", mobile) != null, 8000));
        // Reads the same store row the wait found and types its code as the user would.
        Map<String, Object> c = server.store().find("checkcodes", "mobile", mobile);
        ((EditText) a.findViewById(R.id.et_verify)).setText((String) c.get("code"));
        return (String) c.get("code");
    }

    @Test
    public void registerFromTheLoginScreen() {
        Activity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        Activity reg = AppDriver.follow(login, RegisterActivity.class);
        // The new number gets a code first; the register button then sends it with the two
        // matching passwords.
        code(reg, "13900000002");
        ((EditText) reg.findViewById(R.id.et_pwd)).setText("secret9");
        ((EditText) reg.findViewById(R.id.et_pwd1)).setText("secret9");
        reg.findViewById(R.id.btn_register).performClick();
        assertTrue(AppDriver.waitUntil(reg::isFinishing, 8000));
        // A finished registration opens the home screen, the store gains a member with this mobile
        // and password, and that member's token is saved in preferences.
        assertEquals(MainActivity_Home.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> m = server.store().find("members", "mobile", "13900000002");
        assertEquals("secret9", m.get("password"));
        assertEquals(m.get("token"), PreferencesUtil.getToken(reg));
    }

    @Test
    public void resetThePasswordFromTheLoginScreen() {
        Activity login = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        login.findViewById(R.id.btn_forget).performClick();
        Activity reset = AppDriver.follow(login, ResetPwdActivity.class);
        code(reset, "13800000001");
        // Reset needs only the mobile and its code; the server then sets a new six-digit password,
        // and the toast says it was sent to the phone.
        reset.findViewById(R.id.right_sbumit).performClick();
        assertTrue(AppDriver.waitUntil(reset::isFinishing, 8000));
        assertEquals("新密码已发送到您的手机", ShadowToast.getTextOfLatestToast());
        assertTrue(((String) server.store().byId("members", 1).get("password")).matches("\\d{6}"));
    }

    /** System settings: clear the cache, then unbind the mobile and bind another (mine.AddMsgActivity). */
    @Test
    public void settingsClearTheCacheAndRebindTheMobile() {
        com.calberia.nntv.activity.shake.ShakeTest.login();
        server.store().byId("members", 1).put("token", "t");
        Activity settings = Robolectric.buildActivity(SettingAPPActivity.class).setup().get();
        // Clearing the cache reports success by toast.
        settings.findViewById(R.id.rel_clean).performClick();
        assertTrue(AppDriver.waitUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast()), 8000));
        settings.findViewById(R.id.rel_addmessage).performClick();
        Activity add = AppDriver.follow(settings, AddMsgActivity.class);
        TextView shown = add.findViewById(R.id.myTextView_addnumber);
        ((EditText) add.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) add.findViewById(R.id.et_verify)).setText("0");
        add.findViewById(R.id.footerButton).performClick();
        assertTrue(AppDriver.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertEquals("您绑定的手机号是：13800000001", shown.getText().toString());
        // With a valid code for the bound number, submitting unbinds it: the store's mobile
        // becomes empty and the screen asks for a number.
        code(add, "13800000001");
        add.findViewById(R.id.footerButton).performClick();
        assertTrue(AppDriver.waitUntil(() -> "请输入您手机号来完善资料".equals(shown.getText().toString()), 8000));
        assertEquals("", server.store().byId("members", 1).get("mobile"));
        // A second code for a new number binds that number, both on screen and in the store.
        code(add, "13900000003");
        add.findViewById(R.id.footerButton).performClick();
        assertTrue(AppDriver.waitUntil(() -> "您绑定的手机号是：13900000003".equals(shown.getText().toString()), 8000));
        assertEquals("13900000003", server.store().byId("members", 1).get("mobile"));
    }

    /** User settings open the password screen only when logged in; the old password change logs out. */
    @Test
    public void userSettingsAndThePasswordChange() {
        Activity settings = Robolectric.buildActivity(SettingUserActivity.class).setup().get();
        settings.findViewById(R.id.rel_password).performClick();
        // Logged out, the password item only shows a toast instead of opening a screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        com.calberia.nntv.activity.shake.ShakeTest.login();
        server.store().byId("members", 1).put("token", "t");
        settings.findViewById(R.id.rel_password).performClick();
        assertEquals(PasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // ChangePwdActivity is built directly; it takes the old password and the new one twice.
        Activity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.et_old_pwd)).setText("pw1234");
        ((EditText) change.findViewById(R.id.et_pwd)).setText("newpw99");
        ((EditText) change.findViewById(R.id.et_pwd1)).setText("newpw99");
        change.findViewById(R.id.right_sbumit).performClick();
        assertTrue(AppDriver.waitUntil(change::isFinishing, 8000));
        assertEquals("newpw99", server.store().byId("members", 1).get("password"));
        // A successful change logs the user out: the uid and token are emptied and the login
        // screen is started.
        assertEquals("", PreferencesUtil.getUID(change));
        assertEquals("", PreferencesUtil.getToken(change));
        assertEquals(LoginOrRegisterActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
    }
}
