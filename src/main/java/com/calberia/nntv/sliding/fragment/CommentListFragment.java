/*
 * Shows a fixed list of comments as plain text rows built in code, with no layout file and no
 * scrolling. The static factory puts a copy of the comments into the arguments Bundle, and
 * onCreateView reads them back and adds a grey header line (name and time) and a darker content
 * line for each comment.
 */
package com.calberia.nntv.sliding.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.nntv.model.CommentListResponseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A short, non-scrolling list of comments (user name, time, text) shown under a detail page.
 */
public class CommentListFragment extends Fragment {

    private static final String ARG_COMMENTS = "comments";

    /**
     * The list is copied into an ArrayList because putSerializable needs a Serializable value;
     * comments must be non-null, and the Comment elements must be serializable once the arguments
     * are saved.
     */
    public static CommentListFragment NewInstantComentListFragment(List<CommentListResponseModel.Comment> comments) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMMENTS, new ArrayList<>(comments));
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A vertical LinearLayout holds every row, so a long list is only fully visible if a
        // scrolling parent contains this view.
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        List<CommentListResponseModel.Comment> comments = null;
        if (getArguments() != null) {
            comments = (List<CommentListResponseModel.Comment>) getArguments().getSerializable(ARG_COMMENTS);
        }
        // With no arguments, or no stored list, the fragment shows an empty layout.
        if (comments == null) {
            return list;
        }
        // Ten dp in pixels; for example, at density 2.0 pad is 20 px.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (CommentListResponseModel.Comment comment : comments) {
            TextView head = new TextView(getActivity());
            // A null name or time becomes empty text, so the header never shows the word null; two
            // spaces separate the parts.
            head.setText((comment.username == null ? "" : comment.username) + "  "
                    + (comment.time == null ? "" : comment.time));
            head.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            head.setTextColor(0xFF888888);
            head.setPadding(pad, pad, pad, 0);
            list.addView(head);
            TextView content = new TextView(getActivity());
            content.setText(comment.content == null ? "" : comment.content);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            content.setTextColor(0xFF333333);
            // The top padding is half of pad (10 px at density 2.0), which keeps the text close to
            // its header line.
            content.setPadding(pad, pad / 2, pad, pad);
            list.addView(content);
        }
        return list;
    }
}
