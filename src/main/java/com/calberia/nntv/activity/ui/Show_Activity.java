/*
 * Shows the detail page for a district chosen by the TITLE extra: the title is displayed in the
 * header and picks which fragment the pager holds. Only 青秀区 and 兴宁区 are recognised; any other
 * title, or none, leaves the pager with no pages.
 */
package com.calberia.nntv.activity.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.adapter.Fragment_PagerAdapter;
import com.calberia.nntv.sliding.fragment.QingXiuFragment;
import com.calberia.nntv.sliding.fragment.XingNingFragment;

import java.util.ArrayList;

/**
 * 青秀区 兴宁区 内容的详情
 */

public class Show_Activity extends FragmentActivity{
    private Context mContext;
    private ImageView mImageView_back;
    private TextView mTextView_title;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments=new ArrayList<>();
    private Fragment_PagerAdapter fragment_pagerAdapter;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qxq_xlq_show);
        mContext=this;
        // Null when the extra is missing; the equals checks in intiFragment then add no fragment.
        title=getIntent().getStringExtra("TITLE");
        mImageView_back= (ImageView) findViewById(R.id.myImageView_back);
        mImageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextView_title= (TextView) findViewById(R.id.myTextView_title);
        mTextView_title.setText(title);
        mViewPager= (ViewPager) findViewById(R.id.myViewPager_fragment);

        // intiFragment fills mFragments before initPager hands the list to the adapter, so the
        // pager starts with its page in place.
        intiFragment();
        initPager();

    }
    private void initPager() {
        fragment_pagerAdapter=new Fragment_PagerAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(fragment_pagerAdapter);
    }
    /**
     * Adds at most one fragment, so the pager never shows more than a single page.
     */
    private void intiFragment() {
        if("青秀区".equals(title)){
            QingXiuFragment mQingXiuFragment=new QingXiuFragment();
            mFragments.add(mQingXiuFragment);
        }else if("兴宁区".equals(title)){
            XingNingFragment mXingNingFragment=new XingNingFragment();
            mFragments.add(mXingNingFragment);
        }
    }

}
