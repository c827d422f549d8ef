/*
 * Splits the passed item's image_url into a list of trimmed URLs once in onCreate. initView then
 * binds that list to a ViewPager whose pages are PhotoViews filled by Glide, and a page-change
 * listener keeps the "n/count" indicator in step. The list is the adapter's only data and is not
 * changed after onCreate, so the page count stays fixed.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.calberia.nntv.R;
import com.calberia.nntv.model.ImgResonseModel;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture set of the old API (extra "imageItem", an ImgResonseModel.ImgModel; also id, toFlag,
 * from): its pictures, the comma-separated URLs of image_url, as zoomable pages; the toolbar shows
 * the title and "page/count".
 */
public class ImageDetailActivity extends BaseActivity {

    /**
     * Filled only in onCreate, before initView binds the adapter. The adapter reads it directly
     * for the page count and for each page's URL.
     */
    private final List<String> urls = new ArrayList<>();
    private TextView title;
    private TextView indicator;
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ImgResonseModel.ImgModel item = (ImgResonseModel.ImgModel) getIntent().getSerializableExtra("imageItem");
        if (item != null) {
            name = item.getTitle() == null ? "" : item.getTitle();
            if (item.getImage_url() != null) {
                // For "a.jpg, ,b.jpg" the split gives "a.jpg", " " and "b.jpg". The blank piece is
                // dropped and the others are trimmed, which leaves two pages.
                for (String url : item.getImage_url().split(",")) {
                    if (url.trim().length() > 0) {
                        urls.add(url.trim());
                    }
                }
            }
        }
        // name must be set before this call, because initView copies it into the toolbar title.
        initView();
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ImageView back = (ImageView) toolbar.findViewById(R.id.img_back);
        back.setOnClickListener(this);
        title.setText(name);
        indicator = (TextView) findViewById(R.id.tv_image_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so the key and the
                // view are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView photo = new PhotoView(container.getContext());
                Glide.with(ImageDetailActivity.this).load(urls.get(position)).into(photo);
                container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return photo;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that leave the pager's kept range are removed here. When they come back,
                // instantiateItem builds a new view and loads the image again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected does not fire for the first page, so the indicator for page 0 is set here
        // by hand.
        showIndex(0);
    }

    private void showIndex(int position) {
        // Position 2 of 5 URLs shows "3/5". With no URLs the indicator stays empty.
        indicator.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
    }

    @Override
    public void onClick(View v) {
        // The toolbar's img_back closes the screen. Any other id goes to BaseActivity, which
        // handles btn_left.
        if (v.getId() == R.id.img_back) {
            finish();
        } else {
            super.onClick(v);
        }
    }
}
