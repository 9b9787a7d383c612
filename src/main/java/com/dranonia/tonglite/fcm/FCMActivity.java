/*
 * Shows an incoming push as an alert over a transparent window and, on confirmation, forwards the
 * push intent into the app. onCreate binds views, wakes the screen if it is off, and then passes
 * the launch intent through onNewIntent, which also handles later intents. onNewIntent closes the
 * alert for a logged-out user or a missing push type, and decides from school ID and push type
 * whether OK is shown. OK cancels the notification and calls startApp, which opens either the
 * intro screen or a screen chosen by push type.
 */
package com.dranonia.tonglite.fcm;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

public class FCMActivity extends Activity{

	private static final String TAG = "FCMActivity";
	public static final String ACTION_NOTIFY = "ACTION_NOTIFY";
	/**
	 * Decides whether OK is shown. If parsing fails in onNewIntent before it is assigned, it keeps
	 * its previous value.
	 */
	private java.lang.Boolean mIsGoContents = false;
	public static boolean mIsPushStartApp = false;
	private PowerManager mPowerManager = null;
	private boolean mIsScreenOn = false;
	/**
	 * The latest intent handled by onNewIntent. OK reads its notification ID from it and forwards
	 * it to startApp.
	 */
	private Intent mStartIntent = null;

	//Alert 관련
	//------------------------------------------------
	private LinearLayout mBaseAlertOut;
	private TextView mTxtAlertTitle;
	private TextView mTxtAlertContent;
	private Button mBtnAlertClose;
	private Button mBtnAlertOk;
	//------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(TAG, "AtvC2DM onCreate");

