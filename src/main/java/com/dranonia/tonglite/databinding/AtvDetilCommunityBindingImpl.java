/*
 * Builds the atv_detil_community binding by mapping the root and seventeen id-tagged views into an
 * eighteen-slot array. It passes the seventeen views to the parent constructor and keeps slot 0,
 * the root RelativeLayout, privately. With no observed fields and no expressions, the dirty mask
 * has one bit: invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it
 * without touching any view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AtvDetilCommunityBindingImpl extends AtvDetilCommunityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 17, while slot 0 is the root; for example R.id.txt_byte_check maps
        // to 11, so bindings[11] becomes txtByteCheck.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dranonia.tonglite.R.id.list, 1);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.basebtmLine, 2);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseBottom, 3);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseEdt, 4);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnInputImg, 5);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnReplySticker, 6);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseReplyNickName, 7);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.txtReplyNickName, 8);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnReplyNickName, 9);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.edtReply, 10);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.txt_byte_check, 11);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnSend, 12);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseImgs, 13);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseImg0, 14);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.img, 15);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnX, 16);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.stickerPopupBase, 17);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public AtvDetilCommunityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 is one root slot plus the seventeen id-mapped views; mapBindings fills the array by
        // matching the ids in the table while walking the inflated tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private AtvDetilCommunityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order, not slot order: baseBottom comes from
        // slot 3 and list from slot 1, cast to MyListView; a slot holding the wrong view type
        // throws ClassCastException here.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageButton) bindings[16]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[15]
            , (com.dranonia.tonglite.view.MyListView) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the root so later
        // lookups on that view find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag 0x1 stands for a full rebind; the constructor's call leaves it
                // set until the first pass runs.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no change is ever reported.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole pass because there is nothing to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
