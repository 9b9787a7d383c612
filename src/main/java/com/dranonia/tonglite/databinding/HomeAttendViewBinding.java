/*
 * Holds final references to the seven view fields of the home_attend_view layout and provides the
 * inflate and bind factories that create them. The overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones, which pass
 * R.layout.home_attend_view to ViewDataBinding.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.view.MyImageRollingPager;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class HomeAttendViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnNextDate;

  @NonNull
  public final ImageButton btnPrevDate;

  @NonNull
  public final MyImageRollingPager homeBannerPager;

  @NonNull
  public final RelativeLayout homeBannerWrap;

  /**
   * TabLayout is the Material Components class. This binding only holds it and does not connect it
   * to viewpagerHomeAttendTap.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView txtCalendarView;

  @NonNull
  public final MyViewPager viewpagerHomeAttendTap;

  /**
   * Stores each view unchanged. Parameters are in alphabetical order, matching the fields, so the
   * subclass must pass its arguments in this same order.
   */
  protected HomeAttendViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnNextDate, ImageButton btnPrevDate, MyImageRollingPager homeBannerPager,
      RelativeLayout homeBannerWrap, TabLayout tabLayout, TextView txtCalendarView,
      MyViewPager viewpagerHomeAttendTap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNextDate = btnNextDate;
    this.btnPrevDate = btnPrevDate;
    this.homeBannerPager = homeBannerPager;
    this.homeBannerWrap = homeBannerWrap;
    this.tabLayout = tabLayout;
    this.txtCalendarView = txtCalendarView;
    this.viewpagerHomeAttendTap = viewpagerHomeAttendTap;
  }

  @NonNull
  public static HomeAttendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The view is inflated with root's context; attachToRoot decides whether it is added to root
    // right away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeAttendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeAttendViewBinding>inflateInternal(inflater, R.layout.home_attend_view, root, attachToRoot, component);
  }

  @NonNull
  public static HomeAttendViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HomeAttendViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached, its top element's layout_ attributes
    // are ignored, and the caller must add it to a parent.
    return ViewDataBinding.<HomeAttendViewBinding>inflateInternal(inflater, R.layout.home_attend_view, null, false, component);
  }

  public static HomeAttendViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeAttendViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from home_attend_view; the result of ViewDataBinding.bind is
    // cast to this type.
    return (HomeAttendViewBinding)bind(component, view, R.layout.home_attend_view);
  }
}
