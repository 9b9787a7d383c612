/*
 * Base activity for the navigation-drawer screens. It builds a shared layout (toolbar, content
 * frame, collapsing header, left profile drawer, right menu drawer), loads the logged-in user and
 * school from SPUtil, and lets subclasses fill the content through the abstract setView(), init()
 * and configureListener() hooks, which onCreate runs in that order. The right drawer's menu rows
 * come from the stored menu list: items of one group are paired into two-column rows and then
 * handed to ExpandRnbMenuRecyclerAdapter. Helpers cover logout, home banner and popup fetches, the
 * service-payment alert flow, web links that carry the session query string, and the notification
 * badge count.
 */
package com.dranonia.tonglite.newversion.view;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.adapter.ExpandRnbMenuRecyclerAdapter;
import com.dranonia.tonglite.atv.user.AtvLoginUser;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvBaseNaviV2Binding;
import com.dranonia.tonglite.fcm.FingerIntentService;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.model.home.HomeNotice;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic over the screen's ViewModel type, which is passed on to TopActivity; subclasses must
 * supply the three abstract hooks below, which onCreate calls once through initData.
 */
public abstract class BaseNaviActivity<T extends ViewModel> extends TopActivity<T> {

    /**
     * Root binding of the shared navigation layout. It stays null until setView(int) or
     * setCollapseView(int) first calls isNaviViewNullCheck, and every drawer and toolbar access in
     * this class reads through it.
     */
    protected AtvBaseNaviV2Binding mNaviViewBinding;

    protected TextView mTxtTopTitle;
    protected ImageButton mBtnTopLeft;
    protected ImageButton mBtnTopRightImg;
    protected TextView mBtnTopRightTxt;
    protected ImageView mIconOtherSchool;

    protected abstract void setView();

    protected abstract void init();

    protected abstract void configureListener();

    private ExpandRnbMenuRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Every stored menu item keyed by its tml_code. convertRnbJSONArray fills it, so it must be
     * created in initData before createRnbMenuRow runs.
     */
    protected HashMap<String, JSONObject> mMenuMap;


    public JSONArray mSchoolList;                  // 로그인 학원 목록
    public JSONObject mSchoolInfo;                  // 로그인 학원 정보

    /**
     * Session values copied from the stored user and school JSON by setUserInfo; the initial
     * values here remain only if setUserInfo has not yet run.
     */
    protected String mU_UserNumber = "-1";
    protected int mCd_userTypeID = 20;
    protected String mSchoolName = "error";
    protected int mSchoolID = -1;
    protected String mSchoolCode = "";
    protected int mSchoolFeeType = 0;
    protected int mU_AppNumber = -1;

    protected TongAcaApplication mTongAcaApplication;

    protected JSONObject mUserInfo;                  // 로그인 유저 정보
    /**
     * Drawer lock switching in onDrawerStateChanged runs only while this is true.
     */
    private boolean mIsHome = false;                  // 홈화면인지 아닌지


    private RequestManager mGlideRequestManager;
    /**
     * Left-drawer footer banner state: the banner array, the banner a tap acts on, the banner
     * count and the index of the next banner to show.
     */
    private JSONArray mLnbBannerInfo = null;

    private JSONObject mCurrentBannerObject = null;
    private int mBannerImageCnt = 0;
    private int mNextBannerImgIndex = 0;

    /**
     * Lazily sets the shared layout as the content view so that whichever of setView(int) and
     * setCollapseView(int) is called first creates it and later calls reuse it.
     */
    private void isNaviViewNullCheck() {
        if (mNaviViewBinding == null) {
            mNaviViewBinding = DataBindingUtil.setContentView(this, R.layout.atv_base_navi_v2);
        }
    }

    /**
     * Inflates a data-bound layout into the collapsing header frame, stretched to match the
     * parent, and makes that frame visible. A layout id of zero or less skips inflation and
     * returns null, leaving the header frame untouched.
     */
    protected ViewDataBinding setCollapseView(int currentLayoutId) {
        isNaviViewNullCheck();
        ViewDataBinding binding = null;

        if ((currentLayoutId > 0)) {
            binding = DataBindingUtil.inflate(getLayoutInflater(), currentLayoutId, null, true);


            if (binding != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mNaviViewBinding.baseContentView.baseCollapsView.addView(binding.getRoot(), layoutParams);
                mNaviViewBinding.baseContentView.baseCollapsView.setVisibility(View.VISIBLE);
            }
        }

        return binding;
    }

