/*
 * Binds each comment of a caller-supplied list into the disclose_list_new_item1 row layout,
 * reusing its username, time and title views for the comment's name, time and text.
 */
package com.calberia.nntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberia.nntv.R;
import com.calberia.nntv.model.CommentListResponseModel;

import java.util.List;

/**
 * Rows of the old comment list (CommentListFragment1): user name, time and text of each comment.
 * It shows the caller's list; the caller adds pages and calls notifyDataSetChanged().
 */
public class CommentAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Not copied: what the caller adds is the adapter's data, and a null list gives zero rows
     * through getCount.
     */
    private final List<CommentListResponseModel.Comment> list;

    public CommentAdapter(Context context, List<CommentListResponseModel.Comment> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentListResponseModel.Comment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Each row is inflated once and rebound on reuse; there is no holder, so every bind
            // does three findViewById lookups.
            convertView = inflater.inflate(R.layout.disclose_list_new_item1, null);
        }
        // Fields are read directly; a null username, time or content shows as empty text.
        CommentListResponseModel.Comment comment = list.get(position);
        ((TextView) convertView.findViewById(R.id.myTextView_username)).setText(comment.username);
        ((TextView) convertView.findViewById(R.id.myTextView_time)).setText(comment.time);
        ((TextView) convertView.findViewById(R.id.myTextView_title)).setText(comment.content);
        return convertView;
    }
}
