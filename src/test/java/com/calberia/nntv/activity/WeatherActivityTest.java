/*
 * Drives two screens in Robolectric against a stub server that serves a temporary JSON file. The
 * prize pager's left button leads to the weather screen, which must show the served weather
 * condition and a combined temperature line. A services page is built straight from its intent and
 * must show its title and load a fixed page in its web view. The content is served before any
 * activity is built, so the weather screen's first request already finds it.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.shake.Duij_Activity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Weather (from the prize pager's weather button) and a services page. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {

    @Test
    public void weatherFromThePrizePagerAndAServicesPage() throws Exception {
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, "{\"weather\":{\"time\":\"08:00\",\"temp\":\"28\",\"l_tmp\":\"21\",\"weather\":\"多云\"}}"
                .getBytes(StandardCharsets.UTF_8));
        AppDriver.serve(content);
        Activity pager = Robolectric.buildActivity(Duij_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Duij_Activity.class).putExtra("TAG", "兑奖区")).setup().get();
        pager.findViewById(R.id.ll_left).performClick();
        Activity weather = AppDriver.follow(pager, WeatherActivity.class);
        // The wait allows up to 8000 ms because the weather arrives after setup. The temperature
        // line is checked only once the condition text appears, so both come from the same reply.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.visibleTexts(weather.getWindow().getDecorView()).contains("多云"), 8000));
        assertTrue(AppDriver.visibleTexts(weather.getWindow().getDecorView()).contains("28℃  最低 21℃"));

        // The MARK extra must become the title bar text. The web view's last loaded URL is
        // compared whole, so any added query string would fail the check below.
        Activity air = Robolectric.buildActivity(AirActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AirActivity.class).putExtra("MARK", "航班查询")).setup().get();
        assertEquals("航班查询", ((TextView) air.findViewById(R.id.title)).getText().toString());
        assertEquals("http://www.tvstation.example/wap/e/nnairport.shtml",
                shadowOf((WebView) air.findViewById(R.id.air_web)).getLastLoadedUrl());
    }
}
