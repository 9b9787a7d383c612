/*
 * Abstract binding for the view_my_toolbar layout that exposes five title-bar views as final
 * fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.view_my_toolbar. The overloads without a component argument pass DataBindingUtil's
 * default component. bind wraps a view that has already been inflated instead of creating a new
 * one.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

/**
 * Holds the title bar of view_my_toolbar (MyToolbar inflates it plainly and finds these ids). A
 * subclass supplies them from the mapped bindings array.
 */
public abstract class ViewMyToolbarBinding extends ViewDataBinding {
    /**
     * These five fields are set once by the constructor and are never reassigned, so callers can
     * hold them for the binding's lifetime.
     */
    @NonNull
    public final ImageButton btnTopLeft;
    @NonNull
    public final ImageButton btnTopRightImg;
    @NonNull
    public final TextView btnTopRightTxt;
    @NonNull
    public final ImageView iconOtherSchool;
    @NonNull
    public final TextView txtTopTitle;
    /**
     * _localFieldCount is the number of observable fields the subclass tracks. The view parameters
     * come in alphabetical field order, not id-slot order, so a subclass must pick the matching
     * slot for each one.
     */
    protected ViewMyToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageButton btnTopLeft, ImageButton btnTopRightImg, TextView btnTopRightTxt, ImageView iconOtherSchool, TextView txtTopTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTopLeft = btnTopLeft;
        this.btnTopRightImg = btnTopRightImg;
        this.btnTopRightTxt = btnTopRightTxt;
        this.iconOtherSchool = iconOtherSchool;
        this.txtTopTitle = txtTopTitle;
    }
    @NonNull
    public static ViewMyToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the component overload with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMyToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true, the inflated root is added to root. When it is false, root
        // only supplies layout params.
        return ViewDataBinding.<ViewMyToolbarBinding>inflateInternal(inflater, R.layout.view_my_toolbar, root, attachToRoot, component);
    }
    @NonNull
    public static ViewMyToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, through the overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewMyToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the layout's root layout attributes have no
        // parent to resolve against.
        return ViewDataBinding.<ViewMyToolbarBinding>inflateInternal(inflater, R.layout.view_my_toolbar, null, false, component);
    }
    public static ViewMyToolbarBinding bind(@NonNull View view) {
        // Uses the default component, the same way the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ViewMyToolbarBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from view_my_toolbar, or the cast to this type fails.
        return (ViewMyToolbarBinding)bind(component, view, R.layout.view_my_toolbar);
    }
}
