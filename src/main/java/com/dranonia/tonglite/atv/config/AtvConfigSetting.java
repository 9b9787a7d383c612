/*
 * Runs the settings screen: a push notification switch, the app version, the logged-in ID, links
 * to the terms and privacy pages, and logout and account withdrawal. The base class drives it
 * through setView, findView, init and configureListener. Because init and configureListener use
 * the views bound in findView, that binding must run first. Push changes, logout and withdrawal
 * each go through CallApi and a MyHttpCallback, where a server code above zero counts as success.
 * The push flag lives both in mIsPushSetting and in SPUtil, and the two are updated together only
 * after the server accepts a change.
 */
package com.dranonia.tonglite.atv.config;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBaseNavi;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AtvConfigSetting extends AtvBaseNavi {

    // Push 설정 on off
    private SwitchCompat mSwitchPushOnOff; // 설정 on/off switch 버튼
    private RelativeLayout mPushOnOffWrap; // PUSH Wrap

    private TextView mTxtCurntVersion; // 현재 버전
    private RelativeLayout mBtnAgreeService; // 이용약관
    private RelativeLayout mBtnPrivacy; // 개인정보
    private TextView mTxtLoginId; // 로그인 아이디
    private RelativeLayout mBtnLogout; // 로그아웃
    private RelativeLayout mBtnServiceOut; // 서비스 해지

    // 데이터변수
    private boolean mIsPushSetting = true;

    @Override
    protected void setView() {
        setView(R.layout.atv_config_setting);
    }

    @Override
    protected void findView() {
        mPushOnOffWrap = findViewById(R.id.push_onoff_wrap);
        mSwitchPushOnOff = findViewById(R.id.switch_push_onoff);

        mTxtCurntVersion = findViewById(R.id.txt_curnt_version);
        mBtnAgreeService = findViewById(R.id.btn_agree_service);
        mBtnPrivacy = findViewById(R.id.btn_privacy);

        mTxtLoginId = findViewById(R.id.txt_login_id);
        mBtnLogout = findViewById(R.id.btn_logout);
        mBtnServiceOut = findViewById(R.id.btn_service_out);
    }

    @Override
    protected void init() {
        // 네비게이션 바
        setTopTitle("설정");
        setBackBtnActionGoHome();
        setRNBisMenu();

        mSwitchPushOnOff.setThumbResource(R.drawable.btn_alimset);
        mSwitchPushOnOff.setTrackResource(R.drawable.empty);
        mIsPushSetting = SPUtil.getInstance().getConfigPushSetting(getContext());
        // Only a saved true state touches the views; when it is false, the switch and wrapper keep
        // their layout defaults.
        if (mIsPushSetting) {
            mSwitchPushOnOff.setChecked(mIsPushSetting);
            mPushOnOffWrap.setSelected(mIsPushSetting);
        }

        // 현재 버전
        String curntVersion = CommonUtil.getCurrentVersion(getContext());
        mTxtCurntVersion.setText(curntVersion);

        // 로그인 아이디 정보
        mTxtLoginId.setText(JSONUtil.getString(mUserInfo, "u_userID"));
    }

    @Override
    protected void configureListener() {
        // Each toggle updates the wrapper's selected look at once and sends 1 for on or 0 for off;
        // the stored preference follows only if the server accepts.
        mSwitchPushOnOff.setOnCheckedChangeListener((compoundButton, on) -> {
            if (on) {
                mPushOnOffWrap.setSelected(true);
                callApi_UpdateUserConfig(1);
            } else {
                mPushOnOffWrap.setSelected(false);
                callApi_UpdateUserConfig(0);
            }
        });

        mBtnAgreeService.setOnClickListener(view -> {
            goWebCommonSingle("이용약관", "/member/agreement.html", false);
        });
        mBtnPrivacy.setOnClickListener(view -> {
            goWebCommonSingle("개인정보 취급방침", "/member/individual.html", false);
        });
        mBtnLogout.setOnClickListener(view -> {
            Alert alert = new Alert();
            alert.setOnCloseListener((d, which) -> {
                // Only close result 1 starts the logout request; any other result simply dismisses
                // the dialog.
                if (1 == which) {
                    MyHttpClient mClient = CallApi.getInstance(getContext()).LogOut(mU_AppNumber);
                    mClient.addProgress(getContext(), true);
                    mClient.execute(new MyHttpCallback(getContext(), mClient) {
                        @Override
                        protected void resultSuccess(Call call, int code, String message, JSONObject json, Response response) {
                            // A positive code hands off to logoutGoHome; zero or negative shows
                            // the network failure message and leaves the user on this screen.
                            if (code > 0) {
                                AtvConfigSetting.this.logoutGoHome();
                            } else {
                                Alert.toastLong(AtvConfigSetting.this, AtvConfigSetting.this.getString(R.string.network_connect_fail));
                            }
                        }

                        @Override
                        protected void resultFailure(Call call, String t) {
                        }
                    });

                }
            });
            alert.commonAlertNotitle(this, "로그아웃 하시겠습니까?", "확인", "취소", true);
        });
        mBtnServiceOut.setOnClickListener(view -> {
            Alert alert = new Alert();
            // Withdrawal needs two steps: confirming this dialog, then passing the prompt from
            // alertServiceOutPrompt.
            alert.setOnCloseListener((d, which) -> {
                if (1 == which) {
                    Alert alertServiceOut = new Alert();
                    alertServiceOut.setOnStringListener((d13, which13, str) -> {
                        if (which == 1) {
                            // The prompt reports its check as the string "true"; any other value
                            // shows a toast asking for the exact withdrawal phrase, and nothing is
                            // sent.
                            if (str.equals("true"))
                                callApi_Withdraw();
                            else
                                Alert.toastShort(getContext(), "탈퇴 문구를 정확히 입력 바랍니다.");

                        }
                    });
                    alertServiceOut.alertServiceOutPrompt(this);
                }
            });
            alert.commonAlertNotitle(this, getResources().getString(R.string.txt_config_service_out), "탈퇴", "취소", true);
        });
    }

    // 1. 사용자 푸시 설정
    private void callApi_UpdateUserConfig(int pushType) {
        MyHttpClient mClient = CallApi.getInstance(getContext()).UpdateUserConfig(mU_AppNumber, mSchoolID, pushType);
        mClient.execute(new MyHttpCallback(getContext(), mClient) {
            @Override
            protected void resultSuccess(Call call, int code, String message, JSONObject json, Response response) {
                // Example: turning the switch off sends pushType 0. With a positive code the toast
                // reports it off, mIsPushSetting becomes false and that value is saved to SPUtil.
                // A non-positive code leaves both the flag and the saved value unchanged, while
                // the switch stays where the user moved it.
                if (code > 0) {
                    if (pushType == 0) {
                        Alert.toastShort(AtvConfigSetting.this.getContext(), "푸시알림 해제");
                        mIsPushSetting = false;
                    } else {
                        Alert.toastShort(AtvConfigSetting.this.getContext(), "푸시알림 설정");
                        mIsPushSetting = true;
                    }
                    SPUtil.getInstance().setConfigPushSetting(AtvConfigSetting.this.getContext(), mIsPushSetting);
                } else {
                    Alert.toastLong(AtvConfigSetting.this.getContext(), "푸시알림 설정 실패");
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {
            }
        });
    }

    // 2. 회원 탈퇴
    private void callApi_Withdraw() {
        MyHttpClient mClient = CallApi.getInstance(getContext()).WithdrawUser(mU_AppNumber);
        mClient.addProgress(getContext(), true);
        mClient.execute(new MyHttpCallback(getContext(), mClient) {
            @Override
            protected void resultSuccess(Call call, int code, String message, JSONObject json, Response response) {
                // Only a positive code continues to logoutGoHome; other codes and transport
                // failures leave the screen as it is.
                if (code > 0) {
                    AtvConfigSetting.this.logoutGoHome();
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {
            }
        });
    }
}
