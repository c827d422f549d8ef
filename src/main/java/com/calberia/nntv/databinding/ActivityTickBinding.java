/*
 * Typed access to the views of layout activity_tick: a back image and a VerticalViewPager, held in
 * non-null final fields. The short inflate and bind overloads pass DataBindingUtil's default
 * component to the longer ones, which inflate or bind with R.layout.activity_tick and return this
 * type.
 */
package com.calberia.nntv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calberia.nntv.R;
import com.calberia.nntv.widget.VerticalViewPager;

public abstract class ActivityTickBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final VerticalViewPager vvp;

  /**
   * Views arrive by position, so a subclass such as ActivityTickBindingImpl must pass the
   * ImageView before the pager.
   */
  protected ActivityTickBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgBack, VerticalViewPager vvp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.vvp = vvp;
  }

  @NonNull
  public static ActivityTickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the
    // returned view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTickBinding>inflateInternal(inflater, R.layout.activity_tick, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout's root view is inflated detached.
    return ViewDataBinding.<ActivityTickBinding>inflateInternal(inflater, R.layout.activity_tick, null, false, component);
  }

  public static ActivityTickBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTickBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTickBinding)bind(component, view, R.layout.activity_tick);
  }
}
