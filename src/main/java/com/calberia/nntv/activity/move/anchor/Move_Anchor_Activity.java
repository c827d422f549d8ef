/*
 * Hosts the anchor screen as a `ViewPager` with a single page holding an `AnchorFragment`, served
 * through `Fragment_PagerAdapter` on the support fragment manager. The back image finishes the
 * activity.
 */
package com.calberia.nntv.activity.move.anchor;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.calberia.nntv.R;
import com.calberia.nntv.adapter.Fragment_PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Move_Anchor_Activity extends FragmentActivity {
 
	ViewPager viewPager;
	List<Fragment> fragments = new ArrayList<>();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anchor_move);
		this.findViewById(R.id.myImageView_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		
		// The fragment list has to be filled before `setAdapter`, because the pager adapter is
		// built from this list.
		fragments.add(new AnchorFragment());
		
	
		viewPager.setAdapter(new Fragment_PagerAdapter(getSupportFragmentManager(), fragments));
		
		
		
	}

	
}
