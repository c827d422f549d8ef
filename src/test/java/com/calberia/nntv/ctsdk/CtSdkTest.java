/*
 * Exercises the ct SDK through HostExample in Robolectric: set-up, the feed loader's error and
 * retry path, the float window and sad mode, topic opening, and the feed page with its JavaScript
 * bridges. The methods run in name order because SDK set-up lasts for the whole process. The a_
 * test must see the SDK unset before any host() call sets it up. host() sets the SDK up and
 * registers the host's callbacks, and list() gives the loaders an attached RecyclerView. Server
 * calls end in the SDK's error path, so the checks expect failure results.
 */
package com.calberia.nntv.ctsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.zennotor.ct.sdk.CtSdk;
import cn.com.zennotor.ct.sdk.fusion.FeedsBaseLoader;
import cn.com.zennotor.ct.sdk.fusion.Fusion;
import cn.com.zennotor.ct.sdk.fusion.FusionAgent;
import cn.com.zennotor.ct.sdk.fusion.model.FeedStyle0;
import cn.com.zennotor.ct.sdk.fusion.model.FloatWindConf;
import cn.com.zennotor.ct.sdk.fusion.model.ISdkFeedLoader;
import cn.com.zennotor.ct.sdk.fusion.page.CtJsInterface;
import cn.com.zennotor.ct.sdk.fusion.page.CtTopicActivity;
import cn.com.zennotor.ct.sdk.fusion.page.CtWebActivity;
import cn.com.zennotor.ct.sdk.fusion.web.WebViewX;
import cn.com.zennotor.ct.sdk.model.CtConf;

