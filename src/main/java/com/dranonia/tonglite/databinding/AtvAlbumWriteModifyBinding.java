/*
 * Gives typed access to the 23 named views of the atv_album_write_modify layout. These include a
 * scroll view, a type selector, a row of check toggles, an alert section, title and content
 * editors, a byte-count label, attachment and image areas, and a bottom menu. The root layout
 * itself has no public field here. The inflate overloads create the tree from
 * R.layout.atv_album_write_modify, and the bind overloads wrap an existing tree. Both routes go
 * through ViewDataBinding, which builds the concrete subclass that fills these final fields.
 * Component-less overloads forward DataBindingUtil.getDefaultComponent().
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public abstract class AtvAlbumWriteModifyBinding extends ViewDataBinding {
  /**
   * Held as a plain View, so only View methods such as setVisibility are available without a cast.
   * The same holds for baseAtchSectionLine and baseImgSectionLine.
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

  /**
   * btnHwCheckClass and btnHwCheckUser are TextViews even though they carry button-style names, so
   * only TextView methods apply.
   */
  @NonNull
  public final TextView btnHwCheckClass;

  @NonNull
  public final TextView btnHwCheckUser;

  /**
   * Unlike the two btnHwCheck fields, this one is a real Button.
   */
  @NonNull
  public final Button btnSelectClassUser;

  /**
   * A RelativeLayout, not a button widget, so it is handled as a container.
   */
  @NonNull
  public final RelativeLayout btnselecttype;

  /**
   * edtContent and edtTitle are both EditTextForKeyEvent. In the constructor, edtContent is listed
   * before edtTitle.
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
  public final TextView txtImgsCnt;

  @NonNull
  public final TextView txtSelectName;

  /**
   * The 23 parameters map one-to-one onto the fields. An implementing class must pass its views in
   * this exact order, or the casts will put the wrong view in a field.
   */
  protected AtvAlbumWriteModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View alrimSectionLine, View baseAtchSectionLine, LinearLayout baseAttach, View baseImgSectionLine,
      LinearLayout bottomSection, TextView btnHwCheckClass, TextView btnHwCheckUser,
      Button btnSelectClassUser, RelativeLayout btnselecttype, EditTextForKeyEvent edtContent,
      EditTextForKeyEvent edtTitle, LinearLayout imgContainer, LinearLayout layoutAlrimWrap,
      LinearLayout layoutAttachWrap, LinearLayout layoutBaseImgWrap, LinearLayout layoutHwCheckWrap,
      LinearLayout menuAddItem, ScrollView scrollview, TextView txtAlrimClassName,
      TextView txtAlrimClassUserInfo, TextView txtByteCheck, TextView txtImgsCnt,
      TextView txtSelectName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alrimSectionLine = alrimSectionLine;
    this.baseAtchSectionLine = baseAtchSectionLine;
    this.baseAttach = baseAttach;
    this.baseImgSectionLine = baseImgSectionLine;
    this.bottomSection = bottomSection;
    this.btnHwCheckClass = btnHwCheckClass;
    this.btnHwCheckUser = btnHwCheckUser;
    this.btnSelectClassUser = btnSelectClassUser;
    this.btnselecttype = btnselecttype;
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
    this.txtImgsCnt = txtImgsCnt;
    this.txtSelectName = txtSelectName;
  }

  @NonNull
  public static AtvAlbumWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false provides layout parameters only, and the views are
    // not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtvAlbumWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AtvAlbumWriteModifyBinding>inflateInternal(inflater, R.layout.atv_album_write_modify, root, attachToRoot, component);
  }

  @NonNull
  public static AtvAlbumWriteModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root element's layout parameters are not resolved
    // against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AtvAlbumWriteModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AtvAlbumWriteModifyBinding>inflateInternal(inflater, R.layout.atv_album_write_modify, null, false, component);
  }

  /**
   * For a view already inflated from atv_album_write_modify. The layout id picks the matching
   * binding class.
   */
  public static AtvAlbumWriteModifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AtvAlbumWriteModifyBinding bind(@NonNull View view, @Nullable Object component) {
    return (AtvAlbumWriteModifyBinding)bind(component, view, R.layout.atv_album_write_modify);
  }
}
