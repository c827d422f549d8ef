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
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.util.PreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The older account screens: login from the shake hub into the old store, the account manager's nnplatform calls. */
@RunWith(RobolectricTestRunner.class)
public class OldAccountTest {

    StubServer server;

    @Before
    public void serve() throws Exception {
        PreferencesUtil.clearall(RuntimeEnvironment.getApplication());
        PreferencesUtil.clearPreference(RuntimeEnvironment.getApplication(), "nickname_types");
        String json = "{'members':[{'id':1,'uid':'1','member_name':'13800000001','mobile':'13800000001','password':'pw1234',"
                + "'nick_name':'wang'}],'shake_options':[{'value':'a'},{'value':'b'}]}";
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        server = AppDriver.serve(content);
    }

    @Test
    public void loginFromTheShakeHubThenUnbindTheMobile() {
        Activity hub = Robolectric.buildActivity(ShakenumActivity.class).setup().get();
        hub.findViewById(R.id.yjf).performClick();
        Activity login = AppDriver.follow(hub, LoginOrRegisterActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw1234");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.waitUntil(login::isFinishing, 8000));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wang", PreferencesUtil.getNickName(login));
        hub.findViewById(R.id.yjf).performClick();
        assertEquals(com.calberia.nntv.activity.shake.MainActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        Activity account = Robolectric.buildActivity(AccountManager.class).setup().get();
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
        account.findViewById(R.id.account_email_selector).performClick();
        Activity bind = AppDriver.follow(account, Mobile_Bindings.class);
        ((EditText) bind.findViewById(R.id.email_num)).setText("wang@example.com");
        bind.findViewById(R.id.mobilephone_yes).performClick();
        assertTrue(AppDriver.waitUntil(bind::isFinishing, 8000));
        assertEquals(AccountManager.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("wang@example.com", server.store().byId("members", 1).get("email"));
    }
}
