/*
 * Connects an ExamplePicActivity to its views. The constructor looks up the content RecyclerView
 * and the SwipeRefreshLayout in the given root view and stores them in the activity's fields. It
 * also sends clicks on iv_back and tv_search to the activity's setClick. unbind undoes all of
 * this, nulling the fields and removing both listeners.
 */
package com.calberia.nntv.picture;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class ExamplePicActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private ExamplePicActivity target;

    private View view2131296655;

    private View view2131297233;

    public ExamplePicActivity_ViewBinding(ExamplePicActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ExamplePicActivity_ViewBinding(final ExamplePicActivity target, View source) {
        this.target = target;

        View view;
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreh, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        // Required lookup: it throws, with a message naming setClick, if the layout has no
        // iv_back.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'setClick'");
        view2131296655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'setClick'");
        view2131297233 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ExamplePicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContent = null;
        target.mSwipeLayout = null;

        view2131296655.setOnClickListener(null);
        view2131296655 = null;
        view2131297233.setOnClickListener(null);
        view2131297233 = null;
    }
}
