/*
 * Hosts the app's five main screens as TabHost tabs switched by a bottom RadioGroup, and keeps the
 * title bar's color in line with the saved day/night preference. The theme is chosen from the
 * "MyTheme" preference before the layout is inflated, and onResume recolors the title bar if that
 * preference changed meanwhile. The title and bottom views are held in static fields so the static
 * sss method can recolor them from other screens. popup() and popdismiss() manage a drop-down
 * under the left title area.
 */
package com.calberia.nntv.activity.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.calberia.nntv.R;
import com.calberia.nntv.activity.SearchActivity;
import com.calberia.nntv.activity.SettingActivity;
import com.calberia.nntv.activity.move.Move_Home_Activity;
import com.calberia.nntv.activity.shake.ShakenumActivity;
import com.calberia.nntv.activity.ui.find.FindActivity;
import com.calberia.nntv.sliding.MainNewActivity;
import com.calberia.nntv.util.DensityUtil;
import com.calberia.nntv.util.PreferencesUtil;

public class MainActivity_Home extends TabActivity {

	private TabHost host;
	/**
	 * Static so sss can reach it without an instance; onDestroy clears it only while it still
	 * refers to this activity's view.
	 */
	private static View menu_title_main;
	private static View bottom;
	public int mTop;
	public int mWidth;
	/**
	 * Static copy of the "MyTheme" preference last applied; onResume compares it with the stored
	 * value to detect a change made elsewhere.
	 */
	private static boolean blFlag;
	private LinearLayout mLinearLayout_yyy;
	PopupWindow popupWindow;
	private ImageView home_shake_img, home_vavcn_img;

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		// Top offset of 55dp converted to pixels, and mWidth holds the full screen width in
		// pixels.
		mTop = DensityUtil.dip2px(getApplicationContext(), 55);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		// 给页面进行主题的切换
		blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
		// setTheme must come before setContentView for the theme to affect the inflated layout.
		if (!blFlag) {
			setTheme(R.style.MyThemeDefault);
		} else {
			setTheme(R.style.MyThemeNight);
		}
		setContentView(R.layout.main);

		try {

			menu_title_main = findViewById(R.id.menu_title_main);
			bottom = findViewById(R.id.bottom);

			if (!blFlag) {
				menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
			} else {
				menu_title_main.setBackgroundColor(Color.parseColor("#444444"));
			}
			ImageView search = (ImageView) findViewById(R.id.search);
			search.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MainActivity_Home.this, SearchActivity.class);
					startActivity(intent);
				}
			});
			// 点击进入摇一摇界面
			mLinearLayout_yyy = (LinearLayout) findViewById(R.id.ll_left);
			mLinearLayout_yyy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainActivity_Home.this, ShakenumActivity.class);
					startActivity(intent);
				}
			});
			// Tabs are looked up by tag, so the order in which they are added does not have to
			// match the button order.
			host = getTabHost();

			TabHost.TabSpec spec1 = host.newTabSpec("HOME").setIndicator("HOME");
			try {
				Intent intent = new Intent(this, MainNewActivity.class);
				spec1.setContent(intent);
			} catch (Exception e) {
			}
			host.addTab(spec1);

			TabHost.TabSpec spec2 = host.newTabSpec("COMMENT").setIndicator("COMMENT");
			spec2.setContent(new Intent(this, Move_Home_Activity.class));
			host.addTab(spec2);

			TabHost.TabSpec spec3 = host.newTabSpec("SAVE").setIndicator("SAVE");
			spec3.setContent(new Intent(this, MainActivity_Service.class));
			host.addTab(spec3);

			TabHost.TabSpec spec41 = host.newTabSpec("MORE").setIndicator("MORE");
			spec41.setContent(new Intent(this, SettingActivity.class));
			host.addTab(spec41);

			TabHost.TabSpec spec51 = host.newTabSpec("FIND").setIndicator("FIND");
			spec51.setContent(new Intent(this, FindActivity.class));
			host.addTab(spec51);
			RadioGroup group = (RadioGroup) this.findViewById(R.id.group);
			// 给下面的页面进行点击切换的选择
			group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Buttons map to tags, not indexes: button3 opens FIND and button4 opens SAVE,
					// although SAVE was added third.
					switch (checkedId) {
					case R.id.button1:
						host.setCurrentTabByTag("HOME");
						break;
					case R.id.button2:
						host.setCurrentTabByTag("COMMENT");
						break;
					case R.id.button3:
						host.setCurrentTabByTag("FIND");
						break;
					case R.id.button4:
						host.setCurrentTabByTag("SAVE");
						break;
					case R.id.button5:
						host.setCurrentTabByTag("MORE");
						break;
					default:
						break;
					}
				}
			});
		} catch (Exception e) {
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reads the preference again and recolors only on change; the bottom view is not touched
		// here.
		if (blFlag != PreferencesUtil.getMQBoolean(this, "MyTheme", false)) {
			blFlag = PreferencesUtil.getMQBoolean(this, "MyTheme", false);
			if (!blFlag) {
				menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
			} else {
				menu_title_main.setBackgroundColor(Color.parseColor("#444444"));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Another instance may have replaced the static views since this one was created, so they
		// are cleared only if they still belong to this layout.
		if (menu_title_main == findViewById(R.id.menu_title_main)) {
			menu_title_main = null;
			bottom = null;
		}
		super.onDestroy();
	}

	// 在子fragment之中进行模式的切换 调用主Activity的方法 UI更新
	public static void sss(boolean blFlag) {
		if (menu_title_main != null && bottom != null) {
			if (blFlag) { // 白天模式
				menu_title_main.setBackgroundColor(Color.parseColor("#ff2500"));
				bottom.setBackgroundColor(Color.parseColor("#ffffff"));
			} else { // 夜间模式
				menu_title_main.setBackgroundColor(Color.parseColor("#444444"));
				bottom.setBackgroundColor(Color.parseColor("#444444"));

			}
		}
	}

	/**
	 * 设置选择框属性
	 */
	public void popup() {
		View popView = LayoutInflater.from(this).inflate(R.layout.home_shake_vavcn_pop, null);
		// The transparent background together with setFocusable(true) lets a touch outside the
		// window or the back key close it.
		popupWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 设置动画 弹进弹出
		popupWindow.setAnimationStyle(R.style.AnimTools);

		popupWindow.setFocusable(true);
		popView.setFocusableInTouchMode(true);
		// The window opens directly below the left title area that also starts the shake screen.
		popupWindow.showAsDropDown(mLinearLayout_yyy);

		// 跳转摇一摇
		home_shake_img = (ImageView) popView.findViewById(R.id.home_shake_img);
		home_shake_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity_Home.this, ShakenumActivity.class);
				startActivity(intent);
				popdismiss();
			}
		});
		home_vavcn_img = (ImageView) popView.findViewById(R.id.home_vavcn_img);
		// Both icons open the same shake screen and then close the window.
		home_vavcn_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity_Home.this, ShakenumActivity.class);
				startActivity(intent);
				popdismiss();
			}
		});

	}

	/**
	 * 隐藏PopupWindow
	 */
	public void popdismiss() {
		// Guards against calls made before popup() has ever created the window.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}


}
