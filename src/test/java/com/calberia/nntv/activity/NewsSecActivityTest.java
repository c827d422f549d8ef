/*
 * Checks that the older section screen, opened with from set to "news", lists only the picture-set
 * category and that tapping a row starts ImageDetailActivity. The seed, row and text helpers come
 * from MainNewActivityTest, and the tall qualifier leaves room for the rows to be laid out.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static com.calberia.nntv.sliding.MainNewActivityTest.clickRow;
import static com.calberia.nntv.sliding.MainNewActivityTest.items;
import static com.calberia.nntv.sliding.MainNewActivityTest.serve;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

import android.content.Intent;

import com.calberia.nntv.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older section screen (NewsSecActivity): its picture-set list (a ListViewFragment whose rows open the set). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class NewsSecActivityTest {

    static NewsSecActivity open(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsSecActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(NewsSecActivity.class, intent).setup().get();
    }

    @Test
    public void pictureSetsListTheirCategoryAndOpenTheSet() throws Exception {
        // Two categories are seeded, picture sets under 15092 and 民生 under 14425; substring(1)
        // drops the first character of the first fragment before the two are joined into one seed.
        serve(items(15092, "图集", 1, 2).substring(1) + items(14425, "民生", 1, 1));
        NewsSecActivity sets = open("news");
        assertTrue(AppDriver.waitUntil(() -> shows(sets, "图集2"), 10000));
        // The 民生 rows must not appear, showing the list is limited to the picture-set category
        // shown under its 新闻图集 title.
        assertTrue(shows(sets, "新闻图集") && !shows(sets, "民生1"));
        clickRow(sets.getWindow().getDecorView(), "图集2");
        Intent set = shadowOf(sets).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), set.getComponent().getClassName());
        // The set is opened by the string id of the clicked row, here the second picture set's id
        // as the items helper gives it.
        assertEquals("1509202", set.getStringExtra("id"));
    }
}
