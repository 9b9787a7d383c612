/*
 * Declares typed view references for the atv_home_v2 layout and a view model variable, plus static
 * factories that inflate that layout or attach to a view already inflated from it. The overloads
 * without a component pass DataBindingUtil's default component to the ones that call the library
 * with R.layout.atv_home_v2. The library returns the concrete binding, which is cast back to this
 * type. Subclasses must implement setViewModel, and getViewModel returns whatever that setter left
 * in mViewModel.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel;
import com.dranonia.tonglite.view.ConfigurableRecyclerView;

public abstract class AtvHomeV2Binding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout contentMain;
    @NonNull
    public final LinearLayout headerTitle;
    @NonNull
    public final RelativeLayout layoutNewfeedWrap;
    @NonNull
    public final LinearLayout nodataLayout;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ConfigurableRecyclerView recyclerviewNewsfeed;
    @NonNull
    public final TextView txtNewsfeed;
    @Bindable
    protected HomeViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass will register.
     * The views arrive already resolved and are kept in final fields.
     */
    protected AtvHomeV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout contentMain, LinearLayout headerTitle, RelativeLayout layoutNewfeedWrap,
        LinearLayout nodataLayout, ProgressBar progress, ConfigurableRecyclerView recyclerviewNewsfeed,
        TextView txtNewsfeed) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentMain = contentMain;
        this.headerTitle = headerTitle;
        this.layoutNewfeedWrap = layoutNewfeedWrap;
        this.nodataLayout = nodataLayout;
        this.progress = progress;
        this.recyclerviewNewsfeed = recyclerviewNewsfeed;
        this.txtNewsfeed = txtNewsfeed;
    }

    /**
     * Implementations must store the model in mViewModel, since getViewModel returns only that
     * field.
     */
    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @Nullable
    public HomeViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static AtvHomeV2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvHomeV2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
        boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return ViewDataBinding.<AtvHomeV2Binding>inflateInternal(inflater, R.layout.atv_home_v2, root, attachToRoot, component);
    }

    @NonNull
    public static AtvHomeV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvHomeV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the root view gets no layout parameters from a container and
        // is not attached anywhere.
        return ViewDataBinding.<AtvHomeV2Binding>inflateInternal(inflater, R.layout.atv_home_v2, null, false, component);
    }

    public static AtvHomeV2Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvHomeV2Binding bind(@NonNull View view, @Nullable Object component) {
        // Looks up the binding for a view already inflated from atv_home_v2, using the given
        // component, then casts it to this type.
        return (AtvHomeV2Binding)bind(component, view, R.layout.atv_home_v2);
    }
}
