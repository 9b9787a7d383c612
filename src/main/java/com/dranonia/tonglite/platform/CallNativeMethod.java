/*
 * Drives token-based sign-in and the app's screen changes. callApi_checkToken checks the stored
 * token pair. On success it runs internalLoginProc; on message code MSG_1006 it first gets a new
 * pair through callApi_regenToken; on any other failure it sends the user to login.
 * internalLoginProc persists the tokens and fetches the account's companies, then hands the
 * collected TONG/LITE users to callApi_GetUserDataByKey, which picks and stores the active user
 * and school before goHome. The instance shares mContext, the optional mInterfaceCallback and the
 * launching intent across these asynchronous steps, and many navigation methods cast mContext to
 * Activity.
 */
package com.dranonia.tonglite.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.manage.AtvManageAttendDetail;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.atv.web.AtvWebViewFullPopup;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.newversion.view.commnunity.alrim.AlrimWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkWriteActivity;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.platform.model.UserInfoVO;
import com.dranonia.tonglite.platform.net.PlatformHttpCallback;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.platform.niceauth.AtvWebViewNiceAuthPopup;
import com.dranonia.tonglite.platform.util.MyJwtUtil;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is short-lived and bound to one caller context, so nothing here is shared between
 * callers except what is written through SPUtil.
 */
public class CallNativeMethod {

	private final String TAG = "CallNativeMethod";

	/**
	 * Used both as a plain Context and, in several methods, cast to Activity for isFinishing,
	 * finish, finishAffinity and startActivityForResult, so those paths require an Activity.
	 */
	private Context                        mContext;
	/**
	 * Only callApi_checkToken assigns this, so every later step null-checks it before reporting;
	 * each report passes a method tag and true.
	 */
	private InterfaceSet.CommonCallback    mInterfaceCallback;
	/**
	 * Set only through newInstance; goHome reads it to forward the launching screen's extras.
	 */
	private Intent                         mGetIntent;

	/**
	 * Each call returns an instance that works on the context of its caller.
	 */
	public static synchronized CallNativeMethod getInstance(Context context) {
		return new CallNativeMethod(context);
	}

	/**
	 * Keeps the launching intent so a later goHome can pass its move type and extras on to
	 * AtvWebPlatform.
	 */
	public static CallNativeMethod newInstance(Context context, Intent intent) {
		return new CallNativeMethod(context, intent);
	}

	public CallNativeMethod(Context context){
		this.mContext = context;
	}
	private CallNativeMethod(Context context, Intent intent){
		this.mContext = context;
		this.mGetIntent = intent;

		LogUtil.intent(TAG, intent);
	}


	/**
	 * API 호출 -토큰 검증
	 * @param accessToken	엑세스토큰
	 * @param refreshToken	리프레쉬 토큰
	 * @param interfaceCallback    Common Callback ( Process Dialog 해제를 위해 사용 )
	 */
	public void callApi_checkToken(final String accessToken, final String refreshToken, InterfaceSet.CommonCallback interfaceCallback){
		// Stored before any early return, because the same callback must be reached from the
		// asynchronous token, account and user-data callbacks further down the chain.
		mInterfaceCallback = interfaceCallback;

		// With either token missing no request is sent. The callback report and the alert happen
		// only while the activity is not finishing, so an early-closing screen gets neither.
		if(FormatUtil.isNullorEmpty(accessToken) || FormatUtil.isNullorEmpty(refreshToken)){
			if(!((Activity)mContext).isFinishing()) {
				if (mInterfaceCallback != null) mInterfaceCallback.commonCallback( "callApi_checkToken", true );
				new Alert().showAlert(mContext, "사용자 인증 오류");
			}
			return;
		}

		PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
		httpClient.setApiPath(Constants.API_PATH_TOKEN_CHECK);
		// Only the access token goes to the check endpoint; the refresh token is held back for a
		// possible regeneration.
		httpClient.executeCheckAccessToken(accessToken, new PlatformHttpCallback(mContext){

			@Override
			public void onResponse(Call call, JSONObject objResult) {
				boolean success         = JSONUtil.getBoolean(objResult, "success", false);
				String errorType = JSONUtil.getString(objResult, "errorType");

				// Packs the pair in the same {accessToken, refreshToken} shape that
				// callApi_regenToken and internalLoginProc read, so both success paths can share
				// one login routine.
				JSONObject objToken = new JSONObject();
				JSONUtil.put(objToken, "accessToken", accessToken);
				JSONUtil.put(objToken, "refreshToken", refreshToken);

				if(success){
					//로그인 처리 수행

					internalLoginProc(objToken);
				}else {	// 통합 플랫폼에서 내려준  FAIL 메세지

					String messageCd = JSONUtil.getString(objResult, "messageCd");
					// MSG_1006 is the only failure code that retries through regeneration; any
					// other code clears the session and opens the login screen through
					// goLogin(false).
					if(messageCd.equals("MSG_1006")){
						//토큰 유효기간 만료로 인해 토큰 검증 실패 ( 재발행 호출 )
						callApi_regenToken(objToken);

					}else{
						goLogin(false);
					}
				}
			}

			@Override
			public void onFailure(Call call, String errorString) {
				// A transport failure ends the chain here: the caller is told to stop waiting and,
				// if the screen is still alive, an alert is shown.
				if(mInterfaceCallback != null) mInterfaceCallback.commonCallback( "callApi_checkToken",  true );

				if(!((Activity)mContext).isFinishing()) {
					new Alert().showAlert(mContext, "토큰검증(서버에러) 실패");
				}
			}
		});
	}

