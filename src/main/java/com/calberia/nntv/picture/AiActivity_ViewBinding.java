/*
 * Binds an AiActivity's views into its fields and routes clicks on six views to its setClick
 * method, then undoes both in unbind. Each view that gets a listener is also kept in one of the
 * view-named fields here, so unbind can detach that listener after the activity's fields are
 * cleared. A missing or wrongly typed view makes binding throw, with the quoted field or method
 * name in the message.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;
import com.calberia.nntv.widget.CircleImageView;

public class AiActivity_ViewBinding implements Unbinder {
  private AiActivity target;

  private View view7f0900ae;

  private View view7f090354;

  private View view7f0903d1;

  private View view7f0903e8;

  private View view7f090420;

  private View view7f090195;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public AiActivity_ViewBinding(AiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AiActivity_ViewBinding(final AiActivity target, View source) {
    this.target = target;

    View view;
    // Views with no click binding are looked up and cast in one step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.civ_photo, "field 'mCivPhoto' and method 'setClick'");
    target.mCivPhoto = Utils.castView(view, R.id.civ_photo, "field 'mCivPhoto'", CircleImageView.class);
    view7f0900ae = view;
    // The debouncing listener drops further clicks until the main thread has handled a re-enable
    // message posted with the first one, so a quick double tap reaches setClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'mTvSearch' and method 'setClick'");
    target.mTvSearch = Utils.castView(view, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    view7f0903d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'mTvtv_update' and method 'setClick'");
    target.mTvtv_update = Utils.castView(view, R.id.tv_update, "field 'mTvtv_update'", TextView.class);
    view7f0903e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_bg, "field 'mViewBg' and method 'setClick'");
    // view_bg is stored as a plain View, so no cast check is done for it.
    target.mViewBg = view;
    view7f090420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    target.mIv01 = Utils.findRequiredViewAsType(source, R.id.iv_01, "field 'mIv01'", ImageView.class);
    target.mIv02 = Utils.findRequiredViewAsType(source, R.id.iv_02, "field 'mIv02'", ImageView.class);
    target.mIv03 = Utils.findRequiredViewAsType(source, R.id.iv_03, "field 'mIv03'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_enter, "field 'mIvEnter' and method 'setClick'");
    target.mIvEnter = Utils.castView(view, R.id.iv_enter, "field 'mIvEnter'", ImageView.class);
    view7f090195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login_loading, "field 'mLogin'", LinearLayout.class);
    // title_back has no field in the activity; only its click is bound, so the view is kept here
    // solely for unbind.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'setClick'");
    view7f090354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AiActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mCivPhoto = null;
    target.mTvTime = null;
    target.mTvSearch = null;
    target.mTvtv_update = null;
    target.mViewBg = null;
    target.mIv01 = null;
    target.mIv02 = null;
    target.mIv03 = null;
    target.mIvEnter = null;
    target.mLogin = null;

    // Listeners are removed so the views no longer hold the anonymous listeners, which refer back
    // to the activity.
    view7f0900ae.setOnClickListener(null);
    view7f0900ae = null;
    view7f0903d1.setOnClickListener(null);
    view7f0903d1 = null;
    view7f0903e8.setOnClickListener(null);
    view7f0903e8 = null;
    view7f090420.setOnClickListener(null);
    view7f090420 = null;
    view7f090195.setOnClickListener(null);
    view7f090195 = null;
    view7f090354.setOnClickListener(null);
    view7f090354 = null;
  }
}
