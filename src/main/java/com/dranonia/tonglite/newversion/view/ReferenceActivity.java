/*
 * Base activity for view-model screens that hosts each subclass inside the shared atv_base layout,
 * which has a toolbar, a title, a back button and a swipe layout that starts disabled. onCreate
 * inflates that layout, and initData then finds the top-bar views and hides the optional ones. It
 * then calls setVisibleBackBtn, the setView hook, setUserInfo and the configureListener hook, in
 * that order, so setView can use the top-bar fields but user and school fields are only filled
 * after it. Subclasses put their own binding into the content frame with setViewBinding. The class
 * also checks the current school's service payment status with the server, caches it in
 * preferences, and offers navigation to home, web pages and selection screens.
 */
package com.dranonia.tonglite.newversion.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.community.AtvSelectClass;
import com.dranonia.tonglite.atv.community.AtvSelectStudent;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.databinding.AtvBaseBinding;
import com.dranonia.tonglite.debug.AtvDebugView;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.model.HelpSelectCustomerVO;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModelActivity;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class ReferenceActivity<T extends ViewModel> extends BaseViewModelActivity<T> {

    /**
     * Set by logoutGoHome; while true, onResume skips its per-school date comparison.
     */
    private boolean SERVICE_ALERT_IS_LOGOUT = false;
    /**
     * Keeps service alerts from stacking: set when one is shown, cleared when it is closed or when
     * a payment recheck reports the service enabled.
     */
    private boolean SERVICE_ALERT_IS_SHOW = false;

    /**
     * Service use types as stored per school by the payment check: 1 warns, 0 allows use, -1
     * blocks use.
     */
    private final int SERVICE_USE_WARNING = 1;
    private final int SERVICE_USE_ENABLE = 0;
    private final int SERVICE_USE_DISABLE = -1;

    protected AtvBaseBinding mViewBinding;
    protected FrameLayout mBaseCollapseView;
    protected ImageButton mBtnTopLeft;
    protected ImageButton mBtnTopRightImg;
    protected TextView mBtnTopRightTxt;
    protected ImageView mIconOtherSchool;
    protected TextView mTxtTopTitle;
    protected JSONObject mUserInfo;
    protected JSONObject mSchoolInfo;
    protected JSONArray mSchoolList;
    protected HashMap<String, JSONObject> mMenuMap;
    /**
     * Defaults hold only until setUserInfo, which applies its own fallbacks, e.g. -1 rather than
     * 20 for cd_userTypeID when the key is missing.
     */
    protected String mU_UserNumber = "-1";
    protected int mCd_userTypeID = 20;
    protected String mSchoolName = "error";
    protected int mSchoolID = -1;
    public String mSchoolCode = "";
    protected int mSchoolFeeType = 0;
    protected int mU_AppNumber = -1;
    protected TongAcaApplication mTongAcaApplication;

    private boolean mIsGoHome = false;

    protected Activity getBaseActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared frame must be the content view before initData runs, because every
        // findViewById there looks inside it.
        mViewBinding = DataBindingUtil.setContentView(this, R.layout.atv_base);
        setSupportActionBar(mViewBinding.toolbar);

        LogUtil.e("TOP ACTIVITY = " + getContext().getClass().getName());

        initData();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Starts the common web screen with its title, URL and two flags as extras; CLEAR_TOP removes
     * activities above an existing web screen in the task.
     */
    public void goWebCommon(String title, String url, boolean isGoHome, boolean isShowRnb) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_TITLE", title);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_IS_GOHOME", isGoHome);
        intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", isShowRnb);
        startActivity(intent);
    }

    /**
     * Returns true in this base class; subclasses can override it.
     */
    protected boolean getBundle() {
        return true;
    }

    /**
     * Runs once from onCreate, after the content view is set, and leaves every optional top-bar
     * element, the collapse view, the floating button and the dim view hidden, so each subclass
     * turns on only what it needs.
     */
    private void initData() {
        mMenuMap = new HashMap<String, JSONObject>();
        mTongAcaApplication = (TongAcaApplication) getApplication();

        mTxtTopTitle = (TextView) findViewById(R.id.txt_top_title);

        mViewBinding.baseCollapsView.setVisibility(View.GONE);
        mViewBinding.swipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        mViewBinding.swipeLayout.setEnabled(false);

        mTxtTopTitle.setText("");
        mBtnTopLeft = (ImageButton) findViewById(R.id.btn_top_left);
        mBtnTopRightImg = (ImageButton) findViewById(R.id.btn_top_right_img);
        mBtnTopRightTxt = (TextView) findViewById(R.id.btn_top_right_txt);
        mIconOtherSchool = (ImageView) findViewById(R.id.icon_other_school);
        mBaseCollapseView = (FrameLayout) findViewById(R.id.base_collaps_view);

        initFloatingActionButton();

        mMenuMap = new HashMap<String, JSONObject>();

        mBaseCollapseView.setVisibility(View.GONE);
        mViewBinding.swipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        mViewBinding.swipeLayout.setEnabled(false);

        mBtnTopRightImg.setVisibility(View.GONE);
        mBtnTopRightTxt.setVisibility(View.GONE);
        mIconOtherSchool.setVisibility(View.GONE);

        mViewBinding.floatingDimView.setVisibility(View.GONE);

        // Order matters: setView sees the top-bar fields already found, user info is loaded after
        // it, and listeners are attached last.
        setVisibleBackBtn();
        setView();
        setUserInfo();

        configureListener();
    }

    /**
     * Subclass hook for building the screen, usually ending in setViewBinding.
     */
    protected abstract void setView();

    /**
     * Subclass hook for attaching listeners; runs after user and school fields are loaded.
     */
    protected abstract void configureListener();

    /**
     * Asks the server for the service status of mU_AppNumber at mSchoolID. When
     * isServicePaymentCheckEventCall is true the request shows a progress indicator and the result
     * is reported by toast, so rootDialog must then be non-null because an enabled result
     * dismisses it.
     */
    private void callApi_checkServicePay(boolean isServicePaymentCheckEventCall,
                                         final DialogInterface rootDialog) {

        MyHttpClient client = CallApi.getInstance(getContext()).CheckServicePay(mU_AppNumber,
                mSchoolID);

        if (isServicePaymentCheckEventCall) {
            client.addProgress(getContext(), false);
        }
        client.execute(new MyHttpCallback(getContext(), client) {

            @Override
            protected void resultSuccess(Call call, int resultCode, String resultMsg, JSONObject jsonObj, Response response) {
                // Only a positive result code updates the cache; the first element of entity
                // supplies serviceType, 0 when absent, and the notice.
                if (resultCode > 0) {
                    JSONArray data = JSONUtil.getJSONArray(jsonObj, "entity");
                    JSONObject obj = JSONUtil.getJSONObject(data, 0);

                    int serviceType = JSONUtil.getInteger(obj, "serviceType", 0);
                    String noticeMsg = JSONUtil.getString(obj, "noticeMsg", "");
                    SPUtil.getInstance().setServiceUseType(ReferenceActivity.this.getContext(), mSchoolID, serviceType);

                    // Each # becomes an HTML line break, e.g. "a#b" is stored as "a<br/>b".
                    if (!noticeMsg.equals(""))
                        noticeMsg = noticeMsg.replace("#", "<br/>");
                    SPUtil.getInstance().setServiceAlertMessage(ReferenceActivity.this.getContext(), mSchoolID, noticeMsg);

                    if (isServicePaymentCheckEventCall) {
                        // Only an enabled status closes the alert and clears the flag; any other
                        // type leaves the dialog open so the user can retry.
                        if (serviceType == SERVICE_USE_ENABLE) {
                            SERVICE_ALERT_IS_SHOW = false;
                            rootDialog.dismiss();
                            Alert.toastLong(ReferenceActivity.this.getContext(), "서비스 이용 가능");
                        } else {
                            Alert.toastLong(ReferenceActivity.this.getContext(), "서비스 이용 불가능");
                        }
                    }
                }
            }

            // A failed request changes neither the cache nor the open dialog.
            @Override
            protected void resultFailure(Call call, String resultMsg) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only when user info exists, a school is set and no logout happened; today's date
        // and the stored call date for this school are both parsed as yyyyMMdd.
        if (!FormatUtil.isNullorEmpty(mUserInfo) && mSchoolID != 0 && !SERVICE_ALERT_IS_LOGOUT) {
            String oldDate = SPUtil.getInstance().getServiceCallDate(getApplicationContext(), mSchoolID);
            String currentDate = FormatUtil.getCurrentDate("");
            CommonUtil.compareDate(FormatUtil.FormatStringGetCalendarNull(currentDate, "yyyyMMdd"),
                    FormatUtil.FormatStringGetCalendarNull(oldDate, "yyyyMMdd"));
        }

        // The privacy re-agreement check runs on every resume, whatever the branch above did.
        TongAcaApplication.checkReAgreePrivacy(getContext());
    }

    /**
     * Replaces whatever is in the content frame with the binding's root, sized to fill it; a null
     * binding leaves the frame unchanged. Call only after onCreate has set mViewBinding.
     */
    protected void setViewBinding(ViewDataBinding view) {
        if (view != null) {
            final View v = view.getRoot();
            mViewBinding.baseContentView.removeAllViews();
            mViewBinding.baseContentView.addView(v,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void goDebugApiLogView() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvDebugView.class);
        intent.putExtra("BUNDLE_KEY_TITLE", mTxtTopTitle.getText().toString());
        // NO_HISTORY keeps the debug screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reloads the cached user, current school and school list from preferences into fields;
     * missing keys take defaults, e.g. mSchoolID becomes -1 when s_schoolID is absent.
     */
    protected void setUserInfo() {

        mUserInfo = SPUtil.getInstance().getInternalUserInfo(getApplicationContext());
        mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);

        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(getApplicationContext());
        mU_UserNumber = JSONUtil.getString(mSchoolInfo, "u_userNumber", "-1");
        mSchoolName = JSONUtil.getString(mSchoolInfo, "s_schoolName", "통통통");
        mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        mSchoolCode = JSONUtil.getString(mSchoolInfo, "s_schoolCode", "");
        mCd_userTypeID = JSONUtil.getInteger(mSchoolInfo, "cd_userTypeID", -1);
        mSchoolFeeType = JSONUtil.getInteger(mSchoolInfo, "schoolFeeType", 0);

        mSchoolList = SPUtil.getInstance().getInternalSchoolList(getApplicationContext());
        LogUtil.d("\n로그인 유저 정보 =>\n" + mUserInfo + "\n로그인 학원 정보 =>\n" + mSchoolInfo + "\n로그인 학원리스트 정보 =>\n"
                + mSchoolList + "\n");
    }

    /**
     * A null or empty title is replaced by the app name, and the title is always made visible.
     */
    protected void setTopTitle(String title) {
        if (FormatUtil.isNullorEmpty(title)) {
            title = "통통통";
        }
        mTxtTopTitle.setText(title);
        mTxtTopTitle.setVisibility(View.VISIBLE);
    }

    protected void setVisibleBackBtn() {
        mBtnTopLeft.setImageResource(R.drawable.s_topbtn_back);
        mBtnTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous screen.
                CommonUtil.hideKeyPad(getCurrentFocus(), true);

                onBackPressed();
            }
        });
        mBtnTopLeft.setVisibility(View.VISIBLE);
    }


    private void initFloatingActionButton() {
        mViewBinding.btnCustomFloating.setVisibility(View.GONE);
    }

    /**
     * Shows at most one service alert, based on the type cached for mSchoolID; an enabled school
     * shows nothing, and any exception is printed and swallowed.
     */
    private void checkServicePayAlert() {
        try {
            int serviceType = SPUtil.getInstance().getServiceUseType(getApplicationContext(), mSchoolID);
            LogUtil.d("checkServicePayAlert > " + serviceType);

            if (serviceType != SERVICE_USE_ENABLE && !SERVICE_ALERT_IS_SHOW) {
                SERVICE_ALERT_IS_SHOW = true;

                String msg = SPUtil.getInstance().getServiceAlertMessage(getApplicationContext(), mSchoolID);
                Alert alert = new Alert();

                if (serviceType == SERVICE_USE_DISABLE) {

                    // For a blocked school, close code 1 logs out and code 2 reruns the server
                    // check with this dialog, so an enabled result can dismiss it.
                    alert.setOnCloseListener(( v, which) -> {
                        if (which == 1) {
                            SERVICE_ALERT_IS_SHOW = false;
                            logoutGoHome();
                        } else if (which == 2) {
                            callApi_checkServicePay(true, v);
                        }
                    });
                    // Picking another school from the alert list saves it as the current school
                    // and restarts home, since every screen's school fields come from that stored
                    // value.
                    alert.setOnListAlertListener(( v, which, json) -> {
                        SERVICE_ALERT_IS_SHOW = false;
                        mSchoolInfo = (JSONObject) json;
                        LogUtil.d("학원 선택 = " + mSchoolInfo);

                        SPUtil.getInstance().setInternalSchoolInfo(getApplicationContext(), mSchoolInfo);

                        Intent intent = new Intent();
                        Intent i = CommonUtil.getHomeIntent(getApplicationContext(), intent);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        // Finishing keeps this screen, built for the blocked school, from
                        // remaining under the new home.
                        finish();
                    });

                    alert.checkServicePayAlert(getApplicationContext(), msg, "로그아웃", "결제체크", mSchoolList,
                            mSchoolInfo);
                } else if (serviceType == SERVICE_USE_WARNING) {
                    alert.setOnCloseListener(( v, which) -> {
                        SERVICE_ALERT_IS_SHOW = false;
                        // Close code 1 stores the enabled type, so the warning does not come back
                        // for this school until a server check stores another type.
                        if (which == 1) {
                            SPUtil.getInstance().setServiceUseType(getApplicationContext(), mSchoolID,
                                    SERVICE_USE_ENABLE);
                        }
                    });
                    alert.checkServicePayAlert(getApplicationContext(), msg, "확인");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook for the footer menu.
     */
    protected abstract void FooterMenu();

    /**
     * Always opens student selection with request code 1002, whatever type is; a non-empty list is
     * passed as its string form.
     */
    protected void goSelectClassUser(int type, ArrayList<HelpSelectCustomerVO.Customer> customers) {
        Intent intent = new Intent();
        int reqCode;

        intent.setClass(getApplicationContext(), AtvSelectStudent.class);
        reqCode = 1002;

        if (customers != null && customers.size() > 0) {
            intent.putExtra("BUNDLE_KEY_JSON", customers.toString());
        }
        startActivityForResult(intent, reqCode);
    }
    /**
     * Type 1 opens class selection with request code 1001 and any other type opens student
     * selection with 1002; the type and any non-empty JSON go along as extras.
     */
    protected void goSelectClassUser(int type, JSONArray json) {
        Intent intent = new Intent();
        int reqCode;

        if (type == 1) {
            intent.setClass(getApplicationContext(), AtvSelectClass.class);
            reqCode = 1001;
        } else {
            intent.setClass(getApplicationContext(), AtvSelectStudent.class);
            reqCode = 1002;
        }

        intent.putExtra("BUNDLE_KEY_TYPE", type);

        if (json != null && json.length() > 0) {
            intent.putExtra("BUNDLE_KEY_JSON", json.toString());
        }
        startActivityForResult(intent, reqCode);
    }

    protected void goHome(boolean isFinish) {
        Intent intent = new Intent();
        Intent i = CommonUtil.getHomeIntent(getApplicationContext(), intent);
        // CLEAR_TOP with SINGLE_TOP brings an existing home screen forward and removes the
        // activities above it instead of creating another one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);

        if (isFinish)
            finish();
    }

    protected void logoutGoHome() {
        // Setting the flag first keeps onResume from running the service date check during logout.
        SERVICE_ALERT_IS_LOGOUT = true;
        Intent intent = new Intent();
        Intent i = CommonUtil.getHomeIntent(getApplicationContext(), intent);
        // The home screen tells a logout apart from a normal return by the ACTION_LOGOUT action.
        i.setAction("ACTION_LOGOUT");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Goes home and finishes when mIsGoHome is true; otherwise only finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (mIsGoHome)
            goHome(true);
        else
            finish();
    }
}
