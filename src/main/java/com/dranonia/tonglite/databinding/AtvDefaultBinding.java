/*
 * Declares the views of the atv_default layout as public final fields and offers static factories
 * that inflate that layout or bind an existing view to it. Every factory ends in a library call
 * keyed by the layout id, and the concrete subclass fills the fields from its mapped view array.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class AtvDefaultBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout baseContentView;
    @NonNull
    public final View baseLine;
    @NonNull
    public final ImageButton ibBack;
    @NonNull
    public final RelativeLayout rlheader;
    @NonNull
    public final TextView title;
    /**
     * Parameters are positional: the subclass passes views in this exact order, so swapping
     * rlheader and baseContentView (both RelativeLayout) would still compile but point each field
     * at the other's view.
     */
    protected AtvDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout baseContentView, View baseLine, ImageButton ibBack, RelativeLayout rlheader, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.baseContentView = baseContentView;
        this.baseLine = baseLine;
        this.ibBack = ibBack;
        this.rlheader = rlheader;
        this.title = title;
    }
    @NonNull
    public static AtvDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root supplies layout parameters, and attachToRoot decides
        // whether the inflated view is also added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AtvDefaultBinding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_default, root, attachToRoot, component);
    }
    @NonNull
    public static AtvDefaultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvDefaultBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<AtvDefaultBinding>inflateInternal(inflater, com.dranonia.tonglite.R.layout.atv_default, null, false, component);
    }
    public static AtvDefaultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvDefaultBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for a view already inflated from atv_default; the cast
        // assumes that layout.
        return (AtvDefaultBinding)bind(component, view, com.dranonia.tonglite.R.layout.atv_default);
    }
}
