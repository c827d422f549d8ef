/*
 * Covers the report channel and the report editor against TopicDriver's JSON server. The tests
 * write a report and find it in the channel, attach a photo from the camera or the album, and post
 * a comment on a report's page. Each test checks the server store or its request log, not only the
 * screen. The camera and album paths are driven by hand: grant permissions, pick a row in the
 * editor's choice dialog, write a small PNG and feed back a result for the intent the screen
 * started.
 */
package com.calberia.nntv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.activity.BindDetailActivity;
import com.calberia.nntv.activity.MyNewsActivity;
import com.renmefen.mvvm.network.APITest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The 我要报料 channel: the reports, writing one, opening one. */
@RunWith(RobolectricTestRunner.class)
public class ReporterFragmentTest {

    @Test
    public void userWritesAReportSeesItListedAndOpensIt() throws Exception {
        // One existing report with id 1, so the new one is stored as id 2.
        StubServer server = TopicDriver.serve("{'members':[{'id':1,'token':'tk1','nick_name':'老王'}],"
                + "'reports':[{'id':1,'type':1,'title':'老报料','description':'旧事','nick_name':'张三','time':'2026-12-01 08:00:00'}]}");
        TopicDriver.login(1, "tk1");
        TopicDriver.channels("我要报料", APITest.CID_HOME_REPORT, "推荐", APITest.CID_HOME_TJ);
        Activity main = TopicDriver.mainOnTab("新闻");
        assertTrue(TopicDriver.shows(main, "老报料"));

        main.findViewById(R.id.img_write).performClick();
        Activity write = AppDriver.follow(main, MyNewsActivity.class);
        ((EditText) write.findViewById(R.id.et_title)).setText("新报料");
        ((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
        TopicDriver.clickUp(write, "提交");                       // no text: refused
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.et_content)).setText("路灯坏了");
        TopicDriver.clickUp(write, "提交");
        // A valid post closes the editor once the server has answered.
        assertTrue(AppDriver.waitUntil(write::isFinishing, 10000));
        // The content field is stored as the report's description.
        assertEquals("路灯坏了", server.store().byId("reports", 2).get("description"));

        ((IRecyclerView) main.findViewById(R.id.iRecyclerView)).setRefreshing(true);
        // The refresh reloads the channel, so the new report must come from the server.
        assertTrue(TopicDriver.shows(main, "新报料"));
        TopicDriver.clickUp(main, "新报料");
        AppDriver.follow(main, BindDetailActivity.class);
        // Opening the new report asks the server for report 2's details.
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream().anyMatch(q -> q.startsWith("GET /api/reports/info?id=2")), 10000));
    }

    @Test
    public void reportCarriesTheUploadedPhoto() throws Exception {
        // The camera's FileProvider stream closes through java.io internals: surefire's argLine
        // needs --add-opens java.base/java.io=ALL-UNNAMED (pom, the lead's); runs once it has it.
        Assume.assumeTrue(Object.class.getModule().isOpen("java.io", getClass().getModule()));
        StubServer server = TopicDriver.serve("{'members':[{'id':1,'token':'tk1','nick_name':'老王'}]}");
        TopicDriver.login(1, "tk1");
        Activity write = Robolectric.buildActivity(MyNewsActivity.class, new Intent()).setup().get();
        shadowOf(write.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The add-picture button opens a choice dialog; its list has the camera at row 0.
        write.findViewById(R.id.img_add).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        sheet.performItemClick(null, 0, 0);   // 拍摄照片
        ShadowActivity.IntentForResult camera = shadowOf(write).getNextStartedActivityForResult();
        // Writes a 40 by 30 bitmap as image.jpg in the external cache, the file the screen then
        // reads as the taken photo. The bytes are PNG though the name ends in jpg.
        try (FileOutputStream out = new FileOutputStream(new File(write.getExternalCacheDir(), "image.jpg"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns OK for the camera intent with an empty data intent, so the screen falls back on
        // that file.
        shadowOf(write).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The photo uploads right away, before submit, leaving one file in the store.
        assertTrue(AppDriver.waitUntil(() -> server.store().list("files").size() == 1, 10000));
        ((EditText) write.findViewById(R.id.et_title)).setText("有图");
        ((EditText) write.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) write.findViewById(R.id.et_content)).setText("看图");
        // A short pause so the upload reply is handled before submit.
        AppDriver.waitUntil(() -> false, 300);
        TopicDriver.clickUp(write, "提交");
        assertTrue(AppDriver.waitUntil(write::isFinishing, 10000));
        // The stored report's items carry the uploaded file's path.
        assertTrue(server.store().byId("reports", 1).get("items").toString().contains("/uploads/1.jpg"));
    }

    @Test
    public void reportDetailLeavesItsLoadingViewAndKeepsAnAmpersandInAComment() throws Exception {
        StubServer server = TopicDriver.serve("{'members':[{'id':1,'token':'tk1','nick_name':'老王'}],"
                + "'reports':[{'id':1,'type':1,'title':'老报料','description':'旧事','nick_name':'张三','time':'2026-12-01 08:00:00'}]}");
        TopicDriver.login(1, "tk1");
        TopicDriver.channels("我要报料", APITest.CID_HOME_REPORT, "推荐", APITest.CID_HOME_TJ);
        Activity main = TopicDriver.mainOnTab("新闻");
        TopicDriver.clickUp(main, "老报料");
        Activity detail = AppDriver.follow(main, BindDetailActivity.class);
        // The detail page must hide its loading view once its data arrives.
        assertTrue(AppDriver.waitUntil(() -> detail.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE, 10000));
        detail.findViewById(R.id.linear_write).performClick();
        // The write button opens a popup window, taken as the latest one the application shows.
        View pop = shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.myedt_xiepinglun)).setText("路灯 & 水管#2");
        pop.findViewById(R.id.myTextView_pinglun_go).performClick();
        assertTrue(AppDriver.waitUntil(() -> !server.store().list("comments").isEmpty(), 10000));
        // The whole text is stored with & and # intact, so the comment is not split at & or cut at
        // #.
        assertEquals("路灯 & 水管#2", server.store().list("comments").get(0).get("content"));
    }

    @Test
    public void aFailedUploadClosesItsLoadingDialog() throws Exception {
        StubServer server = TopicDriver.serve("{'members':[{'id':1,'token':'tk1','nick_name':'老王'}]}");
        TopicDriver.login(1, "tk1");
        Activity write = Robolectric.buildActivity(MyNewsActivity.class, new Intent()).setup().get();
        shadowOf(write.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write.findViewById(R.id.img_add).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        sheet.performItemClick(null, 2, 2);   // 本地相册
        ShadowActivity.IntentForResult album = shadowOf(write).getNextStartedActivityForResult();
        // A PNG in the app cache is given back as a file uri, the way an album pick returns it.
        File photo = new File(write.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();                         // the upload cannot reach the server
        shadowOf(write).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        // The loading dialog is up as soon as the upload starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The failed upload then closes it.
        assertTrue(AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
    }
}
