/*
 * Binds PendingOrderFragment to views under the fragment's root. The no-data panel, swipe layout
 * and list go into its fields, and tv_ptoic gets a debounced handler that calls setClick. unbind
 * clears those fields and detaches the handler, and throws on a second call.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class PendingOrderFragment_ViewBinding implements Unbinder {
  private PendingOrderFragment target;

  private View tvPtoicView;

  /**
   * There is no one-argument constructor here: the caller must pass the inflated fragment view as
   * source.
   */
  public PendingOrderFragment_ViewBinding(final PendingOrderFragment target, View source) {
    this.target = target;

    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNoData'", RelativeLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.sp_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_ptoic, "method 'setClick'");
    tvPtoicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PendingOrderFragment target = this.target;
    // Setting target to null before clearing makes a repeated unbind throw at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlNoData = null;
    target.mSwipeLayout = null;
    target.mRvContent = null;

    tvPtoicView.setOnClickListener(null);
    tvPtoicView = null;
  }
}
