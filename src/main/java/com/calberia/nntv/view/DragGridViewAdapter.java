package com.calberia.nntv.view;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * The tiles of a DragGridView: each map's values under from go into the views with the ids in to
 * (an image resource into an ImageView, text into a TextView). The grid reorders the list itself
 * and then calls notifyDataSetChanged.
 */
public class DragGridViewAdapter extends SimpleAdapter {

    public DragGridViewAdapter(Context context, List<HashMap<String, Object>> data, int resource,
                               String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
