package com.dranonia.tonglite.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.model.ItemExpandVO;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ItemExpandVO refferalItem;

        /**
         * By using SparseArray, this method replaces findViewById() to cache
         * the found result views for the next time
         *
         * @param v      View that in which the ViewHolder was created
         * @param viewId R.id.xxx
         */
        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View v, int viewId) {
            // The tag of v must be null or a SparseArray set here. Any other tag object makes this
            // cast throw ClassCastException.
            SparseArray<View> viewHolder = (SparseArray<View>) v.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                v.setTag(viewHolder);
            }
            View childView = viewHolder.get(viewId);
            if (childView == null) {
                childView = v.findViewById(viewId);
                // A lookup that returns null is stored as null, so later calls for that id search
                // the views again.
                viewHolder.put(viewId, childView);
            }
            return (T) childView;
        }
    }

    /**
     * 애플리케이션 버전을 조회한다.
     *
     * @return
     */
    public static String getCurrentVersion(Context _context) {
        String version = "";

        try {
            PackageInfo packageInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * 설치된 어플리케이션 존재 여부 확인하기
     * : 일단 PackageManager를 얻어온다. PackageManager에 설치된 기기의 어플리케이션의 상세 설정 정보가 있다.
     ApplicationInfo 를 통해 다양한 어플리케이션의 상세정보를 얻을 수 있다.
     쉽게말해 설치된 어플리케이션의 정보를 읽어올 수 있다.
     getPackageManager().getApplicationInfo 함수로 검색하려는 어플리케이션의 패키지이름을 인자로 전달한다.
     Android.manifest 파일에서 프로젝트의 패키지이름을 확인할 수 있다.
     만일 기기에 패키지이름으로 설치된 어플리케이션이 있다면 관련 상세 정보를 얻을 수 있으며,
     패키지이름으로 설치된 어플리케이션이 없다면 NameNotFoundException을 발생한다.
     #결국 설치된 앱의 패키지네임을 변수로 전달하면서 패키지매니저에게 패키지정보상세설정정보관련 ApplicationInfo객체를 얻어오는데,
     없을 경우 예외를 던지게 되고, 예외가 발생하지 않을 경우, 기기에 설치된 어플리케이션이 있는 것이므로,
     getApplicationInfo() 함수로 전달한 검색하려는 어플리케이션의 패키지명에 해당하는 상세정보를 얻을 수 있게 되고 true 반환하게 된다.

     * */
    public static boolean isExistApp(Context context, String packagename){
        PackageManager pkgMgr = context.getPackageManager();
        ApplicationInfo appInfo;

        try{
            // Any exception, not only NameNotFoundException, is reported as not installed.
            appInfo = pkgMgr.getApplicationInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch(Exception e){
            return false;
        }
    }

    /**
     * 키패드 숨기기
     *
     * @param view
     * @param show true이면 숨김 false이면 보여줌
     */
    public static void hideKeyPad(final View view, boolean show) {

        if (view == null){
            LogUtil.d("키패드", "null !!");
            return;
        }

        if (view instanceof EditText || view instanceof EditText) {
        	LogUtil.d("키패드", "EditText 임 !!");
            InputMethodManager imm = (InputMethodManager)view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The flag is inverted: true hides the keypad and false shows it.
            if(show) {
            	if (view != null){
            		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            	}
            }

            else{
            	//show keyboard
            	Handler handler = new Handler();
            	handler.postDelayed(new Runnable() {
				public void run() {
					InputMethodManager inputMgr = (InputMethodManager)
					              view.getContext()
					         .getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
				    }
				}, 150);
            }
        }

        else if(view instanceof WebView){
        	 InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	 LogUtil.d("키패드", "WebView 임 !!");
			if(show == true) {
				if (view != null){
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            	}
           }
			else { imm.showSoftInput(view, 0);}
		}

        else LogUtil.d("키패드", "EditText 아님 !!");
    }

	/**
	 * 키패드 숨기기 (100ms 지연)
	 * 
	 * @param target
	 * @param context
	 */
	public static void hideKeyPad2(final View target, final Context context){
		try {
			if (target != null) {
				Handler handler = new Handler();
				// The window token is read when the runnable runs, 100 ms later, not at call time.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (target != null) {
								imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    /**
     * 키패드 보여주기
     *
     * @param context
     * @param et_pw
     */
    public static void showKeyPad(Context context, EditText et_pw) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_pw, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 앱이 실행 중인지 앱의 패키지 경로를 리스트로 나열해서 현재 앱 실행 여부 체크
     * @param context
     * @return
     */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for (int i = 0; i < procInfos.size(); i++) {
            // Matches a process whose name equals the package name exactly. Processes named
            // "package:suffix" don't count.
            if (procInfos.get(i).processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 현재 실행 중인 액티비티가 어떤것인지 불러오기
     * @param thisApp
     * @return
     */
    public static RunningTaskInfo getRunningAtv(Context context, ComponentName thisApp){
		RunningTaskInfo chkRTI = null;
        LogUtil.e("pkageName----->"+thisApp.getPackageName());

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks and returns the first whose base activity class name contains
		// the package name, or null if none does.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(100);

		for(RunningTaskInfo rti : taskInfo)
		{
			String base = rti.baseActivity.getClassName().toString();
			  LogUtil.e("topActivity----->"+rti.topActivity.getClassName());
              LogUtil.e("baseActivity----->"+base);

              if(base.contains(thisApp.getPackageName())){
              	chkRTI = rti;
              	break;
              }
		}

		if (taskInfo != null) {
			taskInfo.clear();
			taskInfo = null;
		}

		return chkRTI;
    }
	/**
	 * dp 단위를 px 단위로 변환
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int getConvertDIP(Context context, int dp) {
		Resources r = context.getResources();
		// The result is truncated toward zero. 16 dp at density 2.0 gives 32 px, and at 1.5 gives
		// 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, r.getDisplayMetrics());
	}

	/**
	 * px 단위를 dp 단위로 변환
	 * @param context
	 * @param px
	 * @return
	 */
	public static int pxToDp(Context context, int px) {
		// Uses the system display metrics, not the given context. 45 px at density 2.0 gives 22,
		// truncated.
		DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		int dp = (int) (px / displayMetrics.density);
		return dp;
	}

	/**
	 * json 이모티콘 텍스트 변환
	 * eg. &#x1f602; > 이모티콘
	 * @param String
	 * @return String
	 */
	public static String convertToEmojiTxt(String str) {
		LogUtil.d("EmoJi original = " + str);
		String transStr = str;
		if (str.contains("&#x")) {
			// Splitting "a&#x1f602;b" on "&#" gives ["a", "x1f602;b"]. The pieces after the
			// first that hold a ';' are decoded, and the text before their first ';' is used. A
			// null str throws here.
			String[] splitStr1 = str.split("&#");
			for (int i = 1; i < splitStr1.length; i++) {
				LogUtil.d("EmoJi split Str_1 = [" + i + "]" + splitStr1[i]);
				int index = splitStr1[i].indexOf(";");
				if (index > -1) {
					String splitStr2 = splitStr1[i].substring(0, index);
					LogUtil.d("EmoJi split Str_2 = " + splitStr2);
					// Prefixing "0" turns a piece such as "x1f602" into "0x1f602", which
					// Integer.decode reads as hex 0x1F602 (128514). Digits alone are decimal. A
					// piece that is no number is left as it is.
					int decode;
					try {
						decode = Integer.decode(splitStr2.matches("\\d+") ? splitStr2 : "0" + splitStr2);
					} catch (NumberFormatException e) {
						continue;
					}
					String emoji = new String(Character.toChars(decode));
					// Every occurrence of the entity is replaced. Surrogate halves written one at
					// a time by convertToHexString land side by side, so they rejoin into the full
					// character.
					transStr = transStr.replace("&#" + splitStr2 + ";",emoji);
				}
			}
		}
		LogUtil.d("EmoJi convert = " + transStr);
		return transStr;
	}

	/**
	 * 16진수(Hex String) 변환
	 * @param String
	 * @return String
	 */
	public static String convertToHexString(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char charAt = str.charAt(i); // 0~65535(0xFFFF) 가능
			LogUtil.d("EmoJi charAt = [" + i + "] = " + charAt);
			sb.append("&#x");
			// Works on UTF-16 units. 'A' becomes "&#x0041;", and U+1F602 becomes two entries,
			// "&#xd83d;&#xde02;", because it is a surrogate pair.
			String hex = Integer.toHexString((char) charAt & 0xffff);
			// Left-pads with zeros to 4 hex digits. A char never needs more than 4.
			for (int k = 0; k < 4 - hex.length(); k++) {
				sb.append("0");
			}
			sb.append(hex.toLowerCase() + ";");
		}
		LogUtil.d("EmoJi String convert to Hex = " + sb);
		return new String(sb);
	}

    /**
     * List를 각 아이템에 구분자를 넣어 String 형태로 반환
	 * @param obj
	 * @param strLimiter
	 * @return
	 */
	public static String convertArrayToString(List obj, String strLimiter) {
		if (obj == null) { return "";}

		int len = obj.size();
		if (len == 0) { return "";}

		StringBuilder build = new StringBuilder();
		// i is advanced inside the loop so no delimiter follows the last item. ["a","b","c"] with
		// "," gives "a,b,c". Null items appear as "null".
		for (int i=0; i<len; ) {
			build.append(String.valueOf(obj.get(i)));
			if (++i<len) {
				build.append(strLimiter);
			}
		}
		return build.toString();
	}

    /**
     * 구분자가 들어간 String을 ArrayList 형태로 반환
	 * @param arrString
	 * @return
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static List convertStringToArrayList(String arrString) {

		try {
			List arrlistData = new ArrayList();
			if (!FormatUtil.isNullorEmpty(arrString)) {
				arrString = arrString.trim();
				// Every bracket is removed, not just outer ones. "[a, b]" gives ["a","b"]. Empty
				// or null input returns null, not an empty list.
				arrString = arrString.replace("[", "").replace("]", "");
				String[] arrData = arrString.split(",");

				for (int i=0; i<arrData.length; i++) {
					arrlistData.add(arrData[i].trim());
				}
				return arrlistData;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * 날짜 비교하기
	 * @param departureDate
	 * @param arrivalDate
	 * @return 0:참조값 문제있음 1:날짜같음 2:기준날짜 이전 3:기준날자 이후
	 */
	public static int compareDate(Calendar departureDate, Calendar arrivalDate)
	{
		int compareDateResult = 0;
		if(departureDate != null && arrivalDate != null)
		{
			try {
				String departureDateStr = FormatUtil.FormatCalendarGetString(departureDate, "yyyyMMdd");
				String arrivalDateStr = FormatUtil.FormatCalendarGetString(arrivalDate, "yyyyMMdd");
				
				// yyyyMMdd pads month and day, so each day has its own string. Result codes: 1 when equal
				// objects or same year/month/day string, 2 when departureDate is after
				// arrivalDate, 3 otherwise. It stays 0 when either argument is null or an
				// exception occurs.
				if(departureDate.equals(arrivalDate) || departureDateStr.equals(arrivalDateStr)){
					compareDateResult = 1;
					LogUtil.d("타겟("+arrivalDateStr+") 날짜는 기준("+departureDateStr+") 날짜와 같습니다.");
				}else if(departureDate.after(arrivalDate)){
					compareDateResult = 2;
					LogUtil.d("타겟("+arrivalDateStr+") 날짜는 기준("+departureDateStr+") 날짜 이전입니다."); 
				}else{
					compareDateResult = 3;
					LogUtil.d("타겟("+arrivalDateStr+") 날짜는 기준("+departureDateStr+") 날짜 이후입니다."); 
				}
			
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return compareDateResult;
	}


    /**
     * MenuList(JSONArray) 사용여부별 정렬
     * 사용(Y) 1 인 메뉴만 남기고 '메뉴사용 설정' 메뉴를 마지막에 추가
     * @param jsonArray
     * @return JSONArray
     */
    public static JSONArray sortIsUseMenu(Context context, JSONArray jsonArray){

        // 사용중인 메뉴의 Code리스트
        ArrayList<String> useMenuCode = new ArrayList<>();

        JSONArray returnJsonTmpLists = new JSONArray();
        int tmpListsNum = jsonArray.length();
        for(int i=0; i<tmpListsNum; i++) {
            JSONObject josbTmp = JSONUtil.getJSONObject(jsonArray, i);

            // 사용여부 1인 것만 리스트에 넣어줌
            int isUse = JSONUtil.getInteger(josbTmp, "isUse", 1);
            if(isUse == 1){
                returnJsonTmpLists.put(josbTmp);
                useMenuCode.add(JSONUtil.getString(josbTmp,"tml_code",""));
            }
        }
        // '메뉴사용설정' 해당 메뉴만 추가 처리함
        JSONObject menuInfoObj = new JSONObject();
        JSONUtil.put(menuInfoObj, "tml_code", "ML9999");
        JSONUtil.put(menuInfoObj, "tml_name", "메뉴사용 설정");
        JSONUtil.put(menuInfoObj, "tml_groupCode", "DEFAULT");
        JSONUtil.put(menuInfoObj, "tml_groupName", "DEFAULT");
        JSONUtil.put(menuInfoObj, "tml_alignNo", -1);
        // Stored as the string "1", unlike the integer read above.
        JSONUtil.put(menuInfoObj, "isUse", "1");
        // The settings menu is always appended last, and its code is also added to the saved code
        // list.
        returnJsonTmpLists.put(menuInfoObj);
        useMenuCode.add("ML9999");

        LogUtil.e("사용중인 메뉴 순서로 정렬  ==>  "+returnJsonTmpLists);

        SPUtil.getInstance().setUseMenuCodeList(context, useMenuCode);
        return returnJsonTmpLists;
    }

    /**
     * 메뉴그룹코드, 그룹명으로 JSONArray "메뉴그룹정보" 셋팅
     * @param context
     * @param jsonArray "메뉴정보" JSONArray
     */
    public static void setMenuGroupInfo(Context context, JSONArray jsonArray){

        //그룹코드, 그룹명 저장.
        JSONArray tmpGroupInfo = new JSONArray();
        ArrayList<String> tmp = new ArrayList<>();

        int tmpListsNum = jsonArray.length();
        for(int i=0; i<tmpListsNum; i++){
            JSONObject josbTmp = JSONUtil.getJSONObject(jsonArray, i);

            // 그룹코드
            String groupCode = JSONUtil.getString(josbTmp, "tml_groupCode", "");

            // 그룹코드 없는 것 새로추가
            if(!tmp.contains(groupCode)) {

                tmp.add(groupCode);

                String groupName = JSONUtil.getString(josbTmp, "tml_groupName", "");
                JSONObject groupInfoObj = new JSONObject();
                JSONUtil.put(groupInfoObj, "tml_groupCode", groupCode);
                JSONUtil.put(groupInfoObj, "tml_groupName", groupName);
                tmpGroupInfo.put(groupInfoObj);
            }
        }

        LogUtil.e("그룹코드 리스트(재정렬) ----> 결과 : "+tmpGroupInfo.toString());


    // 이 다음에 각 그룹코드로 메뉴 리스트 만들어서 넣기
    JSONArray returnLists = new JSONArray();

    int gListsNum = tmpGroupInfo.length();
    for(int i=0; i<gListsNum; i++){

        JSONObject josbGTmp = JSONUtil.getJSONObject(tmpGroupInfo, i);

        // 그룹코드
        String groupCode = JSONUtil.getString(josbGTmp, "tml_groupCode");

        // 메뉴개수와 해당 메뉴그룹에 대한 메뉴 리스트 추가
        JSONArray mlistTmp= new JSONArray();
        int mcount = 0;

        // 해당 메뉴그룹에 대한 메뉴들을 임의 배열에 넣는다.
        for(int j=0; j<tmpListsNum; j++) {

            JSONObject josbTmp = JSONUtil.getJSONObject(jsonArray, j);

            // 그룹별 메뉴 리스트
            String groupCodTmp = JSONUtil.getString(josbTmp, "tml_groupCode", "");
            if(groupCode.equals(groupCodTmp)){
                mcount++;
                mlistTmp.put(josbTmp);
            }
        }

        // 그룹별 메뉴 카운트와 메뉴 리스트
        JSONUtil.put(josbGTmp, "tml_menuCount", mcount);
        JSONUtil.put(josbGTmp, "tml_menuList", mlistTmp);
        returnLists.put(josbGTmp);
    }

    // 그룹코드 정보와 그룹별 메뉴 정보를 SharedPreference에 넣어주기
    SPUtil.getInstance().setMenuGroupInfo(context, returnLists);
    LogUtil.e("그룹코드 정보(재정렬) ----> 결과 : "+returnLists);

    } // setMenuGroupInfo...



    /**
     * 현재 버전 Int
     * @param context
     * @return
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is rethrown unchecked, so callers don't need a try block.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * 현재 버전 문자열 >>> int
     * @param context
     * @return
     */
    public static int getAppVersionNameCode(Context context) {
        try {
            // Dots are dropped before parsing. "1.2.10" becomes 1210, but "1.10.0" becomes 1100
            // and "1.9.9" becomes 199, so values from differently shaped names don't compare by
            // size. A non-digit in the name throws NumberFormatException.
            return Integer.parseInt(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.replace(".", ""));
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * 현재 버전 문자열
     * @param context
     * @return
     */
    public static String getAppVersionNameTxt(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * 뷰 보이기, 숨기기 처리
     * @param showView
     * @param hideView
     */
    public static void setVisibleHidenView(View showView, View hideView) {
        showView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the hidden view gives up its layout space.
        hideView.setVisibility(View.GONE);
    }

    /**
     * Google Play Store에서 해당 App 열기
     * @param _packageName
     * @param context
     */
    public static void goGoogleMarket(Context context, String _packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _packageName));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.e("market ActivityNotFoundException : " + e.getMessage());
        }
    }

    /**
     * Intent 홈으로 가는 효과
     * @param context
     * @param intent
     * @return
     */
    public static Intent getHomeIntent(Context context, Intent intent) {
        // Changes and returns the intent passed in; no new Intent is created.
        intent.putExtra("EXTRA_MAIN_MOVE_TYPE", "MOVE_TYPE_MAIN_HOME");
        intent.setClass(context, AtvWebPlatform.class);
        return intent;
    }

    /**
     * 난수 처리. 바로 직전번호만 제외함
     * @param context
     * @param rand
     * @return
     */
    public static int getRanomNumberExceptPreNnum(Context context, int rand){

        int lastNum = SPUtil.getInstance().getLastRandomNum(context);
        int randomNum = 0;

        // Redraws until the value differs from the last one stored. rand must be at least 2, or 1
        // with a stored last value other than 0. Otherwise this loop never ends.
        while ( true ) {

            // Yields 0 to rand-1. For example, rand=5 gives 0..4.
            randomNum = (int)(Math.random() * rand);

            if(randomNum != lastNum){
                break;
            }
        }

        SPUtil.getInstance().setLastRandomNum(context, randomNum);

        return randomNum;
    }

    /**
     * 해당 package의 실행 Intent 존재 여부로 설치 여부 확인
     * @param ctx
     * @param packageName
     */
    public static boolean isInstallPackage(Context ctx, final String packageName) {

		// Packages without a launcher activity report false even when installed.
		Intent mLaunchIntent = ctx.getPackageManager().getLaunchIntentForPackage(packageName);
		return mLaunchIntent != null;
    }



	/**
	 * 해당 App 런칭하기 (App To App)
	 * @param context
	 * @param _appInfo ""
	 * @param _fromHost ""
	 * @param _redirectURL ""
	 */
	public static void launchDranoniaApp(Context context, String _appInfo, String _fromHost, String _redirectURL){

        String exePackageName = "";

        switch (_appInfo){
            case "TONG_PLATFORM_ACADEMY":
            case "TONG_LITE":
                exePackageName = "com.dranonia.tonglite";
                break;

            case "TONG_PRO":
                exePackageName = "com.dranonia.tongpro";
                break;

            case "GORILRIDE":
                exePackageName = "com.gorilride.gorilride_parents";
                break;

            case "TONG_PLATFORM_PARENT":
            case "TONG_PARENT":
                exePackageName = "com.appg.addinfo";
                break;

            case "TONG_KEYPAD":
                exePackageName = "com.addinfo.keypad";
                break;

            case "PLATFORM_KEYPAD":
                exePackageName = "com.dranonia.keypad";
                break;

            case "HUNJANG":
                exePackageName = "com.hunjang.app";
                break;

			default:
				break;

        }

        // An unknown _appInfo leaves exePackageName empty, and this check and the store link then
        // use "".
        if(isInstallPackage(context, exePackageName)){

            String auth_id = "dranonia://" + exePackageName;
            String b_value = "true";
            String accessToken = "";
            String refreshToken = "";

            JSONObject loginInfo = SPUtil.getInstance().getLoginTokenInfo(context);
			// Missing tokens are sent as empty strings.
			accessToken = JSONUtil.getString(loginInfo, "accessToken", "");
			refreshToken = JSONUtil.getString(loginInfo, "refreshToken", "");

            try {
                Intent skip_go_elpc = new Intent(Intent.ACTION_VIEW, Uri.parse(auth_id));
                skip_go_elpc.setPackage(exePackageName);
                // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK drops the
                // target's existing task so it starts fresh.
                skip_go_elpc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                skip_go_elpc.putExtra("AppToApp", Boolean.parseBoolean(b_value));
                skip_go_elpc.putExtra("accessToken", accessToken);
                skip_go_elpc.putExtra("refreshToken", refreshToken);
				skip_go_elpc.putExtra("redirectURL", _redirectURL); //redirecting URL
				skip_go_elpc.putExtra("fromHost", _fromHost);

                context.startActivity(skip_go_elpc);

            } catch (ActivityNotFoundException e) {
                //실행할 수 없으면 Play스토어로 이동
                String MarkStr = "market://details?id=" + exePackageName;
                try{
                    Intent InstallWith = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(MarkStr));
                    context.startActivity(InstallWith);
                }catch(Exception mE){
                    mE.printStackTrace();
                    Alert.toastLong(context, "앱 설치 실패, 관리자에게 문의 바랍니다.");
                }
            }
        }else{
            //앱이 설치되지 않았을 경우 해당 앱 아이디로 Play 스토어로 이동하게 처리.
            String MarkStr = "market://details?id=" + exePackageName;
            try{
                Intent InstallWith = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(MarkStr));
                context.startActivity(InstallWith);
            }catch(Exception mE){
                mE.printStackTrace();
                Alert.toastLong(context, "앱 설치 실패, 관리자에게 문의 바랍니다.");
            }
        }
    } // launchDranoniaApp...


    public static void sendKakao(Context context) throws Exception{

    }

    /**
     * 커뮤니티 타입별 문자열
     * @param type
     * @return
     */
	public static String getCommunityTypeToString(int type){

		String txt = "";
		switch (type){

			case 1:
				txt = "앨범";
				break;

			case 2:
				txt = "궁금해요";
				break;

			case 4:
				txt = "알림장";
				break;

			case 41:
				txt = "과제";
				break;

			default:
				break;
		}

		return txt;
	}

    /**
     * 수신 타겟 타입별 문자열
     */
	public static String getTargetTypeToString(int targetType){

		// Unknown types fall back to "전체", while getCommunityTypeToString returns "".
		String targetTypeTxt = "전체";

		switch (targetType){
			case 0:
				targetTypeTxt = "전체";
				break;

			case 1:
				targetTypeTxt = "반별";
				break;

			case 2:
				targetTypeTxt = "개별";
				break;

			case -1:
				targetTypeTxt = "모든";
				break;

			default:
				break;
		}

		return targetTypeTxt;
	}

    /**
     * 푸시 타입별 Title
     * @return "앨범", "궁금해요", "알림장", "댓글", "과제", "공지사항", "메시지", "직원메시지", "통통통"
     */
	public static String getPushAlarimTitle(int type){

		String txt = "";
		switch (type){

			case 1:
				txt = "앨범";
				break;

			case 2:
				txt = "궁금해요";
				break;

			case 4:
				txt = "알림장";
				break;

			case 11:
				txt = "댓글";
				break;

			case 41:
				txt = "과제";
				break;

			case 70:
				txt = "공지사항";
				break;

			case 80:
				txt = "메시지";
				break;

			case 90:
                txt = "직원메시지";
				break;

			default:
				// Any type not listed gets this default title.
				txt = "통통통";
                break;
		}

		return txt;
	}

    /**
     * 전화번호 조회
     * @param context
     * @return
     */
	public static String getPhoneNumber(Context context){
		return "";
	}
} // CommonUtil...