	/**
	 * 토큰 재발급 호출
	 * @param jsonObject 이전 토큰 저장한 json
	 */
	private void callApi_regenToken(JSONObject jsonObject) {
		PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
		httpClient.setApiPath(Constants.API_PATH_TOKEN_REGEN);
		// Both old tokens are sent in the JSON body; an absent key is sent as an empty string.
		httpClient.addJsonParam("accessToken", JSONUtil.getString(jsonObject, "accessToken", ""));
		httpClient.addJsonParam("refreshToken", JSONUtil.getString(jsonObject, "refreshToken", ""));
		httpClient.executeHeaderBody(new PlatformHttpCallback(mContext){

			@Override
			public void onResponse(Call call, JSONObject objResult) {
				boolean success = JSONUtil.getBoolean(objResult, "success", false);
				String errorType = JSONUtil.getString(objResult, "errorType");
				String messageCd = JSONUtil.getString(objResult, "messageCd");
				String message = JSONUtil.getString(objResult, "message");

				// The new pair from the response replaces the old one entirely, so
				// internalLoginProc persists and parses only the regenerated tokens.
				if(success){
					Alert.toastDebugDev(mContext, "토큰 재발급 성공\nerrorType : "+errorType+"\nmessageCd : "+messageCd+"\nmessage : "+message);

					//로그인 갱신 정보 업데이트
					// 재발행서 받은 정보 설정
					String newAccessToken = JSONUtil.getString(objResult, "accessToken");
					String newRefreshToken = JSONUtil.getString(objResult, "refreshToken");

					JSONObject jsonObject = new JSONObject();
					JSONUtil.put(jsonObject, "accessToken", newAccessToken);
					JSONUtil.put(jsonObject, "refreshToken", newRefreshToken);
					internalLoginProc(jsonObject);

				}else{
					// A refused regeneration ends in the same place as a refused check: session
					// cleared and the login screen opened.
					goLogin(false);
				}
			}

			@Override
			public void onFailure(Call call, String errorString) {
				// This is the only path that reports under the tag callApi_regenToken, letting the
				// caller tell which stage failed.
				if(mInterfaceCallback != null) mInterfaceCallback.commonCallback( "callApi_regenToken",  true );

				if(!((Activity)mContext).isFinishing()) {
					new Alert().showAlert(mContext, "토큰재발급(서버에러) 실패");
				}
			}
		});
	}

