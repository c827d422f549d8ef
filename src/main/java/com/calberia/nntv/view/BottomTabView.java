package com.calberia.nntv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of equal-width image tabs of which one is selected (e.g. the font-size choice). The
 * selected tab is drawn fully opaque and marked selected, the others faded. Tapping a tab
 * selects it and reports its position to the OnSelectListener.
 */
public class BottomTabView extends LinearLayout {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private OnSelectListener onSelectListener;
    private int selected = -1;

    public BottomTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per drawable and selects the one at selectedPosition. */
    public void setShowDrawable(int[] drawables, int selectedPosition) {
        removeAllViews();
        for (int i = 0; i < drawables.length; i++) {
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(drawables[i]);
            tab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.gravity = Gravity.CENTER_VERTICAL;
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(position);
                    }
                }
            });
            addView(tab, lp);
        }
        select(selectedPosition);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == selected);
            child.setAlpha(i == selected ? 1f : 0.4f);
        }
    }
}
