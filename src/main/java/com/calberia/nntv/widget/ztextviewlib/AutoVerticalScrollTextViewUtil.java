/*
 * Schedules a repeating main-thread task that moves currentPos through mDatas and shows the next
 * title on the view, and maps a tap on the view to the index and title shown at that moment.
 * start() posts the first step one duration later, and each step reposts itself. stop() clears
 * isRunning and removes the posted step.
 */
package com.calberia.nntv.widget.ztextviewlib;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

/**
 * Rolls an AutoVerticalScrollTextView through a list of titles, one every `duration` ms, and
 * reports taps with the index of the title on show. The plain-title twin of
 * AutoVerticalScrollHotTextViewUtil.
 */
public class AutoVerticalScrollTextViewUtil {

	private final AutoVerticalScrollTextView textView;
	private final ArrayList<String> mDatas;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long duration = 5000;
	private boolean isRunning;
	private int currentPos = 0;
	private OnMyClickListener onMyClickListener;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Ends the cycle without reposting when the util has been stopped or the list has
			// become empty.
			if (!isRunning || mDatas == null || mDatas.isEmpty()) {
				return;
			}
			// Wraps to the start: with 3 titles, position 2 goes to (2 + 1) % 3 = 0.
			currentPos = (currentPos + 1) % mDatas.size();
			textView.setIsanimation(true);
			textView.next();
			textView.setText(mDatas.get(currentPos));
			handler.postDelayed(this, duration);
		}
	};

	public AutoVerticalScrollTextViewUtil(AutoVerticalScrollTextView textView, ArrayList<String> mDatas) {
		this.textView = textView;
		this.mDatas = mDatas;
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ZTextViewClickUtil.isFastClick()) {
					return;
				}
				if (onMyClickListener != null && AutoVerticalScrollTextViewUtil.this.mDatas != null
						&& currentPos < AutoVerticalScrollTextViewUtil.this.mDatas.size()) {
					onMyClickListener.onMyClickListener(currentPos, AutoVerticalScrollTextViewUtil.this.mDatas.get(currentPos));
				}
			}
		});
	}

	public AutoVerticalScrollTextViewUtil setDuration(long duration) {
		this.duration = duration;
		return this;
	}

	public void start() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		// With a single title there is nothing to roll, so no step is posted, although isRunning
		// is still set.
		if (mDatas != null && mDatas.size() > 1) {
			handler.postDelayed(tick, duration);
		}
	}

	public void stop() {
		isRunning = false;
		handler.removeCallbacks(tick);
	}

	public void setOnMyClickListener(OnMyClickListener onMyClickListener) {
		this.onMyClickListener = onMyClickListener;
	}

	public interface OnMyClickListener {
		void onMyClickListener(int currentPos, CharSequence charSequence);
	}
}