	/**
	 * 토큰 기반 로그인 처리 프로세스
	 * 로그인 처리 프로세스
	 * 1. 로그인 설정 ( is_login )
	 * 2. 자동 로그인 여부 설정
	 * 3. 토큰 정보 로컬 저장
	 * 4. 토큰에서 사용자 정보 파싱
	 * 5. 계정에 해당하는 ID, AppNumber 정보 조회
	 * @param jsonObject 로그인 관련 정보 JSON
	 */
	private void internalLoginProc(JSONObject jsonObject) {

		// Login flags and the token JSON are written and the JWT parsed before the account-list
		// request, so the stored login state is already in place when that request is built.
		String accessToken = JSONUtil.getString(jsonObject, "accessToken");
		String refreshToken = JSONUtil.getString(jsonObject, "refreshToken");

		//Login Mode
		SPUtil.getInstance().setIsLogin(mContext, true);
		SPUtil.getInstance().setAutoLogin(mContext, true);

		//Log Info
		SPUtil.getInstance().setLoginTokenInfo(mContext, jsonObject);
		MyJwtUtil.getInstance().parseJwtUserInfo(mContext, accessToken, refreshToken);

		// The expiry dates are read back after parsing and kept as an HTML fragment in the log
		// buffer.
		String webLogBuffer = "<font color='red'>AccessToken ExpDate = "+ MyJwtUtil.getInstance().getAccessTokenExpDate( mContext ) +"<br>" +
				"RefreshToken ExpDate = "+MyJwtUtil.getInstance().getRefreshTokenExpDate( mContext ) + "</font>";
		LogUtil.getInstance().setWebLogBuffer( webLogBuffer );

		//5. AppNumber를 확인하기 위해 웹서버 Get Call
		//ConnectAccountList
		callApi_GetConnectAccountList( new PlatformHttpCallback(mContext) {

			@Override
			public void onResponse(Call call, JSONObject objResult) {
				boolean success = JSONUtil.getBoolean(objResult, "success", false);
				int errorType = JSONUtil.getInteger(objResult, "errorType");
				String message = JSONUtil.getString(objResult, "message");


				// Walks every company and every service entry, keeping only entries whose
				// serviceType is TONG and prodKind is LITE. A userNum seen before is skipped, so
				// two companies listing userNum "12" produce one entry. userNum must be a decimal
				// string because it is converted with Integer.parseInt.
				if(success){
					JSONArray companyList = JSONUtil.getJSONArray(objResult, "companyList");
					JSONObject temp = null;
					JSONArray companyServiceInfo = null;

					String serviceType = "";
					String userId = "";
					String userNum = "";
					String prodKI = "";
					boolean defaultFlag = false;

					int companyListSize = companyList.length();

					ArrayList<String> userNumList = new ArrayList<String>();
					UserInfoVO userInfoVO = new UserInfoVO();

					for(int i = 0; i< companyListSize; i++){
						temp = JSONUtil.getJSONObject(companyList, i);
						defaultFlag = JSONUtil.getBoolean(temp, "defaultFlag", false);

						companyServiceInfo = JSONUtil.getJSONArray(temp, "companyServiceInfo");
						// Companies with no service info contribute nothing.
						if(FormatUtil.isNullorEmpty(companyServiceInfo)) continue;

						JSONObject userItem = null;
						int userItemSize = companyServiceInfo.length();
						for(int j = 0; j< userItemSize; j++){
							userItem = JSONUtil.getJSONObject(companyServiceInfo, j);
							// An empty service entry is only logged and skipped.
							if(FormatUtil.isNullorEmpty(userItem)){
								LogUtil.e("강남엄마 타입");
							}else {
								serviceType = JSONUtil.getString(userItem, "serviceType");
								prodKI = JSONUtil.getString(userItem, "prodKind");
								if(serviceType.equals("TONG")){
									userNum = JSONUtil.getString(userItem, "userNum");
									userId = JSONUtil.getString(userItem, "userId");

									// LITE 상품의 사용자만 중복 없이 수집
									if(!userNumList.contains(userNum) && prodKI.equals("LITE")){
										userNumList.add(userNum);
										UserInfoVO.UserInfoData data = new UserInfoVO.UserInfoData();
										data.u_userID = userId;
										data.u_appNumber = Integer.parseInt(userNum);
										userInfoVO.userInfoArray.add(data);
									}
								}
							}
						}
					}

					LogUtil.d(TAG, "GetUserDataByKey  >> userInfoVO.userInfoArray :"+userInfoVO.userInfoArray.toString());
					// With at least one user, the list is stored as JSON, read back and sent to
					// callApi_GetUserDataByKey with an empty school ID, so the default-school rule
					// applies and goHome follows there. With none, the chain reports and goes home
					// directly.
					if(userInfoVO.userInfoArray.size() > 0) {
						SPUtil.getInstance().setAllUserIdAppnumberJSON(mContext, userInfoVO.getJson());
						LogUtil.d(SPUtil.getInstance().getAllUserIdAppnumberJSON(mContext));
						callApi_GetUserDataByKey(SPUtil.getInstance().getAllUserIdAppnumberJSON(mContext), "");

					}else{
						if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetConnectAccountList", true);
						goHome(true);
					}
				}else{
					// An unsuccessful account-list reply clears the session, ends the caller's
					// wait and shows the server's message.
					TongAcaApplication.removeSessionData(mContext);
					if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetConnectAccountList", true);

					new Alert().toastLong(mContext, message);
				}
			}

			@Override
			public void onFailure(Call call, String errorString) {
				// A transport failure here also clears the session, so a half-finished login does
				// not remain stored.
				TongAcaApplication.removeSessionData(mContext);
				if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetConnectAccountList", true);

				new Alert().showAlert(mContext, "서버통신 에러");
			}
		});
	}

	/**
	 *	보유중인 회사 리스트 조회 API
	 */
	public void callApi_GetConnectAccountList(Callback callback){
		// Public and typed with a raw Retrofit Callback so callers can supply their own handling;
		// memNum comes from SPUtil and memMType is sent as the fixed quoted list.
		String memNum = SPUtil.getInstance().getPlatformMemNum(mContext);

		PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
		httpClient.setApiPath(Constants.API_PATH_GET_COMPANY_LIST);
		httpClient.addJsonParam("memNum", memNum);
		httpClient.addJsonParam("memMType", "\'M\',\'T\',\'E\',\'G\'");

		httpClient.executeHeaderBody(callback);
	}


