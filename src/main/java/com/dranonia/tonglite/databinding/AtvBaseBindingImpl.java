/*
 * Builds the concrete binding for atv_base. The constructor maps 13 id-bearing views plus the root
 * SwipeRefreshLayout into a 14-slot array and hands them to AtvBaseBinding. The view model can be
 * set directly or through setVariable with id 1, but it is only stored. executeBindings clears the
 * dirty flags and writes to no view, so invalidateAll, hasPendingBindings and executeBindings act
 * on the flag word alone.
 */
package com.dranonia.tonglite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AtvBaseBindingImpl extends AtvBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to array slots. Slot 0 is left for the root, which mapBindings finds by
        // its layout tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 1);
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.toolbar_layout, 3);
        sViewsWithIds.put(R.id.base_collaps_view, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.base_content_view, 6);
        sViewsWithIds.put(R.id.btn_custom_floating, 7);
        sViewsWithIds.put(R.id.floating_dim_view, 8);
        sViewsWithIds.put(R.id.rlprogress, 9);
        sViewsWithIds.put(R.id.floatingMenuWrap, 10);
        sViewsWithIds.put(R.id.fab2, 11);
        sViewsWithIds.put(R.id.fab1, 12);
        sViewsWithIds.put(R.id.fab, 13);
    }

    public AtvBaseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is 13 id slots plus the root slot, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private AtvBaseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered. The root in slot 0 becomes swipeLayout, so the top
        // of this layout is the SwipeRefreshLayout.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.ImageButton) bindings[11]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (com.dranonia.tonglite.view.MyToolbar) bindings[5]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[3]
            );
        // Clears the layout-marker tag on the root, which here is the swipe layout.
        this.swipeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is 0x2 rather than 0x1. The code shown only tests zero against
                // nonzero, so either value marks the binding as pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Example: setVariable(1, vm) stores vm and returns true, while setVariable(7, vm) stores
        // nothing and returns false. With id 1, a non-HomeViewModel object throws
        // ClassCastException, and null passes the cast and clears the model.
        if (1 == variableId) {
            setViewModel((com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind; the view model is not read here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
