/*
 * Gives typed access to the views of the alert_attach_youtube layout: a title, close and save
 * buttons, three LinearLayout sections, and two input rows, each with its own clear image. The
 * inflate overloads create the tree from R.layout.alert_attach_youtube, and the bind overloads
 * wrap an existing tree. Both routes go through ViewDataBinding, which builds the concrete
 * subclass that assigns these final fields. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.EditTextForKeyEvent;

public abstract class AlertAttachYoutubeBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertTitle;

  @NonNull
  public final LinearLayout baseAlertOut;

  @NonNull
  public final ImageButton btnAlertClose;

  @NonNull
  public final Button btnAlertSave;

  @NonNull
  public final ImageView btnInputX;

  /**
   * A field separate from btnInputX above. The two differ only in letter case and are bound to
   * different view ids, so check the case when picking one.
   */
  @NonNull
  public final ImageView btninputx;

  @NonNull
  public final EditTextForKeyEvent inputBox;

  /**
   * A field separate from inputBox: inputBox is an EditTextForKeyEvent, while this one is a plain
   * EditText bound to another id.
   */
  @NonNull
  public final EditText inputbox;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final LinearLayout section2;

  @NonNull
  public final LinearLayout section3;

  /**
   * Each field is set once from these arguments, and callers must supply the views in exactly this
   * parameter order.
   */
  protected AlertAttachYoutubeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertTitle, LinearLayout baseAlertOut, ImageButton btnAlertClose, Button btnAlertSave,
      ImageView btnInputX, ImageView btninputx, EditTextForKeyEvent inputBox, EditText inputbox,
      LinearLayout section1, LinearLayout section2, LinearLayout section3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertTitle = alertTitle;
    this.baseAlertOut = baseAlertOut;
    this.btnAlertClose = btnAlertClose;
    this.btnAlertSave = btnAlertSave;
    this.btnInputX = btnInputX;
    this.btninputx = btninputx;
    this.inputBox = inputBox;
    this.inputbox = inputbox;
    this.section1 = section1;
    this.section2 = section2;
    this.section3 = section3;
  }

  @NonNull
  public static AlertAttachYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false lends layout parameters without adding the views to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertAttachYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AlertAttachYoutubeBinding>inflateInternal(inflater, R.layout.alert_attach_youtube, root, attachToRoot, component);
  }

  @NonNull
  public static AlertAttachYoutubeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertAttachYoutubeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root element's layout parameters are not resolved against any
    // container.
    return ViewDataBinding.<AlertAttachYoutubeBinding>inflateInternal(inflater, R.layout.alert_attach_youtube, null, false, component);
  }

  /**
   * Wraps a view already inflated from alert_attach_youtube. Passing the layout id selects the
   * matching binding class.
   */
  public static AlertAttachYoutubeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertAttachYoutubeBinding bind(@NonNull View view, @Nullable Object component) {
    return (AlertAttachYoutubeBinding)bind(component, view, R.layout.alert_attach_youtube);
  }
}
