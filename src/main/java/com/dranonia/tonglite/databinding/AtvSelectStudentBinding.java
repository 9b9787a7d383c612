/*
 * Exposes the views of the atv_select_student layout as public final fields and offers static ways
 * to obtain a binding. The constructor stores the views a subclass passes in, after handing the
 * root and the observed-field count to ViewDataBinding. Each inflate overload ends in
 * inflateInternal with R.layout.atv_select_student, and the shorter ones fill in DataBindingUtil's
 * default component. bind works the same way for a view that is already inflated.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.R;

/**
 * Holds the views of atv_select_student (student picker: search, full and selected lists). A
 * subclass supplies them from the mapped bindings array.
 */
public abstract class AtvSelectStudentBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnSelectStudent;
    @NonNull
    public final LinearLayout btnSwitchList;
    @NonNull
    public final EditText edtSearchStudent;
    @NonNull
    public final RecyclerView recyclerviewSelectedStudent;
    @NonNull
    public final RecyclerView recyclerviewStudentList;
    @NonNull
    public final TextView txtNodate;
    @NonNull
    public final TextView txtSelectStuCnt;
    @NonNull
    public final TextView txtSwitchList;
    /**
     * Stores each view unchanged. The subclass decides which mapped slot feeds which parameter, so
     * swapping two TextView arguments would not fail at compile time but would bind the wrong
     * views.
     */
    protected AtvSelectStudentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnSelectStudent, LinearLayout btnSwitchList, EditText edtSearchStudent, RecyclerView recyclerviewSelectedStudent, RecyclerView recyclerviewStudentList, TextView txtNodate, TextView txtSelectStuCnt, TextView txtSwitchList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSelectStudent = btnSelectStudent;
        this.btnSwitchList = btnSwitchList;
        this.edtSearchStudent = edtSearchStudent;
        this.recyclerviewSelectedStudent = recyclerviewSelectedStudent;
        this.recyclerviewStudentList = recyclerviewStudentList;
        this.txtNodate = txtNodate;
        this.txtSelectStuCnt = txtSelectStuCnt;
        this.txtSwitchList = txtSwitchList;
    }
    @NonNull
    public static AtvSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout params for the top view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AtvSelectStudentBinding>inflateInternal(inflater, R.layout.atv_select_student, root, attachToRoot, component);
    }
    @NonNull
    public static AtvSelectStudentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and does not attach, so the root element's XML layout params are not
        // applied until the view is added to a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<AtvSelectStudentBinding>inflateInternal(inflater, R.layout.atv_select_student, null, false, component);
    }
    public static AtvSelectStudentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvSelectStudentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from atv_select_student, or the cast to this type fails.
        return (AtvSelectStudentBinding)bind(component, view, R.layout.atv_select_student);
    }
}
