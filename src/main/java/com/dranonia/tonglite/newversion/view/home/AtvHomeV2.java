/*
 * Home screen activity: it shows a collapsible header with a two-tab class pager and an image
 * banner, and below it a newsfeed list that loads more pages as it scrolls. HomeViewModel makes
 * the requests, and its results come back through the HomeModelInterface callbacks implemented
 * here. init requests the menu list and the class list. A successful menu result then requests the
 * first newsfeed page, and later pages are requested by the endless scroll listener. Class results
 * are split into pages of two and kept in three JSONObject fields, which TabPagerAdapter reads
 * each time it builds a tab page. Banner rolling is started in onResume and stopped in onPause and
 * onDestroy.
 */
package com.dranonia.tonglite.newversion.view.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dranonia.tonglite.AppBarManager;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.adapter.HomeAttendPagerAdapter;
import com.dranonia.tonglite.adapter.HomeImageBannerAdapter;
import com.dranonia.tonglite.adapter.RcycleAdapterNewsfeedV2;
import com.dranonia.tonglite.atv.web.AtvWebHomeFullPopup;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvHomeV2Binding;
import com.dranonia.tonglite.databinding.HomeAttendViewBinding;
import com.dranonia.tonglite.decorators.MyListItemAnimator;
import com.dranonia.tonglite.fcm.FCMActivity;
import com.dranonia.tonglite.newversion.model.home.HomeNotice;
import com.dranonia.tonglite.newversion.model.home.MenuDetailInfo;
import com.dranonia.tonglite.newversion.model.home.MenuInfo;
import com.dranonia.tonglite.newversion.model.home.NewsFeedInfo;
import com.dranonia.tonglite.newversion.model.home.ServiceInfo;
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo;
import com.dranonia.tonglite.newversion.model.home.UpdateUserDefaultInfo;
import com.dranonia.tonglite.newversion.view.BaseNaviActivity;
import com.dranonia.tonglite.newversion.viewmodel.home.HomeViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.EndlessRecyclerViewScrollListener;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtvHomeV2 extends BaseNaviActivity<HomeViewModel> implements HomeViewModel.HomeModelInterface, AppBarManager {

    /**
     * Binding for the main content layout, which holds the newsfeed list, its header title and the
     * no-data layout.
     */
    private AtvHomeV2Binding mViewBinding;
    /**
     * Binding for the collapsing header layout, which holds the tab layout, the inner tab pager,
     * the date controls and the home banner pager.
     */
    private HomeAttendViewBinding homeAttendViewBinding;

    /**
     * Page map for the tab page being built. instantiateItem sets it before it calls
     * setDataAttendInfo, and for any position other than 0 or 1 it keeps the previous value.
     */
    private JSONObject mCurrentItems;
    private TabPagerAdapter mTabPagerAdapter;
    private ViewPager.OnPageChangeListener mTabPageChangeListener;
    /**
     * The three page maps use the keys "page_0", "page_1" and so on, and each value is an array of
     * at most two class objects. teacherClassResult rebuilds all three on every successful result.
     */
    private JSONObject mTodayMyClass;
    private JSONObject mAnotherDayClass;

    private JSONObject mTodayAllClass;

    /**
     * Custom tab header views. mTabRightHeader is added as the first tab and mTabLeftHeader as the
     * second.
     */
    private View mTabLeftHeader, mTabRightHeader;
    /**
     * Date shown in the header. The previous and next buttons move it by one day, and its text
     * form is kept in the view model as the current date used by the class-list request.
     */
    private Calendar mCalendar;
    private String mWeekDay;
    private RequestManager mGlideRequestManager;
    private EndlessRecyclerViewScrollListener mEndlessScrollListener;
    private RcycleAdapterNewsfeedV2 mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * True for up to 2000 ms after a first back press; a second press inside that window finishes
     * the activity.
     */
    private boolean IS_READY_KILL = false;
    private Toast mFinishStopToast = null;
    /**
     * Created on the thread that builds the activity, so the reset runnable runs on that same
     * thread's looper.
     */
    private Handler mFinishStopHandler = new Handler();
    private Runnable mFinishStopRunnable = () -> IS_READY_KILL = false;


    /**
     * The newsfeed adapter receives this activity through setAppBarManager in init, so it can
     * collapse or expand the app bar with animation.
     */
    @Override
    public void collapseAppBar() {
        mNaviViewBinding.baseContentView.appBar.setExpanded(false, true);
    }

    @Override
    public void expandAppBar() {
        mNaviViewBinding.baseContentView.appBar.setExpanded(true, true);
    }

    /**
     * When the finger lifts, the app bar snaps to the nearer end. Ratio = |y| / totalScrollRange.
     * For example, with a range of 400, y = -150 gives 0.375, which expands it, and y = -250 gives
     * 0.625, which collapses it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float scrollYratio = Math.abs(mNaviViewBinding.baseContentView.appBar.getY()) / mNaviViewBinding.baseContentView.appBar.getTotalScrollRange();
            boolean isExpand = scrollYratio <= 0.5f;
            mNaviViewBinding.baseContentView.appBar.setExpanded(isExpand, true);
        }

        // During a move the ratio is only logged, so the app bar is left where the scroll put it.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float scrollYratio = Math.abs(mNaviViewBinding.baseContentView.appBar.getY()) / mNaviViewBinding.baseContentView.appBar.getTotalScrollRange();
            LogUtil.d("appbar scroll ↑ 스크롤 ▲ = " + scrollYratio + ", ↓ 스크롤 ▼ = " + (1.0f - scrollYratio));
        }
        // Each event is still passed on, so child views get every touch in addition to the
        // snapping above.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((HomeViewModel) mViewModel).progressBool.observe(this, (showProgress) -> {
            if (showProgress) {
                mNaviViewBinding.baseContentView.rlprogress.setVisibility(View.VISIBLE);
            } else {
                mNaviViewBinding.baseContentView.rlprogress.setVisibility(View.GONE);
            }
        });

        // The launching intent's action decides the push handling. A logout action logs out at
        // once. A notify action is forwarded to FCMActivity.startApp only when
        // FCMActivity.mIsPushStartApp is false.
        if (getIntent() != null) {
            String pushAction = getIntent().getAction();
            if (!FormatUtil.isNullorEmpty(pushAction)) {
                if ("ACTION_LOGOUT".equals(pushAction)) {
                    logout();
                } else if ((FCMActivity.mIsPushStartApp == false) && pushAction.equals("ACTION_NOTIFY")) {
                    FCMActivity.startApp(getApplicationContext(), getIntent(), false);
                }
            }
        }
    }

    /**
     * When an intent is delivered to the running activity, only the logout action is handled here;
     * a notify action arriving this way does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String pushAction = intent.getAction();
        if ("ACTION_LOGOUT".equals(pushAction)) {
            logout();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The call count is raised to 1 around the service-use request and set back to 0 as soon
        // as the call returns. So it reads 0 again on every resume, and the request is made each
        // time.
        if (mViewModel.getmGetServiceUseCallCnt() == 0) {
            mViewModel.setmGetServiceUseCallCnt(mViewModel.getmGetServiceUseCallCnt() + 1);
            mViewModel.callApi_GetServiceUseInfo();
            mViewModel.setmGetServiceUseCallCnt(0);
        }

        // On every resume the notification count is refreshed and the banner is set up again from
        // the cached response, so rolling restarts after onPause stopped it.
        callApi_GetUserNotify_OnlyCount();
        registerHomeBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterHomeBanner();
    }

    @Override
    protected void onDestroy() {
        // The progress observer is removed before super.onDestroy. Banner rolling is stopped
        // afterwards through homeAttendViewBinding, which this activity still references.
        if (((HomeViewModel) mViewModel).getProgressBool() != null) {
            ((HomeViewModel) mViewModel).getProgressBool().removeObservers(this);
        }

        super.onDestroy();

        unregisterHomeBanner();
    }

    /**
     * Decides whether to open the full-screen web popup from the cached popup response. It returns
     * early when returnCode is 0, when the first entity's targetUserType does not contain this
     * user's type ID, or when the current time is not strictly between startDT and endDT. It then
     * compares today against the saved last-shown day.
     */
    private void checkHomePopup() {
        boolean isSchoolPopup = false;
        JSONObject response = SPUtil.getInstance().getPoupInfo(getApplicationContext());
        if (JSONUtil.getInteger(response, "returnCode") == 0) {
            return;
        }

        JSONArray entity = JSONUtil.getJSONArray(response, "entity");
        JSONObject data;
        data = JSONUtil.getJSONObject(entity, 0);

        String startDt = JSONUtil.getString(data, "startDT");
        String endDt = JSONUtil.getString(data, "endDT");
        String url = JSONUtil.getString(data, "url");
        String type = JSONUtil.getString(data, "targetUserType");

        // This is a substring test on the string, so a targetUserType of "10,20" passes for a user
        // type ID of 20.
        if (!type.contains(String.valueOf(mCd_userTypeID))) {
            return;
        }

        // The window uses second precision, and both ends are excluded. If either date fails to
        // parse, isSchoolPopup stays false and no popup opens.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            Date currentDate = new Date();
            Date convertStartDate = dateFormat.parse(startDt);
            Date convertEndDate = dateFormat.parse(endDt);

            if (currentDate.compareTo(convertStartDate) > 0 && currentDate.compareTo(convertEndDate) < 0) {
                isSchoolPopup = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!isSchoolPopup) {
            return;
        }

        Calendar cal = Calendar.getInstance();
        String todayDate = FormatUtil.FormatCalendarGetString(cal, "yyyyMMdd");
        String popupDate = SPUtil.getInstance().getPopupShowDay(getApplicationContext());
        LogUtil.d("[풀팝업] 오늘날짜 : " + todayDate + ", 팝업쇼 날짜 : " + popupDate);

        Calendar popupCal = FormatUtil.FormatStringGetCalendar(popupDate, "yyyyMMdd");
        // Only compareDate results of 1 or 2 open the popup; any other value, including 0, skips
        // it.
        int popupDiff = CommonUtil.compareDate(Calendar.getInstance(), popupCal);
        if (popupDiff == 1 || popupDiff == 2) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AtvWebHomeFullPopup.class);
            intent.putExtra("BUNDLE_KEY_DATA", url);
            startActivity(intent);
        }
    }


    /**
     * Requests that the school at this list position become the user's default. It falls back to
     * the current mSchoolID when the entry has no s_schoolID, and passes the position along so
     * UpdateUserDefaultSchool can reorder the list.
     */
    private void callApiAlertChangedSchool(int position) {
        JSONObject targetSchool = JSONUtil.getJSONObject(mSchoolList, position);
        LogUtil.d("순서 변경(1순위) = " + targetSchool);
        mViewModel.callApi_UpdateUserDefaultSchool(
                mU_AppNumber
                , JSONUtil.getInteger(targetSchool, "s_schoolID", mSchoolID)
                , position);
    }

    /**
     * The school picker wires up two outcomes. The close listener makes the school at the given
     * index the default through the server. The list listener switches schools only locally: it
     * stores the picked school and restarts the home screen with CLEAR_TOP | NEW_TASK before
     * finishing this one.
     */
    protected void AlertChangedSchool() {
        Alert alert = new Alert();
        alert.setOnCloseListener((dialog, index) -> callApiAlertChangedSchool(index));
        alert.setOnListAlertListener((dialog, index, object) -> {
            mSchoolInfo = (JSONObject) object;
            LogUtil.d("학원 선택 = " + mSchoolInfo);
            SPUtil.getInstance().setInternalSchoolInfo(getApplicationContext(), mSchoolInfo);

            Intent i = new Intent();
            Intent intent = CommonUtil.getHomeIntent(getApplicationContext(), i);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        });
        alert.changeSchoolAlert(this, mSchoolList, mSchoolInfo);
    }

    @Override
    protected void configureListener() {

        // Selecting a tab switches the inner pager to that page and recolors both tab titles. The
        // pager itself has paging disabled, so tabs are the only way to change pages.
        homeAttendViewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                homeAttendViewBinding.viewpagerHomeAttendTap.setCurrentItem(tab.getPosition());
                setTabSelectedItem(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedItem(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // A date picked in the dialog replaces the view model's current date and mCalendar,
        // updates the label, and requests the class list again for that day.
        homeAttendViewBinding.txtCalendarView.setOnClickListener(view -> {
            Alert alert = new Alert();
            alert.setOnDatePickerListener((c, strDate) -> {
                ((HomeViewModel) mViewModel).setmCurntDT(strDate);
                mCalendar = c;
                mWeekDay = FormatUtil.FormatCalendarGetDayOfWeek(c);
                homeAttendViewBinding.txtCalendarView.setText(((HomeViewModel) mViewModel).getmCurntDT() + " " + mWeekDay);
                ((HomeViewModel) mViewModel).callApi_GetTeacherClassList(mCd_userTypeID);
            });

            alert.showDatePicker(this, ((HomeViewModel) mViewModel).getmCurntDT());
        });

        // The button acts only while it is selected. setHeaderCalendar sets it selected.
        homeAttendViewBinding.btnPrevDate.setOnClickListener(view -> {
            if (!homeAttendViewBinding.btnPrevDate.isSelected()) {
                return;
            }

            // Adding -1 to DAY_OF_WEEK moves back one calendar day and carries into the month and
            // year; the first of a month becomes the last day of the previous month.
            mCalendar.add(Calendar.DAY_OF_WEEK, -1);
            Date mDate = mCalendar.getTime();

            // Uses the same yyyy.MM.dd pattern as setHeaderCalendar, so the view model's date
            // string keeps one format.
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

            ((HomeViewModel) mViewModel).setmCurntDT(mFormat.format(mDate));
            mWeekDay = FormatUtil.FormatCalendarGetDayOfWeek(mCalendar);
            homeAttendViewBinding.txtCalendarView.setText(((HomeViewModel) mViewModel).getmCurntDT() + " " + mWeekDay);
            ((HomeViewModel) mViewModel).callApi_GetTeacherClassList(mCd_userTypeID);
        });

        homeAttendViewBinding.btnNextDate.setOnClickListener(view -> {
            if (!homeAttendViewBinding.btnNextDate.isSelected()) {
                return;
            }

            // Moves forward one day; the last day of a month becomes the first of the next.
            mCalendar.add(Calendar.DAY_OF_WEEK, 1);
            Date mDate = mCalendar.getTime();

            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

            ((HomeViewModel) mViewModel).setmCurntDT(mFormat.format(mDate));
            mWeekDay = FormatUtil.FormatCalendarGetDayOfWeek(mCalendar);
            homeAttendViewBinding.txtCalendarView.setText(((HomeViewModel) mViewModel).getmCurntDT() + " " + mWeekDay);
            ((HomeViewModel) mViewModel).callApi_GetTeacherClassList(mCd_userTypeID);
        });

        // The school picker opens only when the user has more than one school.
        mTxtTopTitle.setOnClickListener(view -> {
            if (((HomeViewModel) mViewModel).getmSchoolCnt() > 1) {
                AlertChangedSchool();
            }
        });

        // The endless listener must be attached here, after init built it. Item clicks open the
        // detail view, passing the item's cd_communityTypeID, or -1 when it is missing.
        mViewBinding.recyclerviewNewsfeed.addOnScrollListener(mEndlessScrollListener);
        mAdapter.setOnRecyclerItemClickListener((v, position, obj) -> goDetailView(JSONUtil.getInteger(obj, "cd_communityTypeID", -1), obj, mCd_userTypeID, mSchoolID));
    }

    /**
     * Starts the header at today. It stores the date in the view model as yyyy.MM.dd, since the
     * class-list request reads that value, and shows it with the weekday label.
     */
    private void setHeaderCalendar() {
        //캘린더
        mCalendar = Calendar.getInstance();
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd");

        long now = System.currentTimeMillis();
        Date mDate = new Date(now);
        mViewModel.setmCurntDT(mFormat.format(mDate));
        mCalendar.setTimeInMillis(now);

        mWeekDay = FormatUtil.FormatCalendarGetDayOfWeek(mCalendar); // 일, 월, 화 ...

        homeAttendViewBinding.txtCalendarView.setText(mViewModel.getmCurntDT() + " " + mWeekDay);


        // Both date buttons are marked selected, which is what lets their click handlers act.
        homeAttendViewBinding.btnNextDate.setSelected(true);
        homeAttendViewBinding.btnPrevDate.setSelected(true);
    }

    /**
     * The first tab is always "today my class". The second tab's title depends on the user type:
     * type 20 gets other-day classes, and any other type gets all of today's classes.
     * TabPagerAdapter makes the same choice for position 1.
     */
    private void initTabLayout() {
        mTabRightHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_header_item, null);
        TextView title = mTabRightHeader.findViewById(R.id.txt_tab_title);
        title.setText("오늘 나의 수업");

        int colorId = AndroidExceptUtil.getColor(getApplicationContext(), R.color.colorBaseTheme);
        // Only the first tab's title is given the theme color here. The second keeps the layout's
        // color until the selection listener recolors it.
        title.setTextColor(colorId);

        mTabLeftHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_header_item, null);
        title = mTabLeftHeader.findViewById(R.id.txt_tab_title);
        if (mCd_userTypeID == 20) {
            title.setText("다른 요일 수업");
        } else {
            title.setText("오늘 전체 수업");
        }

        homeAttendViewBinding.tabLayout.addTab(homeAttendViewBinding.tabLayout.newTab().setCustomView(mTabRightHeader));
        homeAttendViewBinding.tabLayout.addTab(homeAttendViewBinding.tabLayout.newTab().setCustomView(mTabLeftHeader));
        homeAttendViewBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    }

    @Override
    protected void init() {
        // The view model needs the app number and school ID before any request below is made.
        if (mViewModel != null) {
            mViewModel.setData(mU_AppNumber, mSchoolID);
        }

        super.setRNBisMenu();
        super.setLNBisProfileBtn();
        mGlideRequestManager = Glide.with(getApplicationContext());
        mViewBinding.layoutNewfeedWrap.setVisibility(View.GONE);
        mViewBinding.headerTitle.setVisibility(View.GONE);
        try {
            mTxtTopTitle.setText(mSchoolName);
            // A count above 1 shows the other-school icon. A count of 0 shows an alert whose close
            // logs the user out. Any exception while reading the school data, such as a null list,
            // leaves the fallback title.
            mViewModel.setmSchoolCnt(mSchoolList.length());

            if (mViewModel.getmSchoolCnt() > 1) {
                mIconOtherSchool.setVisibility(View.VISIBLE);
            } else {
                mIconOtherSchool.setVisibility(View.GONE);
                if (mViewModel.getmSchoolCnt() == 0) {
                    Alert alert = new Alert();
                    alert.setOnCloseListener((dialog, index) -> logout());
                    alert.commonAlertNotitle(this, "학원 정보가 없습니다.");
                }
            }
        } catch (Exception e) {
            mTxtTopTitle.setText("학원정보 없음");
            e.printStackTrace();
        }

        // The tabs must exist before any TabPagerAdapter is set, because the adapter's page count
        // is the tab count. setHeaderCalendar must run before the class-list request below, since
        // it sets the date that request uses.
        initTabLayout();

        setHeaderCalendar();

        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mViewBinding.recyclerviewNewsfeed.setLayoutManager(mLayoutManager);
        mViewBinding.recyclerviewNewsfeed.setHasFixedSize(true);

        mAdapter = new RcycleAdapterNewsfeedV2(getApplicationContext(), mGlideRequestManager, mViewBinding.recyclerviewNewsfeed);
        mAdapter.setAppBarManager(this);
        mViewBinding.recyclerviewNewsfeed.setAdapter(mAdapter);
        mViewBinding.recyclerviewNewsfeed.setItemAnimator(new MyListItemAnimator(getApplicationContext()));

        // Further pages are requested only while the adapter holds fewer items than the total
        // count from the last response; once they are equal, scrolling requests nothing more.
        mEndlessScrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (mAdapter.getItemCount() < ((HomeViewModel) mViewModel).getmListTotalCnt()) {
                    ((HomeViewModel) mViewModel).CallApi_GetCommunityList_Newsfeed(true);
                }
            }
        };

        mViewBinding.nodataLayout.setVisibility(View.GONE);

        // The last index starts at 0, so the first newsfeed request begins at the top. That
        // request is made from menuInfoResult.
        mViewModel.setmLastIndex(0);

        mNaviViewBinding.baseContentView.swipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        // Pull-to-refresh is turned off; only the theme color is set.
        mNaviViewBinding.baseContentView.swipeLayout.setEnabled(false);

        mViewModel.callApi_GetTongMenuList();

        // 수업 리스트 요청
        mViewModel.callApi_GetTeacherClassList(mCd_userTypeID);
        // Scans the menu list saved by an earlier menuInfoResult for the "궁금해요" menu and raises
        // the global help flag. menuInfoResult runs the same check again on the fresh list.
        JSONArray totalMenu = SPUtil.getInstance().getTotalMenuList(getApplicationContext());
        if (totalMenu != null) {
            for (int i = 0; i < totalMenu.length(); i++) {
                JSONObject menu = JSONUtil.getJSONObject(totalMenu, i);
                String menuNm = JSONUtil.getString(menu, "tml_name", "");
                if (menuNm.equals("궁금해요")) {
                    Constants.HELPSTATUS = true;
                    break;
                }
            }
        }

        // The banner and popup helpers both read the responses that SPUtil has stored.
        callApi_getHomeBannerPopup(this::registerHomeBanner, this::checkHomePopup);
    }

    /**
     * On a class-list failure a fresh tab adapter is still installed. It shows the page maps from
     * the last successful result, or null maps if there has been none yet.
     */
    @Override
    public void TearcherClassFailed() {
        mTabPagerAdapter = new TabPagerAdapter();
        homeAttendViewBinding.viewpagerHomeAttendTap.setAdapter(mTabPagerAdapter);
        homeAttendViewBinding.viewpagerHomeAttendTap.setPagingEnabled(false);
    }

    /**
     * Replacing the scroll flags with SNAP alone drops the scroll flag, so the toolbar stops
     * scrolling away. The no-data paths call this.
     */
    private void setToolbarScrollDisabled() {
        AppBarLayout.LayoutParams param = (AppBarLayout.LayoutParams) mNaviViewBinding.baseContentView.toolbarLayout.getLayoutParams();
        param.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        mNaviViewBinding.baseContentView.toolbarLayout.setLayoutParams(param);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result 1008 reloads the newsfeed from the start only when the result is RESULT_OK.
            // Result 1009 refreshes the navigation profile whatever the result code.
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    refreshListData();
                }
                break;
            case 1009:
                setLnbProfileInfo();
                break;
        }
    }

    /**
     * Order matters: the listener's paging state, the last index and the total count are all reset
     * before the request, so the reply replaces the list instead of appending to it.
     */
    private void refreshListData() {
        mEndlessScrollListener.resetState();
        mViewModel.setmLastIndex(0);
        mViewModel.setmListTotalCnt(0);
        mViewModel.CallApi_GetCommunityList_Newsfeed(false);
    }

    @Override
    protected HomeViewModel viewModel() {
        // The factory hands this activity to the view model as its callback interface.
        // ViewModelProviders returns the same instance for this activity on later calls, so
        // setView's second call gets the same view model.
        HomeViewModel homeViewModel = ViewModelProviders.of(this,
                new HomeViewModel.HomeFactory(getApplication(), this)).get(HomeViewModel.class);

        return homeViewModel;
    }

    @Override
    protected void setView() {
        // The main layout and the collapsing header layout come from the base class's setView and
        // setCollapseView helpers, and the main binding gets the view model for data binding.
        mViewBinding = (AtvHomeV2Binding) DataBindingUtil.bind(setView(R.layout.atv_home_v2));
        homeAttendViewBinding = (HomeAttendViewBinding) setCollapseView(R.layout.home_attend_view);

        mViewBinding.setViewModel(viewModel());
    }

    /**
     * Fills one tab page from a page map. An inner pager shows each "page_N" entry and a dot
     * indicator tracks it. With 0 pages only the no-data text shows, with 1 page the dots are
     * hidden, and with more there is one dot per page, 6 dp apart on each side, with the first dot
     * lit.
     */
    private void setDataAttendInfo(View view, JSONObject objectData, String nodataText) {
        LinearLayout layoutTap = view.findViewById(R.id.layout_viewpager);
        MyViewPager viewPager = view.findViewById(R.id.viewpager);
        LinearLayout mLayoutIndicator = view.findViewById(R.id.layout_indicator);
        LinearLayout nodataLayout = view.findViewById(R.id.nodata_layout);
        TextView mTxtNodata = view.findViewById(R.id.txt_nodata);

        HomeAttendPagerAdapter adapter = new HomeAttendPagerAdapter(AtvHomeV2.this, objectData);
        viewPager.setAdapter(adapter);

        // Both areas start hidden, and the count check below decides which one to show.
        layoutTap.setVisibility(View.GONE);
        nodataLayout.setVisibility(View.GONE);

        mTxtNodata.setText(nodataText);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPaggingSelection(position, mLayoutIndicator);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        int mTotalCount = adapter.getCount();
        if (mTotalCount > 0) {
            layoutTap.setVisibility(View.VISIBLE);
            nodataLayout.setVisibility(View.GONE);

            if (mTotalCount <= 1) {
                mLayoutIndicator.setVisibility(View.GONE);
            } else {
                // Existing dots are cleared first, so rebuilding the same page view never adds
                // extra dots.
                mLayoutIndicator.removeAllViews();
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = (int) ImageUtil.dipToPixel(getApplicationContext(), 6);
                lp.rightMargin = lp.leftMargin;
                for (int i = 0; i < mTotalCount; i++) {
                    ImageView dot = new ImageView(getApplicationContext());
                    dot.setImageResource(R.drawable.pg_off);
                    mLayoutIndicator.addView(dot, lp);
                }

                if (mLayoutIndicator.getChildCount() > 1) {
                    mLayoutIndicator.setVisibility(View.VISIBLE);
                } else {
                    mLayoutIndicator.setVisibility(View.GONE);
                }

                setPaggingSelection(0, mLayoutIndicator);
            }
        } else {
            layoutTap.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lights only the dot at the given position. A position outside the child range leaves every
     * dot off.
     */
    private void setPaggingSelection(int position, LinearLayout layoutPage) {
        for (int i = 0; i < layoutPage.getChildCount(); i++) {
            ImageView dot = (ImageView) layoutPage.getChildAt(i);
            dot.setImageResource(i == position ? R.drawable.pg_on : R.drawable.pg_off);
        }
    }

    private void setTabSelectedItem(TabLayout.Tab tab, boolean selected) {
        // Relies on each tab having the custom header view that initTabLayout sets.
        TextView title = tab.getCustomView().findViewById(R.id.txt_tab_title);
        if (selected) {
            int colorId = AndroidExceptUtil.getColor(getApplicationContext(), R.color.colorBaseTheme);
            title.setTextColor(colorId);
        } else {
            int colorId = AndroidExceptUtil.getColor(getApplicationContext(), R.color.non_active_color);
            title.setTextColor(colorId);
        }
    }

    /**
     * Sets up the home banner from the cached response, using only the first option and the first
     * entity. It returns early, leaving the banner's visibility unchanged, when the response, the
     * entity or the option is empty, or when today is outside the date window.
     */
    private void registerHomeBanner() {
        LogUtil.d("HOME_BANNER > registerHomeBanner");
        JSONObject response = SPUtil.getInstance().getHomeBannerInfo(this);
        if (FormatUtil.isNullorEmpty(response)) {
            return;
        }

        JSONArray liteBannerOptionArr = JSONUtil.getJSONArray(response, "liteBannerOption");
        JSONObject liteBannerOption = JSONUtil.getJSONObject(liteBannerOptionArr, 0);

        JSONArray liteBannerEntityArr = JSONUtil.getJSONArray(response, "liteBannerEntity");
        JSONObject liteBannerEntity = JSONUtil.getJSONObject(liteBannerEntityArr, 0);

        if (FormatUtil.isNullorEmpty(liteBannerEntity)) {
            return;
        }

        if (FormatUtil.isNullorEmpty(liteBannerOption)) {
            return;
        }

        boolean isBannerRunable = false;

        String startDt = JSONUtil.getString(liteBannerEntity, "startDT");
        // A missing endDT defaults to a far-future date, so the banner stays active. A missing
        // rollingTimer defaults to "3", and a missing rollingYN defaults to "N".
        String endDt = JSONUtil.getString(liteBannerEntity, "endDT", "30890602");
        String rollingTimer = JSONUtil.getString(liteBannerOption, "rollingTimer", "3");
        String rollingYN = JSONUtil.getString(liteBannerOption, "rollingYN", "N");

        // The dates parse to midnight and are compared with the current instant, both ends
        // excluded. The banner is therefore active from the start day through the day before
        // endDT. A parse failure keeps it off.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            Date currentDate = new Date();
            Date convertStartDate = dateFormat.parse(startDt);
            Date convertEndDate = dateFormat.parse(endDt);

            if (currentDate.compareTo(convertStartDate) > 0 && currentDate.compareTo(convertEndDate) < 0) {
                isBannerRunable = true;
            }

            LogUtil.d("[롤링배너] 현재날짜 : " + dateFormat.format(currentDate));
            LogUtil.d("[롤링배너] 시작날짜 : " + dateFormat.format(convertStartDate));
            LogUtil.d("[롤링배너] 종료날짜 : " + dateFormat.format(convertEndDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!isBannerRunable) {
            return;
        }

        JSONArray imageUrlEntityArr = JSONUtil.getJSONArray(liteBannerEntity, "imageUrlEntity");
        // With a single image the adapter is set and the banner is shown, but no interval, view
        // mode or random order is set. Those are only configured for two or more images.
        int itemCnt = imageUrlEntityArr.length();
        if (itemCnt > 0) {
            HomeImageBannerAdapter adapter = new HomeImageBannerAdapter(this, response);
            homeAttendViewBinding.homeBannerPager.setAdapter(adapter);
            homeAttendViewBinding.homeBannerPager.setItemCnt(itemCnt);
            homeAttendViewBinding.homeBannerPager.setTouchSlideEnabled(false);
            if (itemCnt > 1) {
                homeAttendViewBinding.homeBannerPager.setPagingScrollDuration();
                homeAttendViewBinding.homeBannerPager.setInterval(Long.parseLong(rollingTimer));
                // rollingYN "Y" registers view mode 0; any other value registers mode 1.
                if (rollingYN.equals("Y")) {
                    homeAttendViewBinding.homeBannerPager.registerViewMode(0);
                } else {
                    homeAttendViewBinding.homeBannerPager.registerViewMode(1);
                }
                String randomYN = JSONUtil.getString(liteBannerOption, "randomYN", "N");
                if (itemCnt > 1 && randomYN.equals("Y")) {
                    adapter.setRandomYN("Y");
                } else {
                    adapter.setRandomYN("N");
                }
            }
            homeAttendViewBinding.homeBannerWrap.setVisibility(View.VISIBLE);
        } else {
            homeAttendViewBinding.homeBannerWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the banner pager through unregisterViewMode. Visibility then follows the item count
     * the pager last received from registerHomeBanner.
     */
    private void unregisterHomeBanner() {
        LogUtil.d("HOME_BANNER > unregisterHomeBanner");
        homeAttendViewBinding.homeBannerPager.unregisterViewMode();
        if (homeAttendViewBinding.homeBannerPager.getItemCnt() == 0) {
            homeAttendViewBinding.homeBannerWrap.setVisibility(View.GONE);
        } else {
            homeAttendViewBinding.homeBannerWrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void menuInfoResult(MenuInfo menuInfo) {

        // A returnCode of 0 or less leaves everything unchanged, and no newsfeed request is made.
        // The feed therefore loads only after a successful menu response.
        if (menuInfo.returnCode > 0) {

            ArrayList<HomeNotice> noticeData = menuInfo.getEntityNotice();
            ArrayList<MenuDetailInfo> menuInfoArray = menuInfo.getEntity();


            // The full menu list is saved so the next init can set the help flag before this
            // request returns.
            JSONArray totalMenulist = new JSONArray();
            for (int i = 0; menuInfoArray != null && i < menuInfoArray.size(); i++) {
                totalMenulist.put(menuInfoArray.get(i).getJSONObject());
            }
            SPUtil.getInstance().setTotalMenuList(getApplicationContext(), totalMenulist);

            if (menuInfoArray != null) {
                for (int i = 0; i < menuInfoArray.size(); i++) {
                    String menuNm = menuInfoArray.get(i).getTml_name();
                    if (menuNm != null && menuNm.equals("궁금해요")) {
                        // The help flag is only ever set to true here; nothing in this class
                        // clears it.
                        Constants.HELPSTATUS = true;
                        break;
                    }
                }
            }


            createRnbMenuRow();
            setLnbNotiyInfo(noticeData);

            // First newsfeed page, with isAppend false, so the list is replaced.
            mViewModel.CallApi_GetCommunityList_Newsfeed(false);
        }
    }


    /**
     * Turns the class response into the three tab page maps. It first copies the class, day and
     * time entries into JSON arrays. It then attaches each class's matching day and time entries
     * by c_classID as "dayList" and "timeList". Finally it splits the classes into pages of two
     * for the today-all, today-mine and other-day maps.
     */
    @Override
    public void teacherClassResult(TeacherClassInfo teacherClassInfo) {

        if (teacherClassInfo.returnCode > 0){

            JSONArray sclass = new JSONArray();
            JSONArray sclassDay = new JSONArray();
            JSONArray sclassDayTime = new JSONArray();

            for (int i = 0; i < teacherClassInfo.getEntityClass().size(); i++){
                sclass.put(teacherClassInfo.getEntityClass().get(i).getJSONObject());
            }

            for (int i = 0; i < teacherClassInfo.getEntityClassDay().size(); i++){
                sclassDay.put(teacherClassInfo.getEntityClassDay().get(i).getJSONObject());
            }

            for (int i = 0; i < teacherClassInfo.getEntityClassDayTime().size(); i++){
                sclassDayTime.put(teacherClassInfo.getEntityClassDayTime().get(i).getJSONObject());
            }


            JSONArray classData;
            JSONArray classDayData;
            JSONArray classDayTimeData;

            if (teacherClassInfo.returnCode > 0) {
                int totalClassCnt = sclass.length();
                int totalClassDayCnt = sclassDay.length();
                int totalClassDayTimeCnt = sclassDayTime.length();

                for (int i = 0; i < totalClassCnt; i++) {
                    JSONObject data = JSONUtil.getJSONObject(sclass, i);
                    int classID = JSONUtil.getInteger(data, "c_classID");

                    JSONArray filtered = new JSONArray();
                    for (int j = 0; j < totalClassDayCnt; j++) {
                        JSONObject obj = JSONUtil.getJSONObject(sclassDay, j);
                        if (classID == JSONUtil.getInteger(obj, "c_classID")) {
                            filtered.put(obj);
                        }
                        // The put repeats on every inner pass with the same array, so the final
                        // value is all matching entries. When there are no day entries at all,
                        // "dayList" is never set.
                        JSONUtil.put(data, "dayList", filtered);
                    }

                    filtered = new JSONArray();
                    for (int j = 0; j < totalClassDayTimeCnt; j++) {
                        JSONObject obj = JSONUtil.getJSONObject(sclassDayTime, j);
                        if (classID == JSONUtil.getInteger(obj, "c_classID")) {
                            filtered.put(obj);
                        }
                        JSONUtil.put(data, "timeList", filtered);
                    }
                }

                mTodayAllClass = new JSONObject();
                mTodayMyClass = new JSONObject();
                mAnotherDayClass = new JSONObject();
                classData = new JSONArray();
                classDayData = new JSONArray();
                classDayTimeData = new JSONArray();
                int todayCnt = 0;
                int anotherDayCnt = 0;
                int myClassCnt = 0;
                // An odd count is raised by one, for example 5 becomes 6, so the loop makes one
                // pass at index 5, one past the last class.
                int remainder = totalClassCnt % 2;
                totalClassCnt += remainder;
                // 수업을 두 개씩 묶어 "page_N" 키로 저장
                for (int i = 0; i < totalClassCnt; i++) {
                    JSONObject data = JSONUtil.getJSONObject(sclass, i);
                    int todayYN = JSONUtil.getInteger(data, "isToday", 0);
                    int myClassYN = JSONUtil.getInteger(data, "isMyClass", 0);

                    // Example with today classes A, B, C: A gives page_0 = [A]. B gives page_0 =
                    // [A, B]; the length is 2, so a new array starts and the counter becomes 1. C
                    // gives page_1 = [C]. Each put happens after the add, so every page holds its
                    // items.
                    if (todayYN == 1) {
                        classData.put(data);
                        JSONUtil.put(mTodayAllClass, "page_" + todayCnt, classData);
                        if (classData.length() % 2 == 0) {
                            classData = new JSONArray();
                            todayCnt++;
                        }
                    } else {
                        // Only non-empty class objects are added to the other-day pages.
                        if (!FormatUtil.isNullorEmpty(data)) {
                            classDayData.put(data);
                            JSONUtil.put(mAnotherDayClass, "page_" + anotherDayCnt, classDayData);
                            if (classDayData.length() % 2 == 0) {
                                classDayData = new JSONArray();
                                anotherDayCnt++;
                            }
                        }
                    }

                    // The my-class pages take today's classes marked isMyClass, or all of today's
                    // classes for user type 20.
                    if ((todayYN == 1) && ((myClassYN == 1) || (mCd_userTypeID == 20))) {
                        classDayTimeData.put(data);
                        JSONUtil.put(mTodayMyClass, "page_" + myClassCnt, classDayTimeData);
                        if (classDayTimeData.length() % 2 == 0) {
                            classDayTimeData = new JSONArray();
                            myClassCnt++;
                        }
                    }
                }
            }

            // A new adapter makes the tab pages rebuild from the fresh maps. The old page-change
            // listener is removed before the new one is added, so the tab indicator is never
            // driven twice.
            mTabPagerAdapter = new TabPagerAdapter();
            homeAttendViewBinding.viewpagerHomeAttendTap.setAdapter(mTabPagerAdapter);
            homeAttendViewBinding.viewpagerHomeAttendTap.setPagingEnabled(false);
            if (mTabPageChangeListener != null) {
                homeAttendViewBinding.viewpagerHomeAttendTap.removeOnPageChangeListener(mTabPageChangeListener);
            }
            mTabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(homeAttendViewBinding.tabLayout);
            homeAttendViewBinding.viewpagerHomeAttendTap.addOnPageChangeListener(mTabPageChangeListener);

        }
    }

    @Override
    public void serviceUserInfo(ServiceInfo serviceInfo) {

        // This check accepts returnCode 0, unlike the other callbacks. "Y" stores service use as
        // on. Any other value, including null, stores it as off and calls goHome(true).
        if (serviceInfo.returnCode >= 0) {
            if (serviceInfo.isServiceUse() != null && serviceInfo.isServiceUse().equals("Y")) {
                SPUtil.getInstance().setIsServiceUse(getApplicationContext(), mSchoolID, true);
            } else {
                SPUtil.getInstance().setIsServiceUse(getApplicationContext(), mSchoolID, false);
                goHome(true);
            }
        }
    }

    /**
     * Handles one newsfeed page. The first item carries the server's total count, and the last
     * item's community ID becomes the index for the next request. The page is appended or replaces
     * the list depending on isAppend, and the end-of-list state is set from the count.
     */
    @Override
    public void newsFeedInfo(boolean isAppend, NewsFeedInfo newsFeedInfo) {

        ArrayList<NewsFeedInfo.NewsFeedInfoVO> entity = newsFeedInfo.getEntity();

        // A null entity is treated as an empty page.
        if (newsFeedInfo.getEntity() == null) {
            entity = new ArrayList<>();
        }

        mViewBinding.headerTitle.setVisibility(View.VISIBLE);

        if (newsFeedInfo.returnCode > 0) {
            int newsFeedArraySize = entity.size();

            for (int index = 0; index < newsFeedArraySize; index++) {
                NewsFeedInfo.NewsFeedInfoVO newsFeedInfoVO = entity.get(index);

                if (index == 0) {
                    try {
                        mViewModel.setmListTotalCnt(Integer.parseInt(newsFeedInfoVO.getTotalCount()));
                    } catch (NumberFormatException nfe) {
                        mViewModel.setmListTotalCnt(0);
                    }
                }

                // The index is raised by one to test whether this item is the last, then lowered
                // again so the loop is not disturbed. For example, with size 3, index 2 becomes 3,
                // which equals the size, so item 2's community ID is stored. An unparsable ID
                // stores 0.
                index += 1;
                if (index == newsFeedArraySize) {
                    try {
                        mViewModel.setmLastIndex(Integer.parseInt(newsFeedInfoVO.getCmt_communityID()));
                    } catch (NumberFormatException nfe) {
                        mViewModel.setmLastIndex(0);
                    }
                }
                index -= 1;

                if (isAppend) {
                    mAdapter.addItemDataObject(newsFeedInfoVO);
                }
            }

            // An empty first page does not clear the adapter; old items stay in it while the
            // no-data layout is shown.
            if (!isAppend && newsFeedArraySize > 0) {
                mAdapter.setItemDataArray(entity);
            }

            int visibleTotalCnt = mAdapter.getItemCount();
            LogUtil.d("LIST visibleTotalCnt = " + visibleTotalCnt + " / mListTotalCnt = " + mViewModel.getmListTotalCnt());
            if (!isAppend) {
                if (newsFeedArraySize > 0) {
                    mViewBinding.layoutNewfeedWrap.setVisibility(View.VISIBLE);
                    mViewBinding.nodataLayout.setVisibility(View.GONE);
                } else {
                    mViewBinding.layoutNewfeedWrap.setVisibility(View.GONE);
                    mViewBinding.nodataLayout.setVisibility(View.VISIBLE);
                    setToolbarScrollDisabled();
                }
                mAdapter.setLastData(true);
            } else {
                // Refreshes the new items plus the one before them. For example, 20 items after
                // appending 10 gives start 9 and count 11.
                mAdapter.notifyItemRangeChanged(visibleTotalCnt - newsFeedArraySize - 1, newsFeedArraySize + 1);
                // The list is marked finished once the adapter count equals the server total.
                if (visibleTotalCnt == mViewModel.getmListTotalCnt()) {
                    mAdapter.setLastData(true);
                } else {
                    mAdapter.setLastData(false);
                }
            }
        } else {
            mViewBinding.layoutNewfeedWrap.setVisibility(View.GONE);
            mViewBinding.nodataLayout.setVisibility(View.VISIBLE);
            setToolbarScrollDisabled();
            mAdapter.setLastData(true);
        }
    }

    /**
     * Any failure, whether on the first page or an appended one, hides the whole feed and shows
     * the no-data layout.
     */
    @Override
    public void errNewsFeedInfo(boolean isAppend) {
        mViewBinding.layoutNewfeedWrap.setVisibility(View.GONE);
        mViewBinding.nodataLayout.setVisibility(View.VISIBLE);
        setToolbarScrollDisabled();
        mAdapter.setLastData(true);
    }

    @Override
    public void serviceUserFailed() {

    }

    @Override
    public void showMessageDialog(String message) {

    }

    /**
     * On success the school at the index is moved to the front. For example, [A, B, C] with index
     * 2 becomes [C, A, B]. The new first entry becomes the current school, both are saved, and the
     * home screen restarts with CLEAR_TOP | NEW_TASK.
     */
    @Override
    public void UpdateUserDefaultSchool(UpdateUserDefaultInfo updateUserDefaultInfo, int page, int index) {
        if (updateUserDefaultInfo.returnCode > 0){
            JSONObject object = JSONUtil.getJSONObject(mSchoolList, index);
            mSchoolList = JSONUtil.removeJsonArray(mSchoolList, index);
            mSchoolList = JSONUtil.add(mSchoolList, object, 0);
            mSchoolInfo = JSONUtil.getJSONObject(mSchoolList, 0);
            SPUtil.getInstance().setInternalSchoolList(getApplicationContext(), mSchoolList);
            SPUtil.getInstance().setInternalSchoolInfo(getApplicationContext(), mSchoolInfo);
            LogUtil.d("변경된 학원 정보 : " + mSchoolList);
            Intent i = new Intent();
            Intent intent = CommonUtil.getHomeIntent(getApplicationContext(), i);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        }
    }

    /**
     * Exits on a second back press within 2000 ms. The first press sets the flag, schedules its
     * reset and shows a toast that is created once and reused. A second press in time cancels the
     * toast and the pending reset and finishes. After 2000 ms the runnable clears the flag, so the
     * next press starts over.
     */
    @Override
    public void onBackPressed() {
        if (IS_READY_KILL) {
            if (mFinishStopToast != null) {
                mFinishStopToast.cancel();
            }
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            IS_READY_KILL = false;
            finish();
        } else {
            IS_READY_KILL = true;
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            mFinishStopHandler.postDelayed(mFinishStopRunnable, 2000);
            if (mFinishStopToast == null) {
                mFinishStopToast = Toast.makeText(this, getString(R.string.txt_guide_app_finish), Toast.LENGTH_SHORT);
            }
            mFinishStopToast.show();
        }
    }

    /**
     * Page adapter for the two class tabs. Its count follows the tab layout, and each page is
     * inflated fresh and filled from the page map chosen for its position.
     */
    public class TabPagerAdapter extends PagerAdapter {
        private LayoutInflater mInflater;

        public TabPagerAdapter() {
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        @Override
        public int getCount() {
            // Two pages, the tabs added in initTabLayout.
            return homeAttendViewBinding.tabLayout.getTabCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String noAttendText;
            switch (position) {
                case 0:
                    // Position 0 always shows today's my-class pages. Position 1 shows other-day
                    // pages for user type 20 and today's full list otherwise, matching the tab
                    // titles.
                    mCurrentItems = mTodayMyClass;
                    noAttendText = "오늘 수업이 없습니다.";
                    break;
                case 1:
                    if (mCd_userTypeID == 20) {
                        mCurrentItems = mAnotherDayClass;
                        noAttendText = "다른 요일 수업이 없습니다.";
                    } else {
                        mCurrentItems = mTodayAllClass;
                        noAttendText = "오늘 수업이 없습니다.";
                    }
                    break;
                default:
                    noAttendText = "수업이 없습니다.";
                    break;
            }

            // Each call inflates a new page, so a rebuilt adapter always shows the current maps.
            View itemView = mInflater.inflate(R.layout.frg_home_attend_info, null);

            setDataAttendInfo(itemView, mCurrentItems, noAttendText);

            ViewPager vp = (ViewPager) container;
            vp.addView(itemView, 0);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ViewPager vp = (ViewPager) container;
            vp.removeView((View) object);
        }

        @Nullable
        @Override
        public Parcelable saveState() {
            // No state is saved; pages are rebuilt from the activity's fields instead.
            return null;
        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        }

    }

}
