/*
 * Gives typed access to the views of the activity_show_photo_v2 layout: a header bar with a back
 * button, a title and a save label, plus a PhotoViewPager and a ProgressWheel. The inflate
 * overloads build a new view tree from R.layout.activity_show_photo_v2, and the bind overloads
 * wrap a tree that already exists. Both paths go through ViewDataBinding, which returns a concrete
 * subclass that fills these final fields through the protected constructor. Overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent() on to the deprecated overloads
 * that take one.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.photo.PhotoViewPager;
import com.pnikosis.materialishprogress.ProgressWheel;

public abstract class ActivityShowPhotoV2Binding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout appBar;

  @NonNull
  public final ImageView btnHeaderBack;

  @NonNull
  public final RelativeLayout coordinatorLayout;

  @NonNull
  public final ProgressWheel loadingProgress;

  @NonNull
  public final TextView tvHeaderSave;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final PhotoViewPager viewPager;

  /**
   * Each field is assigned exactly once here, so a subclass must pass the views in this parameter
   * order. _localFieldCount goes to ViewDataBinding as the number of observed fields it should
   * track.
   */
  protected ActivityShowPhotoV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout appBar, ImageView btnHeaderBack, RelativeLayout coordinatorLayout,
      ProgressWheel loadingProgress, TextView tvHeaderSave, TextView tvHeaderTitle,
      PhotoViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.btnHeaderBack = btnHeaderBack;
    this.coordinatorLayout = coordinatorLayout;
    this.loadingProgress = loadingProgress;
    this.tvHeaderSave = tvHeaderSave;
    this.tvHeaderTitle = tvHeaderTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityShowPhotoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false still supplies layout parameters, but the new views
    // are not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowPhotoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowPhotoV2Binding>inflateInternal(inflater, R.layout.activity_show_photo_v2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowPhotoV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root element's layout parameters are
    // not resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityShowPhotoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityShowPhotoV2Binding>inflateInternal(inflater, R.layout.activity_show_photo_v2, null, false, component);
  }

  /**
   * Meant for a view already inflated from activity_show_photo_v2. The layout id is passed on so
   * the matching binding class is used.
   */
  public static ActivityShowPhotoV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShowPhotoV2Binding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityShowPhotoV2Binding)bind(component, view, R.layout.activity_show_photo_v2);
  }
}
