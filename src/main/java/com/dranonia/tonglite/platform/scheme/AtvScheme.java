/*
 * Entry screen for push-notification and dynamic-link launches that decides which screen to open
 * and then closes itself. `onCreate` first sends launches from the recent-apps list straight to
 * the intro, and clears session data when there is no auto-login, no login flag and no stored
 * tokens. It then checks whether the web platform screen is the base of a running task. A launch
 * whose action is "ACTION_NOTIFY" goes through the push path; any other launch resolves a dynamic
 * link asynchronously and forwards its query string. Each path starts the next screen with a
 * move-type extra and calls `finishAffinity`.
 */
package com.dranonia.tonglite.platform.scheme;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import org.json.JSONObject;

public class AtvScheme extends AppCompatActivity
{
    private final String TAG = AtvScheme.class.getSimpleName();

    /**
     * Extras collected from a resolved dynamic link and copied onto the forwarding intent.
     */
    private Bundle mBundle = null;

    /**
     * True only when the launch intent's action is "ACTION_NOTIFY"; selects the push path over the
     * dynamic-link path.
     */
    private boolean mIsSchemeTypePush = false;

    private boolean mIsAutoLogin = false;
    private boolean mIsLogin = false;

    /**
     * Set when the activity was started from the recent-apps list, which skips all link and push
     * handling.
     */
    private boolean mIsLaunchedRecentApp = false;
    /**
     * True when the web platform screen is the base activity of a running task; this picks that
     * screen as the target instead of the intro.
     */
    private boolean mIsRunningApp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atv_scheme);

        mBundle = new Bundle();

        mIsAutoLogin = SPUtil.getInstance().isAutoLogin(getApplicationContext());
        mIsLogin = SPUtil.getInstance().getIsLogin(getApplicationContext());

        mIsLaunchedRecentApp = TongAcaApplication.wasLaunchedFromRecents(this);


        // 최근 실행 앱(백그라운드)에서 앱 실행하는 경우,
        if(mIsLaunchedRecentApp) {

            // `goIntro` clears the intent itself, and the early return skips the session check and
            // push or link handling.
            goIntro();

            return;

        } else {

            JSONObject loginTokenInfo = SPUtil.getInstance().getLoginTokenInfo(this);

            // Session data is removed only when auto-login, the login flag and stored tokens are
            // all absent.
            if(!mIsAutoLogin && !mIsLogin && FormatUtil.isNullorEmpty(loginTokenInfo)) {

                TongAcaApplication.removeSessionData(this);
            }
        }

        ComponentName componentName = new ComponentName(this, AtvWebPlatform.class);
        ActivityManager.RunningTaskInfo taskInfo = CommonUtil.getRunningAtv(this, componentName);

        mIsRunningApp = true;
        // A null task, or a task rooted at a different activity, counts as not running.
        if(taskInfo == null || !componentName.equals(taskInfo.baseActivity)) {

            mIsRunningApp = false;
        }

        LogUtil.e(TAG, TAG+" appLaunchedFromRecents(최근 실행한 앱에서 실행됨?) : "+mIsLaunchedRecentApp);
        LogUtil.e(TAG, TAG + "  자동로그인? : " + mIsAutoLogin + ", 로그인? : " + mIsLogin + ", 실행중? : " + mIsRunningApp);

        if (getIntent()!=null && getIntent().getAction() != null && getIntent().getAction().equals("ACTION_NOTIFY")) {

            mIsSchemeTypePush = true;
        }

        if (mIsSchemeTypePush) {

            handlePush();

        } else {

            handleDeepLink();
        }

        // Clears data and extras from the launch intent after dispatch has begun, so later reads
        // of `getIntent` in this activity find no link or push payload.
        initIntent();
    }


    /**
     * 푸시
     */
    private void handlePush() {

        Intent intent = new Intent();
        if(mIsRunningApp) {

            intent.setClass(this, AtvWebPlatform.class);

        } else {

            intent.setClass(this, AtvIntro.class);
        }

        intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_PUSH");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }


    /**
     * 동적링크
     */
    private void handleDeepLink() {

        // The result arrives later on this activity's callbacks, after `onCreate` has already
        // cleared the intent.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
            {

                // Get deep link from result (may be null if no link is found)

                if(pendingDynamicLinkData == null) {

                    LogUtil.d(TAG, "No have dynamic link");

                    // With no dynamic link in the intent, the launch is treated as a normal start
                    // through the intro.
                    goIntro();

                } else {

                    LogUtil.d(TAG, "pendingDynamicLinkData 3 : "+pendingDynamicLinkData.getMinimumAppVersion());

                    Uri appLink = pendingDynamicLinkData.getLink();
                    String segment = appLink == null ? null : appLink.getLastPathSegment();

                    LogUtil.d(TAG, "appLink: "+appLink);
                    LogUtil.d(TAG, "segment: "+segment);

                    String accessType = appLink == null ? null : appLink.getQueryParameter("accessType");
                    String routerName = appLink == null ? null : appLink.getQueryParameter("routerName");

                    // An "appInstall" last path segment adds no parameters; the launch is still
                    // forwarded as an app link.
                    if(!FormatUtil.isNullorEmpty(segment) && segment.equals("appInstall")) {

                    } else {

                        if(appLink != null && !FormatUtil.isNullorEmpty(appLink.toString())) {

                            if(appLink.toString().contains("[?]")) {

                            }

                            String queryString = appLink.getQuery();
                            mBundle.putString("EXTRA_APP_LINK_PARAM", queryString);
                        }
                    }

                    SPUtil.getInstance().setIsEnterApp(getApplicationContext(), false);

                    Intent intent = new Intent();
                    // A running platform screen is started in a fresh task that replaces the old
                    // one; otherwise the intro is brought to the top without creating a duplicate.
                    if (mIsRunningApp) {

                        intent.setClass(getApplicationContext(), AtvWebPlatform.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    } else {

                        intent.setClass(getApplicationContext(), AtvIntro.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }

                    intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_APP_LINK");

                    if(mBundle!=null) {

                        intent.putExtras(mBundle);
                    }

                    startActivity(intent);
                    finishAffinity();
                }
            }

        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e)
            {
                // If link resolution fails, the platform home screen is opened with the
                // "MOVE_TYPE_MAIN_HOME" extra and no link parameters.
                e.printStackTrace();

                Intent intent = new Intent();
                intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_MAIN_HOME");
                intent.setClass(getApplicationContext(), AtvWebPlatform.class);
                startActivity(intent);
                finishAffinity();
            }
        });
    }


    /**
     * 액티비티 시작
     */
    private void startApp() {

        Intent intent = new Intent();
        intent.setClass(this, AtvIntro.class);
        intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_APP_LINK");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finishAffinity();
    }


    /**
     * 인트로 화면으로 이동
     */
    private void goIntro() {

        initIntent();

        LogUtil.d(TAG, "goIntro");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.setClass(this, AtvIntro.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finishAffinity();
    }


    /**
     * 스키마 Intent 데이터 삭제
     */
    private void initIntent() {

        if (getIntent() != null) {

            getIntent().setData(null);

            if (getIntent().getExtras() != null) {

                getIntent().replaceExtras((Bundle) null);
            }
        }
    }

}