	/**
	 * API ( 사용자 데이터 기반 조회 )
	 * @param userInfoJson : appNumber, userID 정보 JSON
	 * @param selectSchoolID : 선택할 학원 ID ( 비어 있으면 기본 학원 적용 후 홈 이동 )
	 */
	public void callApi_GetUserDataByKey(String userInfoJson, String selectSchoolID) {
		// The request is built by CallApi from the given JSON of userID and appNumber pairs;
		// selectSchoolID decides which school becomes active after the reply.
		final MyHttpClient httpClient = CallApi.getInstance( mContext ).callApi_GetUserDataByKey(userInfoJson);

		httpClient.execute(new MyHttpCallback( mContext, httpClient ) {

			@Override
			protected void resultSuccess( Call call, int status, String statusMessage, JSONObject objResult, Response response) {
				// The caller is told to stop waiting before any result handling, whatever the
				// status.
				if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetUserDataByKey", true);


				if(status > 0) {
					JSONArray userData = JSONUtil.getJSONArray( objResult, "userData");

					// A null or zero-length userData array counts as no user, which shows the
					// server message, clears the session and stops without navigating.
					boolean isEmpty = userData==null ? true : userData.length()==0 ? true : false;

					if(isEmpty) { // userdata 없는 경우
						new Alert().commonAlertNotitle(mContext, statusMessage);
						//checkToken 성공 후 사용자 추가 데이터를 조회할 수 없다는건 로그아웃 처리
						TongAcaApplication.removeSessionData(mContext);
						return;
					}

					// AccountUserInfo 내부저장
					int 				uAppNumber = -1;

					JSONObject			userItem;
					JSONArray 			schoolItems;
					LinkedHashMap<Integer, JSONObject> internalUserInfoMap = new LinkedHashMap<>();
					LinkedHashMap<Integer, JSONArray> internalUserSchoolListMap = new LinkedHashMap<>();

					//	앱 넘버 리스트를 먼저 넣어줌
					ArrayList<Integer> appNumberList = new ArrayList<>();

					int userDataLength = userData.length();
					JSONArray resultAllSchoolArray = new JSONArray();

					JSONObject itemUserTable;
					JSONObject itemSchoolTable;
					String userID = "";

					// Entries whose u_appNumber is missing or not positive are skipped, since a
					// missing value reads as -1. User info and school list are kept per appNumber
					// only when the first entityUser object is non-empty.
					for(int idx = 0; idx < userDataLength; idx++) {
						//	사용자 데이터
						itemUserTable = JSONUtil.getJSONObject(userData, idx);
						uAppNumber = JSONUtil.getInteger(itemUserTable, "u_appNumber", -1);

						if(uAppNumber > 0)
							appNumberList.add(uAppNumber);
						else
							continue;

						userItem = JSONUtil.getJSONObject(JSONUtil.getJSONArray(itemUserTable, "entityUser"), 0);
						schoolItems = JSONUtil.getJSONArray(itemUserTable, "entitySchool");

						if(! FormatUtil.isNullorEmpty(userItem)) {
							internalUserInfoMap.put(uAppNumber, userItem);
							internalUserSchoolListMap.put(uAppNumber, schoolItems);
						}

						userID = JSONUtil.getString(itemUserTable, "userID", "");

						// Each school object is tagged with its owner's u_userID and u_appNumber
						// and with isDefaultSchool, which is 1 when its s_schoolID equals the
						// stored platform default schoolId and 0 otherwise. Each school then goes
						// into the combined list, and each appNumber's array is saved for
						// changeSchool to read later.
						if(! FormatUtil.isNullorEmpty(schoolItems)) {
							for(int jdx=0; jdx<schoolItems.length(); jdx++) {
								itemSchoolTable = JSONUtil.getJSONObject(schoolItems, jdx);
								JSONUtil.put(itemSchoolTable, "u_userID", userID);
								JSONUtil.put(itemSchoolTable, "u_appNumber", uAppNumber);

								//	디폴트 학교인경우~ isDefaultSchool = 1
								if(JSONUtil.getString(itemSchoolTable, "s_schoolID").equals(JSONUtil.getString(SPUtil.getInstance().getPlatformDefaultSchoolInfo(mContext), "schoolId"))) {
									JSONUtil.put(itemSchoolTable, "isDefaultSchool", 1);
								} else {
									JSONUtil.put(itemSchoolTable, "isDefaultSchool", 0);
								}

								resultAllSchoolArray.put(itemSchoolTable);
							}

							SPUtil.getInstance().setAccountUserSchoolArray(mContext, String.valueOf(uAppNumber), schoolItems);
						}

					}
					LogUtil.i("schoolListMap : " +internalUserSchoolListMap );

					// Both targets start at -1 to mark that nothing has been chosen yet.
					int appNumberTarget 			= -1;
					int schoolIDTarget 				= -1;

					//	최종적으로 적용할 사용자 정보 설정
					for(int kdx=0; kdx<resultAllSchoolArray.length() ; kdx++ ) {
						itemSchoolTable = JSONUtil.getJSONObject(resultAllSchoolArray, kdx);

						String inputSchoolID = JSONUtil.getString(itemSchoolTable, "s_schoolID", "-1");

						// A given selectSchoolID picks the first school whose ID string matches;
						// otherwise the first school flagged as default wins. Example: schools A
						// (app 5, id 10) and B (app 7, id 20); select "20" gives app 7 and school
						// 20, while an empty select with default id 10 gives A.
						if(! FormatUtil.isNullorEmpty(selectSchoolID)) {
							if(selectSchoolID.equals(inputSchoolID)) {
								appNumberTarget = JSONUtil.getInteger(itemSchoolTable, "u_appNumber", -1);
								schoolIDTarget = JSONUtil.getInteger(itemSchoolTable, "s_schoolID", -1);

								// The user info is looked up by the chosen appNumber; an appNumber
								// whose entityUser was empty has no map entry, so this lookup
								// yields null for it.
								SPUtil.getInstance().setInternalUserInfo(mContext, internalUserInfoMap.get(appNumberTarget) );
								SPUtil.getInstance().setInternalSchoolInfo(mContext, itemSchoolTable );
								break;
							}
						}else {
							int isDefaultSchool = JSONUtil.getInteger(itemSchoolTable, "isDefaultSchool", 0);
							//	웹서버 디폴트 스쿨 우선!
							if (isDefaultSchool == 1) {
								appNumberTarget = JSONUtil.getInteger(itemSchoolTable, "u_appNumber", -1);
								schoolIDTarget = JSONUtil.getInteger(itemSchoolTable, "s_schoolID", -1);
								SPUtil.getInstance().setInternalUserInfo(mContext, internalUserInfoMap.get(appNumberTarget) );

								SPUtil.getInstance().setInternalSchoolInfo(mContext, itemSchoolTable);
								break;
							}
						}
					}

					//	대상이 없으면 첫번째 학원 정보 적용
					if(! FormatUtil.isNullorEmpty(resultAllSchoolArray) && (appNumberTarget == -1 || schoolIDTarget == -1 ) ) {
						itemSchoolTable = JSONUtil.getJSONObject(resultAllSchoolArray, 0);
						appNumberTarget = JSONUtil.getInteger(itemSchoolTable, "u_appNumber", -1);
						schoolIDTarget = JSONUtil.getInteger(itemSchoolTable, "s_schoolID", -1);

						SPUtil.getInstance().setInternalUserInfo(mContext, internalUserInfoMap.get(appNumberTarget) );
						SPUtil.getInstance().setInternalSchoolInfo(mContext, itemSchoolTable);
					}

					// The combined list is always saved, even when it is empty.
					SPUtil.getInstance().setInternalSchoolList(mContext, resultAllSchoolArray);

					LogUtil.json("InternalUserInfo", SPUtil.getInstance().getInternalUserInfo(mContext));
					LogUtil.json("InternalSchoolInfo", SPUtil.getInstance().getInternalSchoolInfo(mContext));
					LogUtil.json("InternalSchoolInfoList", SPUtil.getInstance().getInternalSchoolList(mContext));

					// Only the login flow, which passes an empty school ID, moves to home; a
					// school change keeps the current screen.
					if( FormatUtil.isNullorEmpty(selectSchoolID) ) {
						//메인 탭 화면으로 이동한다.
						goHome(true);
					}

				}else{
					// A non-positive status is handled like an empty reply: report, alert and
					// session removal.
					if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetUserDataByKey", true);
					new Alert().commonAlertNotitle(mContext, statusMessage);
					//checkToken 성공 후 사용자 추가 데이터를 조회할 수 없다는건 로그아웃 처리
					TongAcaApplication.removeSessionData(mContext);
				}

			}

			@Override
			protected void resultFailure( Call call, String errorString ) {
				// A transport failure clears the session as well, since login cannot finish
				// without user data.
				Alert.toastShort(mContext, errorString);

				TongAcaApplication.removeSessionData(mContext);
				if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("callApi_GetUserDataByKey", true);
			}
		});
	}

