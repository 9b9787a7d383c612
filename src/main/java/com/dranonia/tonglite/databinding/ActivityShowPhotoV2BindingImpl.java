/*
 * Concrete binding for activity_show_photo_v2 that locates its seven views and keeps a single
 * dirty flag. The public constructor calls mapBindings to fill an array, using sViewsWithIds to
 * assign slots. The private constructor then casts each slot into the base-class fields, and
 * invalidateAll marks the binding dirty and requests a rebind. executeBindings only clears the
 * flag, so a rebind changes no view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class ActivityShowPhotoV2BindingImpl extends ActivityShowPhotoV2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is left for the root view, and these ids take slots 1 to 6. For example,
        // R.id.app_bar maps to 1, so bindings[1] becomes appBar.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.btn_header_back, 2);
        sViewsWithIds.put(R.id.tv_header_title, 3);
        sViewsWithIds.put(R.id.tv_header_save, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
        sViewsWithIds.put(R.id.loadingProgress, 6);
    }

    public ActivityShowPhotoV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityShowPhotoV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.dranonia.tonglite.atv.community.photo.PhotoViewPager) bindings[5]
            );
        // The root from slot 0 fills coordinatorLayout and its tag is cleared. setRootTag then
        // links this binding to root so that a lookup from the view finds it.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags starts with all bits set.
        // This call narrows it to 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Written under the lock because executeBindings, run later by requestRebind,
                // clears the same field under the same lock.
                mDirtyFlags = 0x1L;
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
        // Stores nothing and reports success for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observed field is registered, so there is never a
        // change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a pass only resets the flag, and
            // hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
