/*
 * Makes a relative layout whose final size is square, taking the side length from the width it is
 * given.
 */
package com.calberia.nntv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 用当前的宽来自动适配正方形
 */
public class SquareLayout extends RelativeLayout {
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Records the default sizes first so that getMeasuredWidth has a value to read.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		int childMeasure = 0;
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		// the measured width is used for both dimensions
		childMeasure = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

		// Both dimensions get the exact width, so the height spec is discarded. For example, a 300
		// px width with a 500 px height ends as 300 by 300.
		super.onMeasure(childMeasure, childMeasure);

	}
}
