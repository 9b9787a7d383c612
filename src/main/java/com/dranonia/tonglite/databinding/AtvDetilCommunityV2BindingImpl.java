/*
 * Builds the atv_detil_community_v2 binding: mapBindings fills a thirteen-slot array from the root
 * and twelve id-tagged views, and the parent constructor takes the twelve views. Slot 0, the root
 * RelativeLayout, is kept privately. No fields are observed and nothing is evaluated, so the
 * one-bit dirty mask is set by invalidateAll, read by hasPendingBindings and cleared by
 * executeBindings.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AtvDetilCommunityV2BindingImpl extends AtvDetilCommunityV2Binding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids take slots 1 to 12; for example R.id.edtReply maps to 9, so bindings[9] becomes the
        // edtReply field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.dranonia.tonglite.R.id.list, 1);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.basebtmLine, 2);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseBottom, 3);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseEdt, 4);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnReplySticker, 5);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.baseReplyNickName, 6);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.txtReplyNickName, 7);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnReplyNickName, 8);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.edtReply, 9);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.txt_byte_check, 10);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.btnSend, 11);
        sViewsWithIds.put(com.dranonia.tonglite.R.id.stickerPopupBase, 12);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public AtvDetilCommunityV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the root slot plus the twelve ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private AtvDetilCommunityV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read in the parent's parameter order: btnReplyNickName comes from slot 8 and
        // btnReplySticker from slot 5, both ImageButtons, so swapping them would compile yet wire
        // each field to the other's view.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.view.View) bindings[2]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.Button) bindings[11]
            , (android.widget.EditText) bindings[9]
            , (com.dranonia.tonglite.view.MyCommentView) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root and
        // invalidateAll schedules the first pass.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and marks a full rebind.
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields, so no change can be reported.
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, clearing the mask completes the pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
