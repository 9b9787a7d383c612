/*
 * Abstract binding for atv_select_all that exposes ten views as fields. Its static inflate and
 * bind methods obtain the concrete binding for that layout. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which call inflateInternal or
 * bind with the layout id.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;

/**
 * Holds the views of atv_select_all (recipient picker: type spinner, search, full and selected
 * lists). A subclass supplies them from the mapped bindings array.
 */
public abstract class AtvSelectAllBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnSelectStudent;
    @NonNull
    public final LinearLayout btnSwitchList;
    @NonNull
    public final EditText edtSearchStudent;
    @NonNull
    public final ImageView imgIcon;
    /**
     * The list of picked students, kept apart from the full list below.
     */
    @NonNull
    public final RecyclerView recyclerviewSelectedStudent;
    @NonNull
    public final RecyclerView recyclerviewStudentList;
    @NonNull
    public final Spinner spinnerTypeSelect;
    @NonNull
    public final TextView txtNodate;
    @NonNull
    public final TextView txtSelectStuCnt;
    @NonNull
    public final TextView txtSwitchList;
    /**
     * The ten views arrive in the same alphabetical order as the fields and are stored as given. A
     * subclass must pass them in exactly this order, because four share the TextView type and two
     * the RecyclerView type, so a swap would still compile.
     */
    protected AtvSelectAllBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSelectStudent, LinearLayout btnSwitchList, EditText edtSearchStudent, ImageView imgIcon, RecyclerView recyclerviewSelectedStudent, RecyclerView recyclerviewStudentList, Spinner spinnerTypeSelect, TextView txtNodate, TextView txtSelectStuCnt, TextView txtSwitchList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSelectStudent = btnSelectStudent;
        this.btnSwitchList = btnSwitchList;
        this.edtSearchStudent = edtSearchStudent;
        this.imgIcon = imgIcon;
        this.recyclerviewSelectedStudent = recyclerviewSelectedStudent;
        this.recyclerviewStudentList = recyclerviewStudentList;
        this.spinnerTypeSelect = spinnerTypeSelect;
        this.txtNodate = txtNodate;
        this.txtSelectStuCnt = txtSelectStuCnt;
        this.txtSwitchList = txtSwitchList;
    }
    @NonNull
    public static AtvSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The caller chooses the parent and attachment, and the default component is filled in.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates atv_select_all and returns the binding made for it.
        return ViewDataBinding.<AtvSelectAllBinding>inflateInternal(inflater, R.layout.atv_select_all, root, attachToRoot, component);
    }
    @NonNull
    public static AtvSelectAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvSelectAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attachment, so no parent layout params are applied.
        return ViewDataBinding.<AtvSelectAllBinding>inflateInternal(inflater, R.layout.atv_select_all, null, false, component);
    }
    public static AtvSelectAllBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvSelectAllBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from atv_select_all, or the cast to this type fails.
        return (AtvSelectAllBinding)bind(component, view, R.layout.atv_select_all);
    }
}
