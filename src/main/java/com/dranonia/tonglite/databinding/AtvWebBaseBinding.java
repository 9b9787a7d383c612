/*
 * Gives the atv_web_base layout a binding with two views, baseContentView and the root
 * swipeLayout, plus static inflate and bind entry points. The constructor stores what a subclass
 * passes, after ViewDataBinding takes the root. Every inflate path ends in inflateInternal with
 * R.layout.atv_web_base, and the overloads without a component supply DataBindingUtil's default
 * one.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;

/**
 * Holds the views of atv_web_base; the root SwipeRefreshLayout is swipeLayout. A subclass supplies
 * them from the mapped bindings array.
 */
public abstract class AtvWebBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout baseContentView;
    @NonNull
    public final SwipeRefreshLayout swipeLayout;
    /**
     * Only stores the references; _localFieldCount tells ViewDataBinding how many observed fields
     * to track.
     */
    protected AtvWebBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout baseContentView, SwipeRefreshLayout swipeLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseContentView = baseContentView;
        this.swipeLayout = swipeLayout;
    }
    @NonNull
    public static AtvWebBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Chains to the four-argument form so that the default component is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvWebBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AtvWebBaseBinding>inflateInternal(inflater, R.layout.atv_web_base, root, attachToRoot, component);
    }
    @NonNull
    public static AtvWebBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container or set it as content itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvWebBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AtvWebBaseBinding>inflateInternal(inflater, R.layout.atv_web_base, null, false, component);
    }
    public static AtvWebBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvWebBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from atv_web_base, or the cast to this type fails.
        return (AtvWebBaseBinding)bind(component, view, R.layout.atv_web_base);
    }
}
