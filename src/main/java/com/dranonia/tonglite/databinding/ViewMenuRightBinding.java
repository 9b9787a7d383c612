/*
 * Gives the view_menu_right layout a binding that exposes btnMenuHome, a RelativeLayout, and
 * rnbMenuRecyclerview, plus static inflate and bind helpers. The constructor only stores what a
 * subclass passes, after ViewDataBinding takes the root and the observed-field count. Every
 * inflate path ends in inflateInternal with R.layout.view_menu_right, and the overloads without a
 * component argument pass DataBindingUtil's default component down.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;

/**
 * Holds the right drawer of view_menu_right: the home button and the menu list. A subclass
 * supplies them from the mapped bindings array.
 */
public abstract class ViewMenuRightBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout btnMenuHome;
    @NonNull
    public final RecyclerView rnbMenuRecyclerview;
    /**
     * Stores both references unchanged; no view lookup happens here.
     */
    protected ViewMenuRightBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout btnMenuHome, RecyclerView rnbMenuRecyclerview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnMenuHome = btnMenuHome;
        this.rnbMenuRecyclerview = rnbMenuRecyclerview;
    }
    @NonNull
    public static ViewMenuRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // attachToRoot true adds the menu tree to root at once, while false only borrows root's
        // layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMenuRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewMenuRightBinding>inflateInternal(inflater, R.layout.view_menu_right, root, attachToRoot, component);
    }
    @NonNull
    public static ViewMenuRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMenuRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attach, so the root element's XML layout params are not applied.
        return ViewDataBinding.<ViewMenuRightBinding>inflateInternal(inflater, R.layout.view_menu_right, null, false, component);
    }
    public static ViewMenuRightBinding bind(@NonNull View view) {
        // Binds a view already inflated from view_menu_right, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewMenuRightBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from view_menu_right, or the cast to this type fails.
        return (ViewMenuRightBinding)bind(component, view, R.layout.view_menu_right);
    }
}
