/*
 * Binds the view_menu_left layout. mapBindings fills a 12-slot array from root using
 * sViewsWithIds. The private constructor casts slots 1 to 11 to the types ViewMenuLeftBinding
 * expects and keeps slot 0, the root LinearLayout, as mboundView0. After tagging the root it calls
 * invalidateAll, which sets bit 0 of mDirtyFlags and schedules executeBindings. executeBindings
 * clears the flags and, with no variables or observed fields, changes no view.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class ViewMenuLeftBindingImpl extends ViewMenuLeftBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because there are no included layouts with their own bindings.
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 11, so the array length is 12.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgFaceLM, 1);
        sViewsWithIds.put(R.id.txtNameLM, 2);
        sViewsWithIds.put(R.id.txtIdLM, 3);
        sViewsWithIds.put(R.id.btn_notiy_detail, 4);
        sViewsWithIds.put(R.id.img_notiy_new_icon, 5);
        sViewsWithIds.put(R.id.txt_notiy_title, 6);
        sViewsWithIds.put(R.id.btn_kakao_qna, 7);
        sViewsWithIds.put(R.id.btn_keypad, 8);
        sViewsWithIds.put(R.id.btn_setting, 9);
        sViewsWithIds.put(R.id.footerView, 10);
        sViewsWithIds.put(R.id.footerImg, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewMenuLeftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ViewMenuLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super constructor's order, not slot order: slot 4
        // (btn_notiy_detail) is third, slot 1 (imgFaceLM) is seventh and slot 6 (txt_notiy_title)
        // is last. Slots 1 and 11 are cast to MyImageView, so those elements in the layout must be
        // that class or a subclass of it.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (com.dranonia.tonglite.view.MyImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (com.dranonia.tonglite.view.MyImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then stores this binding on root so it can be found
        // from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // No variables are declared, so every id is accepted and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this never requests a rebind.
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
