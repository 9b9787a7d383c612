/*
 * Launch screen that decides where the app goes on start. onCreate clears the log buffers,
 * installs the security provider and creates the notification channel, then calls checkNetwork
 * after a short delay. If the network is on, callApi_CheckAppVersion asks the server for the
 * latest version. Otherwise NetworkTask probes Constants.SERVER_URL, and its result decides
 * whether to continue or close. The version result leads to an update prompt, to auto-login
 * through a new token, or to the home screen. The steps share mContext, the progress view, the
 * static Constants URLs and the SPUtil preferences.
 */
package com.dranonia.tonglite.atv;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.platform.CallNativeMethod;
import com.dranonia.tonglite.platform.net.PlatformHttpCallback;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;

public class AtvIntro extends Activity {
	/**
	 * Passed to postDelayed as a delay in milliseconds, so each scheduled network check waits 500
	 * ms.
	 */
	private int LOADING_TIME_SEC = 500;
	private Context mContext;
	/**
	 * Lottie progress view. Every path that shows an error alert or leaves for home hides it, and
	 * startAppAutoLogin shows it again.
	 */
	private LottieAnimationView mIntroProgressbar;


	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Window window = getWindow();
		// Sets a 32-bit RGBA format on the window once it is attached.
		window.setFormat(PixelFormat.RGBA_8888);
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // Android rejects requestWindowFeature after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

		// When the launcher brings an existing task to the front, this new instance closes at once
		// so the intro flow does not run a second time.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

        setContentView(R.layout.atv_intro);

		// Both log buffers are cleared on each real start, so logs from an earlier run do not
		// carry over.
		LogUtil.getInstance().clearWebLogBuffer();
		LogUtil.getInstance().clearApiLogBuffer();

		LogUtil.intent(getIntent());

		TongAcaApplication.IS_FIRST_ENTER = true;

		mContext = this;

		mIntroProgressbar = (LottieAnimationView)findViewById(R.id.intro_progressbar);

		/** 보안 프로바이더 설치/업데이트 */
		try {
			// This call blocks until the provider is ready. Both Play services errors are only
			// printed, so startup continues with the provider already on the device.
			ProviderInstaller.installIfNeeded(getApplicationContext());
		} catch (GooglePlayServicesRepairableException e) {
			// Indicates that Google Play services is out of date, disabled, etc.
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			// Indicates a non-recoverable error; the ProviderInstaller can't
			// install an
			// up-to-date Provider.
			e.printStackTrace();
		}

		FirebaseCrashlyticsUtils.getInstance().setCrashlyticsDefaultInfo(getContext());

