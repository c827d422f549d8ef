package com.calberia.nntv.activity.tick.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a comment list inside a sheet scroll by itself: while the list is not at its top, its
 * parents are asked not to take the touch (so a drag scrolls the list instead of the sheet).
 */
public class RecyclerViewUtil {

    public void initScrollListener(final RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (rv.getParent() != null) {
                    rv.getParent().requestDisallowInterceptTouchEvent(rv.canScrollVertically(-1));
                }
            }
        });
    }
}
