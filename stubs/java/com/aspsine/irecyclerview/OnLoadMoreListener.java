// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): only the members this app calls.
package com.aspsine.irecyclerview;

/** Called when the user scrolls to the load-more footer at the end of the list. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
