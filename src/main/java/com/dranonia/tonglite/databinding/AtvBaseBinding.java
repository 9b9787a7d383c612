/*
 * Gives typed access to the atv_base views: app bar, collapsing toolbar, content frames, floating
 * buttons, dim view, progress layout and swipe layout. It also holds one bindable layout variable,
 * a HomeViewModel. Instances come from the static inflate and bind overloads, which return the
 * concrete subclass. setViewModel is abstract, so that subclass decides how the value is stored.
 * getViewModel returns whatever was last stored, or null before any call.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel;
import com.dranonia.tonglite.view.MyToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class AtvBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout baseCollapsView;

  @NonNull
  public final FrameLayout baseContentView;

  @NonNull
  public final ImageButton btnCustomFloating;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageButton fab;

  @NonNull
  public final ImageButton fab1;

  @NonNull
  public final ImageButton fab2;

  @NonNull
  public final View floatingDimView;

  @NonNull
  public final FrameLayout floatingMenuWrap;

  @NonNull
  public final RelativeLayout rlprogress;

  @NonNull
  public final SwipeRefreshLayout swipeLayout;

  @NonNull
  public final MyToolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @Bindable
  protected HomeViewModel mViewModel;

  /**
   * Parameters are sorted by field name. AtvBaseBindingImpl passes bindings entries in this exact
   * order, so both lists must change together.
   */
  protected AtvBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FrameLayout baseCollapsView, FrameLayout baseContentView,
      ImageButton btnCustomFloating, CoordinatorLayout coordinatorLayout, ImageButton fab,
      ImageButton fab1, ImageButton fab2, View floatingDimView, FrameLayout floatingMenuWrap,
      RelativeLayout rlprogress, SwipeRefreshLayout swipeLayout, MyToolbar toolbar,
      CollapsingToolbarLayout toolbarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.baseCollapsView = baseCollapsView;
    this.baseContentView = baseContentView;
    this.btnCustomFloating = btnCustomFloating;
    this.coordinatorLayout = coordinatorLayout;
    this.fab = fab;
    this.fab1 = fab1;
    this.fab2 = fab2;
    this.floatingDimView = floatingDimView;
    this.floatingMenuWrap = floatingMenuWrap;
    this.rlprogress = rlprogress;
    this.swipeLayout = swipeLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * AtvBaseBindingImpl implements this and also reaches it from setVariable when the variable id
   * is 1.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);

  @Nullable
  public HomeViewModel getViewModel() {
    // Returns null until setViewModel runs.
    return mViewModel;
  }

  @NonNull
  public static AtvBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. attachToRoot decides whether the tree is added to root, and a
    // non-null root supplies layout params for the tree's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.atv_base through DataBindingUtil and returns the binding created for that
    // tree.
    return ViewDataBinding.<AtvBaseBinding>inflateInternal(inflater, R.layout.atv_base, root, attachToRoot, component);
  }

  @NonNull
  public static AtvBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is left unattached and the caller adds getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AtvBaseBinding>inflateInternal(inflater, R.layout.atv_base, null, false, component);
  }

  /**
   * Builds the binding over a view already inflated from atv_base, without inflating again.
   */
  public static AtvBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static AtvBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the general ViewDataBinding type.
    return (AtvBaseBinding)bind(component, view, R.layout.atv_base);
  }
}