    /**
     * Inflates a plain layout into the main content frame at full width and height and returns the
     * view. A non-positive id returns null and adds nothing, but the shared layout is still
     * created.
     */
    protected View setView(int currentLayoutId) {
        isNaviViewNullCheck();
        View view = null;

        if (currentLayoutId > 0) {
            view = InflateUtil.inflate(this, currentLayoutId, null);

            if (view != null) {
                mNaviViewBinding.baseContentView.baseContentView.addView(view,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        return view;
    }

    /**
     * Ends the session: clears stored login data, zeroes the app badge, drops the push identity
     * for mU_UserNumber, cancels all notifications, resets the test-account flag, then opens the
     * login screen and closes this activity.
     */
    protected void logout() {

        SPUtil.getInstance().logOut(getApplicationContext());
        FingerIntentService.doBadge(getBaseContext(), 0);
        SPUtil.getInstance().setIsLogin(getApplicationContext(), false);
        new FingerPushApi().removeIdentity(getApplicationContext(), String.valueOf(mU_UserNumber));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // 테스트 계정여부
        SPUtil.getInstance().setIsTestAccount(getApplicationContext(), false);

        // The login screen is started with the "ACTION_LOGOUT" action and CLEAR_TOP | SINGLE_TOP
        // flags, so an existing login instance on the back stack is reused and everything above it
        // is cleared; onResume in this class skips the privacy re-agreement check for an intent
        // carrying that same action.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvLoginUser.class);
        intent.setAction("ACTION_LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the home's rolling banner and notice popup (CallApi's ExcuteService calls), keeps each where the homes
     * read it, then runs the home's check of it.
     */
    protected void callApi_getHomeBannerPopup(Runnable bannerCheck, Runnable popupCheck) {
        // Both POSTs are queued at once, so the banner and popup callbacks can finish in either
        // order and each check must not assume the other has stored its data.
        CallApi api = CallApi.getInstance(getApplicationContext());
        api.callApi_getHomeBannerInfo().executePost("api/api.asp", homeFields("GetHomeBannerInfo")).enqueue(storeThen(true, bannerCheck));
        api.callApi_getFullPopup().executePost("api/api.asp", homeFields("GetFullPopup")).enqueue(storeThen(false, popupCheck));
    }

    /**
     * Builds the form body shared by both home calls; for example cmd "GetFullPopup" with
     * mU_AppNumber 7 and mSchoolID 12 yields cmd=GetFullPopup, u_appNumber=7, s_schoolID=12.
     */
    private Map<String, String> homeFields(String cmd) {
        Map<String, String> fields = new HashMap<>();
        fields.put("cmd", cmd);
        fields.put("u_appNumber", String.valueOf(mU_AppNumber));
        fields.put("s_schoolID", String.valueOf(mSchoolID));
        return fields;
    }

    /**
     * Returns a Retrofit callback that saves the response JSON under the banner key when isBanner
     * is true, otherwise under the popup key, and only then runs the check.
     */
    private Callback<JsonObject> storeThen(boolean isBanner, Runnable check) {
        return new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A null body or an activity that is finishing stores nothing and skips the check;
                // network failures are likewise ignored in onFailure.
                if (response.body() == null || isFinishing()) return;
                JSONObject info = JSONUtil.createObject(response.body().toString());
                if (isBanner) SPUtil.getInstance().setHomeBannerInfo(getApplicationContext(), info);
                else SPUtil.getInstance().setPoupInfo(getApplicationContext(), info);
                check.run();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        };
    }

    protected AppBarLayout getAppBarManager() {
        return mNaviViewBinding.baseContentView.appBar;
    }

    /**
     * The drawer and menu setup below reads mNaviViewBinding and mMenuMap, which exist only after
     * initData has run the subclass's setView() and created the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("뷰 호출 순서 : BaseNaviActivity ");
        initData();


        // Sets up the right drawer's menu list with a vertical layout manager and the expandable
        // menu adapter before createRnbMenuRow gives the adapter its rows.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mAdapter = new ExpandRnbMenuRecyclerAdapter(getApplicationContext());

        mNaviViewBinding.icRightContent.rnbMenuRecyclerview.setLayoutManager(mLayoutManager);
        mNaviViewBinding.icRightContent.rnbMenuRecyclerview.setHasFixedSize(true);
        mNaviViewBinding.icRightContent.rnbMenuRecyclerview.setAdapter(mAdapter);


        // Any exception while building the menu rows is caught here so the screen still opens; the
        // user sees a long toast instead of a crash.
        try {
            createRnbMenuRow();
        } catch (Exception e) {
            e.printStackTrace();
            Alert.toastLong(this, "관리자에게 문의바랍니다.");
        }

        // The listener only logs slide and open events; the real work is the lock handling when a
        // drag or animation settles.
        mNaviViewBinding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {


            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                LogUtil.d("DRAWER_onDrawerSlide > " + mNaviViewBinding.drawerLayout.getDrawerLockMode(drawerView));
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                LogUtil.d("DRAWER_onDrawerOpened > " + mNaviViewBinding.drawerLayout.getDrawerLockMode(drawerView));
                LogUtil.d("DRAWER_onDrawerOpened > " + mNaviViewBinding.drawerLayout.getDrawerLockMode(2));

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // When idle on a home screen, an open right drawer locks the left one closed and
                // vice versa, so the two drawers are never swiped open together; with both closed,
                // both are unlocked again.
                if (newState == DrawerLayout.STATE_IDLE) {
                    if (mIsHome) {
                        if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.END)) {
                            mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.LEFT);
                            mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                        } else {
                            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                                mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
                                mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                            } else {
                                mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
                                mNaviViewBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                            }
                        }
                    }
                }
            }
        });


    }

    /**
     * Turns the left toolbar button into a back button that hides the soft keyboard for the
     * focused view before running onBackPressed, which closes an open drawer first. initData sets
     * this as the default; setLNBisProfileBtn replaces it.
     */
    protected void setVisibleBackBtn() {
        mBtnTopLeft.setImageResource(R.drawable.s_topbtn_back);
        mBtnTopLeft.setOnClickListener(v -> {
            CommonUtil.hideKeyPad(getCurrentFocus(), true);
            onBackPressed();
        });

        mBtnTopLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the toolbar views from the shared layout, hides both right-hand buttons and the dim
     * overlay, and disables pull-to-refresh until a subclass enables it.
     */
    private void findToolbarID() {
        mTxtTopTitle = findViewById(R.id.txt_top_title);
        mBtnTopLeft = findViewById(R.id.btn_top_left);
        mBtnTopRightImg = findViewById(R.id.btn_top_right_img);
        mBtnTopRightTxt = findViewById(R.id.btn_top_right_txt);
        mIconOtherSchool = findViewById(R.id.icon_other_school);
        // A long press on the title opens the debug API log view with the current title text.
        mTxtTopTitle.setOnLongClickListener(this::onTitleLongClick);

        mBtnTopRightImg.setVisibility(View.GONE);
        mBtnTopRightTxt.setVisibility(View.GONE);

        mNaviViewBinding.baseContentView.floatingDimView.setVisibility(View.GONE);

        mNaviViewBinding.baseContentView.swipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        mNaviViewBinding.baseContentView.swipeLayout.setEnabled(false);
    }

    /**
     * Fixed startup order: the subclass's setView() must create the layout before findToolbarID
     * looks views up, and setUserInfo must fill mSchoolID and the other session fields before the
     * subclass's init() and configureListener() use them.
     */
    private void initData() {
        setView();
        findToolbarID();
        setUserInfo();        // mSchoolID 셋팅
        setVisibleBackBtn();
        init();
        configureListener();
        mTongAcaApplication = (TongAcaApplication) getApplication();
        // The menu map is created last, after the subclass hooks, so hooks that run in initData
        // cannot yet rely on it being filled.
        mMenuMap = new HashMap<>();
    }

    /**
     * Returning false leaves the long click unconsumed.
     */
    private boolean onTitleLongClick(View v) {
        goDebugApiLogView(mTxtTopTitle.getText().toString());
        return false;
    }

    /**
     * A missing or empty intent action is treated as "", so only the exact "ACTION_LOGOUT" action
     * skips the privacy re-agreement check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String action = getIntent().getAction();

        if (FormatUtil.isNullorEmpty(action)) {
            action = "";
        }

        boolean isLogoutAction = action.equals("ACTION_LOGOUT");

        if (!isLogoutAction) {
            TongAcaApplication.checkReAgreePrivacy(this);
        }
    }

    /**
     * Queries the school's service-payment status and stores the service type and notice message
     * per school. With isServicePaymentCheckEventCall true it runs from the payment alert's check
     * button, shows a progress indicator and reports the result on rootDialog; otherwise it goes
     * on to checkServicePayAlert.
     */
    private void callApi_checkServicePay(boolean isServicePaymentCheckEventCall, DialogInterface rootDialog) {
        MyHttpClient client = CallApi.getInstance(getApplicationContext()).CheckServicePay(mU_AppNumber, mSchoolID);

        if (isServicePaymentCheckEventCall) {
            client.addProgress(getApplicationContext(), false);
        }

        client.execute(new MyHttpCallback(getApplicationContext(), client) {
            @Override
            protected void resultSuccess(Call call, int resultCode, String resultMsg, JSONObject entity, Response response) {
                if (resultCode > 0) {
                    JSONArray jsonArray = JSONUtil.getJSONArray(entity, "entity");
                    // Only the first element of the entity array is read; a missing field falls
                    // back to serviceType 0 and an empty message.
                    JSONObject jsonObject = JSONUtil.getJSONObject(jsonArray, 0);
                    int serviceType = JSONUtil.getInteger(jsonObject, "serviceType", 0);
                    String noticeMsg = JSONUtil.getString(jsonObject, "noticeMsg", "");

                    SPUtil.getInstance().setServiceUseType(getApplicationContext(), mSchoolID, serviceType);

                    // 서버에서 메세지 오면 처리할것.
                    if (!noticeMsg.equals("")) {
                        // Each "#" in the server message becomes an HTML line break, for example
                        // "line1#line2" becomes "line1<br/>line2".
                        noticeMsg = noticeMsg.replace("#", "<br/>");
                    }
                    SPUtil.getInstance().setServiceAlertMessage(getApplicationContext(), mSchoolID, noticeMsg);

                    // On a manual recheck, service type 0 clears the shown-alert flag and
                    // dismisses the blocking dialog; any other type keeps the dialog open and only
                    // shows a toast.
                    if (isServicePaymentCheckEventCall) {
                        if (serviceType == 0) {
                            SERVICE_ALERT_IS_SHOW = false;
                            rootDialog.dismiss();
                            Alert.toastLong(getApplicationContext(), "서비스 이용 가능");

                        } else {
                            Alert.toastLong(getApplicationContext(), "서비스 이용 불가능");
                        }
                    } else {
                        checkServicePayAlert();
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String reason) {

            }
        });
    }

    // 서비스 미결제 체크중..
    private void checkServicePayAlert() {
        // Reads the stored service type for mSchoolID; type 0 shows nothing, and
        // SERVICE_ALERT_IS_SHOW makes sure only one payment alert is open at a time. Any exception
        // is printed and swallowed.
        try {

            int serviceUseType = SPUtil.getInstance().getServiceUseType(getApplicationContext(), mSchoolID);
            LogUtil.d("checkServicePayAlert > " + serviceUseType);

            if (serviceUseType != 0 && !SERVICE_ALERT_IS_SHOW) {
                SERVICE_ALERT_IS_SHOW = true;

                String mCurrentAlertMessage = SPUtil.getInstance().getServiceAlertMessage(getApplicationContext(), mSchoolID);
                Alert alert = new Alert();

                // Type -1 shows a blocking alert with logout and payment-check buttons plus the
                // school list, so the user can leave, recheck or move to another school.
                if (serviceUseType == -1) {
                    alert.setOnCloseListener((dialog, which) -> {

                        // Button 1 logs out through logoutGoHome; button 2 re-queries payment and
                        // passes this dialog along so a paid result can dismiss it.
                        if (which == 1) {
                            SERVICE_ALERT_IS_SHOW = false;
                            logoutGoHome();
                        } else if (which == 2) {
                            callApi_checkServicePay(true, dialog);
                        }
                    });

                    // Picking a school stores it as the current school and restarts the home
                    // screen with NEW_TASK | CLEAR_TOP, so the next screens load that school's
                    // session.
                    alert.setOnListAlertListener((dialog, position, item) -> {
                        SERVICE_ALERT_IS_SHOW = false;
                        mSchoolInfo = (JSONObject) item;
                        LogUtil.d("학원 선택 = " + mSchoolInfo);
                        SPUtil.getInstance().setInternalSchoolInfo(getApplicationContext(), mSchoolInfo);
                        Intent resultIntent = new Intent();
                        Intent homeIntent = CommonUtil.getHomeIntent(getApplicationContext(), resultIntent);
                        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(homeIntent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    });

                    alert.checkServicePayAlert(getApplicationContext(), mCurrentAlertMessage, "로그아웃", "결제체크", mSchoolList, mSchoolInfo);


                } else if (serviceUseType == 1) {
                    // Type 1 is a notice with one confirm button; pressing button 1 stores type 0
                    // for this school, so the alert is not raised again from the stored value.
                    alert.setOnCloseListener((dialog, which) -> {
                        SERVICE_ALERT_IS_SHOW = false;
                        if (which == 1) {
                            SPUtil.getInstance().setServiceUseType(getApplicationContext(), mSchoolID, 0);
                        }
                    });

                    alert.checkServicePayAlert(getApplicationContext(), mCurrentAlertMessage, "확인");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the user and school JSON from preferences and copies the fields the screens need. Each
     * missing key falls back to a default: -1 for numeric ids, "-1" for the user number, "" for
     * the school code and 0 for the fee type.
     */
    protected void setUserInfo() {
        mUserInfo = SPUtil.getInstance().getInternalUserInfo(getApplicationContext());
        mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);

        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(getApplicationContext());
        mU_UserNumber = JSONUtil.getString(mSchoolInfo, "u_userNumber", "-1");
        mSchoolName = JSONUtil.getString(mSchoolInfo, "s_schoolName", "예시학원");
        mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        mSchoolCode = JSONUtil.getString(mSchoolInfo, "s_schoolCode", "");
        // A missing cd_userTypeID yields -1 here, not the field's initial 20.
        mCd_userTypeID = JSONUtil.getInteger(mSchoolInfo, "cd_userTypeID", -1);
        mSchoolFeeType = JSONUtil.getInteger(mSchoolInfo, "schoolFeeType", 0);
        mSchoolList = SPUtil.getInstance().getInternalSchoolList(getApplicationContext());
        LogUtil.d("\n로그인 유저 정보 =>\n" + mUserInfo + "\n로그인 학원 정보 =>\n" + mSchoolInfo + "\n로그인 학원리스트 정보 =>\n" + mSchoolList + "\n");
    }


    /**
     * Turns the right toolbar button into a toggle for the right menu drawer; opening hides the
     * soft keyboard of the focused view first so it does not cover the drawer.
     */
    protected void setRNBisMenu() {
        mBtnTopRightImg.setImageResource(R.drawable.s_topbtn_menu);
        mBtnTopRightImg.setVisibility(View.VISIBLE);
        mBtnTopRightImg.setOnClickListener(v -> {
            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.END)) {
                mNaviViewBinding.drawerLayout.closeDrawers();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                LogUtil.d("setRNBisMenu : " + getCurrentFocus());
                View view = getCurrentFocus();

                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                mNaviViewBinding.drawerLayout.openDrawer(Gravity.END);
            }
        });
    }

    /**
     * Fills the left drawer through setLnbMenu, then turns the left toolbar button into a toggle
     * for that drawer.
     */
    protected void setLNBisProfileBtn() {
        setLnbMenu();
        mBtnTopLeft.setImageResource(R.drawable.s_topbtn_my);
        mBtnTopLeft.setVisibility(View.VISIBLE);
        mBtnTopLeft.setOnClickListener(v -> {
            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                mNaviViewBinding.drawerLayout.closeDrawers();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mNaviViewBinding.drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    // Profile + NoticeInfo
    protected void setLnbMenu() {

        // The Glide request manager must exist before setLnbFooterImg below loads the footer
        // banner into it.
        if (mGlideRequestManager == null) {
            mGlideRequestManager = Glide.with(getApplicationContext());
        }

        setLnbFooterImg(1);
        // Profile
        setLnbProfileInfo();

        // Resets the notice row to its empty state; setLnbNotiyInfo replaces this once notices
        // arrive.
        mNaviViewBinding.icLeftcontent.imgNotiyNewIcon.setVisibility(View.GONE);
        mNaviViewBinding.icLeftcontent.txtNotiyTitle.setText("공지가 없습니다.");


        mNaviViewBinding.icLeftcontent.imgFaceLM.setOnClickListener(v -> {
            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                mNaviViewBinding.drawerLayout.closeDrawers();
            }

            goProfile();
        });

        mNaviViewBinding.icLeftcontent.btnKakaoQna.setOnClickListener(v -> {
            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                mNaviViewBinding.drawerLayout.closeDrawers();
            }

            // The Kakao link opens only when checkSchool accepts mSchoolID; an exception from
            // startActivity, such as no app handling the scheme, shows an alert instead.
            if (!checkSchool(true, mSchoolID)) {
                return;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kakaoplus://plusfriend/friend/@예시학원"));
                startActivity(intent);
            } catch (Exception e) {
                new Alert().commonAlertNotitle(BaseNaviActivity.this, "카카오톡이 설치되지 않았습니다.");
            }
        });

        mNaviViewBinding.icLeftcontent.btnSetting.setOnClickListener(v -> {
            if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
                mNaviViewBinding.drawerLayout.closeDrawers();
            }

            goConfigSetting();
        });

        // The keypad link already contains "?", so goWebOut appends the session parameters with
        // "&".
        mNaviViewBinding.icLeftcontent.btnKeypad.setOnClickListener(v -> goWebOut(Constants.SERVER_URL + "/web/keypad/mkeypad.asp?s_schoolid"));


    }

    /**
     * Opens a link in an external app with the session appended as query parameters, choosing "&"
     * or "?" by whether the link already has a query. If no app can handle the URL, the exception
     * is only printed.
     */
    protected void goWebOut(String linkUrl) {
        try {
            // For example mU_AppNumber 7, mCd_userTypeID 20 and mSchoolID 12 give
            // "u_appNumber=7&cd_userTypeID=20&s_schoolID=12&cd_prodAppTypeID=LT"; "page.asp?a"
            // then becomes "page.asp?a&u_appNumber=7…", and "page.asp" becomes
            // "page.asp?u_appNumber=7…".
            String queryString = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s", mU_AppNumber, mCd_userTypeID, mSchoolID, "LT");

            String url = "";

            if (linkUrl.contains("?")) {
                url = linkUrl + "&" + queryString;
            } else {
                url = linkUrl + "?" + queryString;
            }

            LogUtil.e("goWebOut url : " + url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Profile
    protected void setLnbProfileInfo() {
        // Creates the request manager itself as well, so this method can be called without going
        // through setLnbMenu first.
        if (mGlideRequestManager == null) {
            mGlideRequestManager = Glide.with(getApplicationContext());
        }

        // Reads the user info from preferences again instead of using mUserInfo, so a profile
        // changed after setUserInfo ran still shows up.
        JSONObject userInfo = SPUtil.getInstance().getInternalUserInfo(getApplicationContext());
        String userName = JSONUtil.getString(userInfo, "u_userName");
        String userId = JSONUtil.getString(userInfo, "u_userID");
        String imgUrl = MyImageView.convertImgUrl(JSONUtil.getString(userInfo, "u_imgUrl"));


        // The photo is cropped to a circle, and the disk cache keeps the transformed result.
        mGlideRequestManager.load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESULT).bitmapTransform(new CropCircleTransformation(getApplicationContext())).into(mNaviViewBinding.icLeftcontent.imgFaceLM);
        mNaviViewBinding.icLeftcontent.txtNameLM.setText(userName);
        mNaviViewBinding.icLeftcontent.txtIdLM.setText(userId);
    }

    // NoticeInfo
    protected void setLnbNotiyInfo(ArrayList<HomeNotice> itemList) {
        // A null or empty list leaves the "no notice" defaults that setLnbMenu set.
        if (itemList == null || itemList.size() <= 0) {
            return;
        }


        // Only the first notice is shown; isNew equal to 1 shows the new icon, and any other value
        // hides it.
        HomeNotice noticeInfo = itemList.get(0);

        int isNew = noticeInfo.isNew();

        if (isNew == 1) {
            mNaviViewBinding.icLeftcontent.imgNotiyNewIcon.setVisibility(View.VISIBLE);
        } else {
            mNaviViewBinding.icLeftcontent.imgNotiyNewIcon.setVisibility(View.GONE);
        }

        if (FormatUtil.isNullorEmpty(noticeInfo.getTitle())) {
            mNaviViewBinding.icLeftcontent.txtNotiyTitle.setText("제목 없는 공지");
        } else {
            mNaviViewBinding.icLeftcontent.txtNotiyTitle.setText(noticeInfo.getTitle());
        }

        // The detail button captures this notice, so a later call replaces the listener with the
        // newer notice's path.
        mNaviViewBinding.icLeftcontent.btnNotiyDetail.setOnClickListener(v -> {
            mNaviViewBinding.drawerLayout.closeDrawers();
            goWebCommonMenu("공지사항", noticeInfo.getNoticePath());
        });
    }

    /**
     * Controls the left drawer's footer banner by type: 1 loads the banner list and shows the
     * first image, 2 moves the next index forward with wrap-around, and 3 shows the image at that
     * index. setLnbMenu requests type 1.
     */
    private void setLnbFooterImg(int type) {

        switch (type) {
            case 1:
                JSONObject entityObj = new JSONObject();
                JSONArray entityArray = JSONUtil.getJSONArray(entityObj, "entity");
                mLnbBannerInfo = entityArray;

                if (mLnbBannerInfo == null) {
                    return;
                }
                mBannerImageCnt = mLnbBannerInfo.length();

                // With one or more banners the first becomes the current banner and is loaded
                // without disk caching; with none the footer is hidden.
                if (mBannerImageCnt > 0) {
                    mCurrentBannerObject = JSONUtil.getJSONObject(mLnbBannerInfo, 0);

                    mNaviViewBinding.icLeftcontent.footerView.setVisibility(View.VISIBLE);
                    String imgUrl = JSONUtil.getString(mCurrentBannerObject, "aab_imgurl", "");
                    mGlideRequestManager.load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(mNaviViewBinding.icLeftcontent.footerImg);
                } else {
                    mNaviViewBinding.icLeftcontent.footerView.setVisibility(View.GONE);
                }
                LogUtil.d("LNB_FOOTER 초기 셋팅");
                LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
                LogUtil.d("LNB_FOOTER mBannerImageCnt : " + mBannerImageCnt);

                break;

            case 2:
                // The index wraps to 0 once it reaches the count; with 3 banners, index 2 becomes
                // 3, which is at least 3, so it resets to 0. With a count of 0 it stays at 0.
                if (++mNextBannerImgIndex >= mBannerImageCnt) {
                    mNextBannerImgIndex = 0;
                }
                LogUtil.d("LNB_FOOTER 열림");
                LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
                LogUtil.d("LNB_FOOTER mBannerImageCnt : " + mBannerImageCnt);

                break;

            case 3:
                // Showing the indexed banner also makes it current, so a tap acts on the image now
                // on screen.
                if (mBannerImageCnt > 0) {
                    mCurrentBannerObject = JSONUtil.getJSONObject(mLnbBannerInfo, mNextBannerImgIndex);
                    mNaviViewBinding.icLeftcontent.footerView.setVisibility(View.VISIBLE);
                    String imgUrl = JSONUtil.getString(JSONUtil.getJSONObject(mLnbBannerInfo, mNextBannerImgIndex), "aab_imgurl", "");
                    mGlideRequestManager.load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).into(mNaviViewBinding.icLeftcontent.footerImg);
                } else {
                    mNaviViewBinding.icLeftcontent.footerView.setVisibility(View.GONE);
                }
                LogUtil.d("LNB_FOOTER 닫힘");
                LogUtil.d("LNB_FOOTER mNextBannerImgIndex : " + mNextBannerImgIndex);
                LogUtil.d("LNF_FOOTER mBannerImageCnt : " + mBannerImageCnt);
                break;
        }

        // A tap does nothing until a banner has been set as current.
        mNaviViewBinding.icLeftcontent.footerImg.setOnClickListener(v -> {
            if (!FormatUtil.isNullorEmpty(mCurrentBannerObject)) {
                bannerImageClick();
            }
        });
    }

    /**
     * Reads the current banner's move URL and shows it through Alert.toastDebugDev.
     */
    private void bannerImageClick() {
        String linkURL = JSONUtil.getString(mCurrentBannerObject, "aab_moveUrl", "");
        String linkType = JSONUtil.getString(mCurrentBannerObject, "aab_moveType", "URL");
        LogUtil.i("linkURL = " + linkURL);
        Alert.toastDebugDev(getApplicationContext(), linkURL);
    }


    /**
     * Fills the right drawer: the home button closes the drawers and goes home, then the stored
     * menu is converted to rows and passed to the adapter with a click handler.
     */
    protected void createRnbMenuRow() {
        LogUtil.i("뷰 호출 순서 : createRnbMenuRow 2");
        mNaviViewBinding.icRightContent.btnMenuHome.setOnClickListener(v -> {
            mNaviViewBinding.drawerLayout.closeDrawers();
            goHome(false);
        });

        try {
            // Each converted item is mapped to a row type: 0 for a single menu, 2 for a group
            // title and 1 for any other item, which covers the paired MENU_DUAL rows.
            ArrayList<ItemExpandVO> rowList = new ArrayList<>();
            JSONArray menuArray = convertRnbJSONArray();
            int arrayLength = menuArray.length();
            for (int i = 0; i < arrayLength; i++) {
                JSONObject itemObject = JSONUtil.getJSONObject(menuArray, i);

                String tml_type = JSONUtil.getString(itemObject, "tml_type");
                String tml_code = JSONUtil.getString(itemObject, "tml_code");
                String tml_name = JSONUtil.getString(itemObject, "tml_name");

                if (tml_type != null) {
                    if (tml_type.equals("MENU_SINGLE")) {
                        rowList.add(new ItemExpandVO(0, tml_name, tml_code, itemObject));
                    } else if (tml_type.equals("GROUP_TITLE")) {
                        rowList.add(new ItemExpandVO(2, tml_name, tml_code, itemObject));
                    } else {
                        // Paired rows carry no tml_name or tml_code of their own, so their type is
                        // used as the title and type plus index as the key, for example
                        // "MENU_DUAL_3".
                        rowList.add(new ItemExpandVO(1, tml_type, tml_type + "_" + i, itemObject));
                    }
                }
            }
            LogUtil.d(rowList.toString());
            mAdapter.setRnbRowMenu(rowList);
            // Group-title rows are headers and ignore taps; every other row goes to makeViewClick.
            mAdapter.setOnRecyclerItemClickListener((v, position, item) -> {
                String itemType = JSONUtil.getString(item, "tml_type");
                if (!itemType.equals("GROUP_TITLE")) {
                    makeViewClick(item);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns the flat stored menu into display rows: single menus and group titles pass through,
     * and consecutive items of another type that share a tml_group_id are packed in twos into
     * MENU_DUAL objects with tml_left_menu and tml_right_menu. Every item is also recorded in
     * mMenuMap.
     */
    private JSONArray convertRnbJSONArray() throws JSONException {
        JSONArray mMenuArray = SPUtil.getInstance().getTotalMenuList(getApplicationContext());
        int size = mMenuArray.length();
        JSONArray convertMenuArray = new JSONArray();
        JSONObject tempMenuObject = new JSONObject();

        // Example: [GROUP_TITLE, A, B, C, MENU_SINGLE S], all with the same group id, gives
        // [title, DUAL(A,B), DUAL(C), S]; C's half-filled pair is appended when S arrives.
        for (int i = 0; i < size; i++) {
            JSONObject currentMenuObject = JSONUtil.getJSONObject(mMenuArray, i);
            int tml_group_id = JSONUtil.getInteger(currentMenuObject, "tml_group_id", 0);
            String tml_type = JSONUtil.getString(currentMenuObject, "tml_type");
            String tml_code = JSONUtil.getString(currentMenuObject, "tml_code");
            String tml_name = JSONUtil.getString(currentMenuObject, "tml_name");

            // Map entries are keyed by tml_code, so a later item with the same code replaces the
            // earlier one.
            mMenuMap.put(tml_code, currentMenuObject);

            // A single menu or a group title first appends any pair still being built, so a
            // half-filled pair keeps its place ahead of it.
            if (tml_type.equals("MENU_SINGLE")) {
                if (tempMenuObject.length() > 0) {
                    if (tempMenuObject.length() == 1) {
                        tempMenuObject.put("tml_right_menu", new JSONObject());
                    }
                    convertMenuArray.put(tempMenuObject);
                    tempMenuObject = new JSONObject();
                }

                convertMenuArray.put(currentMenuObject);
            } else if (tml_type.equals("GROUP_TITLE")) {
                if (tempMenuObject.length() > 0) {
                    if (tempMenuObject.length() == 1) {
                        tempMenuObject.put("tml_right_menu", new JSONObject());
                    }
                    convertMenuArray.put(tempMenuObject);

                    tempMenuObject = new JSONObject();
                }
                convertMenuArray.put(currentMenuObject);
            } else {
                // Another item type is kept only when the item just before it has the same
                // tml_group_id; one at index 0, or the first after a group change, is not added.
                if (i > 0) {
                    JSONObject beforMenuObject = JSONUtil.getJSONObject(mMenuArray, (i - 1));
                    int beforGroupId = JSONUtil.getInteger(beforMenuObject, "tml_group_id", 0);
                    if (beforGroupId == tml_group_id) {
                        // An empty pending object takes the item as its left menu; otherwise the
                        // item becomes the right menu and the finished pair is appended and reset.
                        int tempMenuCount = tempMenuObject.length();
                        tempMenuObject.put("tml_type", "MENU_DUAL");
                        if (tempMenuCount == 0) {
                            tempMenuObject.put("tml_left_menu", currentMenuObject);
                        } else {
                            tempMenuObject.put("tml_right_menu", currentMenuObject);
                            convertMenuArray.put(tempMenuObject);

                            tempMenuObject = new JSONObject();
                        }

                        // On the last item the pending object is appended so that a trailing
                        // left-only pair is not lost.
                        if ((i + 1) == size) {
                            convertMenuArray.put(tempMenuObject);
                            tempMenuObject = new JSONObject();
                        }
                    }
                }
            }
        }

        LogUtil.d("convertMenuArray > " + convertMenuArray);
        return convertMenuArray;
    }

    // RNB 메뉴 클릭
    private void makeViewClick(JSONObject item) {

        String tml_name = JSONUtil.getString(item, "tml_name", "");
        String strTmlCode = JSONUtil.getString(item, "tml_code", "");
        String tml_filename = JSONUtil.getString(item, "tml_filename", "");

        // "HOME" is handled before parsing because it is not numeric like the other codes.
        if (strTmlCode.equals("HOME")) {
            mNaviViewBinding.drawerLayout.closeDrawers();
            goHome(false);

            return;
        }

        // Codes have the form "ML" plus digits, for example "ML21" gives 21; a code that is not
        // all digits after removing "ML" makes parseInt throw NumberFormatException.
        int intTmlCode = Integer.parseInt(strTmlCode.replaceAll("ML", ""));

        LogUtil.d("strTmlCode = " + strTmlCode + " / intTmlCode = " + intTmlCode + " / tml_filename = " + tml_filename);

        mNaviViewBinding.drawerLayout.closeDrawers();

        // Every menu except home requires checkSchool to accept the current school, and the drawer
        // is already closed when it refuses.
        if (!checkSchool(true, mSchoolID)) {
            return;
        }

        // A menu with a tml_filename always opens as a web page, before and regardless of its
        // numeric code.
        if (!FormatUtil.isNullorEmpty(tml_filename)) {
            goWebCommonMenu(tml_name, tml_filename);
            return;
        }

        // Code 21 opens attendance management, and codes 1, 2, 4 and 41 open the community list
        // for that code; any other code only closes the drawer.
        switch (intTmlCode) {
            case 21:
                goManageAttend(false);
                break;

            case 1:
            case 2:
            case 4:
            case 41:
                goCommuniytList(intTmlCode, false);
                break;
        }
    }

    /**
     * Back closes either open drawer first; only with both closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d("onBackPressed");
        if (mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.END) || mNaviViewBinding.drawerLayout.isDrawerOpen(Gravity.START)) {
            mNaviViewBinding.drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fetches the unread notification count with a progress indicator and sets the app badge to
     * totalNewCount, defaulting to 0; the newCount value is read but not kept.
     */
    protected void callApi_GetUserNotify_OnlyCount() {
        MyHttpClient client = CallApi.getInstance(getApplicationContext()).GetUserNotify_OnlyCount(mU_AppNumber, mSchoolID);
        client.addProgress(this);

        client.execute(new MyHttpCallback(getApplicationContext(), client) {
            @Override
            protected void resultSuccess(Call call, int resultCode, String message, JSONObject entity, Response response) {
                if (resultCode > 0) {
                    JSONUtil.getInteger(entity, "newCount", 0);
                    int mTotalNewCount = JSONUtil.getInteger(entity, "totalNewCount", 0);
                    FingerIntentService.doBadge(getApplicationContext(), mTotalNewCount);
                }
            }

            @Override
            protected void resultFailure(Call call, String error) {
                // On a network failure an error alert is shown, and closing it finishes this
                // activity.
                NetworkErrorAlert instance = NetworkErrorAlert.getInstance();
                instance.setOnCloseListener((dialog, which) -> {
                    finish();
                });
                instance.showAlertOK(BaseNaviActivity.this);
            }
        });
    }


}
