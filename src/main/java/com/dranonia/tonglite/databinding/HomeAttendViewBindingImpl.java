/*
 * Maps the views of a LinearLayout-rooted layout into the HomeAttendViewBinding fields. The public
 * constructor fills an 8-slot array from root through sViewsWithIds. The private one casts slots 1
 * to 7 to their view types, including the app's MyViewPager and MyImageRollingPager, hands them
 * up, and keeps slot 0 as mboundView0. With no variables, invalidateAll only sets bit 0 and
 * schedules executeBindings, which clears it.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class HomeAttendViewBindingImpl extends HomeAttendViewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because no included layout needs its own binding here.
        sIncludes = null;
        // Slot 0 is the root; the ids take slots 1 to 7, so the array length is 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_prev_date, 1);
        sViewsWithIds.put(R.id.txt_calendar_view, 2);
        sViewsWithIds.put(R.id.btn_next_date, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.viewpager_home_attend_tap, 5);
        sViewsWithIds.put(R.id.homeBannerWrap, 6);
        sViewsWithIds.put(R.id.homeBannerPager, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HomeAttendViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HomeAttendViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the super constructor's order, not slot order. btn_next_date (slot 3)
        // and btn_prev_date (slot 1) come first as ImageButtons, and homeBannerPager (slot 7)
        // precedes homeBannerWrap (slot 6). Swapping slots of the same type would compile but bind
        // the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.ImageButton) bindings[1]
            , (com.dranonia.tonglite.view.MyImageRollingPager) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.dranonia.tonglite.view.MyViewPager) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root.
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
        // No observable is registered (the local field count is 0), so changes never mark the
        // binding dirty.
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
