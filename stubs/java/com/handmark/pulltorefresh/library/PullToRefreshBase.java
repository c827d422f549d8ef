// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout around a refreshable view with a header and a footer row. Pulling down at the top
 * (mode PULL_FROM_START or BOTH) or up at the bottom (PULL_FROM_END or BOTH) past the threshold calls
 * the refresh listener; onRefreshComplete closes the row again. The layout attribute "ptrMode" (app
 * namespace, read by name) gives the mode: 0 or "disabled", 1 or "pullFromStart", 2 or "pullFromEnd",
 * 3 or "both"; the default is PULL_FROM_START.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int THRESHOLD_DP = 60;

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final TextView header;
    protected final TextView footer;
    private final T refreshableView;
    private final int threshold;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private Mode pulling;
    private boolean refreshing;
    private float downY;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = (int) (THRESHOLD_DP * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = loadingRow(context, "下拉刷新");
        footer = loadingRow(context, "上拉加载更多");
        refreshableView = createRefreshableView(context, attrs);
        addLoadingViews(refreshableView);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    setMode(modeOf(attrs.getAttributeIntValue(i, -1), attrs.getAttributeValue(i)));
                }
            }
        }
    }

    /**
     * The library also has a MANUAL_REFRESH_ONLY mode with the value 4, and it accepts
     * "pullDownFromTop" as a name. This stub has no such mode, so those values fall through here
     * to PULL_FROM_START.
     */
    private static Mode modeOf(int value, String name) {
        if (value >= 0 && value <= 3) {
            return Mode.values()[value];
        }
        if ("disabled".equals(name)) {
            return Mode.DISABLED;
        }
        if ("pullFromEnd".equals(name) || "pullUpFromBottom".equals(name)) {
            return Mode.PULL_FROM_END;
        }
        return "both".equals(name) ? Mode.BOTH : Mode.PULL_FROM_START;
    }

    private static TextView loadingRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setText(text);
        return row;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the header row, the refreshable view and the footer row; rows start with height 0. */
    protected void addLoadingViews(T view) {
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    protected boolean isReadyForStart(T view) {
        return !view.canScrollVertically(-1);
    }

    protected boolean isReadyForEnd(T view) {
        return !view.canScrollVertically(1);
    }

    /** Called after the footer row opened for a pull from the end, to bring it into view. */
    protected void showFooter(T view) {
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        // For DISABLED this stub's current mode becomes PULL_FROM_START, while in the library it
        // is DISABLED. For BOTH, both give PULL_FROM_START.
        currentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
    }

    /** The direction of the current or last refresh: PULL_FROM_START or PULL_FROM_END. */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        setHeight(header, 0);
        setHeight(footer, 0);
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            pulling = null;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && pulling == null) {
            float dy = e.getY() - downY;
            if (dy > touchSlop && mode.allowsStart() && isReadyForStart(refreshableView)) {
                pulling = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && mode.allowsEnd() && isReadyForEnd(refreshableView)) {
                pulling = Mode.PULL_FROM_END;
            }
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (pulling == null || refreshing) {
            return super.onTouchEvent(e);
        }
        TextView row = pulling == Mode.PULL_FROM_START ? header : footer;
        int distance = (int) Math.abs(e.getY() - downY) / 2;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == Mode.PULL_FROM_START) {
                    setHeight(header, distance);
                    header.setText(distance >= threshold ? "松开刷新" : "下拉刷新");
                } else {
                    footer.setText(distance >= threshold ? "松开加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= threshold) {
                    refresh(pulling);
                } else {
                    setHeight(row, 0);
                }
                pulling = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setHeight(row, 0);
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    private void refresh(Mode direction) {
        refreshing = true;
        currentMode = direction;
        if (direction == Mode.PULL_FROM_START) {
            setHeight(header, threshold);
            header.setText("正在刷新...");
        } else {
            setHeight(footer, threshold);
            footer.setText("正在加载...");
            showFooter(refreshableView);
        }
        // When both listeners are set, this stub calls only the OnRefreshListener2. In the
        // library, each setter clears the other listener, so only the one set last is called.
        if (onRefreshListener2 != null) {
            if (direction == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
