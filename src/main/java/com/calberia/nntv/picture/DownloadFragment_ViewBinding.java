/*
 * Binds DownloadFragment's three views from the given root and sends clicks on tv_ptoic to
 * setClick; unbind clears those fields and detaches the listener.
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

public class DownloadFragment_ViewBinding implements Unbinder {
  private DownloadFragment target;

  private View view7f0903c5;

  /**
   * Any missing or mistyped view makes this constructor throw.
   */
  public DownloadFragment_ViewBinding(final DownloadFragment target, View source) {
    this.target = target;

    View view;
    target.mRlNoData = Utils.findRequiredViewAsType(source, R.id.rl_nodata, "field 'mRlNoData'", RelativeLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSpLayout = Utils.findRequiredViewAsType(source, R.id.sp_layout, "field 'mSpLayout'", SwipeRefreshLayout.class);
    // tv_ptoic has no field in the fragment, so the view is kept here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_ptoic, "method 'setClick'");
    view7f0903c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadFragment target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlNoData = null;
    target.mRvContent = null;
    target.mSpLayout = null;

    view7f0903c5.setOnClickListener(null);
    view7f0903c5 = null;
  }
}
