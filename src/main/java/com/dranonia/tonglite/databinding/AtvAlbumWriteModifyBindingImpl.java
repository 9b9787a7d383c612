/*
 * Concrete binding for atv_album_write_modify. mapBindings collects the root and 23 identified
 * views into an array whose slots are fixed by sViewsWithIds. The private constructor casts each
 * slot into the base-class fields and keeps the root LinearLayout in its own private field,
 * because the base class exposes none for it. A single dirty flag records whether a pass is
 * pending: invalidateAll sets it and calls requestRebind, and executeBindings clears it without
 * changing any view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AtvAlbumWriteModifyBindingImpl extends AtvAlbumWriteModifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root, and ids take slots 1 to 23. For example, R.id.edtTitle
        // maps to 12, so bindings[12] becomes edtTitle.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.btnselecttype, 2);
        sViewsWithIds.put(R.id.txt_select_name, 3);
        sViewsWithIds.put(R.id.layout_hw_check_wrap, 4);
        sViewsWithIds.put(R.id.btn_hw_check_class, 5);
        sViewsWithIds.put(R.id.btn_hw_check_user, 6);
        sViewsWithIds.put(R.id.btn_select_class_user, 7);
        sViewsWithIds.put(R.id.layoutAlrimWrap, 8);
        sViewsWithIds.put(R.id.txt_alrim_class_name, 9);
        sViewsWithIds.put(R.id.txt_alrim_class_user_info, 10);
        sViewsWithIds.put(R.id.alrimSectionLine, 11);
        sViewsWithIds.put(R.id.edtTitle, 12);
        sViewsWithIds.put(R.id.edtContent, 13);
        sViewsWithIds.put(R.id.txt_byte_check, 14);
        sViewsWithIds.put(R.id.layoutAttachWrap, 15);
        sViewsWithIds.put(R.id.baseAtchSectionLine, 16);
        sViewsWithIds.put(R.id.baseAttach, 17);
        sViewsWithIds.put(R.id.layoutBaseImgWrap, 18);
        sViewsWithIds.put(R.id.baseImgSectionLine, 19);
        sViewsWithIds.put(R.id.txtImgsCnt, 20);
        sViewsWithIds.put(R.id.imgContainer, 21);
        sViewsWithIds.put(R.id.bottomSection, 22);
        sViewsWithIds.put(R.id.menuAddItem, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AtvAlbumWriteModifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the array size: the root plus the 23 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private AtvAlbumWriteModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameters, not the slot numbers.
        // edtContent comes from slot 13 before edtTitle from slot 12, and the first argument,
        // alrimSectionLine, comes from slot 11.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[19]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[13]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[12]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[3]
            );
        // The root from slot 0 is stored here, since no base-class field receives it. Its tag is
        // then cleared.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Associates this binding with root so that a later lookup from the view returns it.
        setRootTag(root);
        // Field initializers have already set mDirtyFlags to all bits. This call narrows it to 1
        // and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Guarded by the same lock that executeBindings takes when it resets the flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps nothing and returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A local field count of 0 means no observed fields, so no change needs handling.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is applied to the views. The pass only clears the flag so that
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