		// FEATURE_NO_TITLE
		//--------------------------------------------------------------------------------
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Views are bound before onNewIntent runs on the launch intent, because it writes the
		// title and message into them.
		setContentView(R.layout.alert_gcm);
		// 뷰 셋팅
		//--------------------------------------------------------------------------------
		findViewByID();
		// 초기화
		//--------------------------------------------------------------------------------
		init();
		// 새로운 인텐트 초기화 처리
		//--------------------------------------------------------------------------------
		onNewIntent(getIntent());
		// 클릭 처리 이벤트 리스너
		//--------------------------------------------------------------------------------
		this.listener();
	}

	// 뷰 셋팅
	//--------------------------------------------------------------------------------
	private void findViewByID() {
		mBaseAlertOut = findViewById(R.id.baseAlertOut);
		mTxtAlertTitle = findViewById(R.id.txtAlertTitle);
		mTxtAlertContent = findViewById(R.id.txtAlertContent);
		mBtnAlertClose = findViewById(R.id.btnAlertCancel);
		mBtnAlertOk = findViewById(R.id.btnAlertOk);
	}

	/**
	 * 초기화
	 */
	private void init() {

		getWindow().setBackgroundDrawable(new ColorDrawable(0));//투명으로 처리한다.
		// 전원 매니저 설정
		//--------------------------------------------------------------------------------
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// isInteractive only exists from API 20, so API 19 and below use isScreenOn. The result
		// decides whether the window adds flags to show over the lock screen, turn the screen on
		// and dismiss the keyguard.
		if(Build.VERSION.SDK_INT <= 19) {
			mIsScreenOn = mPowerManager.isScreenOn();
		}
		else {
			mIsScreenOn = mPowerManager.isInteractive();
		}


		//화면켜주는 옵션
		//-----------------------------------------------------------------------------------------
		if(!mIsScreenOn){
			// 화면깨우기
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			LogUtil.e(TAG, "화면 켜짐");
		}
		else{
			LogUtil.e(TAG, "이미 화면 켜져있음");
		}		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.e(TAG, "onNewIntent");
		LogUtil.intent(TAG, intent);
		mStartIntent = intent;

		// A user who is not logged in sees no alert, and the activity just closes.
		if(!SPUtil.getInstance().getIsLogin(this))
		{
			finish();
			return;
		}
		// Stays 0 when cd_communityTypeID is missing or not a number, which closes the activity
		// further down.
		int pushType = 0;
		try {
			pushType = Integer.parseInt(intent.getStringExtra("cd_communityTypeID"));
			int pushSchoolID = -1;
			// The two defaults differ, so a push without s_schoolID never counts as the user's own
			// school (-1 is never -2).
			int internalSchoolID = -2;
			// is within your own school?
			//--------------------------------------------------------------------------------
			if(intent.getStringExtra("s_schoolID") != null && !"".equals(intent.getStringExtra("s_schoolID"))) {
				pushSchoolID = Integer.parseInt(intent.getStringExtra("s_schoolID"));
				internalSchoolID = JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolInfo(getApplicationContext()),"s_schoolID", -2);
			}

			//내 학교인지 아닌지 Check 해서 mIsGoContents를 Setting해준다.
			//------------------------------------------------
			if(pushSchoolID != internalSchoolID)
			{
				//내 학교가 아니더라도 푸시타입이 200, 201, 100 일 경우 통과
				if(!(pushType == 200 ||
						pushType == 201 ||
						pushType == 100)) {

					// Example: a push for school 7 when the stored school is 3 shows OK only for
					// types 100, 200 and 201; type 4 hides it.
					mIsGoContents = false;
				}
				else
				{
					mIsGoContents = true;
				}
			}
			else
			{
				// Same school: OK is shown for every push type.
				mIsGoContents = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
			System.out.println("JSON 데이터 오류");
		}

		//푸시타입이 없으면 종료한다.
		//------------------------------------------------
		if(pushType > 0) {
			String pushMsg = intent.getStringExtra("msg");
			// A null or empty message leaves the content view's existing text as it was.
			if(FormatUtil.isNullorEmpty(pushMsg)) {
				pushMsg = "";
			}
			if(!FormatUtil.isNullorEmpty(pushMsg)) {
				mTxtAlertContent.setText(pushMsg);
			}

			if(mIsGoContents) {
				mBtnAlertOk.setVisibility(View.VISIBLE);
			}
			else {
				mBtnAlertOk.setVisibility(View.GONE);
			}
			//Setting Push Alarim Title Value
			String pushTitle = CommonUtil.getPushAlarimTitle(pushType);

			mTxtAlertTitle.setText(pushTitle);
		}
		else {
			// Covers a zero or negative type, including a failed parse.
			finish();
			return;
		}
	}

	private void listener() {
		// 이동 버튼
		//-----------------------------------------------------------------------------------------
		mBtnAlertOk.setOnClickListener(view -> {
			mIsPushStartApp = false;
			LogUtil.intent("FCMActivity(mStartIntent)", mStartIntent);

			// notification 삭제
			//--------------------------------------------------------------------------------
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Reads the ID from the most recent push intent, the one OK forwards.
			// Defaults to 0.
			notificationManager.cancel(mStartIntent.getIntExtra("NOTIFICATION_ID", 0));

			// Forwards this same intent object, so its push extras reach the target screen. The
			// alert then closes.
			startApp(mStartIntent);
			finish();
		});

		// 닫기 버튼
		//-----------------------------------------------------------------------------------------
		mBtnAlertClose.setOnClickListener(view -> finish());
	}

	/**
	 * 태스크가 시작하도록 한다.
	 * @param intent
	 */
	private void startApp(Intent intent) {

		// Replaces the forwarded intent's previous action.
		intent.setAction(ACTION_NOTIFY);


		ComponentName cname = new ComponentName(this, FCMActivity.class);
		ActivityManager.RunningTaskInfo currentAtv = CommonUtil.getRunningAtv(this,cname);
		// Counts as running unless a task is found whose base activity is something other than
		// this alert. A null lookup result also counts as running.
		boolean isRunning = true;

		// 현재 구동되고 있지 않음
		if(currentAtv!=null && !cname.equals(currentAtv.baseActivity)) {
			isRunning = false;
		}

		LogUtil.e(TAG,"Academy currentAtv = "+(currentAtv != null ? currentAtv.baseActivity : null));
		LogUtil.e(TAG,"Academy isRunning = "+isRunning);

		startApp(this, intent,isRunning);
	}

	public static boolean startApp(Context context, Intent intent,boolean isRunning) {
		LogUtil.e(TAG,"startApp");
		int pushType = 0;
		try {
			pushType = Integer.parseInt(intent.getStringExtra("cd_communityTypeID"));
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Running leads to the intro screen with the push intent; otherwise the push type picks
		// the screen.
		if(isRunning) {
			goIntro(context, intent);
		} else {
			LogUtil.e(TAG, "startApp = "+pushType);

			// Type 41 goes to the detail screen, 11 to the reply path, 80 or 90 only logs in
			// goAlarim, and 44 opens the web page. Any other type does nothing, and the method
			// returns true in every case.
			if(pushType == 1
					|| pushType == 2
					|| pushType == 4
					|| pushType == 41) {
				goCommunityDetail(context, intent, pushType);
			} else if(pushType == 11) {
				goCommunityReply(context, intent, pushType);
			} else if(pushType == 80 || pushType == 90) {
				goAlarim(context, intent, pushType);
			} else if(pushType == 44) {
				goWebCommonSingleNotiy(context);
			}
		}
		return true;
	}

	/**
	 * 소식 댓글로 이동
	 * @param context
	 * @param intent
	 * @param pushType
	 */
	private static void goCommunityReply(Context context, Intent intent, int pushType) {
		LogUtil.e(TAG, "goCommunityReply");
		// comment 데이터 처리 to 상세보기 페이지
		try {
			// 푸시타입이 숫자가 아니면 이동하지 않음
			Integer.parseInt(intent.getStringExtra("cd_communityTypeID"));
			// The line above only checks that cd_communityTypeID is numeric. The detail screen
			// then uses the original post's type, so a reply to a type 2 post opens as type 2. Any
			// parse failure skips navigation.
			pushType = Integer.parseInt(intent.getStringExtra("cd_communityTypeID_origin"));
			goCommunityDetail(context, intent, pushType);

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 소식 상세보기로 이동
	 * @param context
	 * @param intent
	 * @param pushType
	 */
	private static void goCommunityDetail(Context context, Intent intent, int pushType) {
		LogUtil.e(TAG, "goCommunityDetail");

		//이동처리
		int internalSchoolID = JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolInfo(context),"s_schoolID", -2);

		int pushSchoolID = -1;
		// is within your own school?
		//--------------------------------------------------------------------------------
		try {
			pushSchoolID = Integer.parseInt(intent.getStringExtra("s_schoolID"));
		} catch(Exception e1) {
			e1.printStackTrace();
		}

		// Opens the post only for the user's own school. An unparsable s_schoolID leaves -1, which
		// does not match the -2 fallback.
		if(pushSchoolID == internalSchoolID){
			LogUtil.e(TAG, "goCommunityDetail : 스쿨아이디 동일");
			// Passed on as -1 when cmt_communityID is missing or not numeric.
			int pushCommunityId = -1;

			try {
				pushCommunityId = Integer.parseInt(intent.getStringExtra("cmt_communityID"));
			} catch(Exception e) {
				e.printStackTrace();
			}

			//상세보기 페이지로 이동
			//-----------------------------------------------------------------------------------------
			intent.setClass(context, AtvDetail.class);
			// setFlags discards the intent's earlier flags before NEW_TASK is added. NEW_TASK lets
			// the start work from a context that is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if(pushType == 4) {
				intent.putExtra("BUNDLE_KEY_TITLE", "알림장");
			} else if(pushType == 1) {
				intent.putExtra("BUNDLE_KEY_TITLE", "앨범");
			} else if(pushType == 2) {
				intent.putExtra("BUNDLE_KEY_TITLE", "궁금해요");
			} else {
				// Any type not listed above, such as 41, gets this title.
				intent.putExtra("BUNDLE_KEY_TITLE", "과제");
			}

			intent.putExtra("BUNDLE_KEY_SCHOOL_ID", pushSchoolID);
			intent.putExtra("BUNDLE_KEY_TYPE", pushType);
			intent.putExtra("cmt_communityID", pushCommunityId);

			context.startActivity(intent);

		}
		else{
			LogUtil.e(TAG, "goCommunityDetail : 스쿨아이디 다름");
		}
	}

	/**
	 * 인트로 페이지로 이동
	 * @param context
	 * @param intent
	 */
	private static void goIntro(Context context, Intent intent) {
		LogUtil.e(TAG, "goIntro");

		// Replaces all existing flags with CLEAR_TOP only. The intent keeps its push extras and
		// ACTION_NOTIFY for the intro screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(context, AtvIntro.class);

		context.startActivity(intent);
	}

	/**
	 * 최신소식 알림 처리 (별도 페이지 이동 없음)
	 * @param context
	 * @param intent
	 * @param pushType
	 */
	private static void goAlarim(Context context, Intent intent, int pushType) {
		LogUtil.e(TAG, "goAlarim");
	}

	/**
	 * 회원가입현황 페이지로 이동
	 * @param context
	 */
	private static void goWebCommonSingleNotiy(Context context)
	{
		String targetUrl = Constants.SERVER_URL + "/app/web/index.asp?index=98";
		// A new intent is built, so none of the push extras reach the web screen.
		Intent intent = new Intent();
		intent.setClass(context, AtvWebCommon.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("BUNDLE_KEY_TITLE",	"회원가입현황");
		intent.putExtra("BUNDLE_KEY_URL", targetUrl);
		intent.putExtra("isAddParam", true);
		context.startActivity(intent);
	}
}
