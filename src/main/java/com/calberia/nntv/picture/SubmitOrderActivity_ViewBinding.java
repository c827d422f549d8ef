/*
 * Connects SubmitOrderActivity's annotated fields and its setClick handler to the views of its
 * layout, and undoes that on unbind. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. Each lookup throws, naming the field, if its id
 * is missing or holds another view type. The submit and back views share setClick through
 * debouncing listeners, which ignore a repeat click that arrives before the previous one is
 * handled.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
    private SubmitOrderActivity target;

    private View tvEnterView;
    private View titleBackView;

    public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_paynum, "field 'mTvPayNum'", TextView.class);
        // tv_enter is both a field and a click source, so it is looked up once, cast for the
        // field, and kept so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'setClick'");
        target.mTvEnter = Utils.castView(view, R.id.tv_enter, "field 'mTvEnter'", TextView.class);
        tvEnterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setClick(clicked);
            }
        });
        target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRlBottom'", RelativeLayout.class);
        target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
        // title_back has no field; the view is kept only so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'setClick'");
        titleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.setClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SubmitOrderActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRlContent = null;
        target.mRvContent = null;
        target.mTvNum = null;
        target.mTvPayNum = null;
        target.mTvEnter = null;
        target.mRlBottom = null;
        target.mSwipRefresh = null;

        // Detaching the listeners stops the views from reaching the activity through setClick.
        tvEnterView.setOnClickListener(null);
        tvEnterView = null;
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
