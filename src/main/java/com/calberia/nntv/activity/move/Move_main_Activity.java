/*
 * Two-tab screen: a ViewPager over a live fragment (index 0) and a column fragment (index 1), with
 * two text tabs above it. Tapping a tab jumps the pager and restyles both tabs; swiping triggers
 * onPageSelected, which applies the same styling. initparam binds views, attaches the page
 * listener, then fills the fragment list before building the pager adapter. Back navigation from
 * the icon or the system back key opens a main activity explicitly.
 */
package com.calberia.nntv.activity.move;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.ui.MainActivity_Home;
import com.calberia.nntv.sliding.MainNewActivity;
import com.calberia.nntv.sliding.fragment.ColumnFragment;
import com.calberia.nntv.sliding.fragment.Livefragment;

import java.util.ArrayList;

public class Move_main_Activity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Order matters: index 0 must be the spzb tab's page and index 1 the lmdb tab's, matching the
	 * positions used in onClick and onPageSelected.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();

	private ViewPager mViewPager;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private ImageView mImageView_back;
	private TextView mTextView_spzb, mTextView_lmdb;
	private TextView mTextView_lin1, mTextView_lin2;
	/**
	 * Updated only by tab clicks; swiping pages does not change it.
	 */
	private int mCurrPosition = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_move);
		initparam();
	}

	private void initparam() {
		mImageView_back = (ImageView) findViewById(R.id.myImageView_back);
		mImageView_back.setOnClickListener(this);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		mTextView_spzb = (TextView) findViewById(R.id.myTextView_move_spzb);
		mTextView_spzb.setOnClickListener(this);
		mTextView_lmdb = (TextView) findViewById(R.id.myTextView_move_lmdb);
		mTextView_lmdb.setOnClickListener(this);
		mTextView_lin1 = (TextView) findViewById(R.id.line1);
		mTextView_lin2 = (TextView) findViewById(R.id.line2);


		mViewPager = (ViewPager) findViewById(R.id.myViewPager_move_ViewPager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Position 0 highlights the first tab and its underline; any other position
				// highlights the second, which covers both pages.
				if (position == 0) {
					mTextView_spzb.setTextColor(getResources().getColor(
							R.color.move_red));
					mTextView_lmdb.setTextColor(getResources().getColor(
							R.color.move_nol));
					mTextView_lin2.setVisibility(View.GONE);
					mTextView_lin1.setVisibility(View.VISIBLE);
				} else {
					mTextView_spzb.setTextColor(getResources().getColor(
							R.color.move_nol));
					mTextView_lmdb.setTextColor(getResources().getColor(
							R.color.move_red));
					mTextView_lin1.setVisibility(View.GONE);
					mTextView_lin2.setVisibility(View.VISIBLE);
				}
			}
		});
		// Fragments are added before initPager, so the list is already filled when it is passed to
		// MovePagerAdapter and set on the pager.
		intiFragment();
		initPager();
	}

	private MovePagerAdapter adapter;

	private void initPager() {
		adapter = new MovePagerAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(adapter);
	}

	private void intiFragment() {
		mFragments.add(new Livefragment());
		mFragments.add(new ColumnFragment());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回
			case R.id.myImageView_back:
				// Opens MainActivity_Home on top of the stack without finishing this activity.
				startActivity(new Intent(Move_main_Activity.this, MainActivity_Home.class));
				break;
			case R.id.myTextView_move_spzb:
				mCurrPosition = 0;
				// setCurrentItem also fires onPageSelected when the page actually changes, so the
				// tab styling below is applied on both paths.
				mViewPager.setCurrentItem(0);
				mTextView_spzb.setTextColor(getResources().getColor(
						R.color.move_red));
				mTextView_lmdb.setTextColor(getResources().getColor(
						R.color.move_nol));
				mTextView_lin2.setVisibility(View.GONE);
				mTextView_lin1.setVisibility(View.VISIBLE);
				break;
			case R.id.myTextView_move_lmdb:
				mCurrPosition = 1;
				mViewPager.setCurrentItem(1);
				mTextView_spzb.setTextColor(getResources().getColor(
						R.color.move_nol));
				mTextView_lmdb.setTextColor(getResources().getColor(
						R.color.move_red));
				mTextView_lin1.setVisibility(View.GONE);
				mTextView_lin2.setVisibility(View.VISIBLE);
				break;

			case R.id.btn_back_title:
				finish();
				break;
		}
	}

	/**
	 * Starts MainNewActivity first; the default back handling then finishes this activity.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainNewActivity.class));
		super.onBackPressed();
	}
}
