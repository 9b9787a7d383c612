/*
 * Base activity for view-model screens that bundles navigation helpers to the home screen,
 * community lists and details, profile, settings, attendance, debug and web screens, and holds
 * service-alert flags and type constants as protected members for subclasses. It sets no layout;
 * onCreate only calls the superclass. Each helper builds an explicit intent with BUNDLE_KEY_
 * extras and flags; some can finish this screen, and some expect a result under a fixed request
 * code.
 */
package com.dranonia.tonglite.newversion.view;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;

import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.config.AtvConfigSetting;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.user.AtvProfile;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.debug.AtvDebugView;
import com.dranonia.tonglite.newversion.viewmodel.BaseViewModelActivity;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.LogUtil;

import org.json.JSONObject;

public abstract class TopActivity<T extends ViewModel> extends BaseViewModelActivity<T> {

    protected boolean SERVICE_ALERT_IS_LOGOUT = false;
    protected boolean SERVICE_ALERT_IS_SHOW = false;

    protected final int SERVICE_USE_WARNING = 1;
    protected final int SERVICE_USE_ENABLE = 0;
    protected final int SERVICE_USE_DISABLE = -1;

    /**
     * Brings an existing home screen forward and clears the activities above it; finishes this one
     * only when isFinish is true.
     */
    protected void goHome(boolean isFinish) {
        Intent intent = new Intent();
        Intent i = CommonUtil.getHomeIntent(getApplicationContext(), intent);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);

        if (isFinish)
            finish();
    }


    /**
     * Sends the home screen an ACTION_LOGOUT intent, sets the logout flag first, and always
     * finishes this screen.
     */
    protected void logoutGoHome() {
        SERVICE_ALERT_IS_LOGOUT = true;
        Intent intent = new Intent();
        Intent i = CommonUtil.getHomeIntent(getApplicationContext(), intent);
        i.setAction("ACTION_LOGOUT");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    //type 4: 알림장, 1: 앨범, 2: 궁금해요, 그 외: 과제
    protected void goCommuniytList(int type, boolean isFinish) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(getApplicationContext(), AtvList.class);
        if (type == 4)
            intent.putExtra("BUNDLE_KEY_TITLE", "알림장");
        else if (type == 1) {
            intent.putExtra("BUNDLE_KEY_TITLE", "앨범");
        } else if (type == 2) {
            intent.putExtra("BUNDLE_KEY_TITLE", "궁금해요");
        } else {
            intent.putExtra("BUNDLE_KEY_TITLE", "과제");
        }
        // The type itself goes along too, so the list can tell which board to show beyond its
        // title.
        intent.putExtra("BUNDLE_KEY_TYPE", type);
        startActivity(intent);

        if (isFinish) {
            finish();
        }
    }

    /**
     * Results come back in onActivityResult under request code 1009.
     */
    protected void goProfile() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvProfile.class);
        intent.putExtra("BUNDLE_KEY_TITLE", "프로필");
        startActivityForResult(intent, 1009);
    }

    protected void goConfigSetting() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvConfigSetting.class);
        startActivity(intent);
    }

    /**
     * Returns true only when schoolLen is positive; for 0 or less it returns false, after showing
     * an alert asking the user to add a school if isAlert is true.
     */
    protected boolean checkSchool(boolean isAlert, int schoolLen) {
        if (schoolLen > 0) {
            return true;
        } else {
            if (isAlert) {
                Alert alert = new Alert();
                alert.setOnCloseListener((v, which) -> {
                });
                alert.commonAlertNotitle(
                        this,
                        "보다 원활한 통통통 사용을 위해서 '내학원 추가'를 진행해 주세요."
                );
            }
        }
        return false;
    }

    /**
     * Same as the full overload with isFinish false.
     */
    protected void goDetailView(int type, JSONObject json, int userType, int schoolID) {
        goDetailView(type, json, false, userType, schoolID);
    }

    /**
     * json must be non-null because its string form is always put into the extras; the title
     * follows the same type mapping as the list, and results return under request code 1008.
     */
    protected void goDetailView(int type, JSONObject json, boolean isFinish, int userType, int schoolID) {

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvDetail.class);
        if (type == 4)
            intent.putExtra("BUNDLE_KEY_TITLE", "알림장");
        else if (type == 1) {
            intent.putExtra("BUNDLE_KEY_TITLE", "앨범");
        } else if (type == 2) {
            intent.putExtra("BUNDLE_KEY_TITLE", "궁금해요");
        } else {
            intent.putExtra("BUNDLE_KEY_TITLE", "과제");
        }
        intent.putExtra("BUNDLE_KEY_USER_TYPE", userType);
        intent.putExtra("BUNDLE_KEY_SCHOOL_ID", schoolID);
        intent.putExtra("BUNDLE_KEY_JSON", json.toString());
        intent.putExtra("BUNDLE_KEY_TYPE", type);
        startActivityForResult(intent, 1008);

        if (isFinish)
            finish();
    }

    /**
     * Returns the class name of the top activity in the most recent running task; it assumes
     * getRunningTasks returns at least one task.
     */
    private String getCurrentActivityPath() {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        String strCurrentActivityName = mActivityManager.getRunningTasks(1).get(0).topActivity.getClassName()
                .toString();
        LogUtil.d("AtvBaseNavi : 최상위 Class = " + strCurrentActivityName);

        return strCurrentActivityName;
    }

    protected void goManageAttend(boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvManageAttend.class);
        // SINGLE_TOP reuses the attendance screen when it is already on top instead of starting a
        // second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        if (isFinish)
            finish();
    }

    /**
     * Tells the user to try again and closes the screen, for subclasses whose required extras
     * could not be read.
     */
    protected void getBundleFail() {
        Alert.toastShort(this, "다시 시도해 주세요.");
        finish();
    }

    protected void goDebugApiLogView(String title) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvDebugView.class);
        intent.putExtra("BUNDLE_KEY_TITLE", title);
        // NO_HISTORY keeps the debug screen out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void goWebCommon(String title, String url, boolean isGoHome, boolean isShowRnb) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), AtvWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_TITLE", title);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_IS_GOHOME", isGoHome);
        intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", isShowRnb);
        startActivity(intent);
    }

    /**
     * Menu variant that always asks the web screen to go home and to show its extra UI.
     */
    public void goWebCommonMenu(String title, String url) {
        goWebCommon(title, url, true, true);
    }

    /**
     * Like the two-argument version, but the caller decides isGoHome.
     */
    public void goWebCommonMenu(String title, String url, boolean isGoHome) {
        goWebCommon(title, url, isGoHome, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