	/**
	 * ChangeSchool Implement Code
	 * @param context
	 * @param changeAppNumber
	 * @param changeSchoolId
	 */
	public void changeSchool(Context context, String changeAppNumber, String changeSchoolId) {

		// Both keys are required; without them only a debug toast appears.
		if(FormatUtil.isNullorEmpty(changeAppNumber) || FormatUtil.isNullorEmpty(changeSchoolId)) {
			Alert.toastDebugDev(context, "특정 키값이 없습니다. \nchangeAppNumber : "+changeAppNumber+ ", changeSchoolID = "+changeSchoolId);
			return;
		}

		JSONObject internalUserInfo = SPUtil.getInstance().getInternalUserInfo(context);
		JSONObject internalSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(context);
		JSONArray changeSchoolDataList = SPUtil.getInstance().getAccountUserSchoolArray(context, changeAppNumber);

		String internalAppNumber = JSONUtil.getString(internalUserInfo, "u_appNumber");

		LogUtil.i(TAG, "현재 로그인된 appNumber  : "+internalAppNumber+" >>>> 변경할 appNumber : "+ changeAppNumber);
		LogUtil.json(TAG, "현재 로그인된 사용자 정보 ", internalUserInfo);
		LogUtil.json(TAG, "현재 로그인된 사용자의 학원 정보", internalSchoolInfo);
		LogUtil.json(TAG, "변경할 appNumber의 전체 학원 정보", changeSchoolDataList);

		// Without a current appNumber nothing changes.
		if(FormatUtil.isNullorEmpty(internalAppNumber)) return;

		// Switching schools under the same appNumber stays local: the matching stored school
		// replaces the active school, and no request is sent. When nothing matches,
		// getSelectSchoolInfo returns an empty object and that empty object is stored.
		if(internalAppNumber.equals(changeAppNumber)) { // 같은 app number 이면 학원 정보만 변경
			JSONObject changeSchoolInfo = getSelectSchoolInfo(changeSchoolDataList, changeSchoolId);

			SPUtil.getInstance().setInternalSchoolInfo(mContext, changeSchoolInfo);
		} else {
			// For another appNumber, the stored school array for it is searched. The first school
			// with the wanted ID produces a one-user request to callApi_GetUserDataByKey, which
			// refreshes that user's data and selects the school. When no school matches, nothing
			// happens.
			if(changeSchoolDataList == null) {
				return;
			} else {
				int length = changeSchoolDataList.length();
				for(int i=0; i< length; i++) {
					JSONObject tempItem = JSONUtil.getJSONObject(changeSchoolDataList, i);
					String targetSchoolId = JSONUtil.getString(tempItem, "s_schoolID");
					String userId = JSONUtil.getString(tempItem, "u_userID");
					if(changeSchoolId.equals(targetSchoolId)) {
						LogUtil.json("CallNativeMethod", "선택된 appNumber, schoolId의 정보", tempItem);

						UserInfoVO userInfoVO = new UserInfoVO();
						UserInfoVO.UserInfoData data = new UserInfoVO.UserInfoData();
						data.u_userID = userId;
						data.u_appNumber = Integer.parseInt(changeAppNumber);

						userInfoVO.userInfoArray.add(data);

						// 다른 appNumber 는 서버에서 사용자 정보를 다시 조회
						callApi_GetUserDataByKey(userInfoVO.getJson(), targetSchoolId);
						break;
					}
				}
			}
		}
	}

