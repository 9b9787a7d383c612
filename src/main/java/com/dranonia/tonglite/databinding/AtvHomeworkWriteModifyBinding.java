/*
 * Holds typed references to the views of the atv_homework_write_modify layout, set once by the
 * constructor. It also provides static factories that inflate that layout or attach to a view
 * already inflated from it. No data variable is declared, so callers work with these fields
 * directly. Overloads without a component pass DataBindingUtil's default component to the ones
 * that call the library with R.layout.atv_homework_write_modify. The library returns the concrete
 * binding, which is cast here to this type.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.EditTextForKeyEvent;

public abstract class AtvHomeworkWriteModifyBinding extends ViewDataBinding {
    /**
     * Declared as plain View, as are baseAtchSectionLine and baseImgSectionLine, so only View
     * methods are available on them without a cast.
     */
    @NonNull
    public final View alrimSectionLine;
    @NonNull
    public final View baseAtchSectionLine;
    @NonNull
    public final LinearLayout baseAttach;
    @NonNull
    public final View baseImgSectionLine;
    @NonNull
    public final LinearLayout bottomSection;
    @NonNull
    public final TextView btnHwCheckClass;
    @NonNull
    public final TextView btnHwCheckUser;
    @NonNull
    public final Button btnSelectClassUser;
    @NonNull
    public final TextView btnSubmitDate;
    @NonNull
    public final Button btnUrlView;
    @NonNull
    public final Button btnfileView;
    /**
     * edtContent and edtTitle are the only fields typed as EditTextForKeyEvent; the rest use
     * standard widget classes.
     */
    @NonNull
    public final EditTextForKeyEvent edtContent;
    @NonNull
    public final EditTextForKeyEvent edtTitle;
    @NonNull
    public final LinearLayout imgContainer;
    @NonNull
    public final LinearLayout layoutAlrimWrap;
    @NonNull
    public final LinearLayout layoutAttachWrap;
    @NonNull
    public final LinearLayout layoutBaseImgWrap;
    @NonNull
    public final LinearLayout layoutHwCheckWrap;
    @NonNull
    public final LinearLayout menuAddItem;
    @NonNull
    public final ScrollView scrollview;
    @NonNull
    public final TextView txtAlrimClassName;
    @NonNull
    public final TextView txtAlrimClassUserInfo;
    @NonNull
    public final TextView txtByteCheck;
    @NonNull
    public final TextView txtFileCnt;
    @NonNull
    public final TextView txtImgsCnt;
    @NonNull
    public final TextView txtUrlCnt;
    @NonNull
    public final LinearLayout wrapHwAlrimSection;
    @NonNull
    public final LinearLayout wrapHwSubmit;

    /**
     * Parameters are in alphabetical order of field name, not layout order, and several share a
     * type. A subclass that passes two same-typed views in swapped order still compiles but wires
     * the wrong fields. _localFieldCount is the number of observable fields the subclass
     * registers.
     */
    protected AtvHomeworkWriteModifyBinding(Object _bindingComponent, View _root,
        int _localFieldCount, View alrimSectionLine, View baseAtchSectionLine,
        LinearLayout baseAttach, View baseImgSectionLine, LinearLayout bottomSection,
        TextView btnHwCheckClass, TextView btnHwCheckUser, Button btnSelectClassUser,
        TextView btnSubmitDate, Button btnUrlView, Button btnfileView,
        EditTextForKeyEvent edtContent, EditTextForKeyEvent edtTitle,
        LinearLayout imgContainer, LinearLayout layoutAlrimWrap, LinearLayout layoutAttachWrap,
        LinearLayout layoutBaseImgWrap, LinearLayout layoutHwCheckWrap,
        LinearLayout menuAddItem, ScrollView scrollview, TextView txtAlrimClassName,
        TextView txtAlrimClassUserInfo, TextView txtByteCheck, TextView txtFileCnt,
        TextView txtImgsCnt, TextView txtUrlCnt, LinearLayout wrapHwAlrimSection,
        LinearLayout wrapHwSubmit) {
        // The base class must be set up before the view fields are assigned, because Java runs
        // super first.
        super(_bindingComponent, _root, _localFieldCount);
        this.alrimSectionLine = alrimSectionLine;
        this.baseAtchSectionLine = baseAtchSectionLine;
        this.baseAttach = baseAttach;
        this.baseImgSectionLine = baseImgSectionLine;
        this.bottomSection = bottomSection;
        this.btnHwCheckClass = btnHwCheckClass;
        this.btnHwCheckUser = btnHwCheckUser;
        this.btnSelectClassUser = btnSelectClassUser;
        this.btnSubmitDate = btnSubmitDate;
        this.btnUrlView = btnUrlView;
        this.btnfileView = btnfileView;
        this.edtContent = edtContent;
        this.edtTitle = edtTitle;
        this.imgContainer = imgContainer;
        this.layoutAlrimWrap = layoutAlrimWrap;
        this.layoutAttachWrap = layoutAttachWrap;
        this.layoutBaseImgWrap = layoutBaseImgWrap;
        this.layoutHwCheckWrap = layoutHwCheckWrap;
        this.menuAddItem = menuAddItem;
        this.scrollview = scrollview;
        this.txtAlrimClassName = txtAlrimClassName;
        this.txtAlrimClassUserInfo = txtAlrimClassUserInfo;
        this.txtByteCheck = txtByteCheck;
        this.txtFileCnt = txtFileCnt;
        this.txtImgsCnt = txtImgsCnt;
        this.txtUrlCnt = txtUrlCnt;
        this.wrapHwAlrimSection = wrapHwAlrimSection;
        this.wrapHwSubmit = wrapHwSubmit;
    }

    @NonNull
    public static AtvHomeworkWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component, which is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvHomeworkWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters and the inflated view is
        // not added to it.
        return ViewDataBinding.<AtvHomeworkWriteModifyBinding>inflateInternal(inflater, R.layout.atv_homework_write_modify, root, attachToRoot, component);
    }

    @NonNull
    public static AtvHomeworkWriteModifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static AtvHomeworkWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent, so the root view gets no layout parameters from a container and
        // is not attached anywhere.
        return ViewDataBinding.<AtvHomeworkWriteModifyBinding>inflateInternal(inflater, R.layout.atv_homework_write_modify, null, false, component);
    }

    public static AtvHomeworkWriteModifyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static AtvHomeworkWriteModifyBinding bind(@NonNull View view,
        @Nullable Object component) {
        // Looks up the binding for a view already inflated from this layout and casts the result
        // to this type.
        return (AtvHomeworkWriteModifyBinding)bind(component, view, R.layout.atv_homework_write_modify);
    }
}
