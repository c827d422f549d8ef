/*
 * Connects PictureActivity's views and click handling by resource id. The constructor looks up
 * each required view in the source view (by default the window's decor view) and stores it in the
 * activity's fields. It also routes clicks on the back, close and award views to setClick through
 * debouncing listeners. unbind reverses this by clearing the fields and detaching the listeners; a
 * second call throws IllegalStateException.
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

public class PictureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and this null serves as the guard against a second unbind.
   */
  private PictureActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewClose;

  private View viewAward;

  public PictureActivity_ViewBinding(PictureActivity target) {
    // Binds against the activity's whole window, which works only after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public PictureActivity_ViewBinding(final PictureActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent from the
    // layout.
    target.mRv1 = Utils.findRequiredViewAsType(source, R.id.rv_1, "field 'mRv1'", RecyclerView.class);
    target.mRv2 = Utils.findRequiredViewAsType(source, R.id.rv_2, "field 'mRv2'", RecyclerView.class);
    target.mSwipRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipRefresh'", SwipeRefreshLayout.class);
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mRlContent'", RelativeLayout.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setClick'");
    viewBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap on award sends
    // one claim request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'setClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_award, "method 'setClick'");
    viewAward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PictureActivity target = this.target;
    // Fails loudly rather than silently clearing bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv1 = null;
    target.mRv2 = null;
    target.mSwipRefresh = null;
    target.mRlContent = null;
    target.mTvContent = null;
    target.mTvTime = null;

    // Detaching listeners stops clicks from reaching an activity whose fields are already cleared.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewAward.setOnClickListener(null);
    viewAward = null;
  }
}
