// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): only the members this app calls.
package com.aspsine.irecyclerview;

/** Called when the user pulls the list down far enough to refresh. */
public interface OnRefreshListener {
    void onRefresh();
}