	/**
	 * Never returns null: it returns the first school whose s_schoolID equals the given ID, or a
	 * new empty JSONObject.
	 */
	private JSONObject getSelectSchoolInfo(JSONArray changeSchoolDataList, String changeSchoolId) {
		JSONObject changeSchoolInfo = new JSONObject();
		if(changeSchoolDataList != null) {
			for(int i=0; i< changeSchoolDataList.length(); i++) {
				JSONObject ite = JSONUtil.getJSONObject(changeSchoolDataList, i);
				String schoolId = JSONUtil.getString(ite, "s_schoolID");
				if(changeSchoolId.equals(schoolId)) {
					changeSchoolInfo = ite;
					break;
				}
			}
		}
		return changeSchoolInfo;
	}

	/**
	 * API :LoginLog
	 * 로그인 사용자 관련 로그 저장
	 */
	private void callApi_LoginLog(final int taskCd) {

		// Sends the log request for the given task code and discards both success and failure
		// results.
		final MyHttpClient httpClient = CallApi.getInstance( mContext ).callApi_LoginLog(taskCd);

		httpClient.execute(new MyHttpCallback( mContext, httpClient ) {

			@Override
			protected void resultSuccess( Call call, int status, String statusMessage, JSONObject objResult, Response response) {
			}

			@Override
			protected void resultFailure( Call call, String errorString ) {
			}
		});
	}


	/**
	 * 메니지업무 화면 전환
	 */
	public void goManageAttend(boolean isFinishExit){
		// Starts the attendance screen, and when asked also finishes the current Activity.
		Intent intent = new Intent();
		intent.setClass(mContext, AtvManageAttend.class);
		mContext.startActivity(intent);

		if (isFinishExit) ((Activity) mContext).finish();
	}

