package com.calberia.nntv.widget.HorizontalRecycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A grid of tiles shown page by page: each page holds rows x columns tiles in reading order, the
 * pages are swiped sideways and always come to rest on a whole page, and a PageIndicator follows
 * the current page.
 *
 * The grid shape comes from the view's android:tag "RxC" (e.g. "2x4"), or else from the digits at
 * the end of its id name: pagingGridView24 = 2 rows of 4, pagingGridView15 = 1 row of 5, and a
 * single digit (pagingGridView2) = that many rows of 4.
 */
public class PageGridView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(PageGridView parent, int position);
    }

    public interface PageIndicator {
        void InitIndicatorItems(int pageSize);

        void onPageSelected(int selectedPage);

        void onPageUnSelected(int unSelectedPage);
    }

    /** Adapter of the tiles; positions are those of getData(). */
    public abstract static class PagingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract List getData();

        /** The value that stands for an empty cell. */
        public abstract Object getEmpty();
    }

    private int rows = 2;
    private int columns = 4;
    private PagingAdapter<ViewHolder> pagingAdapter;
    private OnItemClickListener onItemClickListener;
    private PageIndicator pageIndicator;
    private int currentPage = 0;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readShape();
        setLayoutManager(new GridLayoutManager(context, rows, GridLayoutManager.HORIZONTAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    int width = getWidth();
                    if (width <= 0) {
                        return;
                    }
                    int offset = computeHorizontalScrollOffset();
                    int page = Math.round(offset / (float) width);
                    int delta = page * width - offset;
                    if (delta != 0) {
                        smoothScrollBy(delta, 0);
                    } else {
                        selectPage(page);
                    }
                }
            }
        });
    }

    private void readShape() {
        String shape = null;
        if (getTag() instanceof String) {
            shape = (String) getTag();
        }
        try {
            if (shape != null && shape.contains("x")) {
                String[] parts = shape.split("x");
                rows = Math.max(1, Integer.parseInt(parts[0].trim()));
                columns = Math.max(1, Integer.parseInt(parts[1].trim()));
                return;
            }
            if (getId() != NO_ID) {
                String name = getResources().getResourceEntryName(getId());
                int i = name.length();
                while (i > 0 && Character.isDigit(name.charAt(i - 1))) {
                    i--;
                }
                String digits = name.substring(i);
                if (digits.length() >= 2) {
                    rows = Math.max(1, digits.charAt(0) - '0');
                    columns = Math.max(1, digits.charAt(1) - '0');
                } else if (digits.length() == 1) {
                    rows = Math.max(1, digits.charAt(0) - '0');
                }
            }
        } catch (RuntimeException e) {
            // No readable shape: keep the default 2 rows of 4.
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof PagingAdapter) {
            pagingAdapter = (PagingAdapter<ViewHolder>) adapter;
            super.setAdapter(new PageAdapter());
            // new data in the tiles' adapter redraws the grid and its page indicator
            pagingAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    getAdapter().notifyDataSetChanged();
                    initIndicator();
                }
            });
            currentPage = 0;
            scrollToPosition(0);
            initIndicator();
        } else {
            pagingAdapter = null;
            super.setAdapter(adapter);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setPageIndicator(PageIndicator indicator) {
        this.pageIndicator = indicator;
        initIndicator();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int width = getWidth();
        if (pagingAdapter == null || width <= 0) {
            return super.fling(velocityX, velocityY);
        }
        int offset = computeHorizontalScrollOffset();
        // Swiping forward goes to the next page, swiping back to the page partly shown on the left.
        int page = offset / width;
        if (velocityX > 0) {
            page = page + 1;
        }
        page = Math.max(0, Math.min(page, getPageCount() - 1));
        smoothScrollBy(page * width - offset, 0);
        return true;
    }

    private int getPageSize() {
        return rows * columns;
    }

    private int getPageCount() {
        if (pagingAdapter == null) {
            return 0;
        }
        int count = pagingAdapter.getItemCount();
        return (count + getPageSize() - 1) / getPageSize();
    }

    private void initIndicator() {
        if (pageIndicator == null || pagingAdapter == null) {
            return;
        }
        int pages = getPageCount();
        pageIndicator.InitIndicatorItems(pages);
        if (pageIndicator instanceof View) {
            ((View) pageIndicator).setVisibility(pages > 1 ? VISIBLE : GONE);
        }
        for (int i = 0; i < pages; i++) {
            if (i == currentPage) {
                pageIndicator.onPageSelected(i);
            } else {
                pageIndicator.onPageUnSelected(i);
            }
        }
    }

    private void selectPage(int page) {
        if (page == currentPage) {
            return;
        }
        if (pageIndicator != null) {
            pageIndicator.onPageUnSelected(currentPage);
            pageIndicator.onPageSelected(page);
        }
        currentPage = page;
    }

    /**
     * Maps the grid's cells (filled column by column by the horizontal layout) to the tiles in
     * reading order; cells past the last tile stay empty.
     */
    private int toDataPosition(int cell) {
        int pageSize = getPageSize();
        int page = cell / pageSize;
        int inPage = cell % pageSize;
        int column = inPage / rows;
        int row = inPage % rows;
        return page * pageSize + row * columns + column;
    }

    private class PageAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return getPageCount() * getPageSize();
        }

        @Override
        public int getItemViewType(int position) {
            int dataPosition = toDataPosition(position);
            return dataPosition < pagingAdapter.getItemCount() ? pagingAdapter.getItemViewType(dataPosition) : 0;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return pagingAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int dataPosition = toDataPosition(position);
            if (dataPosition >= pagingAdapter.getItemCount()) {
                holder.itemView.setVisibility(INVISIBLE);
                holder.itemView.setOnClickListener(null);
                holder.itemView.setClickable(false);
                return;
            }
            holder.itemView.setVisibility(VISIBLE);
            pagingAdapter.onBindViewHolder(holder, dataPosition);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(PageGridView.this, dataPosition);
                    }
                }
            });
        }
    }
}
