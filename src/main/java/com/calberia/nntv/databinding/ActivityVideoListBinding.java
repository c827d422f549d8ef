/*
 * Typed access to the views of layout activity_video_list: the fan image, an IRecyclerView, the
 * root LinearLayout linearParent and a LoadingPage, each a non-null final field. Short inflate and
 * bind overloads forward with DataBindingUtil's default component to the longer ones, which use
 * R.layout.activity_video_list.
 */
package com.calberia.nntv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.R;
import com.calberia.nntv.widget.LoadingPage;

public abstract class ActivityVideoListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView fan;

  @NonNull
  public final IRecyclerView iRecyclerView;

  @NonNull
  public final LinearLayout linearParent;

  @NonNull
  public final LoadingPage loadingPage;

  /**
   * Views are passed by position, so any subclass must keep the order fan, iRecyclerView,
   * linearParent, loadingPage; ActivityVideoListBindingImpl passes them in that order.
   */
  protected ActivityVideoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView fan, IRecyclerView iRecyclerView, LinearLayout linearParent,
      LoadingPage loadingPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fan = fan;
    this.iRecyclerView = iRecyclerView;
    this.linearParent = linearParent;
    this.loadingPage = loadingPage;
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller attaches the
    // returned view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoListBinding>inflateInternal(inflater, R.layout.activity_video_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoListBinding>inflateInternal(inflater, R.layout.activity_video_list, null, false, component);
  }

  public static ActivityVideoListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoListBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root inflated from activity_video_list; the result of the base bind is
    // cast to this type.
    return (ActivityVideoListBinding)bind(component, view, R.layout.activity_video_list);
  }
}
