/*
 * Shows the weather fragment as the whole window content. When an action bar exists, it gets a
 * custom bar with a back control and a title. onResume and onPause report the page start and end,
 * plus session time, to the analytics agent under one page name. The home item and the back view
 * both close the screen.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.sliding.fragment.WeatherFragment;
import com.umeng.analytics.MobclickAgent;

public class WeatherActivity extends BaseActivity {
	private WeatherFragment fragment;
	/**
	 * Page name sent to analytics; the same value must reach both onPageStart and onPageEnd.
	 */
	private String mpageName="WeatherActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = new WeatherFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
		ActionBar ab = getSupportActionBar();
		// A page embedded in MainActivity_Service has no action bar (an embedded window has no title).
		if (ab == null) return;
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// Defaults to false, so the bar stays visible unless the caller passes true; the custom
		// view is still set up when hidden.
		Boolean isActionbar = getIntent().getBooleanExtra("actionbar", false);
		if (isActionbar) {
			ab.hide();
		}
		ab.setCustomView(R.layout.action_bar_back1);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText("天气");
		findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟统计
		 * */
		MobclickAgent.onPageStart(mpageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 友盟统计
		 * */
		MobclickAgent.onPageEnd(mpageName); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
