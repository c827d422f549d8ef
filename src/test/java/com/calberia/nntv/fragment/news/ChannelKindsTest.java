package com.calberia.nntv.fragment.news;

import static org.junit.Assert.assertTrue;

import com.calberia.nntv.TopicDriver;
import com.calberia.nntv.activity.MainActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The channels job, other kinds of page: 民生's sections and 老友视频. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChannelKindsTest {

    static String news(int id, int cat, String title, String extra) {
        return "{'id':" + id + ",'category_id':" + cat + ",'title':'" + title + "','time':'2026-12-01 08:00:00'" + extra + "}";
    }

    /**
     * The main screen with 推荐, 时政 and the given channels, on the channel tab with the label (a page
     * two or more tabs away from the first is made only when the user pages to it).
     */
    static MainActivity onChannel(String label, String... nameTid) {
        String[] all = new String[nameTid.length + 4];
        System.arraycopy(new String[] {"推荐", "2", "时政", "3"}, 0, all, 0, 4);
        System.arraycopy(nameTid, 0, all, 4, nameTid.length);
        TopicDriver.channels(all);
        MainActivity main = NewsDriver.main();
        tab(main, label);
        return main;
    }

    /** Taps the channel tab with the label. */
    static void tab(MainActivity main, String label) {
        assertTrue(NewsDriver.shows(main, label));
        TabLayout tabs = (TabLayout) NewsDriver.shownByClass(main, TabLayout.class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (label.contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).view.performClick();
        }
    }

    @Test
    public void personChannelShowsItsServerSections() throws Exception {
        NewsDriver.serve("'categories':[{'id':801,'parent_id':5,'name':'轮播','ad_link':'carousel'},"
                + "{'id':802,'parent_id':5,'name':'列表','ad_link':'list'}],'contents':["
                + news(1, 801, "民生大图", ",'is_top':1,'image_url':'/b.png'") + "," + news(2, 802, "民生新闻", "") + "]");
        MainActivity main = onChannel("民生", "民生", "5");
        assertTrue(NewsDriver.shows(main, "民生新闻"));
        assertTrue(NewsDriver.shows(main, "民生大图"));
    }

    @Test
    public void videoChannelListsTheFirstSubTabsVideos() throws Exception {
        NewsDriver.serve("'categories':[{'id':811,'parent_id':237,'name':'老友一'},{'id':812,'parent_id':237,'name':'老友二'}],"
                + "'contents':[" + news(3, 811, "老友视频一", ",'video_url':'/v.mp4'") + "]");
        MainActivity main = onChannel("老友视频", "老友视频", "237");
        assertTrue(NewsDriver.shows(main, "老友视频一"));
        assertTrue(NewsDriver.shows(main, "老友二"));
    }
}
