/*
 * Holds typed references to the admin home screen's views in atv_home_adminv2, together with a
 * bindable HomeAdminViewModel. Callers get an instance from inflate, which creates the tree, or
 * from bind, which wraps a tree already inflated. Both pass R.layout.atv_home_adminv2 to
 * ViewDataBinding, and the overloads lacking a component supply
 * DataBindingUtil.getDefaultComponent(). After that, a caller hands a model to setViewModel, whose
 * body belongs to the concrete subclass, and can read it back through getViewModel. The view
 * fields are final and are set once in the constructor.
 */
package com.dranonia.tonglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.viewmodel.home.HomeAdminViewModel;
import com.dranonia.tonglite.view.ConfigurableRecyclerView;
import com.dranonia.tonglite.view.HomeStatusView;
import com.dranonia.tonglite.view.MyImageRollingPager;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Abstract because setViewModel has no body here and the views are located by a subclass.
 */
public abstract class AtvHomeAdminv2Binding extends ViewDataBinding {
  /**
   * attendStatusView and studentStatusView share the HomeStatusView type, so code that drives one
   * can drive the other the same way.
   */
  @NonNull
  public final HomeStatusView attendStatusView;

  @NonNull
  public final ImageButton btnMonthNext;

  @NonNull
  public final ImageButton btnMonthPrev;

  @NonNull
  public final Button btnToday;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final TextView guidAmt;

  @NonNull
  public final TextView guidExampt;

  @NonNull
  public final TextView guidRefund;

  @NonNull
  public final TextView guidTodayAmt;

  @NonNull
  public final LinearLayout headerTitle;

  @NonNull
  public final LinearLayout homeAdminAttendView;

  /**
   * MyImageRollingPager, and MyViewPager further down, are the app's own view types, so the layout
   * must declare those classes for these ids.
   */
  @NonNull
  public final MyImageRollingPager homeBannerPager;

  @NonNull
  public final RelativeLayout homeBannerWrap;

  @NonNull
  public final ScrollView homeMainView;

  @NonNull
  public final RelativeLayout layoutNewfeedWrap;

  @NonNull
  public final LinearLayout liAttendance;

  /**
   * ProgressWheel comes from the materialish-progress library, not from Android itself.
   */
  @NonNull
  public final ProgressWheel loadingProgress;

  /**
   * Despite its name this is a RelativeLayout, not a progress widget; loadingProgress holds the
   * ProgressWheel.
   */
  @NonNull
  public final RelativeLayout progress;

  @NonNull
  public final ConfigurableRecyclerView recyclerviewNewsfeed;

  @NonNull
  public final HomeStatusView studentStatusView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAllcount;

  @NonNull
  public final TextView tvIiAccount;

  @NonNull
  public final TextView txtAmtUnit;

  /**
   * The txtBtn…Detail fields are ImageViews, not TextViews, so text setters are not available on
   * them.
   */
  @NonNull
  public final ImageView txtBtnMinapDetail;

  @NonNull
  public final ImageView txtBtnMonthDetail;

  @NonNull
  public final ImageView txtBtnTodayDetail;

  /**
   * A ConstraintLayout rather than a text or button view, so treat it as a container.
   */
  @NonNull
  public final ConstraintLayout txtBtnTotalUnpaid;

  @NonNull
  public final TextView txtCalendarView;

  @NonNull
  public final TextView txtClassAttendCnt;

  @NonNull
  public final TextView txtClassAttendTitle;

  @NonNull
  public final TextView txtExamptCntInfo;

  @NonNull
  public final TextView txtMonValue;

  @NonNull
  public final TextView txtMonthAmt;

  @NonNull
  public final TextView txtNewsfeed;

  @NonNull
  public final TextView txtReceiptCntInfo;

  @NonNull
  public final TextView txtRefundCntInfo;

  @NonNull
  public final TextView txtTodayAmt;

  @NonNull
  public final TextView txtUnpaidAmt;

  @NonNull
  public final MyViewPager viewpagerHomeAttendTap;

  @NonNull
  public final LinearLayout wrapMonthAmt;

  @Bindable
  protected HomeAdminViewModel mViewModel;

