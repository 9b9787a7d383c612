/*
 * Wraps the views of the atv_alrlm_write_modify layout as public final fields, so callers reach
 * each view directly instead of searching the view tree. The static inflate overloads create the
 * view tree and the binding together. The bind overloads attach a binding to a view that is
 * already inflated. The overloads without a component argument forward to the deprecated ones,
 * passing DataBindingUtil.getDefaultComponent(). The constructor is only reachable from
 * subclasses, so a concrete instance comes from AtvAlrlmWriteModifyBindingImpl, which maps the
 * views and hands them in. The class declares no layout variables, only view references.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.EditTextForKeyEvent;

public abstract class AtvAlrlmWriteModifyBinding extends ViewDataBinding {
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
  public final ImageButton btnImportantCheck;

  @NonNull
  public final Button btnSelectClassUser;

  @NonNull
  public final RelativeLayout btnSelectType;

  @NonNull
  public final Button btnUrlView;

  @NonNull
  public final Button btnfileView;

  /**
   * Typed as the custom EditTextForKeyEvent rather than EditText, so callers can use that class's
   * own methods without a cast.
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
  public final TextView txtImportantCheck;

  @NonNull
  public final TextView txtSelectName;

  @NonNull
  public final TextView txtUrlCnt;

  @NonNull
  public final LinearLayout wrapAlrimImportant;

  @NonNull
  public final LinearLayout wrapHwAlrimSection;

  /**
   * Parameters are sorted by field name, not by the order of views in the layout.
   * AtvAlrlmWriteModifyBindingImpl passes its bindings array entries in exactly this order, so
   * adding or renaming a view means changing both lists together; otherwise a view lands in the
   * wrong field or fails its cast with ClassCastException.
   */
  protected AtvAlrlmWriteModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View alrimSectionLine, View baseAtchSectionLine, LinearLayout baseAttach,
      View baseImgSectionLine, LinearLayout bottomSection, TextView btnHwCheckClass,
      TextView btnHwCheckUser, ImageButton btnImportantCheck, Button btnSelectClassUser,
      RelativeLayout btnSelectType, Button btnUrlView, Button btnfileView,
      EditTextForKeyEvent edtContent, EditTextForKeyEvent edtTitle, LinearLayout imgContainer,
      LinearLayout layoutAlrimWrap, LinearLayout layoutAttachWrap, LinearLayout layoutBaseImgWrap,
      LinearLayout layoutHwCheckWrap, LinearLayout menuAddItem, ScrollView scrollview,
      TextView txtAlrimClassName, TextView txtAlrimClassUserInfo, TextView txtByteCheck,
      TextView txtFileCnt, TextView txtImgsCnt, TextView txtImportantCheck, TextView txtSelectName,
      TextView txtUrlCnt, LinearLayout wrapAlrimImportant, LinearLayout wrapHwAlrimSection) {
    // _localFieldCount tells the base class how many observable fields to track; the only subclass
    // shown passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alrimSectionLine = alrimSectionLine;
    this.baseAtchSectionLine = baseAtchSectionLine;
    this.baseAttach = baseAttach;
    this.baseImgSectionLine = baseImgSectionLine;
    this.bottomSection = bottomSection;
    this.btnHwCheckClass = btnHwCheckClass;
    this.btnHwCheckUser = btnHwCheckUser;
    this.btnImportantCheck = btnImportantCheck;
    this.btnSelectClassUser = btnSelectClassUser;
    this.btnSelectType = btnSelectType;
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
    this.txtImportantCheck = txtImportantCheck;
    this.txtSelectName = txtSelectName;
    this.txtUrlCnt = txtUrlCnt;
    this.wrapAlrimImportant = wrapAlrimImportant;
    this.wrapHwAlrimSection = wrapHwAlrimSection;
  }

  /**
   * Uses the default component. When attachToRoot is true, the new tree is added to root. When it
   * is false, a non-null root still supplies layout params for the tree's top view.
   */
  @NonNull
  public static AtvAlrlmWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvAlrlmWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.atv_alrlm_write_modify through DataBindingUtil and returns
    // the binding created for that tree; the component Object is passed on unchanged.
    return ViewDataBinding.<AtvAlrlmWriteModifyBinding>inflateInternal(inflater, R.layout.atv_alrlm_write_modify, root, attachToRoot, component);
  }

  @NonNull
  public static AtvAlrlmWriteModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the tree is attached nowhere and its top view's XML layout params are
    // not resolved against a parent; the caller adds getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AtvAlrlmWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same call as the other deprecated overload, with root fixed to null and
    // attachToRoot fixed to false.
    return ViewDataBinding.<AtvAlrlmWriteModifyBinding>inflateInternal(inflater, R.layout.atv_alrlm_write_modify, null, false, component);
  }

  /**
   * For a view already inflated from atv_alrlm_write_modify, this builds the binding over it
   * without inflating again.
   */
  public static AtvAlrlmWriteModifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static AtvAlrlmWriteModifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the general ViewDataBinding type.
    return (AtvAlrlmWriteModifyBinding)bind(component, view, R.layout.atv_alrlm_write_modify);
  }
}
