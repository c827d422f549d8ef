/*
 * Typed access to the fifteen views of layout activity_video_mine, held in non-null final fields:
 * a CoordinatorLayout, an AppBarLayout, a CollapsingToolbarLayout with the Toolbar relTop, a
 * content frame, a MagicIndicator, the ViewPager myViewPager, three ImageViews and five TextViews.
 * Short inflate and bind overloads supply DataBindingUtil's default component to the longer ones,
 * which inflate or bind with R.layout.activity_video_mine.
 */
package com.calberia.nntv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calberia.nntv.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class ActivityVideoMineBinding extends ViewDataBinding {
  /**
   * appToolbar holds an AppBarLayout, not the Toolbar; the Toolbar is relTop.
   */
  @NonNull
  public final AppBarLayout appToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView imgBack;

  /**
   * imgPhotoB and imgPhotoS are separate views of the same type, as are tvTitleB and tvTitleS
   * below; each suffix names a distinct view.
   */
  @NonNull
  public final ImageView imgPhotoB;

  @NonNull
  public final ImageView imgPhotoS;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager myViewPager;

  @NonNull
  public final Toolbar relTop;

  @NonNull
  public final TextView tvDsc;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLikeRemark;

  @NonNull
  public final TextView tvTitleB;

  @NonNull
  public final TextView tvTitleS;

  /**
   * Arguments go by position and include three ImageViews and five TextViews, so swapping two of
   * the same type still compiles but wires each field to the wrong view; keep the alphabetical
   * order shown.
   */
  protected ActivityVideoMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appToolbar, CollapsingToolbarLayout collapsing, FrameLayout content,
      CoordinatorLayout coordinatorLayout, ImageView imgBack, ImageView imgPhotoB,
      ImageView imgPhotoS, MagicIndicator magicIndicator, ViewPager myViewPager, Toolbar relTop,
      TextView tvDsc, TextView tvLike, TextView tvLikeRemark, TextView tvTitleB,
      TextView tvTitleS) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appToolbar = appToolbar;
    this.collapsing = collapsing;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.imgBack = imgBack;
    this.imgPhotoB = imgPhotoB;
    this.imgPhotoS = imgPhotoS;
    this.magicIndicator = magicIndicator;
    this.myViewPager = myViewPager;
    this.relTop = relTop;
    this.tvDsc = tvDsc;
    this.tvLike = tvLike;
    this.tvLikeRemark = tvLikeRemark;
    this.tvTitleB = tvTitleB;
    this.tvTitleS = tvTitleS;
  }

  @NonNull
  public static ActivityVideoMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root with attachToRoot false lets root supply layout parameters while the caller
    // adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoMineBinding>inflateInternal(inflater, R.layout.activity_video_mine, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated detached.
    return ViewDataBinding.<ActivityVideoMineBinding>inflateInternal(inflater, R.layout.activity_video_mine, null, false, component);
  }

  public static ActivityVideoMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoMineBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of an activity_video_mine layout; the result of the base bind is
    // cast to this type.
    return (ActivityVideoMineBinding)bind(component, view, R.layout.activity_video_mine);
  }
}
