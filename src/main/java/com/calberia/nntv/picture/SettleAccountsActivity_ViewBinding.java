/*
 * Connects SettleAccountsActivity's annotated fields to views found by id and sends clicks on four
 * ids to its setClick method. The constructor fills each field and attaches listeners; unbind
 * clears the same fields and detaches the listeners, and calling it twice throws.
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

public class SettleAccountsActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private SettleAccountsActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View viewTvEnter;
    private View viewTitleOption;
    private View viewTitleBack;
    private View viewTvReupdate;

    public SettleAccountsActivity_ViewBinding(SettleAccountsActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public SettleAccountsActivity_ViewBinding(final SettleAccountsActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the id is missing or the view
        // has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'setClick'");
        target.mTvEnter = Utils.castView(view, R.id.tv_enter, "field 'mTvEnter'", TextView.class);
        viewTvEnter = view;
        // A debouncing listener filters rapid repeat clicks before calling setClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
        target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
        target.mRlSearchFail = Utils.findRequiredViewAsType(source, R.id.search_fail, "field 'mRlSearchFail'", RelativeLayout.class);
        target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
        target.mTvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_paynum, "field 'mTvPayNum'", TextView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.title_option, "field 'mTvOption' and method 'setClick'");
        target.mTvOption = Utils.castView(view, R.id.title_option, "field 'mTvOption'", TextView.class);
        viewTitleOption = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
        target.mRbBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'mRbBottom'", RelativeLayout.class);
        // title_back and tv_reupdate have no field and are bound only for their click listener.
        view = Utils.findRequiredView(source, R.id.title_back, "method 'setClick'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reupdate, "method 'setClick'");
        viewTvReupdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettleAccountsActivity target = this.target;
        // Throws on a second call instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity keeps no references to views after unbinding.
        target.mTvEnter = null;
        target.mTvTitle = null;
        target.mRlContent = null;
        target.mRlSearchFail = null;
        target.mTvNum = null;
        target.mTvPayNum = null;
        target.mRvContent = null;
        target.mSwipRefresh = null;
        target.mTvOption = null;
        target.mRbBottom = null;

        // Removing the listeners stops the views from holding the binding and, through it, the
        // activity.
        viewTvEnter.setOnClickListener(null);
        viewTvEnter = null;
        viewTitleOption.setOnClickListener(null);
        viewTitleOption = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;
        viewTvReupdate.setOnClickListener(null);
        viewTvReupdate = null;
    }
}
