/*
 * Binds PendingOrderActivity to its layout. It finds the no-data panel, swipe layout, list and
 * title spacer under a source view and assigns them to the activity. It also gives tv_ptoic and
 * iv_back debounced click handlers that both call setClick. unbind clears those fields, detaches
 * both handlers, and throws if called a second time.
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

public class PendingOrderActivity_ViewBinding implements Unbinder {
  private PendingOrderActivity target;

  private View tvPtoicView;

  private View ivBackView;

  /**
   * Searches from the window decor view, so the activity's content view must be set first.
   */
  public PendingOrderActivity_ViewBinding(PendingOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PendingOrderActivity_ViewBinding(final PendingOrderActivity target, View source) {
    this.target = target;

    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNoData'", RelativeLayout.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.sp_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mViewTitle = Utils.findRequiredView(source, R.id.view_title, "field 'mViewTitle'");
    View view;
    // These two views have no field in the activity, so only the raw view is kept here, for
    // removing its listener in unbind.
    view = Utils.findRequiredView(source, R.id.tv_ptoic, "method 'setClick'");
    tvPtoicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PendingOrderActivity target = this.target;
    // target is set to null before anything is cleared, so a repeated call fails at the check
    // above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlNoData = null;
    target.mSwipeLayout = null;
    target.mRvContent = null;
    target.mViewTitle = null;

    tvPtoicView.setOnClickListener(null);
    tvPtoicView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
