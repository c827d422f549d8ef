/*
 * Defines an activity whose onCreate only calls the BaseActivity version and sets no layout.
 */
package com.calberia.nntv.activity;

import android.os.Bundle;

/**
 * 天气预报
 */
public class Weather2Activity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
