/*
 * Home screen for academy staff: a fee and attendance dashboard for a chosen date, a two-tab list
 * of classes, a newsfeed, a rolling banner and a full-screen popup. On each resume it asks
 * HomeAdminViewModel for service-use info, and serviceUserInfo then starts the manage-info, menu
 * and teacher-class requests. Their results return through the HomeAdminMoelInterface callbacks
 * and fill the views. menuInfoResult, after a successful menu load, goes on to fetch the newsfeed.
 * teacherClassResult splits classes into "page_N" objects of at most two classes, which
 * TabPagerAdapter and setDataAttendInfo show as nested pagers. The calendar label's tag holds the
 * selected "yyyy.MM.dd" date that the date buttons and menu links read.
 */
package com.dranonia.tonglite.newversion.view.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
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
import com.dranonia.tonglite.adapter.RcycleAdapterNewsfeed;
import com.dranonia.tonglite.atv.web.AtvWebHomeFullPopup;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvHomeAdminv2Binding;
import com.dranonia.tonglite.fcm.FCMActivity;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.model.home.HomeDayInfo;
import com.dranonia.tonglite.newversion.model.home.HomeManageInfo;
import com.dranonia.tonglite.newversion.model.home.HomeNotice;
import com.dranonia.tonglite.newversion.model.home.MenuDetailInfo;
import com.dranonia.tonglite.newversion.model.home.MenuInfo;
import com.dranonia.tonglite.newversion.model.home.ServiceInfo;
import com.dranonia.tonglite.newversion.model.home.TeacherClassInfo;
import com.dranonia.tonglite.newversion.view.BaseNaviActivity;
import com.dranonia.tonglite.newversion.viewmodel.home.HomeAdminViewModel;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyViewPager;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the view model's callback interface so HomeAdminViewModel can hand results back here,
 * and AppBarManager so the newsfeed adapter can collapse or expand the app bar through
 * collapseAppBar and expandAppBar.
 */
public class AtvHomeAdminV2 extends BaseNaviActivity<HomeAdminViewModel> implements HomeAdminViewModel.HomeAdminMoelInterface, AppBarManager {
    
    /**
     * Recreated on every successful teacherClassResult and set on mViewPagerHomeAttendTap, so the
     * tab pages are rebuilt from the newest class lists.
     */
    private TabPagerAdapter mTabPagerAdapter;
    /**
     * Reassigned in instantiateItem just before it is passed to setDataAttendInfo; it only carries
     * the page set for the tab being built at that moment.
     */
    private JSONObject mCurrentItems;
    /**
     * Built in teacherClassResult as an object whose keys "page_0", "page_1" and so on each map to
     * an array of at most two class objects. This one holds every class flagged isToday.
     */
    private JSONObject mTodayAllClass;
    /**
     * Same page layout as mTodayAllClass, holding the classes not flagged isToday; tab position 1
     * shows it when mCd_userTypeID is 20.
     */
    private JSONObject mAnotherDayClass;
    /**
     * Same page layout, holding today's classes flagged isMyClass, or all of today's classes when
     * mCd_userTypeID is 20.
     */
    private JSONObject mTodayMyClass;

    /**
     * Both headers are inflated from tab_header_item in initTabLayout. mTabRightHeader is added
     * first, so it is tab position 0.
     */
    private View mTabLeftHeader;            // tab header - left차시
    private View mTabRightHeader;           // tab header - right 차시
    /**
     * Found in onCreate inside homeAdminAttendView; its adapter is only set once
     * teacherClassResult has data.
     */
    private MyViewPager mViewPagerHomeAttendTap;
    private AtvHomeAdminv2Binding mViewBinding; 
    
    private RcycleAdapterNewsfeed mAdapter;
    /**
     * Linear manager for the newsfeed list, created in init.
     */
    private RecyclerView.LayoutManager mLayoutManager;             // RecyclerView 관리를 위해
    private RequestManager mGlideRequestManager;
    /**
     * Kept so the listener that moves the tab indicator with the pager is added only once,
     * although teacherClassResult runs again after the Today button.
     */
    private TabLayout.TabLayoutOnPageChangeListener mTabPageChangeListener;



    /**
     * tab면 초기화
     */    
    private void initTabLayout() {
        // Builds two custom tab headers from the same layout. Position 0 gets the title for
        // today's classes, and the section title mirrors it. The wording depends on whether
        // mCd_userTypeID is 20, matching what TabPagerAdapter puts on each position.
        mTabRightHeader = LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_header_item, null);
        TextView txt_tab_rTitle = mTabRightHeader.findViewById(R.id.txt_tab_title);
        
        if( mCd_userTypeID == 20){
            txt_tab_rTitle.setText("오늘 나의 수업");
            mViewBinding.txtClassAttendTitle.setText("오늘 나의 수업");
        }else{
            txt_tab_rTitle.setText("오늘 학원 수업");
            mViewBinding.txtClassAttendTitle.setText("오늘 학원 수업");
        }
        
