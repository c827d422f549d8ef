/*
 * Walks the two ways into PicDetail2Activity: tapping a picture content in the main list, and
 * tapping an image inside an article's WebView. Each test first serves its contents through
 * NewsDriver, then AppDriver.follow picks up the activity the tap started so its views can be
 * read. The second test also calls the article's JavaScript bridge to reach PhotoActivity.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.fragment.news.NewsDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The galleries job: a picture content swiped with its captions; an article's picture alone. */
@RunWith(RobolectricTestRunner.class)
public class PicDetail2ActivityTest {

    /**
     * Reads the text of a view by id; the view must be a TextView, or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pictureItemSwipesThroughImagesWithCaptions() throws Exception {
        // A link_type 8 content carries its own images list; each image's title and description
        // become the gallery's caption as it is paged.
        NewsDriver.serve("'contents':[{'id':5,'category_id':2,'title':'图集','time':'2026-12-01 08:00:00','link_type':8,"
                + "'images':[{'url':'/p1.png','title':'第一张','description':'江边'},"
                + "{'url':'/p2.png','title':'第二张','description':'桥上'}]}]");
        MainActivity main = NewsDriver.main();
        assertTrue(NewsDriver.shows(main, "图集"));
        NewsDriver.clickRow(main, "图集");
        PicDetail2Activity gallery = AppDriver.follow(main, PicDetail2Activity.class);
        assertEquals("第一张", text(gallery, R.id.tv_title));
        assertEquals("1/2", text(gallery, R.id.tv_pic_sum));
        ((ViewPager) gallery.findViewById(R.id.vp_pic)).setCurrentItem(1);
        // Moving to index 1 changes title, description and counter together: "第二张", "桥上" and
        // "2/2".
        assertEquals("第二张", text(gallery, R.id.tv_title));
        assertEquals("桥上", text(gallery, R.id.tv_pic_content));
        assertEquals("2/2", text(gallery, R.id.tv_pic_sum));
    }

    @Test
    public void articlePicturesOpenAsBareGalleryAndSinglePhoto() throws Exception {
        NewsDriver.serve("'contents':[{'id':2,'category_id':2,'title':'t','comment_show':1,"
                + "'content':'<p><img src=\\\"/u/a.png\\\"/><img src=\\\"/u/b.png\\\"/></p>'}]");
        NewsDetailActivity detail = NewsDetailActivityTest.open(2);
        WebView page = detail.findViewById(R.id.details_content);
        // The tap is sent only after the loading text has left the screen, so it reaches the page
        // that was served.
        assertTrue(AppDriver.waitUntil(
                () -> !AppDriver.visibleTexts(detail.getWindow().getDecorView()).contains("正在加载..."), 10000));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "goto://callary//u/b.png");
        PicDetail2Activity gallery = AppDriver.follow(detail, PicDetail2Activity.class);
        assertEquals("2/2", text(gallery, R.id.tv_pic_sum2));

        ((NewsDetailActivity.JavaScriptInterface) shadowOf(page).getJavascriptInterface("androidMethod"))
                .startPhotoActivity("http://127.0.0.1/u/a.png");
        // The bridge registered as "androidMethod" opens a single-photo screen, not the gallery.
        PhotoActivity photo = AppDriver.follow(detail, PhotoActivity.class);
        assertTrue(photo.findViewById(R.id.photoview).isShown());
    }
}
