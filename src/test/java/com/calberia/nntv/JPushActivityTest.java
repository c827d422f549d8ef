package com.calberia.nntv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calberia.nntv.sliding.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push page: shows its url extra, and back leads to the older home. */
@RunWith(RobolectricTestRunner.class)
public class JPushActivityTest {

    @Test
    public void showsThePushedPageAndBackGoesHome() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), JPushActivity.class)
                .putExtra("url", "http://news.example/push/1.html");
        JPushActivity page = Robolectric.buildActivity(JPushActivity.class, push).setup().get();
        WebView web = page.findViewById(R.id.content);
        assertEquals("http://news.example/push/1.html", shadowOf(web).getLastLoadedUrl());
        // Back is called directly on the activity, and its effects are then read from Robolectric
        // shadows: the WebView's last loaded URL, the next started intent and the finishing flag.
        page.onBackPressed();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl()); // the page stops running
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutAWebUrlItOpensHomeAtOnce() {
        // No wait follows setup(), so the start of MainNewActivity and the finish must already
        // have happened during setup itself.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), JPushActivity.class).putExtra("url", "goto://x");
        JPushActivity page = Robolectric.buildActivity(JPushActivity.class, push).setup().get();
        assertEquals(MainNewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
