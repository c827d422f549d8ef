// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): only the members this app calls.
package com.aspsine.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows are: a refresh header (position 0, pulled open by the user), a container
 * for added header views (position 1), the app's adapter, and a load-more footer (last position).
 * Layout attributes read by name (app namespace): refreshEnabled, loadMoreEnabled (booleans),
 * refreshHeaderLayout, loadMoreFooterLayout (layout references).
 */
public class IRecyclerView extends RecyclerView {
    private final FrameLayout refreshContainer;
    private final LinearLayout headerContainer;
    private final FrameLayout footerContainer;
    private View refreshHeaderView;
    private View loadMoreFooterView;
    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private boolean refreshing;
    private boolean pulling;
    private float lastY;
    private float downY;
    private float upY;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private Adapter<?> iAdapter;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshContainer = new FrameLayout(context);
        refreshContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        headerContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerContainer = new FrameLayout(context);
        footerContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        boolean loadMore = false;
        if (attrs != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("refreshEnabled".equals(name)) {
                    refreshEnabled = attrs.getAttributeBooleanValue(i, false);
                } else if ("loadMoreEnabled".equals(name)) {
                    loadMore = attrs.getAttributeBooleanValue(i, false);
                } else if ("refreshHeaderLayout".equals(name) && attrs.getAttributeResourceValue(i, 0) != 0) {
                    setRefreshHeaderView(inflater.inflate(attrs.getAttributeResourceValue(i, 0), refreshContainer, false));
                } else if ("loadMoreFooterLayout".equals(name) && attrs.getAttributeResourceValue(i, 0) != 0) {
                    setLoadMoreFooterView(inflater.inflate(attrs.getAttributeResourceValue(i, 0), footerContainer, false));
                }
            }
        }
        setLoadMoreEnabled(loadMore);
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

    /** Wraps the adapter with the refresh header, the header views and the load-more footer. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setIAdapter(Adapter adapter) {
        iAdapter = adapter;
        setAdapter(new ConcatAdapter(new SingleViewAdapter(refreshContainer), new SingleViewAdapter(headerContainer),
                adapter, new SingleViewAdapter(footerContainer)));
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position < 2 || position >= 2 + iAdapter.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void setRefreshHeaderView(View view) {
        refreshHeaderView = view;
        refreshContainer.removeAllViews();
        int h = view.getLayoutParams() != null ? view.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT;
        refreshContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
    }

    public void setLoadMoreFooterView(View view) {
        loadMoreFooterView = view;
        footerContainer.removeAllViews();
        footerContainer.addView(view);
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        setHeight(footerContainer, enabled ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true opens the refresh header and calls the refresh listener; false closes it. */
    public void setRefreshing(boolean refresh) {
        RefreshTrigger trigger = trigger();
        if (refresh) {
            if (refreshing) {
                return;
            }
            refreshing = true;
            // The header opens to its full height at once here, while the IRecyclerView library
            // animates it open with a ValueAnimator. So a test sees the refresh listener called at
            // once, with no animation to wait for.
            setHeight(refreshContainer, headerHeight());
            scrollToPosition(0);
            if (trigger != null) {
                trigger.onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else {
            boolean was = refreshing;
            refreshing = false;
            // Closing also sets the height to 0 at once, with no animation as in the library. So
            // isRefreshing() is false and the header row is 0 high as soon as this returns.
            setHeight(refreshContainer, 0);
            if (trigger != null) {
                if (was) {
                    trigger.onComplete();
                }
                trigger.onReset();
            }
        }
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

    /** Pulling down at the top opens the refresh header; letting go past its height refreshes. */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!refreshEnabled || refreshing || refreshHeaderView == null) {
            return super.onTouchEvent(e);
        }
        RefreshTrigger trigger = trigger();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - lastY;
            lastY = e.getY();
            int shown = refreshContainer.getLayoutParams().height;
            if (shown > 0 || (dy > 0 && atTop())) {
                if (!pulling && trigger != null) {
                    trigger.onStart(false, headerHeight(), headerHeight());
                }
                pulling = true;
                shown = Math.max(0, shown + (int) (dy / 2));
                setHeight(refreshContainer, shown);
                if (trigger != null) {
                    trigger.onMove(false, false, shown);
                }
                return true;
            }
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pulling) {
            pulling = false;
            if (action == MotionEvent.ACTION_UP && refreshContainer.getLayoutParams().height >= headerHeight()) {
                if (trigger != null) {
                    trigger.onRelease();
                }
                setRefreshing(true);
            } else {
                setRefreshing(false);
            }
        }
        return super.onTouchEvent(e);
    }

    private void checkLoadMore() {
        if (loadMoreEnabled && !refreshing && onLoadMoreListener != null && iAdapter != null
                && iAdapter.getItemCount() > 0) {
            View last = getLayoutManager().findViewByPosition(iAdapter.getItemCount() + 1);
            if (last != null && last.getBottom() <= getHeight() - getPaddingBottom()) {
                onLoadMoreListener.onLoadMore();
            }
        }
    }

    /** The refresh header row is in place at the top (canScrollVertically misjudges its height 0). */
    private boolean atTop() {
        return refreshContainer.getParent() == this && refreshContainer.getTop() >= getPaddingTop();
    }

    private RefreshTrigger trigger() {
        return refreshHeaderView instanceof RefreshTrigger ? (RefreshTrigger) refreshHeaderView : null;
    }

    private int headerHeight() {
        if (refreshHeaderView == null) {
            return 0;
        }
        int h = refreshHeaderView.getLayoutParams().height;
        if (h > 0) {
            return h;
        }
        refreshHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return refreshHeaderView.getMeasuredHeight();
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
