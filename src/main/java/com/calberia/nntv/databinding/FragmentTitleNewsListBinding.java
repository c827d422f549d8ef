/*
 * Holds the two views of the title news list layout as final fields and offers three ways to get a
 * binding: inflate a new view tree through ViewDataBinding.inflateInternal with the default
 * binding component, either with or without a parent, or bind a view that already exists.
 * FragmentTitleNewsListBindingImpl finds the views under the root and passes them to the
 * constructor.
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
import com.aspsine.irecyclerview.IRecyclerView;
import com.calberia.nntv.widget.HorizontalListView;

/**
 * Binding for R.layout.fragment_title_news_list: the title strip hlv and the list iRecyclerView; the layout declares no variables.
 */
public abstract class FragmentTitleNewsListBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalListView hlv;

  @NonNull
  public final IRecyclerView iRecyclerView;

  /**
   * _localFieldCount is the number of observed fields; the Impl passes 0, as nothing in the layout
   * is observed.
   */
  protected FragmentTitleNewsListBinding(Object _bindingComponent, View _root, int _localFieldCount, HorizontalListView hlv, IRecyclerView iRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.hlv = hlv;
    this.iRecyclerView = iRecyclerView;
  }

  @NonNull
  public static FragmentTitleNewsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<FragmentTitleNewsListBinding>inflateInternal(inflater, R.layout.fragment_title_news_list, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentTitleNewsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  public static FragmentTitleNewsListBinding bind(@NonNull View view) {
    // Looks up or creates the binding for a view inflated from this layout, and casts the result
    // to this type.
    return (FragmentTitleNewsListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_title_news_list);
  }
}
