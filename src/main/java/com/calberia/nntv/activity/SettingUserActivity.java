/*
 * Shows the user settings screen with a custom back action bar titled 用户设置 and Umeng page tracking
 * in onResume and onPause. Taps routed to relonclick open the password screen only when a login
 * preference is stored.
 */
package com.calberia.nntv.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.util.PreferencesUtil;
import com.calberia.nntv.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 *用户设置界面
 */
public class SettingUserActivity extends BaseActivity {
	private String mpageName = "SettingUserActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		initActionBar();
	}

	private void initActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.action_bar_back1);
		findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText("用户设置");
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mpageName);
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mpageName);
		MobclickAgent.onPause(this);
	};

	/**
	 * It is public and takes a single View, so it can be bound as a click handler; only
	 * rel_password is handled, and other ids fall through to default.
	 */
	public void relonclick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.rel_password:
			// The value stored under login_types/login_keys serves as the login check: if it is
			// empty, the user gets a toast instead of the password screen.
			if (StringUtil.isEmpty(PreferencesUtil.getPreference(this,"login_types", "login_keys"))) {
				showToast("请先登录");
			} else {
				intent.setClass(this, PasswordActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
}