  /**
   * Receives every view from the subclass in parameter order and keeps each one. _localFieldCount
   * goes to ViewDataBinding, which sizes its observer array with it.
   */
  protected AtvHomeAdminv2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      HomeStatusView attendStatusView, ImageButton btnMonthNext, ImageButton btnMonthPrev,
      Button btnToday, RelativeLayout contentMain, TextView guidAmt, TextView guidExampt,
      TextView guidRefund, TextView guidTodayAmt, LinearLayout headerTitle,
      LinearLayout homeAdminAttendView, MyImageRollingPager homeBannerPager,
      RelativeLayout homeBannerWrap, ScrollView homeMainView, RelativeLayout layoutNewfeedWrap,
      LinearLayout liAttendance, ProgressWheel loadingProgress, RelativeLayout progress,
      ConfigurableRecyclerView recyclerviewNewsfeed, HomeStatusView studentStatusView,
      TabLayout tabLayout, TextView tvAllcount, TextView tvIiAccount, TextView txtAmtUnit,
      ImageView txtBtnMinapDetail, ImageView txtBtnMonthDetail, ImageView txtBtnTodayDetail,
      ConstraintLayout txtBtnTotalUnpaid, TextView txtCalendarView, TextView txtClassAttendCnt,
      TextView txtClassAttendTitle, TextView txtExamptCntInfo, TextView txtMonValue,
      TextView txtMonthAmt, TextView txtNewsfeed, TextView txtReceiptCntInfo,
      TextView txtRefundCntInfo, TextView txtTodayAmt, TextView txtUnpaidAmt,
      MyViewPager viewpagerHomeAttendTap, LinearLayout wrapMonthAmt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attendStatusView = attendStatusView;
    this.btnMonthNext = btnMonthNext;
    this.btnMonthPrev = btnMonthPrev;
    this.btnToday = btnToday;
    this.contentMain = contentMain;
    this.guidAmt = guidAmt;
    this.guidExampt = guidExampt;
    this.guidRefund = guidRefund;
    this.guidTodayAmt = guidTodayAmt;
    this.headerTitle = headerTitle;
    this.homeAdminAttendView = homeAdminAttendView;
    this.homeBannerPager = homeBannerPager;
    this.homeBannerWrap = homeBannerWrap;
    this.homeMainView = homeMainView;
    this.layoutNewfeedWrap = layoutNewfeedWrap;
    this.liAttendance = liAttendance;
    this.loadingProgress = loadingProgress;
    this.progress = progress;
    this.recyclerviewNewsfeed = recyclerviewNewsfeed;
    this.studentStatusView = studentStatusView;
    this.tabLayout = tabLayout;
    this.tvAllcount = tvAllcount;
    this.tvIiAccount = tvIiAccount;
    this.txtAmtUnit = txtAmtUnit;
    this.txtBtnMinapDetail = txtBtnMinapDetail;
    this.txtBtnMonthDetail = txtBtnMonthDetail;
    this.txtBtnTodayDetail = txtBtnTodayDetail;
    this.txtBtnTotalUnpaid = txtBtnTotalUnpaid;
    this.txtCalendarView = txtCalendarView;
    this.txtClassAttendCnt = txtClassAttendCnt;
    this.txtClassAttendTitle = txtClassAttendTitle;
    this.txtExamptCntInfo = txtExamptCntInfo;
    this.txtMonValue = txtMonValue;
    this.txtMonthAmt = txtMonthAmt;
    this.txtNewsfeed = txtNewsfeed;
    this.txtReceiptCntInfo = txtReceiptCntInfo;
    this.txtRefundCntInfo = txtRefundCntInfo;
    this.txtTodayAmt = txtTodayAmt;
    this.txtUnpaidAmt = txtUnpaidAmt;
    this.viewpagerHomeAttendTap = viewpagerHomeAttendTap;
    this.wrapMonthAmt = wrapMonthAmt;
  }

  public abstract void setViewModel(@Nullable HomeAdminViewModel viewModel);

  /**
   * Returns whatever the subclass last stored in mViewModel, or null if no model has been set.
   */
  @Nullable
  public HomeAdminViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot true the tree is added to root; with false, root is used only for layout
   * parameters.
   */
  @NonNull
  public static AtvHomeAdminv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHomeAdminv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates atv_home_adminv2 and returns its binding cast to this type.
    return ViewDataBinding.<AtvHomeAdminv2Binding>inflateInternal(inflater, R.layout.atv_home_adminv2, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result stays detached until it is added to a container.
   */
  @NonNull
  public static AtvHomeAdminv2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHomeAdminv2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and attachToRoot false together keep the new tree unattached.
    return ViewDataBinding.<AtvHomeAdminv2Binding>inflateInternal(inflater, R.layout.atv_home_adminv2, null, false, component);
  }

  /**
   * For a view already inflated from atv_home_adminv2; no new views are created.
   */
  @NonNull
  public static AtvHomeAdminv2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  @SuppressWarnings("deprecation")
  public static AtvHomeAdminv2Binding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the data binding runtime pick the matching binding class for the view,
    // and the result is then cast to this type.
    return (AtvHomeAdminv2Binding)bind(component, view, R.layout.atv_home_adminv2);
  }
}
