/*
 * Concrete binding for atv_help_profile that finds its views once and then does nothing on rebind.
 * The constructor runs mapBindings over the root, which fills an array whose slots follow the
 * sViewsWithIds table, and hands each slot to a parent field. The layout has no variables or
 * observed fields. So invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear mDirtyFlags under the object's lock.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

public class AtvHelpProfileBindingImpl extends AtvHelpProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 belongs to the root ScrollView, so the mapped ids start at 1. Fifteen ids plus
        // the root give the array size of 16 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.atv_profile, 1);
        sViewsWithIds.put(R.id.activity_back, 2);
        sViewsWithIds.put(R.id.img_profile_face, 3);
        sViewsWithIds.put(R.id.txt_profile_name, 4);
        sViewsWithIds.put(R.id.txt_profile_id, 5);
        sViewsWithIds.put(R.id.phone_num_wrap, 6);
        sViewsWithIds.put(R.id.tvNum, 7);
        sViewsWithIds.put(R.id.txt_profile_phone, 8);
        sViewsWithIds.put(R.id.li, 9);
        sViewsWithIds.put(R.id.btnParentTel, 10);
        sViewsWithIds.put(R.id.btnParentSms, 11);
        sViewsWithIds.put(R.id.fr_help_content, 12);
        sViewsWithIds.put(R.id.helpContainer, 13);
        sViewsWithIds.put(R.id.btnHelp, 14);
        sViewsWithIds.put(R.id.txtHelpMessage, 15);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public AtvHelpProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private AtvHelpProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must equal the number put for that view's id above. For example,
        // activity_back was put at 2, and bindings[2] becomes activityBack. A mismatch yields the
        // wrong view or a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[14]
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            , (com.dranonia.tonglite.view.MyImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets the dirty flag so a first rebind is scheduled.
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
        // Returns true for any id without storing anything, since there is no variable to hold.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind: no view is written, and hasPendingBindings
            // turns false once this runs.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
