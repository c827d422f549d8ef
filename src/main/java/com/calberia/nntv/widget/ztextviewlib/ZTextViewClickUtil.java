/*
 * Debounces clicks with one static timestamp shared by all callers and guarded by the class lock.
 */
package com.calberia.nntv.widget.ztextviewlib;

public class ZTextViewClickUtil {
	private static long lastClickTime;

	/**
	 * 是否是快速点击(500毫秒内)
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
