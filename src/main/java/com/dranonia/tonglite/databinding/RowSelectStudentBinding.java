/*
 * Gives each row_select_student row a binding that holds its name TextView and its selection
 * ImageView, plus static inflate and bind helpers. A subclass passes the two views to the
 * constructor, which stores them after ViewDataBinding takes the root. Every inflate overload ends
 * in inflateInternal with R.layout.row_select_student. The three-argument form with a parent and
 * attachToRoot false applies the parent's layout params without attaching the row.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;

/**
 * Holds one student row of row_select_student: the name and the selected-state icon. A subclass
 * supplies them from the mapped bindings array.
 */
public abstract class RowSelectStudentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView rowSelectIcon;
    @NonNull
    public final TextView txtStuName;
    /**
     * Only stores the two views; the subclass picks which mapped slot feeds each one.
     */
    protected RowSelectStudentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView rowSelectIcon, TextView txtStuName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rowSelectIcon = rowSelectIcon;
        this.txtStuName = txtStuName;
    }
    @NonNull
    public static RowSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RowSelectStudentBinding>inflateInternal(inflater, R.layout.row_select_student, root, attachToRoot, component);
    }
    @NonNull
    public static RowSelectStudentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RowSelectStudentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the XML layout params of the row's root are not applied.
        return ViewDataBinding.<RowSelectStudentBinding>inflateInternal(inflater, R.layout.row_select_student, null, false, component);
    }
    public static RowSelectStudentBinding bind(@NonNull View view) {
        // Binds an already inflated row using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static RowSelectStudentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from row_select_student, or the cast to this type fails.
        return (RowSelectStudentBinding)bind(component, view, R.layout.row_select_student);
    }
}
