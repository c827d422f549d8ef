package com.calberia.nntv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The load-more footer of an IRecyclerView list, showing one line of text for its Status.
 * READY: more can be loaded; LOADING: a page is on its way; ERROR: the last page failed; END:
 * nothing more.
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        READY, LOADING, ERROR, END
    }

    private final TextView mTextView;
    private Status mStatus;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.GRAY);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(Status.READY);
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
        switch (status) {
            case LOADING:
                mTextView.setText("正在加载...");
                break;
            case ERROR:
                mTextView.setText("加载失败，上拉重试");
                break;
            case END:
                mTextView.setText("没有更多了");
                break;
            case READY:
            default:
                mTextView.setText("上拉加载更多");
                break;
        }
    }

    /**
     * True when a new page may be requested: the footer is READY, or ERROR so that a failed page
     * is retried.
     */
    public boolean canLoadMore() {
        return mStatus == Status.READY || mStatus == Status.ERROR;
    }
}
