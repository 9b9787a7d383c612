/*
 * Concrete binding for alert_attach_youtube. mapBindings gathers the eleven views into an array
 * whose slots come from sViewsWithIds, and the private constructor casts each slot into the
 * base-class fields. A dirty flag tracks whether a pass is pending: invalidateAll sets it and asks
 * for a rebind, and executeBindings clears it without touching any view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AlertAttachYoutubeBindingImpl extends AlertAttachYoutubeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root, and ids take slots 1 to 10. For example, R.id.btninputx maps
        // to 5, so bindings[5] becomes btninputx, while R.id.btnInputX maps to 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnAlertClose, 1);
        sViewsWithIds.put(R.id.alertTitle, 2);
        sViewsWithIds.put(R.id.section_1, 3);
        sViewsWithIds.put(R.id.inputBox, 4);
        sViewsWithIds.put(R.id.btninputx, 5);
        sViewsWithIds.put(R.id.section_2, 6);
        sViewsWithIds.put(R.id.section_3, 7);
        sViewsWithIds.put(R.id.inputbox, 8);
        sViewsWithIds.put(R.id.btnInputX, 9);
        sViewsWithIds.put(R.id.btnAlertSave, 10);
    }

    public AlertAttachYoutubeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: the root plus ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private AlertAttachYoutubeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must follow the base constructor, not the slot numbers. alertTitle
        // comes first from slot 2, and baseAlertOut receives the root from slot 0.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageButton) bindings[1]
            , (android.widget.Button) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            );
        // The root's tag is cleared, then setRootTag ties this binding to the root view for later
        // lookup.
        this.baseAlertOut.setTag(null);
        setRootTag(root);
        // Replaces the all-bits-set initial flag with 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock pairs with the one in executeBindings, which resets this field.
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
        // Keeps nothing and returns true for any id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered, so every change is ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to apply, a pass only clears the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
