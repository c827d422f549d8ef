/*
 * Connects PictureFragment to its layout: the constructor looks up each required view by id,
 * stores it in the fragment's fields and routes clicks on the back, close and award views to
 * setClick. The three view fields keep those clickable views so unbind can detach their listeners
 * and clear every reference.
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

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  private View view7f0800a9;

  private View view7f0800aa;

  private View view7f080112;

  /**
   * source is the inflated root; each lookup fails with an error naming the field or method if its
   * id is missing or has the wrong type.
   */
  public PictureFragment_ViewBinding(final PictureFragment target, View source) {
    this.target = target;

    View view;
    target.mRv1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'mRv1'", RecyclerView.class);
    target.mRv2 = Utils.findRequiredViewAsType(source, R.id.rv_2, "field 'mRv2'", RecyclerView.class);
    target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // DebouncingOnClickListener passes every click to the same setClick, which tells the views
    // apart by id.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setClick'");
    view7f0800aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'setClick'");
    view7f080112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_award, "method 'setClick'");
    view7f0800a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  /**
   * Can be called only once: target is cleared first, so a second call throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv1 = null;
    target.mRv2 = null;
    target.mSwipRefresh = null;
    target.mRlContent = null;
    target.mTvContent = null;
    target.mTvTime = null;

    view7f0800aa.setOnClickListener(null);
    view7f0800aa = null;
    view7f080112.setOnClickListener(null);
    view7f080112 = null;
    view7f0800a9.setOnClickListener(null);
    view7f0800a9 = null;
  }
}
