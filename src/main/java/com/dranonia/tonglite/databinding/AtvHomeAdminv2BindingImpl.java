/*
 * Turns an inflated admin home screen into typed view references. A static table maps view IDs to
 * slots of a 41-entry array. mapBindings from the Android data binding library fills that array
 * from the root view, and the private constructor casts each slot and passes it to the superclass.
 * Nothing in the layout is bound to data: the view model is only stored, field changes are
 * ignored, and executeBindings just clears the dirty flags that construction set.
 */
package com.dranonia.tonglite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranonia.tonglite.R;

public class AtvHomeAdminv2BindingImpl extends AtvHomeAdminv2Binding  {

    /**
     * Null because the layout declares no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry pairs a view ID with its slot in the bindings array; for example,
        // home_main_view goes to slot 2. Slots 0 and 1 are absent because the views there,
        // contentMain and layoutNewfeedWrap, are located through their tags, which the constructor
        // clears afterward.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.home_main_view, 2);
        sViewsWithIds.put(R.id.btn_month_prev, 3);
        sViewsWithIds.put(R.id.txt_calendar_view, 4);
        sViewsWithIds.put(R.id.btn_today, 5);
        sViewsWithIds.put(R.id.btn_month_next, 6);
        sViewsWithIds.put(R.id.tv_ii_account, 7);
        sViewsWithIds.put(R.id.txt_btn_today_detail, 8);
        sViewsWithIds.put(R.id.guid_today_amt, 9);
        sViewsWithIds.put(R.id.txt_today_amt, 10);
        sViewsWithIds.put(R.id.txt_amt_unit, 11);
        sViewsWithIds.put(R.id.guid_amt, 12);
        sViewsWithIds.put(R.id.txt_receipt_cnt_info, 13);
        sViewsWithIds.put(R.id.guid_refund, 14);
        sViewsWithIds.put(R.id.txt_refund_cnt_info, 15);
        sViewsWithIds.put(R.id.guid_exampt, 16);
        sViewsWithIds.put(R.id.txt_exampt_cnt_info, 17);
        sViewsWithIds.put(R.id.txt_btn_month_detail, 18);
        sViewsWithIds.put(R.id.wrap_month_amt, 19);
        sViewsWithIds.put(R.id.txt_month_amt, 20);
        sViewsWithIds.put(R.id.txt_mon_value, 21);
        sViewsWithIds.put(R.id.txt_btn_total_unpaid, 22);
        sViewsWithIds.put(R.id.txt_btn_minap_detail, 23);
        sViewsWithIds.put(R.id.tvAllcount, 24);
        sViewsWithIds.put(R.id.txt_unpaid_amt, 25);
        sViewsWithIds.put(R.id.li_attendance, 26);
        sViewsWithIds.put(R.id.student_status_view, 27);
        sViewsWithIds.put(R.id.attend_status_view, 28);
        sViewsWithIds.put(R.id.homeBannerWrap, 29);
        sViewsWithIds.put(R.id.homeBannerPager, 30);
        sViewsWithIds.put(R.id.home_admin_attend_view, 31);
        sViewsWithIds.put(R.id.tab_layout, 32);
        sViewsWithIds.put(R.id.txt_class_attend_title, 33);
        sViewsWithIds.put(R.id.txt_class_attend_cnt, 34);
        sViewsWithIds.put(R.id.viewpager_home_attend_tap, 35);
        sViewsWithIds.put(R.id.header_title, 36);
        sViewsWithIds.put(R.id.txt_newsfeed, 37);
        sViewsWithIds.put(R.id.loading_progress, 38);
        sViewsWithIds.put(R.id.recyclerview_newsfeed, 39);
        sViewsWithIds.put(R.id.progress, 40);
    }

    public AtvHomeAdminv2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 41 is the array length, covering slots 0 through 40. It must exceed the largest slot in
        // sViewsWithIds (40, progress), or mapBindings has nowhere to store that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 41, sIncludes, sViewsWithIds));
    }
    private AtvHomeAdminv2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no observable local fields. The casts follow the superclass parameter
        // order, not slot order, so bindings[28] (attend_status_view) is passed first and
        // bindings[0] (the root) fifth. Changing a slot above means changing its cast here too.
        super(bindingComponent, root, 0
            , (com.dranonia.tonglite.view.HomeStatusView) bindings[28]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[31]
            , (com.dranonia.tonglite.view.MyImageRollingPager) bindings[30]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[26]
            , (com.pnikosis.materialishprogress.ProgressWheel) bindings[38]
            , (android.widget.RelativeLayout) bindings[40]
            , (com.dranonia.tonglite.view.ConfigurableRecyclerView) bindings[39]
            , (com.dranonia.tonglite.view.HomeStatusView) bindings[27]
            , (com.google.android.material.tabs.TabLayout) bindings[32]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[25]
            , (com.dranonia.tonglite.view.MyViewPager) bindings[35]
            , (android.widget.LinearLayout) bindings[19]
            );
        // These two views were found by tag rather than by ID; setting the tag to null removes
        // that marker once they are resolved.
        this.contentMain.setTag(null);
        this.layoutNewfeedWrap.setTag(null);
        // Stores this binding on the root view so the library can return it for that root later.
        setRootTag(root);
        // Sets the dirty flags and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to 0.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same monitor used by invalidateAll and executeBindings, so a
        // reset in progress is seen whole.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1 is the view model
        if (1 == variableId) {
            // Only id 1 is accepted. An object that is not a HomeAdminViewModel throws
            // ClassCastException here, and any other id returns false so the caller knows the
            // variable is not part of this layout.
            setViewModel((com.dranonia.tonglite.newversion.viewmodel.home.HomeAdminViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.dranonia.tonglite.newversion.viewmodel.home.HomeAdminViewModel ViewModel) {
        // Only stores the reference: no flag is set and no rebind is requested, because
        // executeBindings reads nothing from the model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false; with zero local fields declared, nothing is registered that could report a
        // change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, clearing the flags is the whole pass, and it makes
        // hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