	/**
	 * 커뮤니티 리스트 화면으로 이동한다.(에러메세지 팝업 필요)
	 */
	public void goCommunity(int type, String title) {
		// Needs both the login flag and non-empty internal user info before delegating, and never
		// finishes the caller.
		JSONObject userInfo = SPUtil.getInstance().getInternalUserInfo(mContext);
		boolean isLogin = SPUtil.getInstance().getIsLogin(mContext);

		LogUtil.i("goCommunity userInfo : "+userInfo);
		LogUtil.i("goCommunity isLoing : "+isLogin);

		if(! isLogin || FormatUtil.isNullorEmpty(userInfo)) {
			Alert.toastShort(mContext, "사용자 정보가 없습니다.\n재로그인 바랍니다.");
			return;
		}else {
			goCommunity(type, title, false);
		}

	}

	/**
	 * 커뮤니티 리스트 화면으로 이동한다.
	 */
	public void goCommunity(int type, String title, boolean isFinishExit){
		Intent intent = new Intent();
		
		// NEW_TASK and CLEAR_TOP are set together, so the list can be started from a non-Activity
		// context and an existing list instance in the task gets the new intent.
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "BUNDLE_KEY_TITLE", title );

		LogUtil.i( "goCommunity type : "+type );

		// Every branch targets AtvList with the same type extra, so type changes only the value
		// passed on, not the screen.
		if( type == 1 ) {

			intent.setClass( mContext, AtvList.class );
			intent.putExtra( "BUNDLE_KEY_TYPE", type );
		}else if( type == 2 ) {

			intent.setClass( mContext, AtvList.class );
			intent.putExtra( "BUNDLE_KEY_TYPE", type );
		}else if(type == 4) {
			intent.setClass( mContext, AtvList.class );
			intent.putExtra( "BUNDLE_KEY_TYPE", type );
		}else if(type == 41) {
			intent.setClass( mContext, AtvList.class );
			intent.putExtra( "BUNDLE_KEY_TYPE", type );
		}else{
			intent.setClass( mContext, AtvList.class );
			intent.putExtra( "BUNDLE_KEY_TYPE", type );
		}
		
		mContext.startActivity( intent );
		
