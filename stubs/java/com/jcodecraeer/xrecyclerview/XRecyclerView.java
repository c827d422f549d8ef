// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview): only the members this app calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with its own refresh header (position 0, pulled open by the user) and load-more
 * footer (last position) around the app's adapter. Reaching the footer asks the listener for more.
 */
public class XRecyclerView extends RecyclerView {
    private static final int HEADER_DP = 50;
    private final TextView header;
    private final TextView footer;
    private LoadingListener loadingListener;
    private Adapter<?> inner;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float lastY;
    private float downY;
    private float upY;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The library draws its header with an arrow and a progress spinner and its footer with a
        // spinner; this stub uses two plain text rows, shown and hidden only through their layout
        // height.
        header = row(context, 0);
        footer = row(context, 0);
        footer.setText("正在加载...");
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && upY < downY) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        if (loadingMoreEnabled && !loadingMore && !refreshing && loadingListener != null
                && inner != null && inner.getItemCount() > 0 && lastRowInView()) {
            loadingMore = true;
            setHeight(footer, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingListener.onLoadMore();
        }
    }

    /** The app's last row is fully in view (canScrollVertically misjudges the footer's height 0). */
    private boolean lastRowInView() {
        View last = getLayoutManager().findViewByPosition(inner.getItemCount());
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    private static TextView row(Context context, int height) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /** Shows the adapter's rows between the refresh header and the load-more footer. */
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        inner = adapter;
        super.setAdapter(new ConcatAdapter(new SingleViewAdapter(header), adapter, new SingleViewAdapter(footer)));
        // Only a GridLayoutManager set before setAdapter gets a full-width header and footer here.
        // The library sets its span lookup when its adapter attaches, so there the order of the
        // two calls does not matter.
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 || position > inner.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setHeight(footer, 0);
        }
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void refreshComplete() {
        // The library briefly shows a done state and animates the header closed; here the header
        // drops to height 0 at once.
        refreshing = false;
        setHeight(header, 0);
    }

    public void loadMoreComplete() {
        loadingMore = false;
        setHeight(footer, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = e.getY();
            downY = lastY;
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            upY = e.getY();
        }
        return super.dispatchTouchEvent(e);
    }

    /** Pulling down at the top opens the header; letting go past its full height refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshing || loadingListener == null) {
            return super.onTouchEvent(e);
        }
        int full = (int) (HEADER_DP * getResources().getDisplayMetrics().density);
        int shown = header.getLayoutParams().height;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - lastY;
            lastY = e.getY();
            if (shown > 0 || (dy > 0 && header.getParent() == this && header.getTop() >= getPaddingTop())) {
                shown = Math.max(0, shown + (int) (dy / 2));
                header.setText(shown >= full ? "释放立即刷新" : "下拉刷新");
                setHeight(header, shown);
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && shown > 0) {
            if (action == MotionEvent.ACTION_UP && shown >= full) {
                refreshing = true;
                header.setText("正在刷新...");
                setHeight(header, full);
                loadingListener.onRefresh();
            } else {
                setHeight(header, 0);
            }
        }
        return super.onTouchEvent(e);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** An adapter of one row holding a fixed view. */
    private static class SingleViewAdapter extends Adapter<ViewHolder> {
        private final View view;

        SingleViewAdapter(View view) {
            this.view = view;
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }
    }
}