import com.calberia.nntv.AppDriver;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The SDK's jobs driven through its example host. The SDK keeps its set-up for the process, so
 * the init-order rules run first. Its server addresses are hidden strings (not decoded here), so
 * every call to its server ends in the SDK's own error path.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CtSdkTest {

    /**
     * Builds a host on the application and sets the SDK up. Each test calls it, since test order
     * alone decides what ran before.
     */
    private static HostExample host() {
        HostExample host = new HostExample(RuntimeEnvironment.getApplication());
        host.start("demo-key");
        return host;
    }

    /**
     * A RecyclerView filling a started activity, so it is attached and laid out before a feed
     * loader binds rows into it.
     */
    private static RecyclerView list() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(-1, -1));
        return list;
    }

    @Test
    public void a_fusionRefusesCallsBeforeTheSdkIsSetUp() {
        // Before any init, both the loader lookup and Fusion's own set-up throw.
        assertThrows(Throwable.class, () -> Fusion.getFeesLoader("市县精选"));
        assertThrows(Throwable.class, () -> Fusion.initFusion(new HostExample(RuntimeEnvironment.getApplication()), null));
        CtSdk.init(RuntimeEnvironment.getApplication(), new CtConf("")); // no app key: not set up
        // Fusion's set-up still throws after that init, just as before any init.
        assertThrows(Throwable.class, () -> Fusion.initFusion(new HostExample(RuntimeEnvironment.getApplication()), null));
    }

    @Test
    public void setUpAsksForTheTopicConfigAndGoesOnWithout() {
        host();
        // The topic config request fails, yet the SDK marks the topic as loaded, leaves its info
        // null and still counts itself initialized.
        assertTrue(AppDriver.waitUntil(FusionAgent.INSTANCE::getTopicLoaded, 5000));
        assertNull(FusionAgent.INSTANCE.getTopicInfo());
        assertTrue(CtSdk.INSTANCE.getInitialized());
    }

    @Test
    public void feedsShowTheHostPlaceholderFailedAndRetryOnTap() {
        HostExample host = host();
        RecyclerView list = list();
        // Starts a first-page load; HostExample draws the placeholder row, whose text follows the
        // holder's state.
        host.showFeeds(list, "市县精选");
        // HostExample.onBindView draws any state other than 0 or 1 as the failed text.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(list).contains("failed, tap to retry"), 5000));
        assertEquals(FeedsBaseLoader.STATE_ERROR, host.lastLoadState);
        // Reset, so only a report that comes after the tap counts.
        host.lastLoadState = -1;
        AppDriver.click(list, "failed, tap to retry");
        assertEquals(-1, host.lastLoadState); // a load start reports nothing
        // The retried load fails the same way and reports the error state again.
        assertTrue(AppDriver.waitUntil(() -> host.lastLoadState == FeedsBaseLoader.STATE_ERROR, 5000));
    }

    @Test
    public void floatWindowChecksItsRatioAndSadModeGreysTheLists() {
        HostExample host = host();
        RecyclerView list = list();
        ISdkFeedLoader loader = host.showFeeds(list, "智荐广西");
        // A ratio of 1.5 is refused with a throw; 0.3 is accepted.
        assertThrows(Throwable.class, () -> Fusion.configFloatWindow(list, new FloatWindConf(1.5f)));
        Fusion.configFloatWindow(list, new FloatWindConf(0.3f));
        Fusion.setSadMode(true);
        // Sad mode greys the list by giving it a hardware layer; turning it off returns it to no
        // layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, list.getLayerType());
        Fusion.setSadMode(false);
        assertEquals(View.LAYER_TYPE_NONE, list.getLayerType());
        Fusion.closeFloatWindow();
        // Closes the window and detaches the loader from the list.
        loader.detachRv(list);
    }

    @Test
    public void toTopicOpensNothingWithoutTheTopicConfig() {
        host();
        Application app = RuntimeEnvironment.getApplication();
        Fusion.toTopic();
        // The short wait lets any posted activity start happen before the check.
        AppDriver.waitUntil(() -> false, 300);
        assertNull(shadowOf(app).getNextStartedActivity());
        Intent intent = new Intent(app, CtTopicActivity.class);
        // Started directly, the topic screen finishes itself at once while no topic config is
        // loaded.
        assertTrue(Robolectric.buildActivity(CtTopicActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void feedTapOpensItsPageWithTheJsBridges() throws Exception {
        HostExample host = host();
        // Tapping a feed item built from JSON with id 7 starts the SDK's web page, with the item
        // title and a url as extras.
        Fusion.getFeesLoader("市县精选").clickFeedItem(new FeedStyle0(new JSONObject("{\"id\":\"7\",\"title\":\"Title 7\"}")));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Title 7", next.getStringExtra("title"));
        CtWebActivity page = Robolectric.buildActivity(CtWebActivity.class, next).setup().get();
        WebViewX web = page.getWebViewX();
        ShadowWebView shadow = shadowOf(web);
        // The page loads exactly the url the intent carried.
        assertEquals(next.getStringExtra("url"), shadow.getLastLoadedUrl());

        ((CtJsInterface) shadow.getJavascriptInterface("ctsdkHost")).toast("hello");
        // The interface registered as ctsdkHost forwards toast to the host's onToast; idling the
        // main looper runs any work queued there before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // A result with an empty confirm callback; the prompt handler fills in its string.
        JsPromptResult result = new JsPromptResult(r -> { });
        // A prompt whose message is JSON naming a method is how the page calls the host. The reply
        // is Base64 JSON, decoded with flags 0 (DEFAULT) and read as UTF-8.
        shadow.getWebChromeClient().onJsPrompt(web, "", "", "{\"method\":\"loginApp\"}", result);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject reply = new JSONObject(new String(Base64.decode(result.getStringResult(), 0), "UTF-8"));
        assertEquals(101, reply.getInt("code")); // the host has no signed-in user

        // A toast command with callback key k1 runs the ToastCommand that host() registered, then
        // answers by evaluating postBridgeCallback with that key in the page.
        web.sendCommand("{\"command\":\"toast\",\"params\":{\"n\":1},\"callback\":\"k1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("postBridgeCallback(`k1`"));
        // Handling the command leaves the page open.
        assertFalse(page.isFinishing());

        // the page asks for a picture once the screen runs: the system's picker opens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
        // With image read permission granted, an image file-chooser request is accepted, and the
        // intent its params create is started for a result.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        }));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }
}
