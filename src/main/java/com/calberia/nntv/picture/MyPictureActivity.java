/*
 * Shows two pages of the user's pictures, a download page and a pending-order page, in a
 * ViewPager. The pager's position is kept in step with a two-button RadioGroup in both directions:
 * swiping checks the matching button, and checking a button moves the pager. Views are bound with
 * ButterKnife, and the title back button finishes the activity.
 */
package com.calberia.nntv.picture;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calberia.nntv.R;
import com.calberia.nntv.Utils.AppManager;
import com.calberia.nntv.picture.adapter.MyPicturePagerAdapter;
import com.calberia.nntv.picture.base.BasePictureActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPictureActivity extends BasePictureActivity {

    @BindView(R.id.title_text)
    TextView mTvTitle;
    @BindView(R.id.rg_title)
    RadioGroup mRgTitle;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    private MyPicturePagerAdapter adapter;
    private DownloadFragment downloadFragment;
    private PendingOrderFragment pendingOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_picture);
        // Must follow setContentView, because the binding looks views up in the window's decor
        // view; init then uses the bound pager and group.
        ButterKnife.bind(this);
        init();
        mTvTitle.setText("我的相片");
    }

    private void init() {
        downloadFragment = new DownloadFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // List order fixes the page indices, 0 for downloads and 1 for pending orders, and both
        // switches below rely on it.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(downloadFragment);
        pendingOrderFragment = new PendingOrderFragment();
        fragments.add(pendingOrderFragment);
        adapter = new MyPicturePagerAdapter(fragmentManager, fragments);
        mVpContent.setAdapter(adapter);
        // Syncs page to button: position 0 checks rb_download, 1 checks rb_order, and any other
        // position is ignored.
        mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i){
                    case 0:
                        mRgTitle.check(R.id.rb_download);
                        break;
                    case 1:
                        mRgTitle.check(R.id.rb_order);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Syncs button to page. When a swipe checks a button, this listener runs too and sets the
        // pager to the page it already shows.
        mRgTitle.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id){
                case R.id.rb_download:
                    mVpContent.setCurrentItem(0);
                    break;
                case R.id.rb_order:
                    mVpContent.setCurrentItem(1);
                    break;
            }
        });
    }

    @OnClick(R.id.title_back)
    public void setClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                AppManager.getAppManager().finishActivity(this);
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void bindData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initValidata() {

    }

}
