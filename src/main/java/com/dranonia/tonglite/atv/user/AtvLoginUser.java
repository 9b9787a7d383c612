/*
 * Signs a user in by chaining three network calls before leaving the screen. The login button
 * passes the typed id and password to callApi_LoginUser, which registers the push device and
 * stores the login flag, user info, school list, current school and push setting through SPUtil.
 * It then calls callApi_GetTongMenuList, which stores the menu list and calls callApi_LoginLog;
 * that last call opens either the home screen or the wake-up web screen, depending on the returned
 * u_isSleep. One progress dialog is shown when login starts and is dismissed either on an error
 * path or when the last call returns. Pressing back twice within 2000 ms closes the screen.
 */
package com.dranonia.tonglite.atv.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.web.AtvWebWakeUp;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.fingerpush.android.FingerPushManager;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvLoginUser extends AppCompatActivity {

    /**
     * Holds the object whose showCommonDialog/dismissCommonDialog pair brackets the whole
     * three-call login chain, so the dialog shown in one callback is dismissed from another.
     */
    private TongAcaApplication mTongAcaApplication;

    private EditText mTxtLoginId;
    private EditText mTxtLoginPw;
    private Button mBtnLogin;
    private TextView mTxtFindId;
    private TextView mTxtFindPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_login_user);
        mTongAcaApplication = new TongAcaApplication();
        
        // findView must run before configureListener, because the listeners are attached to the
        // fields it fills; in the other order those fields are still null and the calls throw
        // NullPointerException.
        findView();
        configureListener();
    }

    private void findView() {
        mTxtLoginId = (EditText) findViewById(R.id.txt_login_id);
        mTxtLoginPw = (EditText) findViewById(R.id.txt_login_pw);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mTxtFindId = (TextView) findViewById(R.id.txt_find_id);
        mTxtFindPwd = (TextView) findViewById(R.id.txt_find_pwd);
    }
    
    private void configureListener() {
        // 로그인 버튼 클릭 이벤트
        mBtnLogin.setOnClickListener(view -> {
            // The raw field text is sent as typed, with no trimming or empty check here, so blank
            // input still goes to the server and comes back through the rstCode/advMsg path.
            callApi_LoginUser(mTxtLoginId.getText().toString(), mTxtLoginPw.getText().toString());
        });

        // 아이디 찾기 클릭 이벤트
        mTxtFindId.setOnClickListener(view -> {
            goFindIdPwd("아이디 찾기");
        });

        // 비밀번호 찾기 클릭 이벤트
        mTxtFindPwd.setOnClickListener(view -> {
            goFindIdPwd("비밀번호 찾기");
        });
        
    }

    /**
     * selID is both the screen title and the mode selector: exactly "아이디 찾기" gives type 0, and any
     * other string gives type 1.
     */
    private void goFindIdPwd(String selID) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvFindIdPwd.class);
        intent.putExtra("BUNDLE_KEY_TITLE", selID);
        if (selID.equals("아이디 찾기")) { // 아이디 찾기 클릭
            intent.putExtra("BUNDLE_KEY_TYPE", 0);
        } else { // 비밀번호 찾기 클릭
            intent.putExtra("BUNDLE_KEY_TYPE", 1);
        }
        // Request code 1011 only reaches onActivityResult below, which just logs it, so nothing on
        // this screen changes when the find screen returns.
        startActivityForResult(intent, 1011);
    }

    /**
     * 로그인 API 호출 및 화면 이동
     *
     * @param userId 아이디
     * @param userPw 비밀번호
     */
    private void callApi_LoginUser(final String userId, final String userPw) {
        // The dialog stays up across the chained calls; the menu-list call does not show it again,
        // and it is dismissed only on an error branch or once callApi_LoginLog answers.
        mTongAcaApplication.showCommonDialog(getContext(), true);
        final MyHttpClient client = CallApi.getInstance(getContext()).LoginUser(userId, userPw);
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int rstCode, String advMsg, JSONObject jsonRst, Response response) {
                // Login counts as successful only when both rstCode and u_appNumber are positive;
                // u_appNumber defaults to -1 when missing, so a missing key takes the advMsg alert
                // branch.
                if (rstCode > 0) {
                    int nAppNumber = JSONUtil.getInteger(jsonRst, "u_appNumber", -1);
                    if (nAppNumber > 0) {
                        JSONArray jsonUser = JSONUtil.getJSONArray(jsonRst, "entityUser");
                        // Only the first element of entityUser is used as the signed-in user.
                        JSONObject joUser = JSONUtil.getJSONObject(jsonUser, 0);

                        SPUtil.getInstance().setIsTestAccount(getContext(), false);
                            // All session saving depends on this check; when it fails, the dialog
                            // is dismissed with no alert and nothing below is stored.
                            if (AndroidExceptUtil.checkPlayServices(getContext())) {
                                FingerPushApi fingerPushApi = new FingerPushApi();
                                // The numeric app number, converted to a string, is the device
                                // identifier given to the push registration.
                                fingerPushApi.setDevice(getContext(), String.valueOf(nAppNumber));
                                LogUtil.d("AtvUserLogin(FINGER_GCM) -> setDevice(" + String.valueOf(nAppNumber) + ")");
                                LogUtil.d("AtvUserLogin(FINGER_GCM) -> tokenID : " + FingerPushManager.getToken(getContext()));


                                SPUtil.getInstance().setIsLogin(getContext(), true);

                                // User 정보 Settings 저장
                                if (!FormatUtil.isNullorEmpty(joUser)) {
                                    SPUtil.getInstance().setInternalUserInfo(getContext(), joUser);
                                    // School 정보 Settings 저장
                                    JSONArray jsonSchoolList = JSONUtil.getJSONArray(jsonRst, "entitySchool");
                                    // The school list must be non-null and non-empty; the whole
                                    // list is saved, but only its first entry becomes the current
                                    // school.
                                    if ((jsonSchoolList != null) && (jsonSchoolList.length() > 0)) {
                                        JSONObject joSchool = JSONUtil.getJSONObject(jsonSchoolList, 0);
                                        // School List Settings 저장
                                        SPUtil.getInstance().setInternalSchoolList(getContext(), jsonSchoolList);
                                        SPUtil.getInstance().setInternalSchoolInfo(getContext(), joSchool);
                                        // Push is enabled when cd_notiTypeID equals 1; because the
                                        // default is 1, a school with no such key gets push turned
                                        // on, and a value of 2 turns it off.
                                        SPUtil.getInstance().setConfigPushSetting(getContext(), JSONUtil.getInteger(joSchool, "cd_notiTypeID", 1) == 1);

                                        // s_schoolID falls back to -1 when missing and is passed
                                        // on as is.
                                        int nSchoolId = JSONUtil.getInteger(joSchool, "s_schoolID", -1);

                                        // The dialog is left open on purpose, so the next call
                                        // continues under the same progress indicator.
                                        callApi_GetTongMenuList(nAppNumber, nSchoolId);
                                    } else {
                                        mTongAcaApplication.dismissCommonDialog();
                                        new Alert().commonAlertNotitle(AtvLoginUser.this, "학원 정보가 없습니다.");
                                    }
                                } else {
                                    mTongAcaApplication.dismissCommonDialog();
                                    new Alert().commonAlertNotitle(AtvLoginUser.this, advMsg);
                                }

                            } else {
                                mTongAcaApplication.dismissCommonDialog();
                            }
                    } else {
                        mTongAcaApplication.dismissCommonDialog();
                        new Alert().commonAlertNotitle(AtvLoginUser.this, advMsg);
                    }
                } else {
                    mTongAcaApplication.dismissCommonDialog();
                    new Alert().commonAlertNotitle(AtvLoginUser.this, advMsg);
                }
            }

            @Override
            protected void resultFailure(Call call, String errMsg) {
                mTongAcaApplication.dismissCommonDialog();
            }
        });
    }

    /**
     * 톡 사용자 메뉴리스트 API 호출 및 화면 이동
     *
     * @param a_appID    사용자 앱 번호
     * @param s_schoolID 학원 ID
     */
    private void callApi_GetTongMenuList(final int a_appID, final int s_schoolID) {
        // No dialog is shown here because the one from callApi_LoginUser is still visible.
        final MyHttpClient client = CallApi.getInstance(getContext()).GetTongMenuList(a_appID, s_schoolID);
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int rstCode, String advMsg, JSONObject jsonRst, Response response) {
                if (rstCode > 0) {
                    JSONArray jsonEntity = JSONUtil.getJSONArray(jsonRst, "entity");
                    // The whole entity array is stored before the login-log call, so the home
                    // screen opened later can read the menu list.
                    SPUtil.getInstance().setTotalMenuList(getContext(), jsonEntity);
                    callApi_LoginLog(a_appID);
                } else {
                    mTongAcaApplication.dismissCommonDialog();
                    new Alert().commonAlertNotitle(AtvLoginUser.this, advMsg);
                }
            }

            @Override
            protected void resultFailure(Call call, String errMsg) {
                mTongAcaApplication.dismissCommonDialog();
            }
        });
    }

    private void callApi_LoginLog(final int a_appID) {
        MyHttpClient client = CallApi.getInstance(getContext()).callApi_LoginLog(a_appID);
        client.execute(new MyHttpCallback(getContext(), client) {
            @Override
            protected void resultSuccess(Call call, int rstCode, String advMsg, JSONObject jsonRst, Response response) {
                // The dialog is dismissed first, whatever the result; when rstCode is not positive
                // nothing else happens and the user stays on the login screen.
                mTongAcaApplication.dismissCommonDialog();

                if (rstCode > 0) {
                    // Reads back the user object that callApi_LoginUser saved, and uses its
                    // u_userID (or "" when missing) as the key for the sleep flag.
                    JSONObject user = SPUtil.getInstance().getInternalUserInfo(getContext());
                    String userId = JSONUtil.getString(user, "u_userID", "");

                    // entityUserLog
                    JSONArray jsonEntityUserLog = JSONUtil.getJSONArray(jsonRst, "entityUserLog");
                    JSONObject joUserLog = JSONUtil.getJSONObject(jsonEntityUserLog, 0);

                    int nIsSleep = JSONUtil.getInteger(joUserLog, "u_isSleep");
                    String reactionUserURL = JSONUtil.getString(joUserLog, "reactivateUserURL");
                    // An empty or missing entityUserLog entry is treated as a normal account and
                    // goes straight to the home screen.
                    if (FormatUtil.isNullorEmpty(joUserLog)) {
                        SPUtil.getInstance().setIsSleepUser(getContext(), userId, false);  // 정상적인 계정
                        Intent goHomeIntent = new Intent();
                        goHomeIntent = CommonUtil.getHomeIntent(getContext(), goHomeIntent);
                        // CLEAR_TOP with NEW_TASK, followed by finish(), takes the login screen
                        // off the back stack, so back from home does not return here.
                        goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goHomeIntent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    } else if (nIsSleep == 1) {
                        SPUtil.getInstance().setIsSleepUser(getContext(), userId, true);  // 휴면상태이면
                        Intent intent = new Intent(getContext(), AtvWebWakeUp.class);
                        intent.putExtra("BUNDLE_KEY_URL", reactionUserURL);
                        intent.putExtra("BUNDLE_KEY_TITLE", "휴면해제");
                        startActivity(intent);
                        finish();
                    } else {
                        SPUtil.getInstance().setIsSleepUser(getContext(), userId, false);  // 정상적인 계정

                        Intent goHomeIntent = new Intent();
                        goHomeIntent = CommonUtil.getHomeIntent(getContext(), goHomeIntent);
                        goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(goHomeIntent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String errMsg) {
                // Unlike the two earlier calls, this failure path also shows errMsg as a toast
                // before the dialog is dismissed.
                Alert.toastShort(getContext(), errMsg);
                mTongAcaApplication.dismissCommonDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is only logged; neither the request code nor the result code changes any
        // state.
        LogUtil.intent(data);

        LogUtil.d("requestCode = " + requestCode);
        LogUtil.d("resultCode = " + resultCode);
    }

    /**
     * True only during the 2000 ms window after a first back press; a second press inside that
     * window closes the screen.
     */
    private boolean IS_READY_KILL = false;
    private Toast mFinishStopToast = null;
    /**
     * Created during field initialisation, when the activity is built, so the reset runnable is
     * posted to that thread's looper.
     */
    private Handler mFinishStopHandler = new Handler();
    private Runnable mFinishStopRunnable = new Runnable() {
        @Override
        public void run() {
            IS_READY_KILL = false;
        }
    };

    /**
     * 뒤로가기 버튼 클릭
     */
    @Override
    public void onBackPressed() {
        // Second press inside the window: the hint toast is cancelled, the pending reset is
        // removed so it cannot fire after finishing, and the screen closes.
        if (IS_READY_KILL) {
            if (mFinishStopToast != null) {
                mFinishStopToast.cancel();
            }
            // 핸들러 메세지, 러너블 제거
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            IS_READY_KILL = false;
            finish();
        } else {
            IS_READY_KILL = true;
            // 메인 핸들러에서 IS_READY_KILL 값을 false로 바꾸어
            // 다음 번 실행시 위에서 종료처리가 실행되도록 한다.
            // 즉, 2초안에 다시 한번 뒤로 버튼을 눌러야 종료된다는 의미.
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            // Example: a first press at 0 s arms the flag; a press at 1.5 s closes the screen,
            // while a press at 2.5 s finds the flag already reset, so it shows the toast again and
            // restarts the 2000 ms timer.
            mFinishStopHandler.postDelayed(mFinishStopRunnable, 2000);

            // The toast is created once and reused, so repeated presses re-show the same toast
            // instead of stacking new ones.
            if (mFinishStopToast == null) {
                mFinishStopToast = Toast.makeText(this, getString(R.string.txt_guide_app_finish), Toast.LENGTH_SHORT);
            }
            mFinishStopToast.show();
        }
    }

    /**
     * Returns the activity itself, so code inside the anonymous callbacks can get a Context
     * without writing AtvLoginUser.this.
     */
    private Context getContext() {
        return this;
    }
}
