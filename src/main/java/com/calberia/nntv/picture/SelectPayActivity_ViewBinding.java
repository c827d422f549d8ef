/*
 * Connects SelectPayActivity to its layout: each required view is looked up by id and stored in
 * the activity's fields, and clicks on confirm, the two payment boxes and the back button go to
 * setClick. The four view fields keep the clickable views so unbind can detach their listeners and
 * clear every reference.
 */
package com.calberia.nntv.picture;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calberia.nntv.R;

public class SelectPayActivity_ViewBinding implements Unbinder {
  private SelectPayActivity target;

  private View view7f080107;

  private View view7f0800d6;

  private View view7f0800cc;

  private View view7f0800d3;

  /**
   * Uses the window's decor view as the root for the lookups.
   */
  public SelectPayActivity_ViewBinding(SelectPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectPayActivity_ViewBinding(final SelectPayActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'mTvTitle'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
    target.mTvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'mTvOrderId'", TextView.class);
    // tv_enter is both a field and a click target, so it is found once, cast to TextView for the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_enter, "field 'mTvEnter' and method 'setClick'");
    target.mTvEnter = Utils.castView(view, R.id.tv_enter, "field 'mTvEnter'", TextView.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_wechat, "field 'mCbWeChat' and method 'setClick'");
    target.mCbWeChat = Utils.castView(view, R.id.cb_wechat, "field 'mCbWeChat'", CheckBox.class);
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_ali, "field 'mCbAli' and method 'setClick'");
    target.mCbAli = Utils.castView(view, R.id.cb_ali, "field 'mCbAli'", CheckBox.class);
    view7f0800d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
    // The back button has no field; it is kept only so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'setClick'");
    view7f080107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setClick(p0);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is cleared on the first.
   */
  @Override
  public void unbind() {
    SelectPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvNum = null;
    target.mTvOrderId = null;
    target.mTvEnter = null;
    target.mCbWeChat = null;
    target.mCbAli = null;

    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;
    view7f0800d3.setOnClickListener(null);
    view7f0800d3 = null;
    view7f080107.setOnClickListener(null);
    view7f080107 = null;
  }
}
