/*
 * Connects a PayStateActivity to its layout. It finds four display views and two clickable views
 * under a source view, stores them in the activity's fields, and sends both clicks to the
 * activity's setClick. unbind reverses this by clearing the fields and detaching the listeners. It
 * works once: a second call throws.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class PayStateActivity_ViewBinding implements Unbinder {
  private PayStateActivity target;

  private View tvCompleteView;

  private View titleBackView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs.
   */
  public PayStateActivity_ViewBinding(PayStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayStateActivity_ViewBinding(final PayStateActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mIvState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'mIvState'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    View view;
    // The complete view is both a field and a click target. It is looked up once and then cast,
    // and the uncast view is kept so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'setClick'");
    target.mTvComplete = Utils.castView(view, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
    tvCompleteView = view;
    // DebouncingOnClickListener drops rapid repeated taps before passing the tapped view to
    // setClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "field 'mRlTitleBack' and method 'setClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.title_back, "field 'mRlTitleBack'", RelativeLayout.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayStateActivity target = this.target;
    // Setting target to null first is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvNum = null;
    target.mIvState = null;
    target.mTvState = null;
    target.mTvComplete = null;
    target.mRlTitleBack = null;

    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
