/*
 * Binds the atv_select_student layout. The public constructor maps root into a 9-slot array
 * through sViewsWithIds. The private constructor casts those slots to the view types
 * AtvSelectStudentBinding expects, tags the root and marks itself dirty. With no variables or
 * observed fields, the binding's only state is mDirtyFlags: invalidateAll sets it to bit 0 and
 * executeBindings resets it to 0 without touching any view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class AtvSelectStudentBindingImpl extends AtvSelectStudentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layout carries its own binding, so none is mapped.
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 8, so the array length is 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.edt_search_student, 1);
        sViewsWithIds.put(R.id.txt_select_stu_cnt, 2);
        sViewsWithIds.put(R.id.btn_switch_list, 3);
        sViewsWithIds.put(R.id.txt_switch_list, 4);
        sViewsWithIds.put(R.id.recyclerview_student_list, 5);
        sViewsWithIds.put(R.id.recyclerview_selected_student, 6);
        sViewsWithIds.put(R.id.txt_nodate, 7);
        sViewsWithIds.put(R.id.btn_select_student, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AtvSelectStudentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AtvSelectStudentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts run in the super constructor's parameter order, so slot 8 becomes btnSelectStudent
        // and slot 1 becomes edtSearchStudent. If a layout view's class differs from its cast,
        // construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag lets the binding be found again from root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now, so hasPendingBindings stays true
        // until then.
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
        // No variables are declared, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
