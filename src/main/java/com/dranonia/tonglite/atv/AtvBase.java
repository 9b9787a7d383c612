/*
 * Provides the shared base screen that every subclass is built on: it inflates one layout with a
 * toolbar, a content frame, an optional collapsing header, a swipe-refresh wrapper and a floating
 * action menu, then runs a fixed setup order in onCreate (setView, getBundle, setUserInfo,
 * findView, init, configureListener) that subclasses fill in. Logged-in user and school details
 * are loaded from SPUtil into protected fields, which the many go* helpers then copy into Intent
 * extras when opening other screens. Logout, school switching and the service payment alert all
 * read or write the same SPUtil records and then restart at the home or login screen with
 * activity-clearing flags.
 */
package com.dranonia.tonglite.atv;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.community.AtvSelectClass;
import com.dranonia.tonglite.atv.community.AtvSelectStudent;
import com.dranonia.tonglite.atv.community.AtvWrite;
import com.dranonia.tonglite.atv.config.AtvConfigSetting;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.user.AtvLoginUser;
import com.dranonia.tonglite.atv.user.AtvProfile;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.debug.AtvDebugView;
import com.dranonia.tonglite.fcm.FingerIntentService;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.commnunity.album.AlbumWriteActivity;
import com.dranonia.tonglite.newversion.view.profile.AtvHelpProfile;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvCommon;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.view.MyToolbar;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public abstract class AtvBase extends AppCompatActivity {
    private boolean SERVICE_ALERT_IS_LOGOUT = false;
    /**
     * Set when the payment alert opens and cleared by its buttons or a successful re-check, so
     * repeated calls to checkServicePayAlert do not stack a second dialog.
     */
    private boolean SERVICE_ALERT_IS_SHOW = false;
    /**
     * Service-use states compared with the value SPUtil stores per school and with the serviceType
     * the server returns; only 0 skips the alert, -1 opens the blocking alert and 1 the warning.
     */
    private final int SERVICE_USE_WARNING = 1;
    private final int SERVICE_USE_ENABLE = 0;
    private final int SERVICE_USE_DISABLE = -1;

    /**
     * Receives the subclass layout through setView(int) or setViewBinding; children are added on
     * top of each other because it is a FrameLayout.
     */
    protected FrameLayout mBaseContentView;

    /**
     * Hidden in onCreate and shown only after setCollapseView has added an inflated layout to it.
     */
    protected FrameLayout mBaseCollapseView;
    protected SwipeRefreshLayout mSwipeLayout;

    protected TongAcaApplication mTongAcaApplication;
    /**
     * Stays null until getDisplaySize runs; index 0 is width and index 1 is height in pixels.
     */
    protected int mDeviceSize[];
    public FrameLayout floatingMenuWrap;

    protected MyToolbar mToolbar;
    protected TextView mTxtTopTitle;
    protected ImageButton mBtnTopLeft;
    protected ImageButton mBtnTopRightImg;
    protected TextView mBtnTopRightTxt;
    protected ImageView mIconOtherSchool;

    protected ImageButton mBtnCustomFloating;

    protected JSONObject mUserInfo;
    protected JSONObject mSchoolInfo;
    protected JSONArray mSchoolList;
    /**
     * Created empty in onCreate; nothing in this class reads or fills it.
     */
    protected HashMap<String, JSONObject> mMenuMap;
    /**
     * Chooses what onBackPressed does: true opens the home screen and finishes, false only
     * finishes.
     */
    private boolean mIsGoHome = false;

    /**
     * These defaults hold until setUserInfo replaces them with stored values, and they remain if
     * getBundle returns false.
     */
    protected int mU_AppNumber = -1;
    protected String mU_UserNumber = "-1";

    /**
     * Note that setUserInfo falls back to -1, not 20, when the stored school record has no
     * cd_userTypeID.
     */
    protected int mCd_userTypeID = 20;
    protected String mSchoolName = "error";
    protected int mSchoolID = -1;
    protected String mSchoolCode = "";
    protected int mSchoolFeeType = 0;

    protected boolean IS_GUEST = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ///////////////////////
        //MY CONST
        ///////////////////////
        setContentView(R.layout.atv_base);

        LogUtil.i("\ubdf0 \ud638\ucd9c \uc21c\uc11c : AtvBase");

        ///////////////////////
        //VIEW INIT
        ///////////////////////
        mToolbar = findViewById(R.id.toolbar);
        // Makes the custom toolbar the action bar so menu and title APIs of AppCompatActivity act
        // on it.
        setSupportActionBar(mToolbar);

        mTongAcaApplication = ((TongAcaApplication)getApplication());

        mTxtTopTitle = findViewById(R.id.txt_top_title);
        mBtnTopLeft = findViewById(R.id.btn_top_left);
        mBtnTopRightImg = findViewById(R.id.btn_top_right_img);
        mBtnTopRightTxt = findViewById(R.id.btn_top_right_txt);
        mIconOtherSchool = findViewById(R.id.icon_other_school);
        mBaseCollapseView  = findViewById(R.id.base_collaps_view);
        mBaseContentView = findViewById(R.id.base_content_view);
        floatingMenuWrap = findViewById(R.id.floatingMenuWrap);

        mSwipeLayout = findViewById(R.id.swipe_layout);
        // Has to run before the dim view is hidden below, since mFloatingDimView is only assigned
        // inside this call.
        initFloatingActionButton();
        ///////////////////////
        //DATA INIT
        ///////////////////////
        mMenuMap = new HashMap<>();
        mBaseCollapseView.setVisibility(View.GONE);

        mSwipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        // Pull-to-refresh starts disabled; a subclass must enable it and attach its own refresh
        // listener.
        mSwipeLayout.setEnabled(false);

        mTxtTopTitle.setText("");

        mBtnTopRightImg.setVisibility(View.GONE);
        mBtnTopRightTxt.setVisibility(View.GONE);
        mIconOtherSchool.setVisibility(View.GONE);

        mFloatingDimView.setVisibility(View.GONE);

        // Crashlytics default custom keys
        FirebaseCrashlyticsUtils.getInstance().setCrashlyticsDefaultInfo(getContext());

        // Gives every screen a back button by default; subclasses can call set1DepthTopBtn or
        // change the button in their own setup.
        set2DepthTopBtn();

        // The subclass must attach its content here, normally through setView(int) or
        // setViewBinding, before findView tries to look up its views.
        setView();

        // getBundle returns true unless a subclass overrides it to read Intent extras; on false
        // the user fields keep their defaults and the three subclass setup hooks never run.
        if(getBundle()){
            setUserInfo();

            findView();
            init();
            configureListener();
        }else {
            getBundleFail();
        }

        LogUtil.e("TOP ACTIVITY = " + getContext().getClass().getName());
    }

    private ImageButton fab;
    private ImageButton fab1;
    private ImageButton fab2;
    public View mFloatingDimView;
    private Animation fab_open, fab_close;
    /**
     * Tracks whether fab1 and fab2 are currently shown; anim() flips it on every tap of the main
     * fab.
     */
    private Boolean isFabOpen = false;

    /**
     * Swaps the single custom floating button for the two-item menu. Each item opens the album
     * writer with a different WRITETYPE under request code 1006, the same code goWrite uses, then
     * clicks the main fab so anim() closes the menu and hides the dim view.
     */
    public void floatingSetting() {
        mBtnCustomFloating.setVisibility(View.GONE);
        floatingMenuWrap.setVisibility(View.VISIBLE);
        // album write, type 1
        fab1.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AlbumWriteActivity.class);
            intent.putExtra("WRITETYPE", 1);
            startActivityForResult(intent, 1006);
            fab.performClick();
        });

        // album write, type 2
        fab2.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), AlbumWriteActivity.class);
            intent.putExtra("WRITETYPE", 2);
            startActivityForResult(intent, 1006);
            fab.performClick();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent mIntent = getIntent();
        String mAction = mIntent.getAction();

        // A launching Intent with no action yields null here, so it is turned into an empty string
        // before the equals check.
        mAction = FormatUtil.isNullorEmpty(mAction) ? "" : mAction;
        // skip the privacy re-agreement check when coming back from a logout
        if(!mAction.equals("ACTION_LOGOUT")){
            TongAcaApplication.checkReAgreePrivacy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; subclasses handle the request codes used below (1001,
        // 1002, 1006, 1008, 1009, 1012, 1014 or a caller-supplied one).
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void setView();

    protected Activity getBaseActivity() {
        return this;
    }

    protected Context getContext() {
        return this;
    }

    /**
     * Default hook that always accepts; overriding it and returning false sends onCreate to
     * getBundleFail instead of the setup hooks.
     */
    protected boolean getBundle() {
        return true;
    }

    /**
     * Called in this order, after setUserInfo, so all three can rely on the user and school fields
     * being loaded.
     */
    protected abstract void findView();
    protected abstract void init();
    protected abstract void configureListener();

    /**
     * AtvBase setView Code
     * @param pRId R.layout.~~
     */
    protected void setView(int pRId){
        if(pRId > 0){
            View inflate = InflateUtil.inflate(this, pRId,null);
            if(inflate != null){
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mBaseContentView.addView(inflate, lp);
            }
        }
    }

    /**
     * AtvBase setView Code
     * @param pBinding binding
     */
    protected void setViewBinding(View pBinding){
        // A null view is skipped silently, leaving the content frame empty.
        if(pBinding != null){
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mBaseContentView.addView(pBinding, lp);
        }
    }

    protected void setCollapseView(int pRId){
        // The header is made visible only when inflation returned a view, so a failed inflate
        // leaves it hidden.
        if(pRId > 0){
            View inflate = InflateUtil.inflate(this, pRId,null);
            if(inflate != null){
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mBaseCollapseView.addView(inflate, lp);
                mBaseCollapseView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goDebugApiLogView(){
        // Sends the current toolbar title along; NO_HISTORY keeps the debug screen out of the back
        // stack once the user leaves it.
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvDebugView.class);
        intent.putExtra("BUNDLE_KEY_TITLE", mTxtTopTitle.getText().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Reads three stored records: the user record for the app number, the school record for user
     * number, school name, id, code, user type and fee type, and the full school list. Missing
     * keys fall back to defaults; for example, an empty school record gives mSchoolID -1, so
     * checkSchool(false) returns false.
     */
    protected void setUserInfo(){
        IS_GUEST = false;
        mUserInfo = SPUtil.getInstance().getInternalUserInfo(getContext());
        mU_AppNumber = JSONUtil.getInteger(mUserInfo,"u_appNumber",-1);

        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(getContext());
        // The user number comes from the selected school record, not from the user record read
        // just above.
        mU_UserNumber = JSONUtil.getString(mSchoolInfo,"u_userNumber","-1");

        mSchoolName = JSONUtil.getString(mSchoolInfo,"s_schoolName","\ud1b5\ud1b5\ud1b5");
        mSchoolID = JSONUtil.getInteger(mSchoolInfo,"s_schoolID",-1);
        mSchoolCode = JSONUtil.getString(mSchoolInfo,"s_schoolCode", "");
        mCd_userTypeID = JSONUtil.getInteger(mSchoolInfo,"cd_userTypeID",-1);
        mSchoolFeeType = JSONUtil.getInteger(mSchoolInfo,"schoolFeeType", 0);

        mSchoolList = SPUtil.getInstance().getInternalSchoolList(getContext());

        LogUtil.d("\n\ub85c\uadf8\uc778 \uc720\uc800 \uc815\ubcf4 =>\n" + mUserInfo + "\n\ub85c\uadf8\uc778 \ud559\uc6d0 \uc815\ubcf4 =>\n" + mSchoolInfo + "\n\ub85c\uadf8\uc778 \ud559\uc6d0\ub9ac\uc2a4\ud2b8 \uc815\ubcf4 =>\n" + mSchoolList +"\n");
    }

    /**
     * Shows a short toast and closes the screen, used when getBundle reports that the launching
     * extras were not usable.
     */
    protected void getBundleFail() {
        Alert.toastShort(this, "\ub2e4\uc2dc \uc2dc\ub3c4\ud574 \uc8fc\uc138\uc694.");
        finish();
    }

    /**
     * Sets the top title, falling back to the default title when empty.
     * @param pTitle title text
     */
    protected void setTopTitle(String pTitle){
        pTitle = FormatUtil.isNullorEmpty(pTitle) ? "\ud1b5\ud1b5\ud1b5" : pTitle;
        mTxtTopTitle.setText(pTitle);
        // Forces the title visible even if a subclass hid it earlier.
        mTxtTopTitle.setVisibility(View.VISIBLE);
    }

    /**
     * @return current top title text
     */
    protected String getTopTitle(){
        return mTxtTopTitle.getText().toString();
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void setVisibleRightMenuBtn(){
    }

    protected void set2DepthTopBtn(){
        // Shows the back arrow and hides the soft keyboard before going back, so the keyboard does
        // not stay open over the previous screen.
        mBtnTopLeft.setVisibility(View.VISIBLE);
        mBtnTopLeft.setImageResource(R.drawable.s_topbtn_back);
        mBtnTopLeft.setOnClickListener(v->{
            CommonUtil.hideKeyPad(getCurrentFocus(), true);
            onBackPressed();
        });
    }

    /**
     * Same back behaviour as set2DepthTopBtn but also hides the right image button.
     */
    protected void set1DepthTopBtn() {
        mBtnTopRightImg.setVisibility(View.GONE);

        mBtnTopLeft.setVisibility(View.VISIBLE);
        mBtnTopLeft.setImageResource(R.drawable.s_topbtn_back);
        mBtnTopLeft.setOnClickListener(v->{
            CommonUtil.hideKeyPad(getCurrentFocus(), true);
            onBackPressed();
        });
    }

    protected void setGoneTopRightImgBtn(){
        mBtnTopRightImg.setVisibility(View.GONE);
    }

    /**
     * Reuses the right image button as a refresh button; the caller's listener replaces any
     * listener set before.
     */
    protected void setVisibleRightRefreshBtn(View.OnClickListener pListener){
        mBtnTopRightImg.setImageResource(R.drawable.s_topbtn_refeesh);
        mBtnTopRightImg.setOnClickListener(pListener);
        mBtnTopRightImg.setVisibility(View.VISIBLE);
    }

    protected void setBackBtnActionGoHome(){
        // Makes the back button and system back open the home screen instead of just closing.
        setBackBtnActionGoHome(true);
    }

    protected void setBackBtnActionGoHome(boolean pIsGoHome){
        mIsGoHome = pIsGoHome;
    }

    //floating animation
    public void anim() {
        if (isFabOpen) {
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            mFloatingDimView.setVisibility(View.GONE);
            isFabOpen = false;
        } else {
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open);
            fab1.setClickable(true);
            fab2.setClickable(true);
            mFloatingDimView.setVisibility(View.VISIBLE);
            isFabOpen = true;
        }
    }

    /**
     * Loads both animations once and wires the main fab to anim(); the custom single button starts
     * hidden until setEnableFabCustomIcon or floatingSetting changes it.
     */
    private void initFloatingActionButton(){
        mFloatingDimView  = findViewById(R.id.floating_dim_view);
        mBtnCustomFloating = findViewById(R.id.btn_custom_floating);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        mBtnCustomFloating.setVisibility(View.GONE);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);

        fab.setOnClickListener(v -> {
            anim();
        });
    }

    /**
     * Shows the single floating button with the given icon and click action; floatingSetting hides
     * it again when the menu is used instead.
     */
    protected void setEnableFabCustomIcon(int pDrawId, View.OnClickListener pListener){
        mBtnCustomFloating.setImageResource(pDrawId);
        mBtnCustomFloating.setOnClickListener(pListener);
        mBtnCustomFloating.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the display width and height in mDeviceSize.
     */
    protected void getDisplaySize(){
        // Uses the default display metrics from the WindowManager; each call replaces mDeviceSize
        // with a new two-element array.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        mDeviceSize = new int[2];
        mDeviceSize[0] = dm.widthPixels;
        mDeviceSize[1] = dm.heightPixels;
    }

    /**
     * Checks whether a school has been selected.
     * @param pIsAlert show an alert when no school is selected
     * @return whether a school is selected
     */
    protected boolean checkSchool(boolean pIsAlert){
        // Only a positive school id counts as selected, so both the -1 default and 0 fail.
        if(mSchoolID > 0){
            return true;
        } else {
            if(pIsAlert){
                // The close listener is empty, so dismissing the alert only closes it and the
                // method still returns false.
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int position) {
                    }
                });

                alert.commonAlertNotitle(AtvBase.this,
                        "\ubcf4\ub2e4 \uc6d0\ud65c\ud55c \ud1b5\ud1b5\ud1b5 \uc0ac\uc6a9\uc744 \uc704\ud574\uc11c '\ub0b4\ud559\uc6d0 \ucd94\uac00'\ub97c \uc9c4\ud589\ud574 \uc8fc\uc138\uc694.");
            }
        }

        return false;
    }

    private void checkServicePayAlert(){
        try{
            // Reads the stored state for the current school; any Exception inside this method is
            // caught and only printed.
            int serviceUseType = SPUtil.getInstance().getServiceUseType(getContext(), mSchoolID);
            LogUtil.d("checkServicePayAlert > " + serviceUseType);
            // Any stored value other than 0 sets the shown flag, but only -1 and 1 open a dialog
            // below.
            if(serviceUseType != SERVICE_USE_ENABLE && !SERVICE_ALERT_IS_SHOW){
                SERVICE_ALERT_IS_SHOW = true;

                String serviceText = SPUtil.getInstance().getServiceAlertMessage(getContext(), mSchoolID);

                Alert alert = new Alert();
                // Blocking case: button 1 logs out to home, button 2 asks the server again while
                // keeping the dialog open, and picking another school from the list stores it and
                // restarts at home.
                if(serviceUseType == SERVICE_USE_DISABLE){
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int position) {
                            if(position == 1){
                                SERVICE_ALERT_IS_SHOW = false;
                                logoutGoHome();
                            }else if(position == 2){
                                callApi_checkServicePay(true, dialog);
                            }
                        }
                    });

                    alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int position, Object pData) {
                            SERVICE_ALERT_IS_SHOW = false;

                            mSchoolInfo = (JSONObject) pData;
                            LogUtil.d("\ud559\uc6d0 \uc120\ud0dd = " + mSchoolInfo);
                            SPUtil.getInstance().setInternalSchoolInfo(getContext(), mSchoolInfo);

                            Intent intent = new Intent();
                            intent = CommonUtil.getHomeIntent(getContext(), intent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    });
                    alert.checkServicePayAlert(getContext(), serviceText,  "\ub85c\uadf8\uc544\uc6c3", "\uacb0\uc81c\uccb4\ud06c", mSchoolList, mSchoolInfo );
                }else if(serviceUseType == SERVICE_USE_WARNING){
                    // Warning case: any close clears the shown flag, and button 1 stores the
                    // enabled state so the warning stays away until a later server check stores a
                    // different state.
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int position) {
                            SERVICE_ALERT_IS_SHOW = false;

                            if(position == 1){
                                SPUtil.getInstance().setServiceUseType(getContext(), mSchoolID, SERVICE_USE_ENABLE);
                            }
                        }
                    });
                    alert.checkServicePayAlert(getContext(), serviceText, "\ud655\uc778");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for this user's service state at the current school. A call from the dialog
     * button shows a progress indicator and needs the open dialog in pDialog; the other path
     * passes through to checkServicePayAlert. A failure response is ignored.
     */
    private void callApi_checkServicePay(boolean pIsButtonCall, DialogInterface pDialog){
        MyHttpClient client = CallApi.getInstance(getContext()).CheckServicePay(mU_AppNumber, mSchoolID);
        if(pIsButtonCall){
            client.addProgress(getContext(), false);
        }

        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int what, String message, JSONObject entity, Response response) {
                if (what > 0){
                    JSONArray entityArr = JSONUtil.getJSONArray(entity,"entity");
                    // Only the first element of the entity array is used; a missing field keeps
                    // the enabled state and an empty message.
                    JSONObject info = JSONUtil.getJSONObject(entityArr,0);

                    int serviceType = JSONUtil.getInteger(info,"serviceType",SERVICE_USE_ENABLE);
                    String noticeMsg = JSONUtil.getString(info,"noticeMsg", "");

                    SPUtil.getInstance().setServiceUseType(getContext(), mSchoolID, serviceType);

                    if(!noticeMsg.equals("")){
                        // Server messages use # as a line break, so a notice "a#b" is stored as
                        // "a<br/>b".
                        noticeMsg = noticeMsg.replace("#","<br/>");
                    }

                    // store the payment notice message
                    SPUtil.getInstance().setServiceAlertMessage(getContext(), mSchoolID, noticeMsg);

                    // called from the payment check button
                    if(pIsButtonCall){
                        // From the button: if use is now allowed the dialog closes and the flag
                        // resets; otherwise a toast is shown and the dialog and flag stay as they
                        // are.
                        if(serviceType == SERVICE_USE_ENABLE){
                            SERVICE_ALERT_IS_SHOW = false;
                            pDialog.dismiss();
                            Alert.toastLong(getContext(), "\uc11c\ube44\uc2a4 \uc774\uc6a9 \uac00\ub2a5");
                        }else{
                            Alert.toastLong(getContext(), "\uc11c\ube44\uc2a4 \uc774\uc6a9 \ubd88\uac00\ub2a5");
                        }
                    }else{
                        // The state and message were stored just above, so this re-reads them and
                        // shows or skips the alert accordingly.
                        checkServicePayAlert();
                    }
                }
            }
            @Override
            protected void resultFailure(Call call, String message) {

            }
        });
    }

    /**
     * Opens the writer with request code 1006, the same code the floating album items use, so one
     * result handler covers both.
     */
    protected void goWrite(int pType){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvWrite.class);
        intent.putExtra("BUNDLE_KEY_TYPE", pType);
        startActivityForResult(intent, 1006);
    }

    /**
     * Type 4, 1 and 2 each get a fixed title string and every other type gets a fourth one;
     * CLEAR_TOP with NEW_TASK reuses an existing list screen above which everything is cleared.
     */
    protected void goCommuniytList(int pType, boolean isFinish){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(getContext(), AtvList.class);
        if(pType == 4){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc54c\ub9bc\uc7a5");
        }else if(pType == 1){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc568\ubc94");
        }else if(pType == 2) {
            intent.putExtra("BUNDLE_KEY_TITLE", "\uad81\uae08\ud574\uc694");
        }else{
            intent.putExtra("BUNDLE_KEY_TITLE", "\uacfc\uc81c");
        }
        intent.putExtra("BUNDLE_KEY_TYPE", pType);
        startActivity(intent);
        if(isFinish){
            finish();
        }
    }

    /**
     * Same extras as goDetailView, plus a shared-element transition from pObject named
     * "DETAIL_TITLE", which the detail screen's layout must use as its transition name. pData must
     * not be null because its toString is put into the Intent.
     */
    protected void goDetailViewTrans(View pObject, Activity pActivity, int pType,  JSONObject pData, boolean isFinish){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvDetail.class);
        if(pType == 4){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc54c\ub9bc\uc7a5");
        }else if(pType == 1){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc568\ubc94");
        }else if(pType == 2){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uad81\uae08\ud574\uc694");
        }else{
            intent.putExtra("BUNDLE_KEY_TITLE", "\uacfc\uc81c");
        }
        intent.putExtra("BUNDLE_KEY_USER_TYPE", mCd_userTypeID);
        intent.putExtra("BUNDLE_KEY_SCHOOL_ID", mSchoolID);
        intent.putExtra("BUNDLE_KEY_JSON", pData.toString());
        intent.putExtra("BUNDLE_KEY_TYPE", pType);

        Pair transitionElement1 = new Pair<View, String>(pObject, "DETAIL_TITLE");

        // Scene transitions exist only from Lollipop on; older versions start the same screen
        // under request 1008 without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(this, transitionElement1);
            startActivityForResult(intent, 1008, transitionActivityOptions.toBundle());
        } else {
            startActivityForResult(intent, 1008);
        }

        if(isFinish){
            finish();
        }
    }

    /**
     * Passes the current user type and school id along with the item JSON and type, and uses
     * request code 1008 so the caller can refresh after returning.
     */
    protected void goDetailView(int pType,  JSONObject pData, boolean isFinish){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvDetail.class);
        if(pType == 4){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc54c\ub9bc\uc7a5");
        }else if(pType == 1){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uc568\ubc94");
        }else if(pType == 2){
            intent.putExtra("BUNDLE_KEY_TITLE", "\uad81\uae08\ud574\uc694");
        }else{
            intent.putExtra("BUNDLE_KEY_TITLE", "\uacfc\uc81c");
        }
        intent.putExtra("BUNDLE_KEY_USER_TYPE", mCd_userTypeID);
        intent.putExtra("BUNDLE_KEY_SCHOOL_ID", mSchoolID);
        intent.putExtra("BUNDLE_KEY_JSON", pData.toString());
        intent.putExtra("BUNDLE_KEY_TYPE", pType);

        startActivityForResult(intent, 1008);

        if(isFinish){
            finish();
        }
    }

    /**
     * Convenience form that keeps this screen open.
     */
    protected void goDetailView(int pType,  JSONObject pData){
        goDetailView(pType, pData, false);
    }

    /**
     * Opens the class selection (type 1) or the student selection screen.
     *
     * @param pType selection type
     * @param pData already selected items, may be null
     */
    protected void goSelectClassUser(int pType, JSONArray pData) {
        Intent intent = new Intent();
        int requestCode;

        // Type 1 uses request code 1001 and any other type 1002, letting onActivityResult tell
        // class and student picks apart; an empty array is not sent at all.
        if (pType == 1) {
            requestCode = 1001;
            intent.setClass(getContext(), AtvSelectClass.class);
        } else {
            requestCode = 1002;
            intent.setClass(getContext(), AtvSelectStudent.class);
        }

        intent.putExtra("BUNDLE_KEY_TYPE", pType);
        if (pData != null && pData.length() > 0) {
            intent.putExtra("BUNDLE_KEY_JSON", pData.toString());
        }

        startActivityForResult(intent, requestCode);
    }

    protected void goManageAttend(boolean isFinish){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvManageAttend.class);
        // SINGLE_TOP reuses the attendance screen if it is already on top instead of stacking a
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if(isFinish){
            finish();
        }
    }

    /**
     * Opens login without clearing stored data; logout and directLogout are the paths that clear
     * it.
     */
    protected void goLogin(boolean isFinish){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvLoginUser.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        if(isFinish){
            finish();
        }
    }

    protected void goHome(boolean isFinish){
        Intent intent = new Intent();
        // CommonUtil decides which home screen the Intent targets; CLEAR_TOP with SINGLE_TOP
        // returns to an existing home instance and drops the screens above it.
        intent = CommonUtil.getHomeIntent(getContext(), intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        if(isFinish){
            finish();
        }
    }

    protected void goProfile(){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvProfile.class);
        intent.putExtra("BUNDLE_KEY_TITLE", "\ud504\ub85c\ud544");

        // Request code 1009 lets the caller react after the profile is edited.
        startActivityForResult(intent, 1009);
    }

    /**
     * Opens another user's profile, passing the app number and school data as extras; the app
     * number is turned into a string, so 15 is sent as "15". Extra keys must match those read by
     * AtvHelpProfile as spelled here.
     */
    protected void goProfile(String targetAppNumber){
        Intent intent = new Intent();

        intent.setClass(getContext(), AtvHelpProfile.class);
        intent.putExtra("BUNDLE_TARGET_APP_NUMBER", targetAppNumber);
        intent.putExtra("BUNDLE_APP_NUMBERk", mU_AppNumber+"");
        intent.putExtra("BUNDLE_KEY_SCHOOL_ID", mSchoolID);
        intent.putExtra("BUNDLE_USER_NUMBER", mU_UserNumber);
        intent.putExtra("BUNDLE_KEY_USER_TYPE", mCd_userTypeID);

        startActivityForResult(intent, 1014);
    }

    protected void goConfigSetting(){
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvConfigSetting.class);
        startActivity(intent);
    }

    public void goNativeOpenAppBrowser(String pTitle, String pUrl){
        goNativeOpenAppBrowser(pTitle, pUrl, false);
    }

    /**
     * pIsFinish is passed on as the go-home flag for the web screen, it does not finish this
     * screen; the right menu is always hidden and the result comes back under 1012.
     */
    public void goNativeOpenAppBrowser(String pTitle, String pUrl, boolean pIsFinish){
        Intent i = new Intent();
        i.setClass(getContext(), AtvWebCommon.class);
        i.putExtra("BUNDLE_KEY_TITLE",pTitle);
        i.putExtra("BUNDLE_KEY_URL", pUrl);
        i.putExtra("BUNDLE_KEY_IS_GOHOME", pIsFinish);
        i.putExtra("BUNDLE_KEY_IS_SHOW_RNB", false);
        startActivityForResult(i, 1012);
    }

    /**
     * Opens the common web view with the menu shown.
     *
     * @param pTitle title
     * @param pUrl url
     **/
    public void goWebCommonMenu(String pTitle, String pUrl) {
        goWebCommon(pTitle, pUrl, true, true);
    }

    public void goWebCommonMenu(String pTitle, String pUrl, boolean pIsGoHome) {
        goWebCommon(pTitle, pUrl, pIsGoHome, true);
    }

    /**
     * Opens the common web view without the menu.
     *
     * @param pTitle title
     * @param pUrl url
     */
    public void goWebCommonSingle(String pTitle, String pUrl) {
        goWebCommon(pTitle, pUrl, true, false);

    }

    /**
     * Opens the common web view without the menu.
     *
     * @param pTitle title
     * @param pUrl url
     * @param pIsGoHome go home on back
     */
    public void goWebCommonSingle(String pTitle, String pUrl, boolean pIsGoHome) {
        goWebCommon(pTitle, pUrl, pIsGoHome, false);
    }
    /**
     * All goWebCommonMenu and goWebCommonSingle overloads end here. It starts without waiting for
     * a result and with CLEAR_TOP and NEW_TASK, unlike goWebCommonResult.
     */
    public void goWebCommon(String pTitle, String pUrl, boolean pIsGoHome, boolean pIsShowRnB) {
        Intent i = new Intent();
        i.setClass(getContext(), AtvWebCommon.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("BUNDLE_KEY_TITLE", pTitle);
        i.putExtra("BUNDLE_KEY_URL", pUrl);
        i.putExtra("BUNDLE_KEY_IS_GOHOME", pIsGoHome);
        i.putExtra("BUNDLE_KEY_IS_SHOW_RNB", pIsShowRnB);
        startActivity(i);
    }

    public void goWebCommonResult(String pTitle, String pUrl, int pResultId){
        goWebCommonResult(pTitle, pUrl, pResultId, true, false);
    }

    public void goWebCommonResult(String pTitle, String pUrl, int pResultId, boolean isGoHome){
        goWebCommonResult(pTitle, pUrl, pResultId, isGoHome, false);
    }

    /**
     * Uses SINGLE_TOP and the caller's request code; the shorter overloads default to go-home true
     * and menu hidden.
     */
    public void goWebCommonResult(String pTitle, String pUrl, int pResultId, boolean isGoHome, boolean isShowRnb){
        Intent i = new Intent();
        i.setClass(getContext(), AtvWebCommon.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("BUNDLE_KEY_TITLE",pTitle);
        i.putExtra("BUNDLE_KEY_URL", pUrl);
        i.putExtra("BUNDLE_KEY_IS_GOHOME", isGoHome);
        i.putExtra("BUNDLE_KEY_IS_SHOW_RNB", isShowRnb);
        startActivityForResult(i, pResultId);
    }

    protected void goWebOut(String pUrl){
        try{
            // Adds the user, user type and school as query parameters plus a fixed app type; for
            // example "page" with ids 15, 2 and 7 becomes
            // "page?u_appNumber=15&cd_userTypeID=2&s_schoolID=7&cd_prodAppTypeID=LT".
            String appValue = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                    String.valueOf(mU_AppNumber),
                    String.valueOf(mCd_userTypeID),
                    String.valueOf(mSchoolID),
                    "LT");
            // If the URL already has a query string the values are appended with & instead of
            // starting a new one with ?; pUrl must be non-null.
            if(pUrl.contains("?")){
                pUrl = pUrl + "&" +appValue;
            }else{
                pUrl = pUrl + "?" + appValue;
            }
            LogUtil.e("goWebOut url : " + pUrl);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stored login state, resets the app badge to 0, removes the push identity keyed by the
     * in-memory app number, cancels all shown notifications and clears the test-account flag. The
     * in-memory fields are not reset here.
     */
    protected void logoutInitData(){
        SPUtil.getInstance().logOut(getContext());

        // clear the badge
        FingerIntentService.doBadge(getBaseContext(),0);

        SPUtil.getInstance().setIsLogin(getContext(),false);

        // remove the push identity of this user
        FingerPushApi api = new FingerPushApi();
        // Uses the field loaded by setUserInfo, which SPUtil.logOut above does not change.
        final String delPrefix = String.valueOf(mU_AppNumber);
        api.removeIdentity(getContext(), delPrefix);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        SPUtil.getInstance().setIsTestAccount(getContext(), false);
    }

    /**
     * Does not clear stored data; it only returns to home with the logout action, which makes
     * onResume there skip the privacy re-agreement check.
     */
    public void logoutGoHome(){
        SERVICE_ALERT_IS_LOGOUT = true;

        Intent intent = new Intent();
        intent = CommonUtil.getHomeIntent(getContext(), intent);

        intent.setAction("ACTION_LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
    /**
     * Clears data first, then opens login with the logout action and finishes, so back does not
     * return to a logged-in screen.
     */
    protected void logout(){
        logoutInitData();

        Intent intent = new Intent();
        intent.setClass(getContext(), AtvLoginUser.class);
        intent.setAction("ACTION_LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the school picker with two outcomes: a plain close with a position asks the server to
     * make that school the default, while the list listener just stores the chosen school locally;
     * both then restart at home.
     */
    protected void AlertChangedSchool(){
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int position) {
                JSONObject jo = JSONUtil.getJSONObject(mSchoolList,position);
                // If the picked entry has no id, the current school id is sent instead.
                int schoolID = JSONUtil.getInteger(jo, "s_schoolID", mSchoolID);

                LogUtil.d("\uc21c\uc11c \ubcc0\uacbd(1\uc21c\uc704) = " + jo);

                final MyHttpClient client = CallApi.getInstance(getContext()).UpdateUserDefaultSchool(mU_AppNumber,schoolID);

                client.addProgress(getContext());

                client.execute(new MyHttpCallback(getContext(),client){
                    @Override
                    protected void resultSuccess(Call call, int what, String message, JSONObject entity, Response response) {
                        if (what > 0){
                            // move the selected school to the first position
                            mSchoolList = JSONUtil.removeJsonArray(mSchoolList, position);
                            mSchoolList = JSONUtil.add(mSchoolList, jo, 0);

                            mSchoolInfo = JSONUtil.getJSONObject(mSchoolList, 0);
                            SPUtil.getInstance().setInternalSchoolList(getContext(), mSchoolList);
                            SPUtil.getInstance().setInternalSchoolInfo(getContext(), mSchoolInfo);

                            LogUtil.d("\ubcc0\uacbd\ub41c \ud559\uc6d0 \uc815\ubcf4 : " + mSchoolList);

                            Intent intent = new Intent();
                            intent = CommonUtil.getHomeIntent(getContext(), intent);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    protected void resultFailure(Call call, String message) {
                    }
                });
            }
        });

        alert.setOnListAlertListener(new Alert.OnListAlertListener() {
            @Override
            public void onClose(DialogInterface dialog, int position, Object pData) {
                mSchoolInfo = (JSONObject) pData;
                LogUtil.d("\ud559\uc6d0 \uc120\ud0dd = " + mSchoolInfo);
                SPUtil.getInstance().setInternalSchoolInfo(getContext(), mSchoolInfo);

                Intent intent = new Intent();
                intent = CommonUtil.getHomeIntent(getContext(), intent);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        alert.changeSchoolAlert(getContext(), mSchoolList, mSchoolInfo);
    }

    protected void showAlertAtvCommon(JSONArray pArr, int pResultCode) {
        // Shortcut with an empty title and index -1.
        showAlertAtvCommon("", pArr, -1, pResultCode);
    }

    protected void showAlertAtvCommon(String pJsonFileName, JSONArray pArr, int pSchoolId, int pResultCode) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, AlertAtvCommon.class);
        mIntent.putExtra("BUNDLE_KEY_TITLE", pJsonFileName);
        mIntent.putExtra("BUNDLE_KEY_INDEX", pSchoolId);
        // String.valueOf turns a null array into the text "null" instead of throwing.
        mIntent.putExtra("BUNDLE_KEY_JSON", String.valueOf(pArr));
        startActivityForResult(mIntent, pResultCode);
    }

    @Override
    public void onBackPressed() {
        // Follows the flag set by setBackBtnActionGoHome; the top-left back button also ends up
        // here.
        if(mIsGoHome){
            goHome(true);
        }else{
            finish();
        }
    }

    /**
     * Clears data like logout but starts login with no flags and no logout action.
     */
    protected void directLogout() {
        logoutInitData();

        Intent intent = new Intent(getContext(), AtvLoginUser.class);
        startActivity(intent);
        finish();
    }
}
