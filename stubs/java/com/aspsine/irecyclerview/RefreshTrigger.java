// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): only the members this app calls.
package com.aspsine.irecyclerview;

/**
 * Implemented by a refresh header view passed to IRecyclerView.setRefreshHeaderView, which tells it
 * how the pull goes: onStart when a pull begins, onMove as the header is pulled (moved = shown height),
 * onRelease when let go far enough, onRefresh while refreshing, onComplete and onReset when done.
 */
public interface RefreshTrigger {
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