		if(isFinishExit) ((Activity) mContext).finish();
	}

	/**
	 * Login 화면 이동 처리
	 * @param isFinishExit
	 */
	public void goLogin(boolean isFinishExit) {
		LogUtil.i(TAG, "goLogin mContext = "+ mContext);

		if(mContext instanceof Activity) LogUtil.i(TAG, "goLogin mContext = Activity");
		else LogUtil.i(TAG, "goLogin mContext != Activity");

		// The session is cleared before the login screen is launched, so the new screen starts
		// without stale login data.
		TongAcaApplication.removeSessionData(mContext);

		Intent intent = new Intent();
		intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_LOGIN");
		intent.setClass( mContext, AtvWebPlatform.class );
		mContext.startActivity( intent );

		// An AtvIntro caller is always finished together with its affinity, whatever isFinishExit
		// says.
		if (this.mContext.getClass().getSimpleName().equals("AtvIntro")) isFinishExit = true;

		if(isFinishExit) {
			((Activity) mContext).finishAffinity();
		}
	}

	/**
	 * Logout 처리
	 */
	public void goLogout(){
		LogUtil.i(TAG, "goLogout mContext = "+ mContext);

		if(mContext instanceof Activity) LogUtil.i(TAG, "goLogout mContext = Activity");
		else LogUtil.i(TAG, "goLogout mContext != Activity");

		// Logout does not clear the session itself; it hands MOVE_TYPE_LOGOUT to AtvWebPlatform.
		// With CLEAR_TOP and SINGLE_TOP, an existing instance in the task receives the intent
		// instead of a new one being created.
		Intent intent = new Intent(mContext, AtvWebPlatform.class);
		intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_LOGOUT");
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
		mContext.startActivity(intent);
	}

	/**
	 * Home 화면 이동 후 기존 Activity Stack 정리.
	 */
	public void goHome(){
		// Shorthand for the home move with its flag set to true.
		goHome(true);
	}
	public void goHome(boolean isfinishExist){

		// Reports under the goHome() tag, so a caller waiting on the login chain is notified once
		// more here.
		if(mInterfaceCallback != null) mInterfaceCallback.commonCallback("goHome()", true);

		LogUtil.i(TAG, "goHOME mContext = "+ mContext);

		if(mContext instanceof Activity) LogUtil.i(TAG, "goHOME mContext = Activity");
		else LogUtil.i(TAG, "goHOME mContext != Activity");

		//최초진입 처리
		SPUtil.getInstance().setIsEnterApp(mContext, true);

		Intent intent = new Intent( mContext, AtvWebPlatform.class );
		JSONObject defaultSchoolInfo = SPUtil.getInstance().getPlatformDefaultSchoolInfo(mContext);

		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
		);

		//goMainMoveType 화면
		if(mGetIntent != null && mGetIntent.getExtras() != null ) {
			if(! FormatUtil.isNullorEmpty(mGetIntent.getStringExtra("EXTRA_MAIN_MOVE_TYPE")) ) {
				intent.putExtras(mGetIntent.getExtras());
			}else {
				intent.putExtra( "EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_MAIN_HOME" );
			}
		}else {
			intent.putExtra( "EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_MAIN_HOME" );
		}
		mContext.startActivity(intent);

		// An AtvIntro caller is finished with its whole affinity so that the home screen becomes
		// the base of the task.
		if(mContext.getClass().getSimpleName().equals("AtvIntro")) {
			((Activity)mContext).finishAffinity();
		}
	}

	public void goWebCommon( String title, String url) {
		
		// An empty title is replaced by the default label.
		if( FormatUtil.isNullorEmpty( title ) ) 	title = "통합플랫폼";
		
		Intent intent = new Intent();
		intent.setClass( mContext, AtvWebCommon.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "BUNDLE_KEY_TITLE", title );
		intent.putExtra( "BUNDLE_KEY_URL", url );
		
		mContext.startActivity(intent);
	}

	/**
	 * Uses NEW_TASK and CLEAR_TOP like the other web screens, but starts through an Activity cast.
	 */
	public void showNiceAuthPopup(String url, String title) {
		Intent intent = new Intent();
		intent.setClass( mContext, AtvWebViewNiceAuthPopup.class );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		intent.putExtra( "BUNDLE_KEY_URL", url );
		intent.putExtra( "BUNDLE_KEY_TITLE", title );
		((Activity)mContext).startActivity(intent);
	}

	public void goWebViewFullPopup(String url) {
		 goWebViewFullPopup(url, false);
	}

	public void goWebViewFullPopup(String url, boolean isForResult) {
		Intent intent = new Intent();
		intent.setClass( mContext, AtvWebViewFullPopup.class );
		intent.putExtra( "BUNDLE_KEY_URL", url );

		// With isForResult, the caller's onActivityResult receives request code 9993 when the
		// popup closes.
		if(isForResult) ((Activity)mContext).startActivityForResult(intent, 9993);
		else 			((Activity)mContext).startActivity(intent);
	}

	/**
	 * 선생님, 관리자 앱 학급다이렉트
	 * @param writeType
	 * @param classArray
	 */
	public void goCommunityClassWrite(int writeType, JSONArray classArray) {
		Intent intent = new Intent();

		// Only 4 and 41 choose a write screen; the class array is passed as its string form for
		// the receiver to parse.
		if(writeType == 4) {
			intent.setClass( mContext, AlrimWriteActivity.class );
		}else if(writeType == 41) {
			intent.setClass( mContext, HomeWorkWriteActivity.class );
		}
		intent.putExtra("IS_DIRECT_WRITE", 1);
		intent.putExtra("DIRECT_WRITE_TARGET_TYPE", 1);
		intent.putExtra("DIRECT_WRITE_CLASS_INFO", String.valueOf(classArray));
		mContext.startActivity(intent);
	}

	/**
	 * The JSON is passed as a string, so the detail screen must parse it back.
	 */
	public void goManageAttendDetail(JSONObject jsonObject) {
		Intent intent = new Intent();
		intent.setClass( mContext, AtvManageAttendDetail.class );
		intent.putExtra( "BUNDLE_KEY_JSON", String.valueOf( jsonObject ) );
		mContext.startActivity(intent);
	}

	public void goCommunityDetail(JSONObject jsonObject) {
		// The title comes from the original type before any remapping; for a type-11 item with
		// commentParentType 4, the title is built from 11 and the screen opens with type 4.
		int communityType = JSONUtil.getInteger(jsonObject, "communityType");
		String title = CommonUtil.getPushAlarimTitle(communityType);
		int schoolId = JSONUtil.getInteger(jsonObject, "schoolId", -1);
		int communityId = JSONUtil.getInteger(jsonObject, "communityId", -1);

		// 댓글 타입이면 원글의 타입으로 이동
		if(communityType == 11) {
			communityType = JSONUtil.getInteger(jsonObject, "commentParentType", -1);
		}

		Intent intent = new Intent();
		intent.setClass(mContext, AtvDetail.class);

		intent.putExtra( "BUNDLE_KEY_TITLE", title );
		intent.putExtra( "BUNDLE_KEY_SCHOOL_ID", schoolId );

		// 커뮤니티 타입
		intent.putExtra( "BUNDLE_KEY_TYPE", communityType );
		// The same community ID goes under two keys, ID and cmt_communityID.
		intent.putExtra("ID", communityId);
		intent.putExtra("cmt_communityID", communityId);

		mContext.startActivity( intent );
	}




}
