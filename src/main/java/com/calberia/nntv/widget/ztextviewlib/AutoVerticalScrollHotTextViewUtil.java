/*
 * Cycles a list of HotDataItem entries through an AutoVerticalScrollHotTextView on a timer.
 * start() runs a loop on a single-thread executor that sleeps for duration, picks the next item
 * under the object lock and posts a message. MyHandler receives that message on the looper of the
 * thread that built this object, then passes the title and time to the view. stop() clears
 * isRunning and interrupts the sleeping worker through shutdownNow(), so a later start() builds a
 * fresh executor. Clicks report the position and title picked at the latest tick.
 */
package com.calberia.nntv.widget.ztextviewlib;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoVerticalScrollHotTextViewUtil {
	private ExecutorService executorService;
	/**
	 * Delay between ticks in milliseconds, read by the worker before each sleep.
	 */
	private long duration = 5000;
	private AutoVerticalScrollHotTextView textView;

	private static final int MESSAGE_CODE = 200;
	private String title;

	public AutoVerticalScrollHotTextViewUtil setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	private boolean isRunning;
	/**
	 * Tick counter that only the worker thread changes; with three items the ticks show positions
	 * 1, 2, 0, 1 and so on.
	 */
	private int number = 1;

	public void start() {
		isRunning = true;
		startThread();
	}

	public void stop() {
		isRunning = false;
		if (executorService != null) {

			executorService.shutdownNow();
		}
	}

	public boolean getIsRunning() {
		return isRunning;
	}

	public AutoVerticalScrollHotTextViewUtil setTextSize(int size) {
		textView.setTextSize(size);
		return this;
	}

	public AutoVerticalScrollHotTextViewUtil setTextColor(int color) {
		textView.setTextColor(color);
		return this;
	}

	private OnMyClickListener onMyClickListener;

	public AutoVerticalScrollHotTextViewUtil(AutoVerticalScrollHotTextView textView, ArrayList<HotDataItem> mDatas) {
		this.mDatas = mDatas;
		this.textView = textView;
		textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ZTextViewClickUtil.isFastClick()) {
					return;
				}
				if (onMyClickListener != null) {
					int pos;
					String t;
					// Reading both under the lock gives a position and title from the same tick;
					// before the first tick they are 0 and null.
					synchronized (AutoVerticalScrollHotTextViewUtil.this) {
						pos = currentPos;
						t = title;
					}
					onMyClickListener.onMyClickListener(pos, t);
				}

			}
		});
	}

	private int currentPos = 0;
	private ArrayList<HotDataItem> mDatas = new ArrayList<HotDataItem>();

	private void startThread() {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					// With no data the worker ends at once and getIsRunning() then reports false.
					if (mDatas == null || mDatas.size() <= 0) {
						isRunning = false;
					} else {
						while (isRunning) {
							Thread.sleep(duration);
							synchronized (AutoVerticalScrollHotTextViewUtil.this) {
								// The modulo wraps the ever-growing counter onto the list, so for
								// example number 4 with two items gives position 0.
								currentPos = number % mDatas.size();
								title = mDatas.get(currentPos).title;

								time = mDatas.get(currentPos).time;
							}
							number++;
							handler.sendEmptyMessage(MESSAGE_CODE);

						}
					}
				} catch (InterruptedException e) {
					// shutdownNow() interrupts the sleep, which lands here and ends the loop.
					e.printStackTrace();
				}
			}
		};
		// A shut-down executor rejects new tasks, so a restart after stop() needs a new one.
		if (executorService == null || executorService.isShutdown()) {
			executorService = Executors.newSingleThreadScheduledExecutor();
		}
		executorService.execute(runnable);
	}

	private MyHandler handler = new MyHandler(this);

	private static class MyHandler extends Handler {

		private final WeakReference<AutoVerticalScrollHotTextViewUtil> mUtil;

		MyHandler(AutoVerticalScrollHotTextViewUtil util) {
			mUtil = new WeakReference<>(util);
		}

		@Override
		public void handleMessage(Message msg) {
			AutoVerticalScrollHotTextViewUtil util = mUtil.get();
			if (util == null) {
				return;
			}
			// The flag is set for every message, before the message type is checked.
			util.textView.setIsanimation(true);
			if (msg.what == MESSAGE_CODE) {
				util.textView.next();
				String title;
				String time;
				synchronized (util) {
					title = util.title;
					time = util.time;
				}
				if (!TextUtils.isEmpty(title)) {
					util.textView.setTextWithTime(title, time);

				}
			}
		}
	}

	private String time;

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	public interface OnMyClickListener {
		void onMyClickListener(int currentPos, CharSequence charSequence);
	}

}
