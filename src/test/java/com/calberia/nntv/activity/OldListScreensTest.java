/*
 * Drives two older detail screens straight from hand-built intents under Robolectric, with no
 * server behind them. The news screen is checked by the URL its WebView last loaded, and the
 * picture screen by its position label before and after its pager moves.
 */
package com.calberia.nntv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calberia.nntv.R;
import com.calberia.nntv.model.ImgResonseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The screens the older lists open: NewsActivity (an old article) and ImageDetailActivity (an old picture set). */
@RunWith(RobolectricTestRunner.class)
public class OldListScreensTest {

    @Test
    public void oldArticleAndPictureSetOpenWithTheirListsExtras() {
        // The id "88" is appended to NewsActivity.CONTENT_URL to form the page address checked
        // below.
        Intent news = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .putExtra("newsId", "88").putExtra("toFlag", "home");
        NewsActivity article = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        assertEquals(NewsActivity.CONTENT_URL + "88",
                shadowOf((WebView) article.findViewById(R.id.web_news)).getLastLoadedUrl());

        ImgResonseModel.ImgModel item = new ImgResonseModel.ImgModel();
        item.setId("9");
        item.setTitle("老图集");
        // Two comma-separated URLs make a set of two pictures, so the label reads position plus
        // one over 2: "1/2" on open and "2/2" once the pager moves to index 1.
        item.setImage_url("http://127.0.0.1/a.png,http://127.0.0.1/b.png");
        Intent images = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
                .putExtra("id", "9").putExtra("imageItem", item);
        ImageDetailActivity set = Robolectric.buildActivity(ImageDetailActivity.class, images).setup().get();
        TextView index = set.findViewById(R.id.tv_image_index);
        assertEquals("1/2", index.getText().toString());
        ((ViewPager) set.findViewById(R.id.vp_images)).setCurrentItem(1);
        assertEquals("2/2", index.getText().toString());
    }
}