        // Only the first header starts in the theme color because TabLayout selects the first tab
        // added; setTabSelectedItem recolors both headers on later changes.
        txt_tab_rTitle.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(), R.color.colorBaseTheme));

        mTabLeftHeader =LayoutInflater.from(getApplicationContext()).inflate(R.layout.tab_header_item, null);
        TextView txt_tab_lTitle = mTabLeftHeader.findViewById(R.id.txt_tab_title);
        // Position 1 label: when mCd_userTypeID is 20 the adapter shows mAnotherDayClass there,
        // otherwise mTodayMyClass.
        if( mCd_userTypeID == 20){
            txt_tab_lTitle.setText("다른 요일 수업");
        }else{
            txt_tab_lTitle.setText("오늘 나의 수업");
        }

        TabLayout.Tab tab_right = mViewBinding.tabLayout.newTab().setCustomView(mTabRightHeader);
        TabLayout.Tab tab_left = mViewBinding.tabLayout.newTab().setCustomView(mTabLeftHeader);

        mViewBinding.tabLayout.addTab(tab_right);
        mViewBinding.tabLayout.addTab(tab_left);

        // GRAVITY_FILL spreads the two tabs across the full width.
        mViewBinding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

    }

    /**
     * Converts density-independent pixels to pixels using the display density, truncating the
     * fraction; for example 10 dp at density 2.0 gives 20 px.
     */
    private int setDp(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    
    @Override
    protected HomeAdminViewModel viewModel() {
        // The factory passes the application and this activity, so the view model can call back
        // through HomeAdminMoelInterface. ViewModelProviders returns the same instance for this
        // activity, so the binding set in setView and mViewModel refer to one view model.
        return ViewModelProviders.of(this,
                new HomeAdminViewModel.HomeAdminFactory(
                        getApplication(),this)
        ).get(HomeAdminViewModel.class);
    }

    @Override
    protected void init() {

        // Configures the base navigation's right and left header buttons before the views are
        // filled.
        setRNBisMenu();
        setLNBisProfileBtn();

        // The newsfeed, its header and both main sections start hidden. serviceUserInfo or
        // serviceUserFailed reveal the main sections, and callApi_GetCommunityList_Newsfeed
        // reveals the feed only when posts arrive.
        mViewBinding.layoutNewfeedWrap.setVisibility(View.GONE);
        mViewBinding.headerTitle.setVisibility(View.GONE);
        mViewBinding.homeMainView.setVisibility(View.GONE);
        mViewBinding.homeAdminAttendView.setVisibility(View.GONE);

        // School count decides the header. With more than one school the other-school icon shows
        // and tapping the title opens AlertChangedSchool. With none, an alert is shown whose close
        // logs out. Any exception, such as mSchoolList being null, leaves a placeholder title
        // instead.
        try{
            mTxtTopTitle.setText(mSchoolName);
            mViewModel.setmSchoolCnt(mSchoolList.length());
           if(mViewModel.getmSchoolCnt()> 1){
                mIconOtherSchool.setVisibility(View.VISIBLE);
            }else{
                mIconOtherSchool.setVisibility(View.GONE);
               if(mViewModel.getmSchoolCnt() == 0){
                   Alert commAlert = new Alert();
                   commAlert.setOnCloseListener((dialog, which) -> logout());
                   commAlert.commonAlertNotitle(this,"학원 정보가 없습니다.");
               }
            }
           
        }catch (Exception e){
            mTxtTopTitle.setText("학원정보 없음");
            e.printStackTrace();
        }

        // Must run before configureListener attaches the tab listener and before TabPagerAdapter,
        // whose getCount reads the tab count.
        initTabLayout();

/*********************************************************************************
 *
 *                      관리자 START
 *
 * ********************************************************************************/

        mGlideRequestManager = Glide.with(getApplicationContext());
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change.
        mViewBinding.recyclerviewNewsfeed.setLayoutManager(mLayoutManager);
        mViewBinding.recyclerviewNewsfeed.setHasFixedSize(true);

        // specify an adapter
        mAdapter = new RcycleAdapterNewsfeed(getApplicationContext() , mGlideRequestManager, mViewBinding.recyclerviewNewsfeed);
        // The adapter calls back into collapseAppBar and expandAppBar of this activity.
        mAdapter.setAppBarManager(this);                // Appbar Collapse관리
        mViewBinding.recyclerviewNewsfeed.setAdapter(mAdapter);


        //관리자일때
        mViewBinding.txtTodayAmt.setText("0");
        mViewBinding.txtReceiptCntInfo.setText("0");
        mViewBinding.txtRefundCntInfo.setText("0");
        mViewBinding.txtExamptCntInfo.setText("0");

        mViewBinding.txtMonthAmt.setText("0");
        mViewBinding.txtMonValue.setText("0원");
        mViewBinding.txtUnpaidAmt.setText("0");



        // Today's date in "yyyy.MM.dd", the format used for the calendar tag throughout. The
        // allowed range runs from 12 months ago to today; it bounds the date picker and disables
        // the next and previous buttons at its ends.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date currentTimeNDate = new Date(System.currentTimeMillis());
        String curDT = sdf.format(currentTimeNDate);
        mViewModel.setmCurntDT(curDT);


        Calendar todayCal = Calendar.getInstance();
        todayCal.add(Calendar.MONTH, -12);// 12달전 월 구하기
        mViewModel.setmStrMaxDT(mViewModel.getmCurntDT());
        mViewModel.setmStrMinDT(sdf.format(todayCal.getTime()));


        // Dots are stripped so the day-of-week helper receives a "yyyyMMdd" string.
        mViewModel.setmDayName(FormatUtil.FormatCalendarGetDayOfWeek2(mViewModel.getmCurntDT().replace(".","")));           //달력 선택일  요일


        // The label shows the date plus weekday for display only. The tag keeps the bare date that
        // moreView, the student-status button, the date picker and getMoveYYYYMMDD read back.
        mViewBinding.txtCalendarView.setText(mViewModel.getmCurntDT() + "("+  mViewModel.getmDayName() +")" );
        mViewBinding.txtCalendarView.setTag(mViewModel.getmCurntDT());


        String uType;
        // The user-type string from the current school info, with a fixed fallback, becomes the
        // push tag for this device.
        uType= JSONUtil.getString(mSchoolInfo, "userType", "선생님");

        FingerPushApi fingerPushApi = new FingerPushApi();
        fingerPushApi.setTag(getApplicationContext(), uType);

        // Scans the cached menu list for the help menu by its display name and sets
        // Constants.HELPSTATUS to true if found; menuInfoResult repeats this check on the fresh
        // list.
        JSONArray tmpTotalMenuList = SPUtil.getInstance().getTotalMenuList(getApplicationContext());
        if (tmpTotalMenuList != null) {
            for (int i = 0; i < tmpTotalMenuList.length(); i++) {
                JSONObject obj = JSONUtil.getJSONObject(tmpTotalMenuList, i);
                if (JSONUtil.getString(obj, "tml_name", "").equals("궁금해요")) {
                    Constants.HELPSTATUS = true;
                    break;
                }
            }
        }

        // Fetches banner and popup data, passing registerHomeBanner and checkHomePopup as the
        // callbacks that use the stored result.
        callApi_getHomeBannerPopup(this::registerHomeBanner, this::checkHomePopup);

    }

   
    @Override
    protected void onCreate(Bundle state) {
        // mViewBinding must be bound by the time super.onCreate returns, since the next line reads
        // it.
        super.onCreate(state);

        mViewPagerHomeAttendTap = (MyViewPager) mViewBinding.homeAdminAttendView.findViewById(R.id.viewpager_home_attend_tap);

        // Gives the view model the app number and school ID that its API calls need, before
        // onResume triggers the first request.
        if (mViewModel != null){
            mViewModel.setData(mU_AppNumber,mSchoolID);
        }

        // A launch with ACTION_LOGOUT logs out at once. ACTION_NOTIFY is forwarded to
        // FCMActivity.startApp only when FCMActivity.mIsPushStartApp is false.
        Intent tmpIntent = this.getIntent();
        if ( tmpIntent != null) {
            String action = this.getIntent().getAction();
            if (!FormatUtil.isNullorEmpty(action)) {
                if ("ACTION_LOGOUT".equals(action)) {
                    logout();
                } else if (!FCMActivity.mIsPushStartApp && action.equals("ACTION_NOTIFY")) {
                    FCMActivity.startApp(getApplicationContext(), this.getIntent(), false);
                }
            }
        }
    }

    @Override
    protected void setView() {
        // Binds the inflated layout and attaches the view model so data-bound expressions in
        // atv_home_adminv2 can read it.
        mViewBinding = DataBindingUtil.bind(setView(R.layout.atv_home_adminv2));
        mViewBinding.setViewModel(viewModel());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only logout is handled for intents delivered to the running activity; other actions are
        // ignored here.
        String action = intent.getAction();
        if ("ACTION_LOGOUT".equals(action)) {
            logout();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each resume requests service-use info; serviceUserInfo then reloads the dashboard, menus
        // and class lists. The counter is raised before the call and set back to 0 right after it.
        if(mViewModel.getmGetServiceUseCallCnt() == 0) {
            mViewModel.setmGetServiceUseCallCnt(mViewModel.getmGetServiceUseCallCnt() + 1);
            mViewModel.callApi_GetServiceUseInfo();
            mViewModel.setmGetServiceUseCallCnt(0);
        }

        // Refreshes the unread notification count on every resume.
        callApi_GetUserNotify_OnlyCount();

        // Restarts banner rolling, which onPause stops.
        registerHomeBanner();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner's rolling so it does not run while the screen is not in front.
        unregisterHomeBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeBanner();
    }

    /**
     * Shows the full-screen popup stored in preferences when four checks pass: returnCode is
     * non-zero, the user type appears in targetUserType, now lies strictly between startDT and
     * endDT ("yyyyMMddHHmmss"), and CommonUtil.compareDate of today against the saved show day
     * returns 1 or 2.
     */
    private void checkHomePopup() {
        // 저장데이터 조회
        JSONObject jsonObject = SPUtil.getInstance().getPoupInfo(getApplicationContext());

        if (JSONUtil.getInteger(jsonObject, "returnCode") == 0)
            return;

        JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "entity");

        // Only the first popup entry is considered.
        JSONObject subjObj = JSONUtil.getJSONObject(jsonArray, 0);
        String startDT = JSONUtil.getString(subjObj, "startDT");
        String endDT = JSONUtil.getString(subjObj, "endDT");
        String url = JSONUtil.getString(subjObj, "url");
        String targetUserType = JSONUtil.getString(subjObj, "targetUserType");

        // A substring test on the user-type ID; for example a targetUserType of "10,20" passes for
        // ID 20.
        if (!targetUserType.contains(String.valueOf(mCd_userTypeID)))
            return;

        // 노출조건 설정
        boolean boolyn = false;

        // Both bounds are exclusive. If either date fails to parse, boolyn stays false and no
        // popup shows.
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        try {
            Date currDate = new Date();
            Date startDate = dtFormat.parse(startDT);
            Date endDate = dtFormat.parse(endDT);

            boolyn = ((currDate.compareTo(startDate) > 0) && (currDate.compareTo(endDate) < 0));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!boolyn)
            return;

        // 팝업쇼 적용
        String currDate = FormatUtil.FormatCalendarGetString(Calendar.getInstance(), "yyyyMMdd");
        // Day saved by the popup screen, read back as "yyyyMMdd" for the comparison.
        String saveDate = SPUtil.getInstance().getPopupShowDay(getApplicationContext());

        LogUtil.d("[풀팝업] 오늘날짜 : " + currDate + ", 팝업쇼 날짜 : " + saveDate);

        Calendar saveCal = FormatUtil.FormatStringGetCalendar(saveDate, "yyyyMMdd");
        int compareDate = CommonUtil.compareDate(Calendar.getInstance(), saveCal);

        boolyn = (compareDate == 1) || (compareDate == 2);

        if (boolyn) {
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), AtvWebHomeFullPopup.class);
            // The popup screen receives the URL to load under BUNDLE_KEY_DATA.
            intent.putExtra("BUNDLE_KEY_DATA", url);
            startActivity(intent);
        }
    }


    /**
     *  학교 변경 Alert
     */
    protected void AlertChangedSchool(){
        // Offers two ways to switch school. The close listener sends the chosen school to the
        // server as the new default and, on success, reorders the local list. The list listener
        // only switches the stored current school with no server call. Both restart the home
        // screen with NEW_TASK and CLEAR_TOP and finish this instance.
        Alert changed = new Alert();
        //순서 변경
        changed.setOnCloseListener((dialog, position) -> {
            JSONObject jsonObject = JSONUtil.getJSONObject(mSchoolList, position);
            // Falls back to the current mSchoolID if the entry has no s_schoolID.
            int schoolInfoId = JSONUtil.getInteger(jsonObject,"s_schoolID", mSchoolID);

            //순서 변경 api(1순위)
            LogUtil.d("순서 변경(1순위) = "+jsonObject);
            MyHttpClient httpClient = CallApi.getInstance(getApplicationContext()).UpdateUserDefaultSchool(mU_AppNumber, schoolInfoId);

            // Shows a progress indicator on this activity while the request runs.
            httpClient.addProgress(AtvHomeAdminV2.this);

            httpClient.execute(new MyHttpCallback(getApplicationContext(), httpClient) {
                @Override
                protected void resultSuccess(Call call, int returnCode, String returnMessage, JSONObject entity, Response response) {
                    // 순서 변경 성공
                    if (returnCode > 0) {
                        //json 수정
                        mSchoolList = JSONUtil.removeJsonArray(mSchoolList ,position);
                        // Removing then inserting at index 0 moves the chosen school to the front;
                        // for a list A, B, C and position 2 the result is C, A, B, and index 0
                        // becomes mSchoolInfo.
                        mSchoolList = JSONUtil.add(mSchoolList ,jsonObject,0);
                        mSchoolInfo = JSONUtil.getJSONObject(mSchoolList ,0);

                        //shared 저장
                        Context context = getApplicationContext();
                        // Both the list and the current school are saved before the restart so the
                        // new home screen reads the updated order.
                        SPUtil.getInstance().setInternalSchoolList(context ,mSchoolList);
                        SPUtil.getInstance().setInternalSchoolInfo(context ,mSchoolInfo);

                        LogUtil.d("변경된 학원 정보 : "+String.valueOf(mSchoolList));

                        // 재시작
                        Intent intent = new Intent();
                        Intent homeIntent = CommonUtil.getHomeIntent(context, intent);
                        // CLEAR_TOP with NEW_TASK removes this home instance from the stack so the
                        // restarted one loads the new school.
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        // Fade in with the old screen held, so the restart looks like a refresh.
                        overridePendingTransition(R.anim.fade , R.anim.hold);
                        finish();
                    }
                }

                // On failure nothing changes; the list and current school stay as they were.
                @Override
                protected void resultFailure(Call call, String message) { }
            });
        });

        //학원선택(2순위)
        changed.setOnListAlertListener((dialog, which, data)-> {
            // The alert passes the chosen school object itself as data; it becomes the current
            // school without changing list order.
            mSchoolInfo = (JSONObject) data;
            LogUtil.d("학원 선택 = "+String.valueOf(mSchoolInfo));

            // 재시작
            SPUtil.getInstance().setInternalSchoolInfo(getApplicationContext(), mSchoolInfo);

            Intent intent = new Intent();
            Intent homeIntent = CommonUtil.getHomeIntent(getApplicationContext(), intent);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        });
        // The alert is built from the full list with the current school passed in.
        changed.changeSchoolAlert(this,mSchoolList,mSchoolInfo);
    }

    // 탭 텍스트 색 변경
    private void setTabSelectedItem(TabLayout.Tab tab, boolean selected) {
        // Relies on each tab having the custom view from initTabLayout containing txt_tab_title.
        TextView txt = tab.getCustomView().findViewById(R.id.txt_tab_title);
        if (selected) {
            txt.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(), R.color.colorBaseTheme));
        } else {
            txt.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(), R.color.non_active_color));
        }
    }

    /**
     * Shows the rolling banner from cached data. It needs a first option and a first entity, and
     * the date must lie strictly between startDT and endDT ("yyyyMMdd"). Since the current time is
     * after midnight, the banner shows on its start day but not on its end day. A missing endDT
     * uses the fixed default.
     */
    private void registerHomeBanner() {
        LogUtil.d("HOME_BANNER > registerHomeBanner");

        JSONObject homeBannerInfo = SPUtil.getInstance().getHomeBannerInfo(this);
        if (FormatUtil.isNullorEmpty(homeBannerInfo))
            return;

        // Only the first option object and the first entity are used.
        JSONArray arrayOption = JSONUtil.getJSONArray(homeBannerInfo, "liteBannerOption");
        JSONObject objectOption = JSONUtil.getJSONObject(arrayOption, 0);

        JSONArray arrayEntity = JSONUtil.getJSONArray(homeBannerInfo, "liteBannerEntity");
        JSONObject objectEntity = JSONUtil.getJSONObject(arrayEntity, 0);

        if (FormatUtil.isNullorEmpty(objectEntity) || FormatUtil.isNullorEmpty(objectOption))
            return;

        String startDt = JSONUtil.getString(objectEntity, "startDT");
        String endDt = JSONUtil.getString(objectEntity, "endDT", "30890602");
        // Defaults apply when keys are missing: rollingTimer "3" and rollingYN "N".
        String timerSec = JSONUtil.getString(objectOption, "rollingTimer", "3");
        String rollingYn = JSONUtil.getString(objectOption, "rollingYN", "N");

        // 노출조건 설정
        boolean boolyn = false;

        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd");

        try {
            Date currDate = new Date();
            Date startDate = dtFormat.parse(startDt);
            Date endDate = dtFormat.parse(endDt);

            boolyn = ((currDate.compareTo(startDate) > 0) && (currDate.compareTo(endDate) < 0));

            LogUtil.d("[롤링배너] 현재날짜 : " + dtFormat.format(currDate));
            LogUtil.d("[롤링배너] 시작날짜 : " + dtFormat.format(startDate));
            LogUtil.d("[롤링배너] 종료날짜 : " + dtFormat.format(endDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (!boolyn) {
            return;
        }

        JSONArray arrImg = JSONUtil.getJSONArray(objectEntity, "imageUrlEntity");
        // One banner page per image URL in the first entity.
        int nCnt =  arrImg.length();

        if (nCnt > 0) {
            HomeImageBannerAdapter adapter = new HomeImageBannerAdapter(this, homeBannerInfo);
            mViewBinding.homeBannerPager.setAdapter(adapter);

            // Touch sliding is turned off, so pages change only through the pager's own timing.
            mViewBinding.homeBannerPager.setItemCnt(nCnt);
            mViewBinding.homeBannerPager.setTouchSlideEnabled(false);

            // Rolling is configured only for two or more images. rollingYN "Y" selects view mode
            // 0, anything else mode 1. Random order is applied only when randomYN is "Y".
            if (nCnt > 1) {
                mViewBinding.homeBannerPager.setPagingScrollDuration();
                // The timer string is parsed as a long, so a non-numeric rollingTimer would throw
                // NumberFormatException here.
                mViewBinding.homeBannerPager.setInterval(Long.parseLong(timerSec));
                if (rollingYn.equals("Y"))
                    mViewBinding.homeBannerPager.registerViewMode(0);
                else
                    mViewBinding.homeBannerPager.registerViewMode(1);

                String randomYn = JSONUtil.getString(objectOption, "randomYN", "N");
                if (nCnt > 1 && randomYn.equals("Y"))
                    adapter.setRandomYN("Y");
                else
                    adapter.setRandomYN("N");
            }

            // The banner area is visible only when at least one image exists.
            mViewBinding.homeBannerWrap.setVisibility(View.VISIBLE);
        } else {
            mViewBinding.homeBannerWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the pager's view mode. Visibility follows the item count the pager already holds, so a
     * banner registered earlier stays visible.
     */
    private void unregisterHomeBanner() {
        LogUtil.d("HOME_BANNER > unregisterHomeBanner");

        mViewBinding.homeBannerPager.unregisterViewMode();
        if (mViewBinding.homeBannerPager.getItemCnt() == 0)
            mViewBinding.homeBannerWrap.setVisibility(View.GONE);
        else
            mViewBinding.homeBannerWrap.setVisibility(View.VISIBLE);
    }

    /**
     * 수업관리
     */
    public void moreView(View view) {
        // Opens a web menu from the clicked view's tag, which holds the menu key used in mMenuMap.
        // The URL is tml_filename followed by "?searchDate=" and the calendar tag.
        String searchDate = mViewBinding.txtCalendarView.getTag().toString();
        String key = (String) view.getTag();
        JSONObject rowMenu = mMenuMap.get(key);

        String name = JSONUtil.getString(rowMenu, "tml_name");
        String url = JSONUtil.getString(rowMenu, "tml_filename") + "?searchDate=" + searchDate;
        
        if (key != null && key.equals("ML022")) {
            if( view.getId() == R.id.txt_btn_total_unpaid){
                url += "&tabIndex=1";
            }else{
                url += "&tabIndex=2";
            }
        }
        goWebCommonMenu(name, url);
    }

    @Override
    protected void configureListener() {

        // The student-status detail button always opens menu key ML063 for the selected date,
        // building the URL the same way as moreView.
        mViewBinding.studentStatusView.setBtnDetailClickListener(v -> {

            String searchDate = mViewBinding.txtCalendarView.getTag().toString();
            String key = "ML063";
            JSONObject rowMenu = mMenuMap.get(key);

            String name = JSONUtil.getString(rowMenu, "tml_name");
            String url = JSONUtil.getString(rowMenu, "tml_filename") + "?searchDate=" + searchDate;

            goWebCommonMenu(name, url);
        });
       
        // 출석
        mViewBinding.attendStatusView.setBtnDetailClickListener(v -> goManageAttend(false));

        // Tab selection drives the pager, and the pager drives the tab back through
        // mTabPageChangeListener. Paging by swipe is disabled in teacherClassResult, so the tabs
        // are the way to switch.
        mViewBinding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPagerHomeAttendTap.setCurrentItem(tab.getPosition());
                setTabSelectedItem(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectedItem(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        // The school-switch alert opens only when there is more than one school.
        mTxtTopTitle.setOnClickListener(v -> {
            if(((HomeAdminViewModel)mViewModel).getmSchoolCnt() > 1 )
                AlertChangedSchool();
        });
        
        
        //리사이클러 클릭
        this.mAdapter.setOnRecyclerItemClickListener((v,pos, data)->{
            int cID = JSONUtil.getInteger(data, "cd_communityTypeID",-1);
            goDetailView(cID, data,  mCd_userTypeID, mSchoolID);
        });

        // Opens a date picker bounded by the stored min and max dates. A picked date updates the
        // weekday, label and tag, then requests manage info for it; manageInfoResult sets the
        // label and tag again from the search date.
        mViewBinding.txtCalendarView.setOnClickListener(view -> {

            Alert dtAct = new Alert();

            //일자 선택
            dtAct.setOnDatePickerListener((dlg, date)-> {
                ((HomeAdminViewModel)mViewModel).setmDayName(FormatUtil.FormatCalendarGetDayOfWeek2(date.replace(".","")));     //달력 선택일  요일

                mViewBinding.txtCalendarView.setText(date + "("+  ((HomeAdminViewModel)mViewModel).getmDayName() +")" );
                mViewBinding.txtCalendarView.setTag(date);
                ((HomeAdminViewModel)mViewModel).callApi_GetManageInfoV2(date);
            });
            // The picker opens on the date held in the label's tag.
            String curDate =  view.getTag().toString();
            dtAct.showDatePicker(this , curDate ,((HomeAdminViewModel)mViewModel).getmStrMinDT(), ((HomeAdminViewModel)mViewModel).getmStrMaxDT());

        });

                //오늘 버튼
        mViewBinding.btnToday.setOnClickListener(view->{

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date currentTimeNDate = new Date(System.currentTimeMillis());
            String curDT = sdf.format(currentTimeNDate);
            ((HomeAdminViewModel)mViewModel).setmCurntDT(curDT);

            Calendar todayCal = Calendar.getInstance();
            todayCal.add(Calendar.MONTH, -11);// 11달전 월 구하기
            ((HomeAdminViewModel)mViewModel).setmStrMaxDT(((HomeAdminViewModel)mViewModel).getmCurntDT());
            ((HomeAdminViewModel)mViewModel).setmStrMinDT(sdf.format(todayCal.getTime()));
            
            ((HomeAdminViewModel)mViewModel).callApi_GetManageInfoV2(((HomeAdminViewModel)mViewModel).getmCurntDT());
            ((HomeAdminViewModel)mViewModel).callApi_GetTeacherClassList(mCd_userTypeID);
        });

        // Selected state is the enabled flag: manageInfoResult clears it at the window's ends and
        // stores the target date in the tag, which this click sends.
        mViewBinding.btnMonthNext.setOnClickListener(view->{
            //다음 , 더이상 앞으로 선택할 달력이 없을 경우
            if( view.isSelected()) {
                ((HomeAdminViewModel)mViewModel).callApi_GetManageInfoV2(view.getTag().toString());
            }
        });

        mViewBinding.btnMonthPrev.setOnClickListener(view->{

            //이전달 구하기 , 더이상 이전달로 이동할 달력이 없을 경우
            if( view.isSelected()) {
                ((HomeAdminViewModel)mViewModel).callApi_GetManageInfoV2(view.getTag().toString());
            }

        });

    }

    /**
     * Shifts the calendar tag's date by the given number of days and formats it as "yyyy.MM.dd".
     * Month and day are zero-padded, and Calendar rolls over months and years; for example the
     * last day of a month plus 1 becomes day 01 of the next month.
     */
    private String getMoveYYYYMMDD(int day){

        String basicDay = mViewBinding.txtCalendarView.getTag().toString();
        Calendar cal = FormatUtil.FormatStringGetCalendar(basicDay, "yyyy.MM.dd");
        cal.add(Calendar.DATE,day);

        String strMoveDt = String.valueOf(cal.get(Calendar.YEAR))+".";
        strMoveDt += new DecimalFormat("00").format((cal.get(Calendar.MONTH)+1))+".";
        strMoveDt += new DecimalFormat("00").format(cal.get(Calendar.DATE));

        return strMoveDt ;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1009 comes back from the profile screen and refreshes the left navigation's
        // profile info; other codes are ignored.
        switch (requestCode) {

            case 1009:                  // 프로필변경 후 세팅 갱신
                setLnbProfileInfo();
                break;

        }

    }
    
    /**
     * Fills one tab page. It inflates a nested pager of class pages from list, shows either the
     * pager or the no-data message, and builds one indicator dot per page when there are two or
     * more pages.
     */
    private void setDataAttendInfo(final View view, JSONObject list, String noDataTxt) {
        LinearLayout viewpagerSection = (LinearLayout) view.findViewById(R.id.layout_viewpager);
        MyViewPager viewpager = (MyViewPager) view.findViewById(R.id.viewpager);

        LinearLayout mLayoutIndicator = (LinearLayout) view.findViewById(R.id.layout_indicator);
        LinearLayout nodataSection 		= (LinearLayout) view.findViewById(R.id.nodata_layout);
        TextView nodataTxt 		= (TextView) view.findViewById(R.id.txt_nodata);

        // Keeps up to three pages on each side alive so neighbouring pages are not rebuilt while
        // paging.
        viewpager.setOffscreenPageLimit(3);

        HomeAttendPagerAdapter pagerAdapter = new HomeAttendPagerAdapter(this, list);
        viewpager.setAdapter(pagerAdapter);

        // Both sections are hidden first, then exactly one is shown once the page count is known.
        viewpagerSection.setVisibility(View.GONE);
        nodataSection.setVisibility(View.GONE);

        nodataTxt.setText(noDataTxt);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot to the newly selected page.
                setPaggingSelection(position, mLayoutIndicator);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        int itemCount = pagerAdapter.getCount();

        if (itemCount > 0) {
            viewpagerSection.setVisibility(View.VISIBLE);
            nodataSection.setVisibility(View.GONE);

            // A single page needs no indicator.
            if (itemCount <= 1) {
                mLayoutIndicator.setVisibility(View.GONE);
            } else {
                // Old dots are removed so a rebuilt page does not stack new dots onto previous
                // ones.
                mLayoutIndicator.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 6 dp margin on each side of every dot.
                params.leftMargin = (int)ImageUtil.dipToPixel(getApplicationContext(), 6);
                params.rightMargin = params.leftMargin;
                for (int i = 0; i < itemCount; i++) {
                    ImageView img = new ImageView(getApplicationContext());
                    img.setImageResource(R.drawable.pg_off);
                    mLayoutIndicator.addView(img, params);
                }

                if (mLayoutIndicator.getChildCount() > 1) {
                    mLayoutIndicator.setVisibility(View.VISIBLE);
                } else {
                    mLayoutIndicator.setVisibility(View.GONE);
                }

                // Highlights the first dot to match the pager's starting page.
                setPaggingSelection(0, mLayoutIndicator);


            }

        } else {
            viewpagerSection.setVisibility(View.GONE);
            nodataSection.setVisibility(View.VISIBLE);
        }


    }
    
    /**
     * Sets the dot at position to pg_on and every other dot to pg_off.
     */
    private void setPaggingSelection(int position, LinearLayout mLayoutIndicator) {
        for (int i = 0; i < mLayoutIndicator.getChildCount(); i++) {
            ImageView img = (ImageView) mLayoutIndicator.getChildAt(i);
            int resource = i == position ? R.drawable.pg_on : R.drawable.pg_off;
            img.setImageResource(resource);
        }
    }

    /**
     * 탭레이아웃
     */
    public class TabPagerAdapter extends PagerAdapter {
        /**
         * Inflater for the per-tab page layout; the adapter builds one frg_home_attend_info page
         * per tab.
         */
        private LayoutInflater mInflater;

        public TabPagerAdapter() {
            super();
            mInflater = LayoutInflater.from(getApplicationContext());
        }

        //ViewPagerAdapter를 등록 및 뷰 불러오기
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Maps a tab position to a page set. Position 0 is today's own classes when
            // mCd_userTypeID is 20, otherwise all of today's classes. Position 1 is other-day
            // classes for 20, otherwise today's own classes. mCurrentItems is non-null here
            // because this adapter is only created after teacherClassResult assigns all three page
            // sets.
            String nonData="오늘 수업이 없습니다.";
            switch (position) {
                case 0:
                    if( mCd_userTypeID == 20){
                        mCurrentItems = mTodayMyClass;
                    }else{
                        mCurrentItems = mTodayAllClass;
                    }
                    break;
                case 1:
                    if( mCd_userTypeID == 20){
                        mCurrentItems = mAnotherDayClass;
                        nonData="다른 요일 수업이 없습니다.";
                    }else{
                        mCurrentItems = mTodayMyClass;
                    }

                    break;
                default:
                    // With getCount tied to two tabs this case is not reached; it would reuse
                    // mCurrentItems from the previous call with a generic message.
                    nonData="수업이 없습니다.";
                    break;
            }
      
            View homeAttendView = mInflater.inflate(R.layout.frg_home_attend_info, null);

            
            LogUtil.d("TabPagerAdapter > " + mCurrentItems.length());
            setDataAttendInfo(homeAttendView, mCurrentItems, nonData);
            
            //PagerAdapter에 전달받은 container에 추가, 현재위치(position) 그리고 뷰 반환
            //여기서 index 0,1 두 개의 페이지만 보여야 하므로 아래와 같이 설정
            ((ViewPager) container).addView(homeAttendView, 0);
            
            return homeAttendView;
        }
        
        //PagerAdapter에 전달받은 container에서 현재 위치(position)에 해당하는 뷰 제거
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
        
        //PagerAdapter가 가지고 있는 아이템의 개수 반환
        @Override
        public int getCount() {
            
            // The page count follows the tab count, so adding or removing a tab in initTabLayout
            // changes the number of pages.
            return mViewBinding.tabLayout.getTabCount();
        }
        
        
        
        //instantiateItem(ViewGroup, int)으로 생성된 Item이 해당 키 객체(여기서는 뷰)와 동일한지 확인
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        
        @Override
        public Parcelable saveState() {
            // No pager state is saved or restored; the pages are rebuilt from the class lists on
            // each teacherClassResult.
            return null;
        }
    }


    /**
     *  AppBar Collapse
     */
    @Override
    public void collapseAppBar() { getAppBarManager().setExpanded(false, true); }

    /**
     *  AppBar expand
     */
    @Override
    public void expandAppBar() { getAppBarManager().setExpanded(true, true); }
    

    /**
     * Has an empty body, so messages passed here, such as a failed manageInfoResult's
     * returnMessage, produce no dialog.
     */
    @Override
    public void showMessageDialog(String msg) { }

    @Override
    public void manageInfoResult(HomeManageInfo info, String searchDate) {
        // Fills the dashboard from the first HomeDayInfo for searchDate. It sets the label and
        // tag, computes the next and previous target dates with the view model's offsets, and
        // disables a button when searchDate equals the window end on that side.
        if(info.returnCode > 0){

            HomeDayInfo dayInfo = info.getEntity().get(0);

            if(dayInfo !=null){

                mViewModel.setmDayName(FormatUtil.FormatCalendarGetDayOfWeek2(searchDate.replace(".","")));           //달력 선택일 요일

                mViewBinding.txtCalendarView.setText(searchDate + "("+  mViewModel.getmDayName() +")" );
                mViewBinding.txtCalendarView.setTag(searchDate);


                // getMoveYYYYMMDD reads the tag set just above, so the tag must be updated first
                // or the targets would be computed from the old date.
                mViewBinding.btnMonthNext.setTag(getMoveYYYYMMDD(mViewModel.getNEXT_TYPE_DT()));
                if( searchDate.equals(mViewModel.getmStrMaxDT())){
                    mViewBinding.btnMonthNext.setSelected(false);
                }else{
                    mViewBinding.btnMonthNext.setSelected(true);
                }

                mViewBinding.btnMonthPrev.setTag(getMoveYYYYMMDD(mViewModel.getPREV_TYPE_DT()));
                if( searchDate.equals(mViewModel.getmStrMinDT())){
                    mViewBinding.btnMonthPrev.setSelected(false);
                }else{
                    mViewBinding.btnMonthPrev.setSelected(true);
                }


                //오늘 수납
                mViewBinding.txtTodayAmt.setText(FormatUtil.toPriceFormat(dayInfo.getTodayAmt(),false));
                // Counts get a leading space to separate them from their labels.
                mViewBinding.txtReceiptCntInfo.setText(" " + dayInfo.getReceiptCnt());
                mViewBinding.txtRefundCntInfo.setText(" " + dayInfo.getRefundCnt());
                mViewBinding.txtExamptCntInfo.setText(" " + dayInfo.getExemptionCnt());


                mViewBinding.txtMonthAmt.setText(FormatUtil.toPriceFormat(dayInfo.getTotalAmt(),false));

                // The month-over-month difference is formatted with the sign flag set. Its sign
                // picks the color and icon: above zero uses the up style, zero the same style,
                // below zero the down style.
                mViewBinding.txtMonValue.setText(FormatUtil.toPriceFormat(dayInfo.getPretotalAmtDiff(),true));

                //전월 대비 증감 표시
                if(dayInfo.getPretotalAmtDiff() > 0){
                    //증가
                    mViewBinding.txtMonValue.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(),R.color.color_up));
                    mViewBinding.txtMonValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_up, 0 , 0,0);
                }else if(dayInfo.getPretotalAmtDiff() == 0){
                    //동일
                    mViewBinding.txtMonValue.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(),R.color.color_same));
                    mViewBinding.txtMonValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_same, 0 , 0,0);
                }else{
                    //감소
                    mViewBinding.txtMonValue.setTextColor(AndroidExceptUtil.getColor(getApplicationContext(),R.color.color_down));
                    mViewBinding.txtMonValue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_down, 0 , 0,0);
                }
                mViewBinding.txtUnpaidAmt.setText(FormatUtil.toPriceFormat(dayInfo.getUnpaidAmt(),false));

                //학생 현황
                mViewBinding.studentStatusView.setCntValue(dayInfo.getTotalStudentCnt()+"");
                mViewBinding.studentStatusView.setTxtSubValue1(dayInfo.getNewStudentCnt() +"명");
                mViewBinding.studentStatusView.setTxtSubValue2(dayInfo.getRestStudentCnt() +"명");
                mViewBinding.studentStatusView.setTxtSubValue3(dayInfo.getOutStudentCnt() +"명");
                mViewBinding.attendStatusView.setCntValue(dayInfo.getAttTargetCnt()+"");
                mViewBinding.attendStatusView.setTxtSubValue1(dayInfo.getAtt1Cnt() +"명");
                mViewBinding.attendStatusView.setTxtSubValue2(dayInfo.getAtt2Cnt() +"명");
                mViewBinding.attendStatusView.setTxtSubValue3(dayInfo.getAtt3Cnt() +"명");

            }


        }else{
            showMessageDialog(info.returnMessage);
        }
    }

    /**
     * 메뉴
     */
    @Override
    public void menuInfoResult(MenuInfo info) {
        // On success it caches the menu list in preferences, sets the help flag if the help menu
        // is present, builds the right navigation menu and left-side notices, and only then
        // fetches the newsfeed.
        if(info.returnCode > 0){

            ArrayList<HomeNotice> noticeInfo = info.getEntityNotice();
            ArrayList<MenuDetailInfo> menuInfo = info.getEntity();

            JSONArray tmpTotalMenuList = new JSONArray();

            for(int i=0; i<menuInfo.size(); i++)
            {
                tmpTotalMenuList.put(menuInfo.get(i).getJSONObject());
            }

            SPUtil.getInstance().setTotalMenuList(getApplicationContext(), tmpTotalMenuList);
            
            //사이드 내비게이션 view구현 
            if (menuInfo != null) {
                for (int i = 0; i < menuInfo.size(); i++) {
                    String name = menuInfo.get(i).getTml_name();
                    if (name != null && name.equals("궁금해요")) {
                        Constants.HELPSTATUS = true;
                        break;
                    }
                }
            }
            
            createRnbMenuRow();
            setLnbNotiyInfo(noticeInfo );
            callApi_GetCommunityList_Newsfeed();
        }

    }

    /**
     * The newest posts of the academy (the first page; this home has no paging), shown below the classes.
     */
    private void callApi_GetCommunityList_Newsfeed() {
        // Requests the first page of posts (0) for this user and school.
        MyHttpClient client = CallApi.getInstance(getApplicationContext()).GetCommunityList_Newsfeed(mU_AppNumber, mSchoolID, 0);
        client.execute(new MyHttpCallback(getApplicationContext(), client) {
            @Override
            protected void resultSuccess(Call call, int returnCode, String returnMessage, JSONObject entity, Response response) {
                JSONArray rows = JSONUtil.getJSONArray(entity, "entity");
                // The feed and its header become visible only when at least one post arrives;
                // otherwise they stay hidden from init. setLastData(true) tells the adapter no
                // further pages follow.
                if (returnCode > 0 && rows != null && rows.length() > 0) {
                    mAdapter.setLastData(true);
                    mAdapter.setItemDataArray(rows);
                    mViewBinding.headerTitle.setVisibility(View.VISIBLE);
                    mViewBinding.layoutNewfeedWrap.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void resultFailure(Call call, String message) { }
        });
    }


    /**
     * 강사(강사,조교는위한 수업)
     */
    @Override
    public void teacherClassResult(TeacherClassInfo info) {
        // Turns the three entity lists into JSON arrays, attaches each class's day rows as
        // "dayList" and time rows as "timeList" by matching c_classID, and sorts the classes into
        // the three paged objects. It then sets the count label and installs a fresh
        // TabPagerAdapter.
        if(info.returnCode > 0) {
            JSONArray teacherClassList = new JSONArray();
            JSONArray teacherClassDayList = new JSONArray();
            JSONArray teacherClassDayTimeList = new JSONArray();

            int todayClassCnt=0;
            int todayTeacherClassCnt=0;

            for(int i=0; i<info.getEntityClass().size(); i++) {
                teacherClassList.put(info.getEntityClass().get(i).getJSONObject());
            }
            for(int i=0; i<info.getEntityClassDay().size(); i++) {
                teacherClassDayList.put(info.getEntityClassDay().get(i).getJSONObject());
            }
            for(int i=0; i<info.getEntityClassDayTime().size(); i++) {
                teacherClassDayTimeList.put(info.getEntityClassDayTime().get(i).getJSONObject());
            }

            if(info.returnCode > 0){
                int subClassCnt = teacherClassList.length();
                int subDayClassCnt = teacherClassDayList.length();
                int subTimeClassCnt = teacherClassDayTimeList.length();


                //날짜 수업
                for(int i = 0; i <subClassCnt; i++){
                    JSONObject data = JSONUtil.getJSONObject(teacherClassList,i);

                    int subKey = JSONUtil.getInteger(data,"c_classID");

                    JSONArray sub = new JSONArray();
                    //1.날짜 수업
                    for(int j = 0; j < subDayClassCnt; j++) {
                        JSONObject subDataDay = JSONUtil.getJSONObject(teacherClassDayList, j);
                        if (subKey == JSONUtil.getInteger(subDataDay, "c_classID")) {
                            sub.put(subDataDay);
                        }

                        JSONUtil.put(data, "dayList", sub);
                    }

                    //2.시간별 수업
                    sub = new JSONArray();
                    for(int j = 0; j < subTimeClassCnt; j++) {

                        JSONObject subDataTime = JSONUtil.getJSONObject(teacherClassDayTimeList, j);

                        if (subKey == JSONUtil.getInteger(subDataTime, "c_classID")) {
                            sub.put(subDataTime);
                        }
                        JSONUtil.put(data, "timeList", sub);

                    }
                }



                // All three page sets are rebuilt from scratch on every result, so earlier data
                // never carries over.
                mTodayAllClass = new JSONObject();
                mTodayMyClass = new JSONObject();
                mAnotherDayClass = new JSONObject();

                JSONArray todayAllPage = new JSONArray();
                JSONArray anotherDayAllPage = new JSONArray();
                JSONArray todayMyPage = new JSONArray();

                // An odd class count is rounded up to the next even number; for example 5 classes
                // give 6 iterations.
                int imod=subClassCnt%2;

                int todayAllCnt=subClassCnt+imod;
                int todayAllPageNum = 0;

                int anotherDayPageNum = 0;

                int todayMyPageNum = 0;
                for(int i = 0; i < todayAllCnt; i++){
                    JSONObject data = JSONUtil.getJSONObject(teacherClassList,i);
                    JSONObject dataToday = JSONUtil.getJSONObject(teacherClassList,i);

                    //자신에 수업 혹은 관리자는 전체 수업 표시
                    int isToday = JSONUtil.getInteger(data,"isToday", 0);
                    int isMyClass = JSONUtil.getInteger(data,"isMyClass", 0);

                    // Each class is added to the current page array, which is stored under
                    // "page_<n>". Once it holds two items a fresh array starts and n advances.
                    // Three of today's classes therefore go to page_0, page_0 and page_1.
                    if(isToday ==1) {
                       todayClassCnt++;
                        todayAllPage.put(data);

                        JSONUtil.put(mTodayAllClass, "page_" +todayAllPageNum, todayAllPage);

                        if(todayAllPage.length() % 2 == 0) {
                            todayAllPage = new JSONArray();
                            todayAllPageNum++;
                        }
                    }else{
                        // Classes not flagged isToday fill mAnotherDayClass with the same
                        // two-per-page rule, skipping empty entries.
                        if (!FormatUtil.isNullorEmpty(dataToday)){
                            anotherDayAllPage.put(dataToday);

                            JSONUtil.put(mAnotherDayClass, "page_" +anotherDayPageNum, anotherDayAllPage);

                            if(anotherDayAllPage.length() % 2 == 0) {
                                anotherDayAllPage = new JSONArray();
                                anotherDayPageNum++;
                            }
                        }

                    }

                    //오늘 수업중 본인 수업 표시
                    if(isToday ==1 && (isMyClass == 1 || mCd_userTypeID==20)){
                        todayTeacherClassCnt++;
                        todayMyPage.put(data);

                        JSONUtil.put(mTodayMyClass, "page_" +todayMyPageNum, todayMyPage);

                        if(todayMyPage.length() % 2 == 0) {
                            todayMyPage = new JSONArray();
                            todayMyPageNum++;
                        }
                    }
                }

                LogUtil.d("todayAllClassCnt = "+todayClassCnt);
            }

            //관리자 오늘 학원 수업
            if(mCd_userTypeID != 20){
                mViewBinding.txtClassAttendCnt.setText(AndroidExceptUtil.fromHtml("총 <font color='#8567d1'>" + todayClassCnt + "</font>건"));
            }else{
                mViewBinding.txtClassAttendCnt.setText(AndroidExceptUtil.fromHtml("총 <font color='#8567d1'>" + todayTeacherClassCnt + "</font>건"));
            }

            // A new adapter makes the pager rebuild both tab pages from the new page sets.
            mTabPagerAdapter = new TabPagerAdapter();
            mViewPagerHomeAttendTap.setAdapter(mTabPagerAdapter);
            // Swiping between tabs is disabled; the tab layout's selection listener changes the
            // page.
            mViewPagerHomeAttendTap.setPagingEnabled(false);
            if (mTabPageChangeListener == null) {
                mTabPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mViewBinding.tabLayout);
                mViewPagerHomeAttendTap.addOnPageChangeListener(mTabPageChangeListener);
            }
        }
    }

    @Override
    public void serviceUserInfo(ServiceInfo info) {
        // A returnCode of 0 or more is treated as an answer. "Y" saves the flag for this school,
        // starts the manage-info, menu and class requests, and shows the main sections. Any other
        // value saves false and goes to the general home through goHome(true). A negative code
        // changes nothing, so the sections stay hidden.
        if(info.returnCode >=0){
            if(info.isServiceUse() != null && info.isServiceUse().equals("Y")){
                SPUtil.getInstance().setIsServiceUse(getApplicationContext(),mSchoolID,true);
                mViewModel.callApi_GetManageInfoV2(mViewModel.getmCurntDT());
                mViewModel.callApi_GetTongMenuList();
                mViewModel.callApi_GetTeacherClassList(mCd_userTypeID);
                mViewBinding.homeMainView.setVisibility(View.VISIBLE);
                mViewBinding.homeAdminAttendView.setVisibility(View.VISIBLE);
            }else{
                SPUtil.getInstance().setIsServiceUse(getApplicationContext(),mSchoolID,false);
                goHome(true);
            }
        }
    }

    @Override
    public void serviceUserFailed() {
        mViewBinding.homeMainView.setVisibility(View.VISIBLE);
        mViewBinding.homeAdminAttendView.setVisibility(View.VISIBLE);
    }

    /**
     * Set by the first back press and cleared by mFinishStopRunnable 2000 ms later; a second press
     * while it is set finishes the activity.
     */
    private boolean IS_READY_KILL = false;
    private Toast mFinishStopToast = null;
    /**
     * Handler on the main thread that posts the reset of IS_READY_KILL.
     */
    private Handler mFinishStopHandler = new Handler();
    private Runnable mFinishStopRunnable = ()-> IS_READY_KILL = false;
    /**
     * back key pressed
     * - navigation이 open되어있는 경우 우선적으로 닫는다.
     * - 메인화면에서 닫기는 2초내 연속으로 버튼 클릭한 경우 활동 종료
     */
    @Override
    public void onBackPressed() {
        // Open drawers on either side are closed first, and that press does not count toward
        // exiting.
        if (mNaviViewBinding.drawerLayout.isDrawerOpen(GravityCompat.END) || mNaviViewBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mNaviViewBinding.drawerLayout.closeDrawers();
        } else {
            if (IS_READY_KILL) {
                if (mFinishStopToast != null)
                    mFinishStopToast.cancel();

                // Cancels the pending reset and clears the flag before finishing.
                mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
                IS_READY_KILL = false;
                finish();
            } else {
                IS_READY_KILL = true;

                // Removing before posting restarts the 2000 ms window rather than queuing a second
                // reset.
                mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
                mFinishStopHandler.postDelayed(mFinishStopRunnable, 2000);

                // The toast is created once and reused on later first presses.
                if (mFinishStopToast == null)
                    mFinishStopToast = Toast.makeText(this, getString(R.string.txt_guide_app_finish), Toast.LENGTH_SHORT);

                mFinishStopToast.show();
            }
        }
    }
    

}
