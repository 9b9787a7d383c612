/*
 * Concrete binding for atv_help_write_modify that maps its views once when built and holds no
 * bound data afterwards. mapBindings walks the root and fills a 15-slot array following the
 * sViewsWithIds table. The private constructor then spreads those slots over the parent's fields.
 * With no variables or observed fields, the rebind cycle reduces to setting and clearing
 * mDirtyFlags under the object's lock.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AtvHelpWriteModifyBindingImpl extends AtvHelpWriteModifyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 is reserved for the root LinearLayout, so the fourteen ids start at 1 and the
        // array needs 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.btn_select_class_user, 2);
        sViewsWithIds.put(R.id.layoutAlrimWrap, 3);
        sViewsWithIds.put(R.id.txt_alrim_class_name, 4);
        sViewsWithIds.put(R.id.txt_alrim_class_user_info, 5);
        sViewsWithIds.put(R.id.alrimSectionLine, 6);
        sViewsWithIds.put(R.id.edtContent, 7);
        sViewsWithIds.put(R.id.txt_byte_check, 8);
        sViewsWithIds.put(R.id.layoutBaseImgWrap, 9);
        sViewsWithIds.put(R.id.baseImgSectionLine, 10);
        sViewsWithIds.put(R.id.txtImgsCnt, 11);
        sViewsWithIds.put(R.id.imgContainer, 12);
        sViewsWithIds.put(R.id.bottomSection, 13);
        sViewsWithIds.put(R.id.menuAddItem, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AtvHelpWriteModifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private AtvHelpWriteModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor, while the indices follow the table. For
        // example, alrimSectionLine comes first but reads bindings[6]. Both must change together
        // when a view is added.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.Button) bindings[2]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag once mapping has read it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough here because there are no variables that need flag bits of
                // their own.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings has cleared the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable field is registered: the local field count passed up
        // is 0.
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
}
