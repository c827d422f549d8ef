/*
 * Reads the category id from the intent and sets up the toolbar in initView. On a fresh start it
 * places the list fragment for that id, passed as a string, into fl_sub_category.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calberia.nntv.R;
import com.calberia.nntv.fragment.news.SubCategoryNewsListFragment;

/**
 * A second-level category (二级分类) opened from an icon grid: a toolbar with the "title" extra and
 * a back button over SubCategoryNewsListFragment for the int extra "id" (its sub-tabs and list).
 */
public class SubCategoryListActivity extends BaseActivity {

    private int categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);
        // A missing "id" gives 0, which the fragment receives as "0".
        categoryId = getIntent().getIntExtra("id", 0);
        initView();
        // After recreation the fragment manager restores the fragment already placed, so the
        // fragment is added only once.
        if (savedInstanceState == null) {
            FrameLayout content = (FrameLayout) findViewById(R.id.fl_sub_category);
            getSupportFragmentManager().beginTransaction()
                    .replace(content.getId(), SubCategoryNewsListFragment.newInstance(String.valueOf(categoryId)))
                    .commit();
        }
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.img_back);
        String text = getIntent().getStringExtra("title");
        title.setText(text == null ? "" : text);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // img_back closes the screen. Other clicks go to BaseActivity, which finishes on btn_left.
        if (v.getId() == R.id.img_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
