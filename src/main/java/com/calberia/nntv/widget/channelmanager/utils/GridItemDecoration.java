/*
 * Gives every grid cell the same dp spacing on all four sides.
 */
package com.calberia.nntv.widget.channelmanager.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing (in dp) around the cells of the channel grid.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceDp;

    public GridItemDecoration(int spaceDp) {
        this.spaceDp = spaceDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the same inset. At 4dp and density 2 that is 8px, so neighbouring cells
        // end up 16px apart and the outer edges 8px.
        int space = (int) (spaceDp * view.getResources().getDisplayMetrics().density + 0.5f);
        outRect.set(space, space, space, space);
    }
}
