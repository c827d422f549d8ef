/*
 * Draws a row of page dots. Initialisation creates one blank image view per page, and the
 * selection callbacks switch a single child between the on and off dot drawables.
 */
package com.calberia.nntv.widget.HorizontalRecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyPageIndicator extends LinearLayout implements PageGridView.PageIndicator{
    public MyPageIndicator(Context context) {
        this(context, null);
    }

    public MyPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void InitIndicatorItems(int pageSize) {
        // Clears the old dots so that a new page count does not append to the previous row. With a
        // pageSize of 0 the row stays empty.
        removeAllViews();
        for (int i = 0; i < pageSize; i++) {
            ImageView iv = new ImageView(getContext());
            // Adds 10 px on each side, so adjacent dots sit 20 px apart.
            iv.setPadding(10, 0, 10, 0);
            addView(iv);
        }
    }

    @Override
    public void onPageSelected(int selectedPage) {
        // getChildAt returns null for an index outside the dots made by InitIndicatorItems, so the
        // page must be below the last pageSize.
        ImageView iv = (ImageView) getChildAt(selectedPage);
        iv.setImageResource(com.calberia.nntv.R.drawable.indicator_dot_on);
    }

    @Override
    public void onPageUnSelected(int unSelectedPage) {
        ImageView iv = (ImageView) getChildAt(unSelectedPage);
        iv.setImageResource(com.calberia.nntv.R.drawable.indicator_dot_off);
    }
}
