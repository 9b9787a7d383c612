/*
 * Builds the concrete binding for atv_alrlm_write_modify by walking the inflated tree once. It
 * collects the 31 id-bearing views plus the root into an array and passes them to
 * AtvAlrlmWriteModifyBinding's constructor in that class's parameter order. Because there are no
 * variables to apply, the rebind cycle only toggles a dirty-flag word. invalidateAll sets the word
 * and schedules a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * nonzero. executeBindings writes to no view.
 */
package com.dranonia.tonglite.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AtvAlrlmWriteModifyBindingImpl extends AtvAlrlmWriteModifyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No included layouts are tracked, so mapBindings creates no nested bindings.
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, which
        // mapBindings finds by its layout tag rather than by id, so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.btn_select_type, 2);
        sViewsWithIds.put(R.id.txt_select_name, 3);
        sViewsWithIds.put(R.id.layout_hw_check_wrap, 4);
        sViewsWithIds.put(R.id.btn_hw_check_class, 5);
        sViewsWithIds.put(R.id.btn_hw_check_user, 6);
        sViewsWithIds.put(R.id.btn_select_class_user, 7);
        sViewsWithIds.put(R.id.layoutAlrimWrap, 8);
        sViewsWithIds.put(R.id.txt_alrim_class_name, 9);
        sViewsWithIds.put(R.id.txt_alrim_class_user_info, 10);
        sViewsWithIds.put(R.id.alrimSectionLine, 11);
        sViewsWithIds.put(R.id.wrap_hw_alrim_section, 12);
        sViewsWithIds.put(R.id.wrap_alrim_important, 13);
        sViewsWithIds.put(R.id.btn_important_check, 14);
        sViewsWithIds.put(R.id.txt_important_check, 15);
        sViewsWithIds.put(R.id.edtTitle, 16);
        sViewsWithIds.put(R.id.edtContent, 17);
        sViewsWithIds.put(R.id.txt_byte_check, 18);
        sViewsWithIds.put(R.id.layoutAttachWrap, 19);
        sViewsWithIds.put(R.id.baseAtchSectionLine, 20);
        sViewsWithIds.put(R.id.baseAttach, 21);
        sViewsWithIds.put(R.id.txtUrlCnt, 22);
        sViewsWithIds.put(R.id.btnUrlView, 23);
        sViewsWithIds.put(R.id.txtFileCnt, 24);
        sViewsWithIds.put(R.id.btnfileView, 25);
        sViewsWithIds.put(R.id.layoutBaseImgWrap, 26);
        sViewsWithIds.put(R.id.baseImgSectionLine, 27);
        sViewsWithIds.put(R.id.txtImgsCnt, 28);
        sViewsWithIds.put(R.id.imgContainer, 29);
        sViewsWithIds.put(R.id.bottomSection, 30);
        sViewsWithIds.put(R.id.menuAddItem, 31);
    }
    /**
     * This is the root LinearLayout from slot 0; the base class gives it no public field.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public AtvAlrlmWriteModifyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 is 31 id slots plus the root slot. It must exceed the highest index in sViewsWithIds,
        // or mapBindings would write past the array end.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    private AtvAlrlmWriteModifyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 is the local field count, so no observable fields are registered. Each slot is cast to
        // the declared parameter type, so a layout change that alters a view's class surfaces here
        // as ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[20]
            , (android.widget.LinearLayout) bindings[21]
            , (android.view.View) bindings[27]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageButton) bindings[14]
            , (android.widget.Button) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[25]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[17]
            , (com.dranonia.tonglite.view.EditTextForKeyEvent) bindings[16]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.ScrollView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout-marker tag that mapBindings used to find slot 0.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so later lookups on that root find this binding.
        setRootTag(root);
        // Marks everything stale and schedules the first executeBindings run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets a single bit; any nonzero value makes hasPendingBindings return true.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it on this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock as the writers, so a flag set on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; the result is true for every variableId.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero registered fields there is no observable to react to, and false requests no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind: no values are computed and no view is
            // written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
