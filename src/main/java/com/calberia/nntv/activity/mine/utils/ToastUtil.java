/*
 * Shows a toast centred on screen using the context from TvApplication.getInstance(), so callers
 * need no Context; the one-argument form uses the short duration.
 */
package com.calberia.nntv.activity.mine.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.calberia.nntv.common.TvApplication;

public class ToastUtil {

	/**
	 * Toast
	 * 
	 * @param text
	 */
	public static void showToast(String text, int duration) {
		Toast toast = Toast
				.makeText(TvApplication.getInstance(), text, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Toast
	 * 
	 * @param text
	 */
	public static void showToast(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}
}
