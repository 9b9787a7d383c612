/*
 * Exposes atv_base_navi_v2 as a DrawerLayout plus three nested bindings. An AtvBaseBinding covers
 * the main content, and a ViewMenuLeftBinding and a ViewMenuRightBinding cover the menu content.
 * Callers reach views inside those parts through the nested objects instead of searching the tree.
 * The inflate and bind overloads follow the same pattern as the other bindings, keyed to
 * R.layout.atv_base_navi_v2. No layout variable is declared.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dranonia.tonglite.R;

public abstract class AtvBaseNaviV2Binding extends ViewDataBinding {
  /**
   * Typed as a binding, not a View. Its views are reached through its own fields, for example
   * baseContentView.toolbar, and getRoot() gives its top view.
   */
  @NonNull
  public final AtvBaseBinding baseContentView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ViewMenuLeftBinding icLeftcontent;

  @NonNull
  public final ViewMenuRightBinding icRightContent;

  /**
   * Parameters are sorted by field name, so the concrete subclass must pass the views and nested
   * bindings in this order.
   */
  protected AtvBaseNaviV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      AtvBaseBinding baseContentView, DrawerLayout drawerLayout, ViewMenuLeftBinding icLeftcontent,
      ViewMenuRightBinding icRightContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseContentView = baseContentView;
    this.drawerLayout = drawerLayout;
    this.icLeftcontent = icLeftcontent;
    this.icRightContent = icRightContent;
  }

  @NonNull
  public static AtvBaseNaviV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. A non-null root supplies layout params, and attachToRoot decides
    // whether the tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvBaseNaviV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.atv_base_navi_v2 through DataBindingUtil and returns the binding created
    // for that tree.
    return ViewDataBinding.<AtvBaseNaviV2Binding>inflateInternal(inflater, R.layout.atv_base_navi_v2, root, attachToRoot, component);
  }

  @NonNull
  public static AtvBaseNaviV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvBaseNaviV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With root null and attachToRoot false, the caller must attach getRoot() itself.
    return ViewDataBinding.<AtvBaseNaviV2Binding>inflateInternal(inflater, R.layout.atv_base_navi_v2, null, false, component);
  }

  public static AtvBaseNaviV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static AtvBaseNaviV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the general ViewDataBinding type.
    return (AtvBaseNaviV2Binding)bind(component, view, R.layout.atv_base_navi_v2);
  }
}
