/*
 * Gives typed access to the views of the atv_help_profile layout and the static entry points that
 * create it. Callers either inflate the layout with one of the inflate overloads or wrap an
 * existing view with bind. Every route ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, keyed on R.layout.atv_help_profile. Overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() on to the deprecated Object-typed ones, so both kinds
 * share one path. The view fields are final and are set once in the constructor.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.MyImageView;

/**
 * Abstract so that only a concrete subclass, such as AtvHelpProfileBindingImpl, decides how the
 * view references are found. Callers should hold this type.
 */
public abstract class AtvHelpProfileBinding extends ViewDataBinding {
  @NonNull
  public final ImageView activityBack;

  @NonNull
  public final LinearLayout atvProfile;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final ImageButton btnParentSms;

  @NonNull
  public final ImageButton btnParentTel;

  @NonNull
  public final FrameLayout frHelpContent;

  @NonNull
  public final LinearLayout helpContainer;

  /**
   * Declared as MyImageView, so the view with this id in the layout must be that class or a
   * subclass, or the cast in the implementation throws.
   */
  @NonNull
  public final MyImageView imgProfileFace;

  @NonNull
  public final LinearLayout li;

  @NonNull
  public final RelativeLayout phoneNumWrap;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView txtHelpMessage;

  @NonNull
  public final TextView txtProfileId;

  @NonNull
  public final TextView txtProfileName;

  @NonNull
  public final TextView txtProfilePhone;

  /**
   * Receives views that a subclass has already located and keeps them. _localFieldCount tells
   * ViewDataBinding how many observable fields to track, and this layout's implementation passes
   * zero.
   */
  protected AtvHelpProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView activityBack, LinearLayout atvProfile, Button btnHelp, ImageButton btnParentSms,
      ImageButton btnParentTel, FrameLayout frHelpContent, LinearLayout helpContainer,
      MyImageView imgProfileFace, LinearLayout li, RelativeLayout phoneNumWrap, TextView tvNum,
      TextView txtHelpMessage, TextView txtProfileId, TextView txtProfileName,
      TextView txtProfilePhone) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityBack = activityBack;
    this.atvProfile = atvProfile;
    this.btnHelp = btnHelp;
    this.btnParentSms = btnParentSms;
    this.btnParentTel = btnParentTel;
    this.frHelpContent = frHelpContent;
    this.helpContainer = helpContainer;
    this.imgProfileFace = imgProfileFace;
    this.li = li;
    this.phoneNumWrap = phoneNumWrap;
    this.tvNum = tvNum;
    this.txtHelpMessage = txtHelpMessage;
    this.txtProfileId = txtProfileId;
    this.txtProfileName = txtProfileName;
    this.txtProfilePhone = txtProfilePhone;
  }

  /**
   * When attachToRoot is true the new tree is added to root. When it is false, root only lends
   * layout parameters.
   */
  @NonNull
  public static AtvHelpProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AtvHelpProfileBinding>inflateInternal(inflater, R.layout.atv_help_profile, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the returned root is detached and has no parent layout parameters until
   * it is added to a container.
   */
  @NonNull
  public static AtvHelpProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AtvHelpProfileBinding>inflateInternal(inflater, R.layout.atv_help_profile, null, false, component);
  }

  /**
   * Use this for a view already inflated from atv_help_profile. The layout id passed on below is
   * what links the view to this binding type.
   */
  @NonNull
  public static AtvHelpProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHelpProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (AtvHelpProfileBinding)bind(component, view, R.layout.atv_help_profile);
  }
}
