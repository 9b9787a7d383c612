/*
 * Exposes typed references to the views of the atv_help_write_modify layout, plus the static
 * factories that produce them. The inflate overloads create a new tree from the layout, and bind
 * wraps a tree that already exists. Both delegate to ViewDataBinding with
 * R.layout.atv_help_write_modify. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Every field is final and is filled once by the
 * constructor from arguments that a subclass supplies.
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

/**
 * Left abstract so that a subclass such as AtvHelpWriteModifyBindingImpl locates the views and
 * feeds them to the constructor.
 */
public abstract class AtvHelpWriteModifyBinding extends ViewDataBinding {
  /**
   * Typed as plain View, so any view class in the layout fits this id.
   */
  @NonNull
  public final View alrimSectionLine;

  @NonNull
  public final View baseImgSectionLine;

  @NonNull
  public final LinearLayout bottomSection;

  @NonNull
  public final Button btnSelectClassUser;

  /**
   * Declared with the app's EditTextForKeyEvent type. The layout must use that class here for the
   * cast in the implementation to succeed.
   */
  @NonNull
  public final EditTextForKeyEvent edtContent;

  @NonNull
  public final LinearLayout imgContainer;

  @NonNull
  public final LinearLayout layoutAlrimWrap;

  @NonNull
  public final LinearLayout layoutBaseImgWrap;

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
  public final TextView txtImgsCnt;

  /**
   * Stores the views in argument order, so a subclass must pass them in exactly the order of these
   * parameters. _localFieldCount is passed on so the parent can size its observer tracking.
   */
  protected AtvHelpWriteModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View alrimSectionLine, View baseImgSectionLine, LinearLayout bottomSection,
      Button btnSelectClassUser, EditTextForKeyEvent edtContent, LinearLayout imgContainer,
      LinearLayout layoutAlrimWrap, LinearLayout layoutBaseImgWrap, LinearLayout menuAddItem,
      ScrollView scrollview, TextView txtAlrimClassName, TextView txtAlrimClassUserInfo,
      TextView txtByteCheck, TextView txtImgsCnt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alrimSectionLine = alrimSectionLine;
    this.baseImgSectionLine = baseImgSectionLine;
    this.bottomSection = bottomSection;
    this.btnSelectClassUser = btnSelectClassUser;
    this.edtContent = edtContent;
    this.imgContainer = imgContainer;
    this.layoutAlrimWrap = layoutAlrimWrap;
    this.layoutBaseImgWrap = layoutBaseImgWrap;
    this.menuAddItem = menuAddItem;
    this.scrollview = scrollview;
    this.txtAlrimClassName = txtAlrimClassName;
    this.txtAlrimClassUserInfo = txtAlrimClassUserInfo;
    this.txtByteCheck = txtByteCheck;
    this.txtImgsCnt = txtImgsCnt;
  }

  @NonNull
  public static AtvHelpWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under the given parent and returns its binding, typed as
    // this class.
    return ViewDataBinding.<AtvHelpWriteModifyBinding>inflateInternal(inflater, R.layout.atv_help_write_modify, root, attachToRoot, component);
  }

  @NonNull
  public static AtvHelpWriteModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root together with attachToRoot false is what leaves the new tree without a parent.
    return ViewDataBinding.<AtvHelpWriteModifyBinding>inflateInternal(inflater, R.layout.atv_help_write_modify, null, false, component);
  }

  @NonNull
  public static AtvHelpWriteModifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpWriteModifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data binding runtime which binding to build for the view, so the
    // view must come from atv_help_write_modify.
    return (AtvHelpWriteModifyBinding)bind(component, view, R.layout.atv_help_write_modify);
  }
}
