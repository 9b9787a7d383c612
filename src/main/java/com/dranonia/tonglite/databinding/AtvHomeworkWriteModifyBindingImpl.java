/*
 * Resolves the homework write/modify layout into the superclass fields. The static table maps 28
 * view IDs to slots 1 to 28 of a 29-entry array, and slot 0 holds the root LinearLayout, which is
 * kept in rootLayout. The private constructor casts each slot to its field's type. No observables
 * are registered: onFieldChange ignores changes, and executeBindings only clears the dirty flag
 * that construction set.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class AtvHomeworkWriteModifyBindingImpl extends AtvHomeworkWriteModifyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout declares no included layouts.
        sIncludes = null;
        // Slots run from 1 (scrollview) to 28 (menuAddItem) with no gaps; slot 0 is left for the
        // root view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.layout_hw_check_wrap, 2);
        sViewsWithIds.put(R.id.btn_hw_check_class, 3);
        sViewsWithIds.put(R.id.btn_hw_check_user, 4);
        sViewsWithIds.put(R.id.btn_select_class_user, 5);
        sViewsWithIds.put(R.id.layoutAlrimWrap, 6);
        sViewsWithIds.put(R.id.txt_alrim_class_name, 7);
        sViewsWithIds.put(R.id.txt_alrim_class_user_info, 8);
        sViewsWithIds.put(R.id.alrimSectionLine, 9);
        sViewsWithIds.put(R.id.wrap_hw_alrim_section, 10);
        sViewsWithIds.put(R.id.wrap_hw_submit, 11);
        sViewsWithIds.put(R.id.btn_submit_date, 12);
        sViewsWithIds.put(R.id.edtTitle, 13);
        sViewsWithIds.put(R.id.edtContent, 14);
        sViewsWithIds.put(R.id.txt_byte_check, 15);
        sViewsWithIds.put(R.id.layoutAttachWrap, 16);
        sViewsWithIds.put(R.id.baseAtchSectionLine, 17);
        sViewsWithIds.put(R.id.baseAttach, 18);
        sViewsWithIds.put(R.id.txtUrlCnt, 19);
        sViewsWithIds.put(R.id.btnUrlView, 20);
        sViewsWithIds.put(R.id.txtFileCnt, 21);
        sViewsWithIds.put(R.id.btnfileView, 22);
        sViewsWithIds.put(R.id.layoutBaseImgWrap, 23);
        sViewsWithIds.put(R.id.baseImgSectionLine, 24);
        sViewsWithIds.put(R.id.txtImgsCnt, 25);
        sViewsWithIds.put(R.id.imgContainer, 26);
        sViewsWithIds.put(R.id.bottomSection, 27);
        sViewsWithIds.put(R.id.menuAddItem, 28);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public AtvHomeworkWriteModifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array length, covering slots 0 through 28, one more than the highest slot in
        // the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private AtvHomeworkWriteModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable fields. Views go in the superclass's parameter order, so
        // the slots jump around: bindings[9] (alrimSectionLine) comes first and bindings[1]
        // (scrollview) twentieth.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[24]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[20]
            , (android.widget.Button) bindings[22]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[14]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[13]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            );
        // The root has no entry in sViewsWithIds and is kept only here, not in a superclass field.
        // Its tag, used to find it, is cleared right after.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so the library can return it for that root later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to 0.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were declared, so there is no change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; clearing the flag ends the pending state started in the
        // constructor.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
