/*
 * Opens RadioHomeActivity for channel 80 from an intent and checks which served programmes reach
 * the screen. Category 81 has parent_id 80, so its content is listed, while content of category 99
 * has no tie to the channel and stays hidden.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.fragment.video.NNingFragmentTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One radio channel's page: its sections are found from its sub-categories and its programmes listed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class RadioHomeActivityTest {

    @Test
    public void showsTheChannelsProgrammes() throws Exception {
        NNingFragmentTest.serve("{'categories':[{'id':81,'parent_id':80,'name':'节目','ad_link':'programs'}],"
                + "'contents':[{'id':1,'category_id':81,'title':'早间新闻','link_type':0,'time':'2026-12-01 07:00:00'},"
                + "{'id':2,'category_id':99,'title':'别的节目','time':'2026-12-01 07:00:00'}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadioHomeActivity.class)
                .putExtra("id", "80").putExtra("title", "交通电台");
        RadioHomeActivity radio = Robolectric.buildActivity(RadioHomeActivity.class, intent).setup().get();
        View root = radio.getWindow().getDecorView();
        // The visible texts are the failure message, so a timeout shows what was on screen instead
        // of the title and programme.
        assertTrue(AppDriver.visibleTexts(root).toString(), AppDriver.waitUntil(
                () -> AppDriver.visibleTexts(root).containsAll(List.of("交通电台", "早间新闻")), 10000));
        // Checked after the wait, so the item from category 99 has had the same time to appear.
        assertTrue(!AppDriver.visibleTexts(root).contains("别的节目"));
    }
}
