/*
 * Shows a swipeable set of service pages under a sliding tab strip, each page being the window of
 * a child activity started through a LocalActivityManager. onCreate first attaches a placeholder
 * adapter that only supplies the fourteen tab titles. It then posts a message that arrives about
 * 100 ms later. The handler for that message starts the child activities, collects their root
 * views in order and swaps in an adapter that shows them.
 */
package com.calberia.nntv.activity.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.gxz.PagerSlidingTabStrip;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.AirActivity;
import com.calberia.nntv.activity.BickFActivity;
import com.calberia.nntv.activity.ExpressActivity;
import com.calberia.nntv.activity.GongjiaoActivity;
import com.calberia.nntv.activity.JiayouzhanActivity;
import com.calberia.nntv.activity.LukuangActivity;
import com.calberia.nntv.activity.WeatherActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Service extends FragmentActivity {
	PagerSlidingTabStrip tabs;
	ViewPager viewPager;
	LocalActivityManager manager = null;
	ViewPager pager = null;
	TabHost tabHost = null;
	private ImageView mImageView_search;
	private ImageView mImageView_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The second setContentView call replaces this layout, so the views looked up below come
        // from activity_main_activity__video.
        setContentView(R.layout.main);
		setContentView(R.layout.activity_main_activity__video);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		
		// The manager has to exist and receive dispatchCreate with the saved state before getView
		// starts any child activity in it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		
		// The placeholder lets the tab strip draw all fourteen titles at once; the real pages are
		// built in mHandler when the delayed message arrives.
		MyPagerAdapter_Temp myPagerAdapter_Temp=new MyPagerAdapter_Temp();
		viewPager.setAdapter(myPagerAdapter_Temp);
		tabs.setViewPager(viewPager);
		// Because the message is delayed, onCreate returns before any of the child activities is
		// started.
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

	// The child activities follow this one through their manager, as in an ActivityGroup.
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
	
	/**
	 * Handles the single message posted from onCreate and ignores msg.what. Pages are added in
	 * order, and a page's list position decides its title: index 1 (ExpressActivity with express
	 * "2") appears under 邕江水情. Adding or reordering pages means changing both title arrays to
	 * match, because getPageTitle indexes them by position.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			ArrayList<View> list = new ArrayList<View>();
			Intent intent1 = new Intent(MainActivity_Service.this,
					WeatherActivity.class);
			intent1.putExtra("actionbar", true);
			// The id passed to getView is the key the manager keeps the child activity under, so
			// every page uses a different one.
			list.add(getView("A", intent1));

			Intent intent2 = new Intent(MainActivity_Service.this,
					ExpressActivity.class);
			intent2.putExtra("express", "2");
			intent2.putExtra("actionbar", true);
			list.add(getView("B", intent2));

			Intent intent7 = new Intent(MainActivity_Service.this,
					ExpressActivity.class);
			intent7.putExtra("express", "3");
			intent7.putExtra("actionbar", true);
			list.add(getView("G", intent7));

			Intent intent41 = new Intent(MainActivity_Service.this,
					LukuangActivity.class);
			intent41.putExtra("actionbar", true);
			list.add(getView("D", intent41));

			Intent intent51 = new Intent(MainActivity_Service.this,
					GongjiaoActivity.class);
			intent51.putExtra("actionbar", true);
			list.add(getView("E", intent51));

			Intent intent61= new Intent(MainActivity_Service.this,
					BickFActivity.class);

			intent61.putExtra("actionbar", true);
			list.add(getView("F", intent61));

			// Several pages run AirActivity, and the MARK extra is what tells them apart, just as
			// the express value does for ExpressActivity.
			Intent intent31 = new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent31.putExtra("MARK","航班查询");
			intent31.putExtra("actionbar", true);
			list.add(getView("C", intent31));

			Intent intent81 = new Intent(MainActivity_Service.this,
					JiayouzhanActivity.class);
			intent81.putExtra("actionbar", true);
			list.add(getView("H", intent81));

			Intent intent91= new Intent(MainActivity_Service.this,
					ExpressActivity.class);
			intent91.putExtra("express", "1");
			intent91.putExtra("actionbar", true);
			list.add(getView("I", intent91));

			Intent intent101= new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent101.putExtra("MARK","预约挂号");
			intent101.putExtra("actionbar", true);
			list.add(getView("J", intent101));

			Intent intent121= new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent121.putExtra("MARK","出入境");
			intent121.putExtra("actionbar", true);
			list.add(getView("L", intent121));

			Intent intent131= new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent131.putExtra("MARK","户政服务");
			intent131.putExtra("actionbar", true);
			list.add(getView("M", intent131));

			Intent intent141= new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent141.putExtra("MARK","违章查询");
			intent141.putExtra("actionbar", true);
			list.add(getView("N", intent141));

			Intent intent151= new Intent(MainActivity_Service.this,
					AirActivity.class);
			intent151.putExtra("MARK","住房公积金");
			intent151.putExtra("actionbar", true);
			list.add(getView("O", intent151));

			// Setting the new adapter replaces the placeholder. setViewPager is called again so
			// the strip reads the new adapter's titles.
			MyPagerAdapter myPagerAdapter=new MyPagerAdapter(list);
			viewPager.setAdapter(myPagerAdapter);
			tabs.setViewPager(viewPager);
		}
	};
	
	/**
	 * Placeholder adapter: getCount reports the title count, but instantiateItem creates no page
	 * and destroyItem does nothing. Only the titles are usable until the handler swaps this
	 * adapter out.
	 */
	public class MyPagerAdapter_Temp extends PagerAdapter{
		String[] title = { "天气", "邕江水情", "空气质量", "实时路况", "公交查询", "公共自行车", "机场航班", "加油站",
				"快递查询", "预约挂号", "出入境", "户政服务", "违章查询", "住房公积金" };
		List<View> list = new ArrayList<View>();
		public MyPagerAdapter_Temp() {
			this.list = list;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		@Override
		public int getCount() {
			return title.length;
		}
		
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			return null;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
	}

	/**
	 * Serves prebuilt views. instantiateItem adds the view at a position to the pager and returns
	 * that same view as the page key. That is why isViewFromObject can compare by identity and
	 * destroyItem can remove by position.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * getPageTitle indexes this array by position while getCount follows the list size, so a
		 * list longer than fourteen views would throw on the extra positions.
		 */
		String[] title = { "天气", "邕江水情", "空气质量", "实时路况", "公交查询", "公共自行车", "机场航班", "加油站",
				"快递查询", "预约挂号", "出入境", "户政服务", "违章查询", "住房公积金" };
		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == arg1;
		}

		@Override
		public int getCount() {

			return list.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			ViewPager pViewPager = ((ViewPager) arg0);
			pViewPager.addView(list.get(arg1));
			return list.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title[position];
		}
	}

	/**
	 * Starts the activity under the given id in the manager and returns the root view of its
	 * window, ready to be added to the pager.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

}
