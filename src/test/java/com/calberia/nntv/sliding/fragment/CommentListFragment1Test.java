/*
 * Drives the comment list fragment for item "3" in a bare host activity against a served JSON
 * reply. It checks the first page of ten, that comments on other items or with no type are left
 * out, and that a pull-up appends the last two.
 */
package com.calberia.nntv.sliding.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.calberia.nntv.activity.ui.MainActivity_HomeTest.serveJson;
import static com.calberia.nntv.sliding.MainNewActivityTest.pullUp;
import static com.calberia.nntv.sliding.MainNewActivityTest.shows;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A report's comments (CommentListFragment1.newInstance(id)): 10 a page, a pull adds the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class CommentListFragment1Test {

    @Test
    public void listsTheItemsCommentsAndAPullAddsTheNextPage() throws Exception {
        StringBuilder comments = new StringBuilder();
        // Twelve matching comments give a full first page of ten and two for the second; only the
        // first element gets no leading comma.
        for (int i = 1; i <= 12; i++) {
            comments.append(i == 1 ? "" : ",").append("{'id':").append(i).append(",'content_id':3,'content_type':5,'content':'评论").append(i)
                    .append("','nick_name':'阿明','time':'2026-12-01 08:00:00'}");
        }
        // Decoys: id 20 belongs to item 4, and id 21 belongs to item 3 but lacks content_type 5.
        serveJson("'comments':[" + comments + ",{'id':20,'content_id':4,'content_type':5,'content':'别的','time':''},{'id':21,'content_id':3,'content':'新闻评论','time':''}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommentListFragment1.newInstance("3")).commitNow();
        assertTrue(AppDriver.waitUntil(() -> shows(host, "评论10") && shows(host, "阿明"), 10000));
        assertTrue(!shows(host, "评论11") && !shows(host, "别的") && !shows(host, "新闻评论"));
        PullToRefreshListView list = host.findViewById(R.id.discloseListView);
        pullUp(list);
        assertTrue(AppDriver.waitUntil(() -> shows(host, "评论12"), 10000));
        ListView rows = list.getRefreshableView();
        // Header and footer rows are subtracted so only data rows count: 10 + 2 = 12, with neither
        // decoy included.
        assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