		/** 딜레이를 두고 네트워크체크 */
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkNetwork();
			}
		}, LOADING_TIME_SEC);

		// Notification channels only exist from API 26, so older devices skip this block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationChannel channel = new NotificationChannel(Constants.NOTIFICATION_DEFAULT_CHANNEL_ID, Constants.NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
			channel.enableVibration(true);
			channel.setShowBadge(true);
			// Read as alternating off and on durations in milliseconds: wait 100, vibrate 500,
			// wait 200, vibrate 800, wait 100.
			channel.setVibrationPattern(new long[]{100, 500, 200, 800, 100});
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

			// The channel is created only when no channel with this ID exists, so later launches
			// leave the existing one as it is.
			if (notificationManager.getNotificationChannel(Constants.NOTIFICATION_DEFAULT_CHANNEL_ID) == null) {
				notificationManager.createNotificationChannel(channel);
			}
		}
	}



	/**
	 * 연동 서버 선택
	 */
	private void showConnectServerAlert(){
		// The order of these labels must match the order of the four URL arrays below, because the
		// chosen list position indexes all of them.
		ArrayList<String> items = new ArrayList<String>();
		items.add("운영 서버");
		items.add("QA 서버");
		items.add("DEV 서버");

		// The four arrays are parallel and must keep the same length; index 0, 1 and 2 each form
		// one complete server set.
		final String[] SERVER_LIST = {
				"https://pfapp.platform.example",
				"https://qapfapp.platform.example",
				"http://devpfapp.platform.example"
		};

		final String[] PLATFORM_API_SERVER_LIST = {
				"https://apilogin.platform.example",
				"https://qaapilogin.platform.example",
				"http://devapilogin.platform.example:8083"
		};

		final String[] DOMAIN_REAL_SERVER = {
				"https://macademy.platform.example",
				"https://qamacademy.platform.example",
				"http://devmacademy.platform.example"
		};

		final String[] LOGIN_ONEID_SERVER = {
				"https://eid.platform.example",
				"https://qalogin.platform.example",
				"http://devlogin.platform.example"
		};

		Alert alert = new Alert();
		alert.setOnListAlertListener((dialog, which, value) -> {

			// For example, which = 1 takes the second entry of every array, so all four base URLs
			// switch together.
			Constants.SERVER_URL = SERVER_LIST[which];
			Constants.PLATFORM_API_SERVER = PLATFORM_API_SERVER_LIST[which];
			Constants.DOMAIN_URL = DOMAIN_REAL_SERVER[which];
			Constants.LOGIN_DOMAIN = LOGIN_ONEID_SERVER[which];

			// These URLs are built from the domains, so they must be rebuilt after the domains
			// change or they would still point at the old server.
			Constants. LOGIN_URL  = Constants.LOGIN_DOMAIN + Constants.LOGIN_URL_PATH;
			Constants.HOME_URL = Constants.DOMAIN_URL + Constants.HOME_URL_PATH;
			Constants.DASHBOARD_URL = Constants.DOMAIN_URL + Constants.DASHBOARD_URL_PATH;

			String connectUrlInfo = "*연결된 SERVER_URL 정보 : " + Constants.SERVER_URL + "\n"
					+ "*연결된 PLATFORM_API_SERVER 정보 : " + Constants.PLATFORM_API_SERVER + "\n"
					+ "*연결된 DOMAIN_URL 정보 : " + Constants.DOMAIN_URL + "\n"
					+ "*연결된 LOGIN_URL 정보 : " + Constants.LOGIN_URL + "\n"
					+ "*연결된 HOME_URL 정보 : " + Constants.HOME_URL + "\n"
					+ "*연결된 DASHBOARD_URL 정보 : " + Constants.DASHBOARD_URL + "\n";

			LogUtil.e("연결된 URL 정보 \n" + connectUrlInfo);

			// The HTML copy turns every colon into a line break, including the one after each URL
			// scheme, as well as each newline.
			LogUtil.getInstance().setWebLogBuffer(
					"<font color='red'>연결된 URL 정보 <br>"
							+ connectUrlInfo.replace(":", "<br>").replace("\n", "<br>") + "</font>");


			// The old index is read before it is overwritten, so a changed selection can be
			// detected and the session cleared only in that case.
			int prev_connect_status = SPUtil.getInstance().getConnectUrlIndex(mContext);
			SPUtil.getInstance().setConnectUrlIndex(mContext, which);

			//연동 서버 설정을 변경한 경우 session 정보 초기화
			if(prev_connect_status != which) {
				TongAcaApplication.removeSessionData(mContext);
			}

			/** 딜레이를 두고 네트워크체크 */
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkNetwork();
				}
			}, LOADING_TIME_SEC);


		});
		String connectServerInfo = "연동 서버 선택(OneID)"
				+ "\n"
				+ "현재앱 버전 : "
				+ CommonUtil.getCurrentVersion(mContext);
		// The saved index is passed so the dialog can start on the current selection.
		alert.connectUrlAlert(mContext, connectServerInfo, items, SPUtil.getInstance().getConnectUrlIndex(mContext));
	}





	/**
	 * 네트워크 체크
	 */
	final void checkNetwork() {
		try {
            // With the network on, the version check runs directly. Otherwise, after one second,
            // NetworkTask tries the server anyway, because the system report may be wrong.
            if (AndroidExceptUtil.isNetworkON(getContext())) {
                callApi_CheckAppVersion();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetworkTask networkTask = new NetworkTask(Constants.SERVER_URL);
                        networkTask.execute();
                    }
                }, 1000);
            }
        } catch (Exception e) {
            // Any exception is only printed, and in that case no further step is scheduled.
            e.printStackTrace();
        }
	}



	/**
	 * 마켓으로 이동
	 */
	private void goMarket(String url){
		try {
			// finish runs after the try block, so the intro closes even when no app can open the
			// URL.
			Intent marketLaunch = new Intent( Intent.ACTION_VIEW, Uri.parse(url) );
			startActivity( marketLaunch );
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}



	/**
	 * 앱 버전 체크
	 */
	private void callApi_CheckAppVersion() {
		PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
		httpClient.setApiPath(Constants.API_PATH_CHECK_APP_VERSION);

		httpClient.executeBody(new PlatformHttpCallback(mContext) {
			@Override
			public void onResponse(Call call, JSONObject json) {
				boolean success = JSONUtil.getBoolean(json, "success", false);
				String errorType = JSONUtil.getString(json, "errorType");
				String messageCd = JSONUtil.getString(json, "messageCd");
				String message = JSONUtil.getString(json, "message", AtvIntro.this.getString(R.string.network_error_msg2));

				if (success) {
					// Only the first object of the appInfo array is read.
					JSONObject appInfo = JSONUtil.getJSONObject(JSONUtil.getJSONArray(json, "appInfo"), 0);

					String appVersion = JSONUtil.getString(appInfo, "appVersion");
					boolean mustUpdateFlag = JSONUtil.getBoolean(appInfo, "mustUpdateFlag", false);
					// When the server sends no appUrl, this store URL is used.
					final String appUrl = JSONUtil.getString(appInfo, "appUrl", "market://details?id=com.dranonia.tonglite");

					// The server version and the installed version name are compared part by
					// part as numbers, so "2.10.0" is newer than "2.9.5". A missing part counts
					// as 0.
					String currVersionName = CommonUtil.getAppVersionNameTxt(mContext);

					// A negative result means the installed version is older. For example,
					// installed "2.9.5" against server "2.10.0" compares 9 with 10 and returns -1.
					if (compareVersionNames(currVersionName, appVersion) < 0) {

						Alert alert = new Alert();

						// For a mandatory update the progress view is hidden, and only a close
						// result of 1 opens the store.
						if(mustUpdateFlag) {
							mIntroProgressbar.setVisibility(View.GONE);
							alert.setOnCloseListener((dialog, which) -> {
								if (which == 1) {
									goMarket(appUrl);
									finish();
								}
							});

							alert.commonAlertNotitle(AtvIntro.this,
									"새로운 업데이트 버전이 있습니다. 지금 앱스토어로 이동합니다.",
									false);

						}else{
							alert.setOnCloseListener(new Alert.OnCloseListener() {
								@Override
								public void onClose(DialogInterface dialog, int which) {
									if (which == 1) {
										// 앱 업데이트 하기(마켓 이동)
										goMarket(appUrl);
										finish();
									} else {
										// When an optional update is declined, auto-login also
										// needs stored user info that is not empty. Without it,
										// the session is cleared and the app goes home.
										boolean isAutoLogin = SPUtil.getInstance().isAutoLogin(mContext);
										boolean isLogin = SPUtil.getInstance().getIsLogin(mContext);
										JSONObject userInfo = SPUtil.getInstance().getInternalUserInfo(mContext);

										if(isAutoLogin && isLogin && !FormatUtil.isNullorEmpty(userInfo)){
											startAppAutoLogin();
										}else {
											mIntroProgressbar.setVisibility(View.GONE);
											TongAcaApplication.removeSessionData(mContext);
											CallNativeMethod.getInstance(mContext).goHome();
										}
									}
								}
							});

							alert.commonAlertNotitle(getContext(),
									"새로운 업데이트 버전이 있습니다. 보다 나은 서비스이용을 위해 업데이트 후 이용해주시기 바랍니다.",
									"확인", "취소", false);
						}

					} else {

						// When no update is needed, auto-login needs only the two flags, not the
						// stored user info.
						boolean isAutoLogin = SPUtil.getInstance().isAutoLogin(mContext);
						boolean isLogin = SPUtil.getInstance().getIsLogin(mContext);

						if(isAutoLogin && isLogin){
							startAppAutoLogin();
						}else{
							mIntroProgressbar.setVisibility(View.GONE);
							TongAcaApplication.removeSessionData(mContext);
							CallNativeMethod.newInstance(mContext, getIntent()).goHome(true);
						}

					}
				} else {
					// A reply with success false shows a failure alert, then clears the session
					// and closes the activity.
					mIntroProgressbar.setVisibility(View.GONE);
					Alert alert = new Alert();
					alert.setOnCloseListener((dialog, which) -> {
						TongAcaApplication.removeSessionData(mContext);
						finish();
					});

					alert.commonAlertNotitle(AtvIntro.this,
							"버전 체크에 실패하였습니다.\n다시 시도해 주세요." ,false);
				}
			}
			@Override
			public void onFailure(Call call, String errorMessage) {
				// A transport failure ends the same way as a failed reply: an alert, then the
				// session is cleared and the activity closes.
				mIntroProgressbar.setVisibility(View.GONE);
				Alert alert = new Alert();
				alert.setOnCloseListener(new Alert.OnCloseListener() {
					@Override
					public void onClose(DialogInterface dialog, int which) {
						TongAcaApplication.removeSessionData(mContext);
						finish();
					}
				});

				alert.commonAlertNotitle(AtvIntro.this,
						"버전 체크에 실패하였습니다.\n다시 시도해 주세요." ,false);

			}
		});

	}

	/**
	 * 자동로그인
	 */
	protected void startAppAutoLogin(){
		// Shown again, because an update alert branch may have hidden it before auto-login starts.
		mIntroProgressbar.setVisibility(View.VISIBLE);

        // Sends the token info stored in preferences to request a new token pair.
        callApi_GetNewTokenOnlyAutoLogin(SPUtil.getInstance().getLoginTokenInfo(mContext));

	}

	/**
	 * 신규 토큰 발급 - 자동로그인
	 */
	private void callApi_GetNewTokenOnlyAutoLogin(JSONObject params) {
		PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
		httpClient.setApiPath(Constants.API_PATH_NEW_TOKEN_ISSUE);

		httpClient.executeHeaderBody(new PlatformHttpCallback(mContext) {
			@Override
			public void onResponse(Call call, JSONObject json) {
				boolean success = JSONUtil.getBoolean(json, "success", false);
				String errorType = JSONUtil.getString(json, "errorType");
				String messageCd = JSONUtil.getString(json, "messageCd");
				String message = JSONUtil.getString(json, "message");

				if (success) {
					String accessToken = JSONUtil.getString(json, "accessToken");
					String refreshToken = JSONUtil.getString(json, "refreshToken");

					// The callback gives a result code in params[0] and an online Boolean in
					// params[1]. The progress view is hidden only when online.
					CallNativeMethod.newInstance(mContext, getIntent()).callApi_checkToken(accessToken, refreshToken, new InterfaceSet.CommonCallback() {
						@Override
						public void commonCallback(Object... params) {
							String resCode = String.valueOf(params[0]);
							boolean isOnline = (boolean) params[1];

							LogUtil.d("commonCallback message : " + resCode);

							if (isOnline) { //온라인
								mIntroProgressbar.setVisibility(View.GONE);
							}
						}
					});

				} else {
					// On a refused token request, the server message is shown, and closing the
					// alert clears the session and goes home.
					mIntroProgressbar.setVisibility(View.GONE);
					Alert alert = new Alert();
					alert.setOnCloseListener(new Alert.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							TongAcaApplication.removeSessionData(mContext);
							CallNativeMethod.getInstance(mContext).goHome();
						}
					});

					alert.showAlert(mContext, message);
				}
			}

			@Override
			public void onFailure(Call call, String errorMessage) {

				// mContext is this activity. The alert is skipped while it is finishing, but the
				// session is still cleared and the app goes home.
				if(!((Activity) mContext).isFinishing()){
					Alert alert = new Alert();
					alert.showAlert(mContext, "토큰재발급 실패");
				}

				TongAcaApplication.removeSessionData(mContext);
				mIntroProgressbar.setVisibility(View.GONE);
				CallNativeMethod.getInstance(mContext).goHome();

			}
		});

	}



	/**
	 * Returns the activity itself, the same object as mContext.
	 */
	private Context getContext(){
		return this;
	}

	/**
	 * Compares dotted names part by part as numbers and returns -1, 0 or 1. A missing part counts
	 * as 0, so "1.2" and "1.2.0" return 0.
	 */
	private static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
			int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	private static int parseVersionPart(String part) {
		// Drops every non-digit character, so "3-beta" gives 3 and "rc" gives 0. A digit run above
		// Integer.MAX_VALUE makes parseInt throw NumberFormatException.
		String digits = part.replaceAll("\\D", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}



	/**
	 * Fallback probe for when the system reports no network. It shows a loading dialog, requests
	 * the host off the main thread, and reports the result with an alert.
	 */
	private class NetworkTask extends AsyncTask<Integer, Integer, Boolean> {
		private String host;

		public NetworkTask(String host) {
			this.host = host;
		}

		public class CustomDialog extends Dialog {
			public CustomDialog(Context context) {
				super(context);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.alert_loading_progress);
			}
		}

		/**
		 * Each task instance has at most one loading dialog of its own.
		 */
		private CustomDialog mCustomDialog = null;

		@Override
		protected void onPreExecute() {
			showCommonDialog(getContext(), false);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {

			HttpURLConnection urlConn = null;
			boolean resultValue = false;

			try {
				URL url = new URL(host);
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setRequestProperty("User-Agent", "Android");
				// Connecting may take at most 2000 ms. Only an HTTP 200 reply counts as reachable;
				// any other code or any exception gives false.
				urlConn.setConnectTimeout(2000);
				urlConn.connect();
				int responseCode = urlConn.getResponseCode();

				LogUtil.d("isNetworkON(responseCode) : " + responseCode);

				if (responseCode == HttpURLConnection.HTTP_OK) {
					resultValue = true;
				} else {
					resultValue = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultValue = false;
			}
			// The connection is closed after both the success and the failure paths.
			if (urlConn != null)
				urlConn.disconnect();

			return resultValue;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				dismissCommonDialog();
				Alert alert = new Alert();

				// A reachable server means the device is online despite the system report. After a
				// power-saving warning, the version check runs. An unreachable server leads to a
				// network alert, and the activity closes.
				if (result) {
					alert.setOnCloseListener((dialog, which) -> callApi_CheckAppVersion());
					alert.commonAlertNotitle(AtvIntro.this,
							"절전모드 상태인 경우 앱 진입시\n네트워크 상태가 불안정 할 수 있습니다.", false);
				} else {
					mIntroProgressbar.setVisibility(View.GONE);
					alert.setOnCloseListener((dialog, which) -> finish());
					alert.commonAlertNotitle(AtvIntro.this, getString(R.string.txt_network_disable), false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* 로딩 커스텀 다이얼로그 */
		public CustomDialog showCommonDialog(Context context, boolean isCancellable) {
			// Any dialog already showing is dismissed first, so only one loading dialog is visible
			// at a time.
			dismissCommonDialog();

			mCustomDialog = new CustomDialog(context);
			if (!mCustomDialog.isShowing()) {
				LogUtil.d("Academy => showCommonDialog 호출");
				// A transparent window background leaves only the layout's own loading view
				// visible.
				mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  //투명 배경
				mCustomDialog.setCanceledOnTouchOutside(false);
				mCustomDialog.setCancelable(isCancellable); // 뒤로가기로 취소 가능 여부
				mCustomDialog.show();
			} else {
				return null;
			}
			return mCustomDialog;
		}

		public void dismissCommonDialog() {
			// The null check covers a dismiss call made before any dialog was created.
			if (mCustomDialog != null && mCustomDialog.isShowing()) {
				mCustomDialog.dismiss();
				LogUtil.d("Academy => dismissNetworkDialog 호출 카운트 초기화");
			}
		}

	}

}
