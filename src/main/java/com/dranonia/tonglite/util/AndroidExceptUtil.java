/*
 * Static helpers around the Android platform: version-dependent lookups of colors, drawables and
 * HTML text, network-state checks and diagnostics, device model info as JSON, runtime permission
 * requests through TedPermission, and a Google Play services availability check. Several methods
 * branch on Build.VERSION.SDK_INT where the platform API changed, using the older call below the
 * cutoff. The only shared state is the isNetworkON field, written by the API 23 and later branch
 * of isNetworkON(Context).
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import org.json.JSONObject;

public class AndroidExceptUtil {

	/**
	 * Result of the last API 23 and later check in isNetworkON(Context); not read elsewhere in
	 * this class.
	 */
	private static boolean isNetworkON = false;
	
	/**
	 * color.xml 에 저장된 색상 가져오기
	 */
	@SuppressWarnings("deprecation")
	public static final int getColor ( Context context, int colorId ) {
		
		// ContextCompat from API 23, the older Resources.getColor below it.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
			return ContextCompat.getColor( context, colorId );
		else
			return context.getResources().getColor( colorId );
	}
	
	/**
	 * Drawable 가져오기
	 */
	public static final Drawable getDrawable ( Context context, int drawableResID ) {
		
		// Stays null when the lookup throws, e.g. for an unknown resource id, so callers can
		// receive null.
		Drawable drawable = null;
		
		try {

			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
				drawable = ContextCompat.getDrawable( context, drawableResID );
			else
				drawable = context.getResources().getDrawable( drawableResID );

		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		
		return drawable;
	}

	/**
	 * Html.fromHtml 이 Api 24 부터 Deprecated되어 하위 버전 대응을 위해 분기처리한다
	 */
	public static Spanned fromHtml ( String htmlText ) {
		// From API 24 the flag FROM_HTML_MODE_LEGACY is passed to the two-argument form.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.N )
			return Html.fromHtml( htmlText );
		else
			return Html.fromHtml( htmlText, Html.FROM_HTML_MODE_LEGACY );
	}

	/**
	 * 네트워크 활성화 상태
	 * @return boolean 정상 : true
	 */
	public static boolean isNetworkON ( Context context ) {

		// Below API 23 the mobile and Wi-Fi entries are checked separately: a missing entry counts
		// as not connected, and either one connected returns true.
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			NetworkInfo mobile = cm.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
			NetworkInfo wifi = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			
			if( mobile == null && wifi == null ) {
				return false;
			}
			
			// Wifi
			if( mobile == null ) {
				return wifi.isConnected();
			}
			// 3G
			else if( wifi == null ) {
				return mobile.isConnected();
			}
			// 3G or Wifi
			else {
				return mobile.isConnected() || wifi.isConnected(); 
			}
		} 
		else {
			//from marshmallow.
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );

			// From API 23 only the active network is consulted: Wi-Fi or mobile counts when
			// connected or connecting, any other type only when fully CONNECTED, and no active
			// network gives false.
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

			if ( activeNetworkInfo != null ) {
				LogUtil.d( "isNetworkON : "+activeNetworkInfo.toString() );

				if ( activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
						activeNetworkInfo.isConnectedOrConnecting() ) {
					// connected to wifi
					isNetworkON = true;
				}
				else if ( activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE &&
						activeNetworkInfo.isConnectedOrConnecting() ) {
					// connected to the mobile provider's data plan
					isNetworkON = true;
				}
				else if ( activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED ) {
					// connected to another network type
					isNetworkON = true;
				}
				else {
					// not connected to the internet
					isNetworkON =  false;
				}
			}
			else {
				// not connected to the internet
				LogUtil.d( "isNetworkON : NULL" );
				isNetworkON =  false;
			}
			return isNetworkON;
		}
	}
	
	/**
	 * 네트워크 정보 
	 * @return String 
	 */
	public static String getMyNetworkInfo ( Context context ) {
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		NetworkInfo ninfo = cm.getActiveNetworkInfo();
		String ret = "";
		
		// Builds a multi-line text of active network details and logs them; with no active network
		// the result is a fixed fallback string instead.
		if( cm != null && ninfo != null ) {

			if( ninfo != null ) {
				ret += "isNetworkON(getType) - " + ninfo.getType() + "\n";
				ret += "isNetworkON(toString) - " + ninfo.toString() + "\n";
				ret += "isNetworkON(isAvailable) - " + ninfo.isAvailable() + "\n";
				ret += "isNetworkON(getReason) - " + ninfo.getReason() + "\n";
				ret += "isNetworkON(getExtraInfo) - " + ninfo.getExtraInfo() + "\n";
				ret += "isNetworkON(describeContents) - " + ninfo.describeContents() + "\n";
				// getActiveNetwork exists only from API 23, hence the version guard here and in
				// the log below.
				ret += ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )?"isNetworkON(getActiveNetwork) - " + cm.getActiveNetwork().toString():"";
				
				LogUtil.d( "isNetworkON(toString) - " + ninfo.toString() );
				LogUtil.d( "isNetworkON(isAvailable) - " + ninfo.isAvailable() + "" );
				LogUtil.d( "isNetworkON(getExtraInfo) - " + ninfo.getExtraInfo() );
				LogUtil.d( "isNetworkON(getReason) - " + ninfo.getReason() );
				LogUtil.d( "isNetworkON(describeContents) - " + ninfo.describeContents() );
				LogUtil.d( "isNetworkON(getState) - " + ninfo.getState() );
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
					LogUtil.d( "isNetworkON(getActiveNetwork) - " + cm.getActiveNetwork().toString() );
				}
			}
			else {
				ret = "NULL";
			}
		}
		else {
			ret = "널입니다.";
		}
		
		return ret;
	}
	
	/**
	 * 폰 정보 
	 * @return JSONObject 
	 */
	public static JSONObject getPoneInfo ( Context context ) {
		
		// Model and manufacturer combined as "MODEL(MANUFACTURER)", stored with the OS release
		// under the keys modelName and osVersion.
		String modelName = Build.MODEL + "(" + Build.MANUFACTURER + ")";
		String osVersion = Build.VERSION.RELEASE;
		LogUtil.i( "PhoneState", "PhoneState_MODEL = " + modelName );
		LogUtil.i( "PhoneState", "PhoneState_VERSION.RELEASE = " + osVersion );
		
		JSONObject phoneObj = new JSONObject();
		JSONUtil.put( phoneObj, "modelName", modelName );
		JSONUtil.put( phoneObj, "osVersion", osVersion );
		
		return phoneObj;
	}
	
	/**
	 * 연결된 WIFI 정보 // 권한 ACCESS_NETWORK_STATE
	 */
	public static void getConnectedWifiInfo ( Context context ) {
		
		// Only logs and returns nothing; below API 23 it reads the Wi-Fi entry directly, from API
		// 23 it logs only when the active network is Wi-Fi and connected or connecting.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		
		// API 23 미만
		if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
			NetworkInfo mWifi = cm.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.isConnected() );			// true/false
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.describeContents() );		// Integer
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.getType() );				// 0(모바일)/1(와이파이)
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.getTypeName() );			// MOBILE/WIFI/BLUETOOTH
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.getDetailedState() );
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.getState() );				// CONNECTED/DISCONNECTED
			LogUtil.i( "getConnectedWifiInfo(OS < 23) : " + mWifi.getExtraInfo() );
		}
		// MIN API 23(Android 6.0)부터 사용
		else {
			// 현재 연결된 네트워크 얻기
			NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

			if ( activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI && 
					activeNetworkInfo.isConnectedOrConnecting() ) {
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.describeContents() );
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.getType() );
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.getTypeName() );
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.getDetailedState() );
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.getState() );
				LogUtil.i( "getConnectedWifiInfo(OS > = 23) : " + activeNetworkInfo.getExtraInfo() );
			}
		}
	}

	/**
	 * 권한 허용 체크
	 * @param deniedMessage	거부시 메시지
	 * @param permissions		체크할 퍼미션명 배열
	 * @param permissionListener	허용 결과 콜백
	 */
	public static void checkPermission ( Context context, String deniedMessage, String[] permissions, PermissionListener permissionListener ) {
		// The result arrives through permissionListener, not a return value; deniedMessage is
		// passed to TedPermission for the refusal case.
		new TedPermission(context)
				.setPermissionListener( permissionListener )
				.setDeniedMessage( deniedMessage )
				.setPermissions(permissions)
				.check();
	}

	/**
	 * 권한 허용 체크 ( 권한 거부 메시지 미지정 방식 )
	 * @param permissions	체크할 퍼미션명 배열
	 * @param permissionListener	허용 결과 콜백
	 */
	public static void checkPermission ( Context context, String[] permissions, PermissionListener permissionListener ) {
		// Same request without a denied message.
		new TedPermission(context)
				.setPermissionListener( permissionListener )
				.setPermissions(permissions)
				.check();
	}

	/**
	 * Play 서비스 실행이 가능한지 점검.
	 */
	public static boolean checkPlayServices( Context context ) {
		int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable( context );
		// Anything but SUCCESS returns false; user-resolvable errors open the Play services
		// dialog, which requires the context to be an Activity because of the cast, and other
		// errors show a plain alert.
		if ( result != ConnectionResult.SUCCESS ) {
			if ( googleAPI.isUserResolvableError(result) ) {
				googleAPI.getErrorDialog((Activity)context, result, PLAY_SERVICES_RESOLUTION_REQUEST ).show();
			} else {
				new Alert().commonAlert( context, "This device is not supported." );
			}
			return false;
		}
		return true;
	}
}
