/*
 * Exposes the single XRecyclerView of the horizontal title news list layout. A binding comes
 * either from inflating the layout through ViewDataBinding.inflateInternal with the default
 * binding component, or from binding an existing view. FragmentTitleNewsListHBindingImpl locates
 * the list under the root and passes it to the constructor.
 */
package com.calberia.nntv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calberia.nntv.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binding for R.layout.fragment_title_news_list_h: the list iRecyclerView (an XRecyclerView); the layout declares no variables.
 */
public abstract class FragmentTitleNewsListHBinding extends ViewDataBinding {
  @NonNull
  public final XRecyclerView iRecyclerView;

  /**
   * The Impl passes 0 for _localFieldCount, because nothing in this layout is observed.
   */
  protected FragmentTitleNewsListHBinding(Object _bindingComponent, View _root, int _localFieldCount, XRecyclerView iRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iRecyclerView = iRecyclerView;
  }

  @NonNull
  public static FragmentTitleNewsListHBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTitleNewsListHBinding>inflateInternal(inflater, R.layout.fragment_title_news_list_h, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTitleNewsListHBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places the returned root.
    return inflate(inflater, null, false);
  }

  public static FragmentTitleNewsListHBinding bind(@NonNull View view) {
    // Reuses or creates the binding of a view inflated from this layout and casts it to this type.
    return (FragmentTitleNewsListHBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_title_news_list_h);
  }
}
