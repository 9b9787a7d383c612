/*
 * Abstract binding for atv_re_agree_home. Its static inflate and bind methods use that layout id
 * to obtain the concrete binding through the data binding library. The overloads without a
 * component pass DataBindingUtil's default component to the deprecated overloads.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

/**
 * Holds the terms web page of atv_re_agree_home and its loading indicator. A subclass supplies
 * them from the mapped bindings array.
 */
public abstract class AtvReAgreeHomeBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar reAgreePgb;
    @NonNull
    public final WebView reAgreeWebView;
    /**
     * _localFieldCount is passed to ViewDataBinding unchanged; the two views are stored as given.
     */
    protected AtvReAgreeHomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar reAgreePgb, WebView reAgreeWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reAgreePgb = reAgreePgb;
        this.reAgreeWebView = reAgreeWebView;
    }
    @NonNull
    public static AtvReAgreeHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The caller chooses the parent and attachment, and the default component is filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvReAgreeHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding created for it.
        return ViewDataBinding.<AtvReAgreeHomeBinding>inflateInternal(inflater, R.layout.atv_re_agree_home, root, attachToRoot, component);
    }
    @NonNull
    public static AtvReAgreeHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvReAgreeHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so parent layout params are not applied.
        return ViewDataBinding.<AtvReAgreeHomeBinding>inflateInternal(inflater, R.layout.atv_re_agree_home, null, false, component);
    }
    public static AtvReAgreeHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvReAgreeHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from atv_re_agree_home, or the cast to this type fails.
        return (AtvReAgreeHomeBinding)bind(component, view, R.layout.atv_re_agree_home);
    }
}
