// Stand-in for the IRecyclerView library (com.aspsine.irecyclerview): only the members this app calls.
package com.aspsine.irecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A view holder whose position counts within the app's own adapter, without IRecyclerView's header rows. */
public class IViewHolder extends RecyclerView.ViewHolder {
    public IViewHolder(View itemView) {
        super(itemView);
    }

    public final int getIAdapterPosition() {
        return getBindingAdapterPosition();
    }
}
