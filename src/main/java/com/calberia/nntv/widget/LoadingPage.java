/*
 * Builds the page's three states in code, all centred in the frame: a spinner with a label, a
 * tappable error label and an empty label. Every public state setter except setSuccessView goes
 * through show, which makes the frame visible and leaves only the chosen child showing.
 * setSuccessView only hides the frame, so any later setter brings it back in a consistent state.
 */
package com.calberia.nntv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads, fails or is empty. setSuccessView hides the page; the other states
 * show it. In the error state a tap calls the LoadingClickListener, which retries.
 */
public class LoadingPage extends FrameLayout {

    private static final String TEXT_LOADING = "正在加载...";
    private static final String TEXT_ERROR = "加载失败，点击重试";
    private static final String TEXT_EMPTY = "暂无数据";

    private final LinearLayout mLoadingView;
    private final TextView mErrorView;
    private final TextView mEmptyView;
    private LoadingClickListener mLoadingClickListener;

    public LoadingPage(Context context) {
        this(context, null);
    }

    public LoadingPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The loading view uses this object itself; the error and empty views get their own copies
        // through the LayoutParams copy constructor, so no two children share one params object.
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        mLoadingView = new LinearLayout(context);
        mLoadingView.setOrientation(LinearLayout.VERTICAL);
        mLoadingView.setGravity(Gravity.CENTER_HORIZONTAL);
        mLoadingView.addView(new ProgressBar(context));
        mLoadingView.addView(createText(context, TEXT_LOADING));
        addView(mLoadingView, center);

        mErrorView = createText(context, TEXT_ERROR);
        mErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so it can be set before or after construction;
                // while none is set, a tap on the error view does nothing.
                if (mLoadingClickListener != null) {
                    mLoadingClickListener.clickListener();
                }
            }
        });
        addView(mErrorView, new LayoutParams(center));

        mEmptyView = createText(context, TEXT_EMPTY);
        addView(mEmptyView, new LayoutParams(center));

        int visibility = getVisibility(); // a layout may start the page hidden, for a screen that never sets its state
        // show makes the frame VISIBLE, so the saved visibility is put back right after; the
        // children still keep the loading view as the one showing.
        setLoadingView();
        setVisibility(visibility);
    }

    private static TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // 16 dp scaled by density and truncated, so at density 3.0 each side gets 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * state should be one of the three children; any other view leaves all three GONE while the
     * frame itself is shown.
     */
    private void show(View state) {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(state == mLoadingView ? VISIBLE : GONE);
        mErrorView.setVisibility(state == mErrorView ? VISIBLE : GONE);
        mEmptyView.setVisibility(state == mEmptyView ? VISIBLE : GONE);
    }

    public void setLoadingView() {
        show(mLoadingView);
    }

    public void setErrorView() {
        show(mErrorView);
    }

    public void setEmptyView() {
        // Passes the default text because setEmptyView(String) overwrites the label, and a custom
        // message would otherwise remain.
        setEmptyView(TEXT_EMPTY);
    }

    /**
     * Shows the empty state with message in place of the default text.
     */
    public void setEmptyView(String message) {
        mEmptyView.setText(message);
        show(mEmptyView);
    }

    public void setSuccessView() {
        // The children keep their visibilities, and the next show call sets all three again.
        setVisibility(GONE);
    }

    public void setLoadingClickListener(LoadingClickListener listener) {
        mLoadingClickListener = listener;
    }

    public interface LoadingClickListener {
        void clickListener();
    }
}
