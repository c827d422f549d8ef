/*
 * Puts a comment-list fragment for the launching intent's newsId in place as the screen's whole
 * content view, under the title set in onCreate.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;

import com.calberia.nntv.sliding.fragment.CommentListFragment1;

/**
 * 评论: all comments of one item (extra "newsId"), page by page (CommentListFragment1).
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("评论");
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment already placed. A missing newsId reaches newInstance as null.
        if (savedInstanceState == null) {
            String newsId = getIntent().getStringExtra("newsId");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, CommentListFragment1.newInstance(newsId))
                    .commit();
        }
    }
}
