/*
 * Finds views in one held Activity and returns them already cast to the caller's type.
 */
package com.calberia.nntv.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

	private Activity activity;

	public ViewUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Unchecked cast: a wrong view type fails at the caller's assignment, and an unknown id gives
	 * null.
	 */
	public <T extends View> T findView(int id) {
		T t = null;
		try {
			t = (T) activity.findViewById(id);
		} catch (Exception e) {
			throw new ClassCastException("");
		}
		return t;
	}
}
