package com.dranonia.tonglite.util;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class that converts strings into necessary formats.
 *
 */
public class FormatUtil {
	private final static String Passwrod_PATTERN = "^(?=.*[a-zA-Z]+)(?=.*[!@#$%^*+=-]|.*[0-9]+).{5,32}$";
	/**
	 * Divisor used by getKmData(double) to turn metres into kilometres.
	 */
	private static double distance = 1000.0f;

	/**
	 * 문자열이 null, blank, "null" YES
	 * @param str
	 * @return
	 */
	public static boolean isNullorEmpty(String str) {
		// Null, whitespace-only and the literal "null" after trimming all count as empty, so "
		// null " is empty.
		return (str == null || str.trim().equals("") || str.trim().equals("null")) ? true : false;
	}

	/**
	 * True for a null iterable, an empty one, or one holding only nulls. Stops at the first
	 * non-null element.
	 */
	public static boolean isAllNulls(Iterable<?> array) {
		if (array == null) {
			return true;
		}
		for (Object element : array) {
			if (element != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * white blank remove right
	 * @param oriStr
	 * @return
	 */
	public static String trimRight(String oriStr) {
		// Blank or "null" input gives "" rather than the input.
		String trimStr = "";

		if (!FormatUtil.isNullorEmpty(oriStr)) {
			trimStr = oriStr.replaceAll("\\s+$", ""); // right white blank remove
		}

		return trimStr;
	}

	/**
	 * white blank remove left
	 * @param oriStr
	 * @return
	 */
	public static String trimLeft(String oriStr) {
		String trimStr = "";

		if (!FormatUtil.isNullorEmpty(oriStr)) {
			trimStr = oriStr.replaceAll("^\\s+", ""); // left white blank remove
		}

		return trimStr;
	}

	/**
	 * 가격에 ,를 붙일때 사용됨
	 * @param price
	 * @return
	 */
	public static String toPriceFormat(double price, boolean unit) {
		// The pattern keeps no fraction digits, so values are rounded with DecimalFormat's default
		// HALF_EVEN mode: 1234567.5 gives "1,234,568" and 2.5 gives "2". The grouping separator
		// comes from the default locale.
		return new DecimalFormat("###,###,###,###,###,##0").format(price) + (unit ? "원" : "");
	}

	/**
	 * 가격에 ,를 붙일때 사용됨
	 * @param str
	 * @return
	 */
	public static String toPriceFormat(String str, boolean unit) {
		// Blank input is formatted as zero. Text that cannot be parsed is logged and also
		// formatted as 0.
		if (FormatUtil.isNullorEmpty(str)) {
			return unit ? "0원" : "0";
		}

		double d = 0;
		try {
			d = Double.valueOf(str);
		} catch (NumberFormatException e) {
			LogUtil.w(e);
		}
		return FormatUtil.toPriceFormat(d, unit);
	}

	/**
	 * Any failure, including null or non-numeric text, returns "??".
	 */
	public static String getKmData(String distanceStr) {
		String strData = "??";
		try {
			strData = FormatUtil.getKmData(Double.parseDouble(distanceStr));
		} catch (Exception e) {
		}
		return strData;
	}

	public static String getKmData(double distance) {
		String strData = "";

		// Negative distances give an empty string.
		if (distance < 0) {
			strData = "";
		} else if (distance < 1000) { // 1km 미만의 경우 m 단위로 표시해 준다.
			// Under 1000 the value is truncated toward zero, so 999.9 gives "999m".
			strData = (int) distance + "m";
		} else { // 그 이외의 경우 km 단위로 나타낸다.
			// For example, 1500 gives "1.50km".
			double value = distance / FormatUtil.distance;
			DecimalFormat df = new DecimalFormat("0.00");
			strData = df.format(value) + "km";
		}

		return strData;
	}

	/**
	 * 한자리 또는 두자리 숫자를 00 으로 바꿔준다.
	 * @param value
	 * @return
	 */
	public static String convertTwoNumber(long value) {
		// Keeps the last two characters of "0" plus the value: 5 gives "05", 12 gives "12", 123
		// gives "23", and -5 gives "-5".
		String str = "0" + value;
		str = str.substring(str.length() - 2, str.length());
		return str;
	}

	/**
	 * 두자리 숫자의 00 일때만 한자리로 0 를 없앤다.
	 * @param lvalue
	 * @return
	 */
	public static int convertOneNumber(long lvalue) {
		String value = String.valueOf(lvalue);
		if (value.startsWith("0")) {
			value = value.substring(value.length() - 1, value.length());
		}
		return Integer.parseInt(value);
	}

	/**
	 * MD5 생성
	 * @param str
	 * @return
	 */
	public static String convertMD5(String str) {
		MessageDigest md5 = null;

		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			LogUtil.w(e);
		}

		// 해쉬값 계산
		byte[] byteArray = md5.digest(str.getBytes());
		String resultString = "";

		// 각 바이트를 두자리 16진수 문자열로 변환한다.
		for (int i = 0; i < byteArray.length; ++i) {
			String temp = "";

			// Masking with 0xff turns a negative byte into 0..255 before hex conversion, so -1
			// becomes "ff" rather than "ffffffff".
			temp += Integer.toHexString(byteArray[i] & 0xff);

			// Single hex digits are left-padded so each byte gives exactly two characters, and the
			// 16-byte digest gives a 32-character string.
			if (temp.length() < 2)
				temp = "0" + temp;

			resultString = resultString + temp;
		}

		return resultString;
	}

	/**
	 * 자동으로 콤마 찍기
	 * @param editText
	 */
	public static EditText setAutoPriceComma(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			String strPrice = "";

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Comparing with the last text written is what stops the loop: setText fires this
				// callback again, and that second call sees the already formatted text and does
				// nothing.
				if (!s.toString().equals(strPrice)) {
					strPrice = FormatUtil.toPriceFormat(s.toString().replace(",", ""), false);
					editText.setText(strPrice);
					// setText puts the cursor back at the start, so it is moved to the end of the
					// formatted text.
					Selection.setSelection(editText.getText(), strPrice.length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		return editText;
	}

	/**
	 * 이메일 형식인지 체크한다.
	 * @param str
	 * @return
	 */
	public static boolean isEmailPattern(String str) {
		if (FormatUtil.isNullorEmpty(str)) {
			return false;
		}

		// find() accepts a match anywhere in the string, so text around an address still passes.
		Pattern p = Pattern.compile("\\w+[@]\\w+\\.\\w+");
		Matcher m = p.matcher(str);

		return m.find();
	}

	/**
	 * 비밀번호 형식인지 체크한다.
	 * @param pwd
	 * @return
	 */
	public static boolean isPasswrodvalidate(String pwd) {
		// Needs 5 to 32 characters, at least one letter, and either a listed symbol or a digit.
		// "abcd1" passes, while "abcde" and "12345" fail. A null pwd throws NullPointerException.
		Pattern p = Pattern.compile(Passwrod_PATTERN);
		Matcher m = p.matcher(pwd);
		return m.matches();
	}

	/**
	 * 날짜 형식의 문자를 java.util.Date class 로 변환
	 * parsing ls_str_date, 'yyyy.MM.dd'
	 * @param ls_str_date	형식 yyyy.MM.dd
	 * @return java.util.Date class 변환된 날짜 객체
	 * */
	public static Date FormatStringGetDate(String ls_str_date) {
		return FormatStringGetDate(ls_str_date, "yyyy.MM.dd");
	}

	/**
	 * 날짜 형식의 문자를 java.util.Date class 로 변환
	 * parsing ls_str_date, format
	 * @param ls_str_date	format 형식의 날짜 문자열
	 * @return java.util.Date class 변환된 날짜 객체
	 * */
	public static Date FormatStringGetDate(String ls_str_date, String format) {
		Date date;
		SimpleDateFormat strFormat = new SimpleDateFormat(format);
		try {
			date = strFormat.parse(ls_str_date);
		} catch (Exception ex) {
			// A parse failure, including null input, returns the epoch rather than null.
			date = new Date(0);
			ex.printStackTrace();
		}
		return date;
	}

	/**
	 * 날짜 형식의 문자를 다른 형식의 문자열로 변환
	 * parsing ls_str_date, from format to outFormat
	 * @param ls_str_date	예:"yyyy.MM.dd"
	 * @param toPattern 변환시킬 형태 예:"yyyy. M. d"
	 * @return 변환된 날짜 문자열
	 * */
	public static String FormatDateConvertString(String ls_str_date, String fromPattern, String toPattern) {
		// Blank input gives "". On a parse failure the input string is returned unchanged.
		if(FormatUtil.isNullorEmpty(ls_str_date)) return "";

		SimpleDateFormat inFormat = new SimpleDateFormat(fromPattern);
		SimpleDateFormat outFormat = new SimpleDateFormat(toPattern);

		try {
			Date vDate = inFormat.parse(ls_str_date);
			ls_str_date = outFormat.format(vDate);
		} catch (Exception ex) {
		}

		return ls_str_date;
	}


	/**
	 * 날짜 형식의 문자를 다른 형식의 문자열로 변환
	 * parsing ls_str_date, from 'yyyy-MM-dd HH:mm:ss' to toPattern
	 * @param ls_str_date	형식 yyyy-MM-dd HH:mm:ss
	 * @param toPattern 변환시킬 형태 예:"yyyy.M.d."
	 * @return 변환된 날짜 문자열
	 * */
	public static String FormatDateConvertString(String ls_str_date, String toPattern) {
		return FormatDateConvertString(ls_str_date,"yyyy-MM-dd HH:mm:ss", toPattern);
	}

	/**
	 * 날짜 형식의 java.util.Date 객체를 문자열로 변환
	 * parsing ld_date, format
	 * @param ld_date 날짜형식의 객체 ex)java.util.Date class
	 * @return String 변환된 날짜 객체
	 * */
	public static String FormatDateGetString(Date ld_date, String format) {
		String ls_str_date;

		SimpleDateFormat strFormat = new SimpleDateFormat(format);
		try {
			// If formatting fails, for example on a null date, the current time is formatted
			// instead.
			ls_str_date = strFormat.format(ld_date.getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
			ls_str_date = strFormat.format(new Date().getTime());
		}
		return ls_str_date;
	}

	/**
	 * 날짜 형식의 문자를 java.util.calendar 객체로 변환
	 * parsing ls_str_date, format
	 * @param ls_str_date	format 형식의 날짜 문자열
	 * @return java.util.calendar 변환된 객체
	 * */
	public static Calendar FormatStringGetCalendar(String ls_str_date, String format) {
		SimpleDateFormat strFormat = new SimpleDateFormat(format);
		Date date;
		Calendar cal = new GregorianCalendar();

		try {
			date = strFormat.parse(ls_str_date);
		} catch (Exception ex) {
			// A parse failure falls back to the current date and time instead of failing.
			date = new Date();
			ex.printStackTrace();
		}
		cal.setTime(date);
		return cal;
	}

	/**
	 * 날짜 형식의 문자를 java.util.calendar 객체로 변환
	 * parsing ls_str_date, format
	 * @param ls_str_date	format 형식의 날짜 문자열
	 * @return java.util.calendar 변환된 객체, 실패시 null
	 * */
	public static Calendar FormatStringGetCalendarNull(String ls_str_date, String format) {
		// Unlike FormatStringGetCalendar, this returns null for blank input or a parse failure.
		if(FormatUtil.isNullorEmpty(ls_str_date)) return null;

		SimpleDateFormat strFormat = new SimpleDateFormat(format);
		Calendar cal = null;

		try {
			Date date = strFormat.parse(ls_str_date);
			if(date != null){
				cal = new GregorianCalendar();
				cal.setTime(date);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			cal = null;
		}
		return cal;
	}

	/**
	 * 날짜 형식의 java.util.calendar 객체를 문자열로 변환
	 * parsing ld_cal, 'yyyy.M.d'
	 * 예:2016.1.1
	 * @return String 변환된 날짜 객체
	 * */
	public static String GetMonthString(Calendar ld_cal) {
		// MONTH is zero-based, hence the +1. Fields are not padded, so the result looks like
		// 2016.1.1.
		return ld_cal.get(Calendar.YEAR) + "."
				+ (ld_cal.get(Calendar.MONTH) + 1) + "."
				+ ld_cal.get(Calendar.DATE);
	}

	/**
	 * 날짜 형식의 java.util.calendar 객체를 문자열로 변환
	 * parsing ld_cal, format
	 * @return String 변환된 날짜 객체
	 * */
	public static String FormatCalendarGetString(Calendar ld_cal, String format) {
		SimpleDateFormat strFormat = new SimpleDateFormat(format);
		return strFormat.format(ld_cal.getTime());
	}

	/**
	 * 날짜 형식의 java.util.calendar 객체를 문자열로 변환
	 * parsing ld_cal, 'yyyyMMddHHmmss'
	 * @return String 변환된 날짜 객체
	 * */
	public static String FormatCalendarGetString(Calendar ld_cal) {
		return FormatCalendarGetString(ld_cal, "yyyyMMddHHmmss");
	}

	/**
	 * 날짜 형식의 java.util.calendar 에서 요일 추출
	 * @param cal 요일 추출할 객체
	 * @return 요일 '일,월,화,수..'
	 */
	public static String FormatCalendarGetDayOfWeek(Calendar cal)
	{
		// DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so index 0 is only a placeholder.
		String arrDayOfWeek[] = { "","일","월","화","수","목","금","토" };
		return arrDayOfWeek[cal.get(Calendar.DAY_OF_WEEK)];
	}

	/**
	 * 날짜 형식의 java.util.calendar 에서 요일 추출
	 * @param cal 요일 추출할 객체
	 * @return 요일 'SUN,MON,TUE..'
	 */
	public static String FormatCalendarGetDayOfWeekENG(Calendar cal)
	{
		String arrDayOfWeek[] = { "","SUN","MON","TUE","WED","THU","FRI","SAT" };
		return arrDayOfWeek[cal.get(Calendar.DAY_OF_WEEK)];
	}

	/**
	 * yyyyMMdd 형식의 날짜 문자열에서 요일 추출
	 * @param ls_date 요일 추출할 날짜 문자열 (yyyyMMdd)
	 * @return 요일 '일,월,화,수..'
	 */
	public static String FormatCalendarGetDayOfWeek2(String ls_date)
	{
		String arrDayOfWeek[] = { "","일","월","화","수","목","금","토" };

		// If parsing fails, the calendar keeps the current date, so today's weekday is returned.
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");
		try {
			java.util.Date date = sdf.parse(ls_date);
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return arrDayOfWeek[cal.get(Calendar.DAY_OF_WEEK)];
	}

	public static String getAmPm(String time) {
		// With the Korean locale, the "a" pattern gives the Korean AM/PM marker. Returns null if
		// the time cannot be parsed.
		SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm",Locale.KOREA);
		Date d;
		try {
			d = sdf1.parse(time);
			sdf1.applyPattern("a");
			time = sdf1.format(d);
		} catch (ParseException e) {
			time = null;
			e.printStackTrace();
		}
		return time;
	}

	public static String getOnlyAM(String time) {
		SimpleDateFormat fmt = new SimpleDateFormat("hh:mm",Locale.KOREA);
		Date d;
		try {
			d = fmt.parse(time);
			time = fmt.format(d);
		} catch (ParseException e) {
			time = null;
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 전화번호가 정상적인지 검사함
	 * @param phoneNumber
	 * @return
	 */
	public static boolean isPhoneNumber(String phoneNumber){

		// Matches digits only: "01", one of 0/1/6/7/8/9, a non-zero digit, 2 or 3 digits, then 4
		// digits, for 10 or 11 digits in all. "01012345678" passes and "010-1234-5678" fails.
		if( Pattern.compile("01[016789][1-9]{1}[0-9]{2,3}[0-9]{4}$").matcher(phoneNumber).matches() ){
			return true;
		}
		return false;
	}

	public static String toPhoneNumber(String number, Context context){

		if(isNullorEmpty(number)) return "";

		// Text with this prefix is returned as is, without formatting.
		if(number.startsWith("전화"))
			return number;
		String ls_phone;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ){
			ls_phone = PhoneNumberUtils.formatNumber(number);
		}else{
			TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			String iso = telMgr.getSimCountryIso();

			if(iso.equals(""))
				iso = telMgr.getNetworkCountryIso();

			if(iso.equals(""))
				iso = "KR";

			ls_phone = PhoneNumberUtils.formatNumber(number,"KR");
		}

		// Hyphens are inserted by position only when the formatter added none. Numbers starting
		// with 02 are split 2-3-4 (9 digits) or 2-4-4 (10 digits), other numbers 3-3-4 or 3-4-4,
		// so "0212345678" becomes "02-1234-5678".
		try {
			// 전화번호에 하이픈이 없는 경우 하이픈 삽입
			if ( !ls_phone.contains( "-" ) ) {

				// 서울지역번호
				if ( ls_phone.startsWith("02") ) {

					if( ls_phone.length() == 9 ) {

						ls_phone = ls_phone.substring(0,2) + "-" +
								ls_phone.substring(2,5) + "-" +
								ls_phone.substring(5,9);

					}

					else if( ls_phone.length() == 10 ) {

						ls_phone = ls_phone.substring(0,2) + "-" +
								ls_phone.substring(2,6) + "-" +
								ls_phone.substring(6,10);

					}

				} else {

					// 휴대폰번호
					if( ls_phone.length() == 10 ) {

						ls_phone = ls_phone.substring(0,3) + "-" +
								ls_phone.substring(3,6) + "-" +
								ls_phone.substring(6,10);

					}

					else if ( ls_phone.length() == 11 ) {

						ls_phone = ls_phone.substring(0,3) + "-" +
								ls_phone.substring(3,7) + "-" +
								ls_phone.substring(7,11);

					}

					// 그외 지역번호
					else {

						// Other lengths are split after 3 and 7 characters. Inputs shorter than 7
						// throw here, and the formatter output is returned as it was.
						ls_phone = ls_phone.substring(0,3) + "-" +
								ls_phone.substring(3,7) + "-" +
								ls_phone.substring(7,ls_phone.length());

					}

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ls_phone;
	}

	/**
	 * 스트링이 널이나 빈값일때 "" 반환
	 * @param str
	 * @return
	 */
	public static String nullStringToBlank(String str){
		return isNullorEmpty(str)?"":str;
	}

	/**
	 * 스트링 -> 숫자 (-1이면 "" 값)
	 * @param str
	 * @return
	 */
	public static int getStringNumber(String str){
		// -1 stands for both blank input and unparseable text, so it cannot be told apart from a
		// real "-1".
		if(FormatUtil.isNullorEmpty(str)) return -1;
		int value = -1;
		try{
			value = Integer.parseInt(str);
		}catch (NumberFormatException e){
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * @param str
	 * @param CharsetName
	 * EUC-KR : 한글 2byte, 영어 1byte
	 * UTF-8 : 한글 3byte, 영어 1byte
	 * @return
	 */
	public static int getByteLength(String str, String CharsetName){
		// Returns -1 when the charset name is not supported.
		int byteLength = -1;

		try {
			byteLength = str.getBytes(CharsetName).length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return byteLength;
	}

	/**
	 * text 를 CharsetName 기준 maxByte 이하인 가장 긴 앞부분만 남기고 자른다.
	 */
	public static void cutByteLength(Editable text, int maxByte, String CharsetName) throws UnsupportedEncodingException {
		int end = 0;
		int bytes = 0;
		while (end < text.length()) {
			int len = String.valueOf(text.charAt(end)).getBytes(CharsetName).length;
			if (bytes + len > maxByte) break;
			bytes += len;
			end++;
		}
		text.replace(end, text.length(), "");
	}

	/**
	 * 값이 없으면 빈 문자열을 반환한다.
	 * @return
	 */
	public static String getStringOfBundle(Bundle bundle, String key){
		return FormatUtil.getStringOfBundle(bundle, key, "");
	}

	/**
	 * 디폴트값 주기
	 * @param bundle
	 * @param key
	 * @param def
	 * @return
	 */
	public static String getStringOfBundle(Bundle bundle, String key, String def){
		// Blank values, including "null", fall back to def.
		if(bundle == null) return def;
		String str = bundle.getString(key);
		if(!FormatUtil.isNullorEmpty(str)) return str;
		return def;
	}

	/**
	 *
	 * @param devide : 날자 구분자
	 * @return
	 */
	public static String getCurrentDate(String devide){
		DecimalFormat df = new DecimalFormat("00");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 0);

		// Month and day are zero-padded, so the 5th of March with "-" gives a year followed by
		// "-03-05".
		String cdate = Integer.toString(c.get(Calendar.YEAR)) +  devide +
				df.format(c.get(Calendar.MONTH) + 1) + devide +
				df.format( c.get(Calendar.DAY_OF_MONTH));

		return cdate;
	}

	public static boolean isNullorEmpty(JSONObject jobj){
		return jobj == null || jobj.length() == 0;
	}

	public static boolean isNullorEmpty(JSONArray jarr){
		return jarr == null || jarr.length() == 0;
	}

	/**
	 * A different year gives yyyy.MM.dd, the same year with another month or day gives MM.dd, and
	 * the same day gives "오늘". cal must not be null.
	 */
	public static String getRegistDT(Calendar registDate, Calendar cal){
		if(registDate == null) return "";
		if(cal.get(Calendar.YEAR) != registDate.get(Calendar.YEAR)){
			return FormatUtil.FormatCalendarGetString(registDate, "yyyy.MM.dd");
		}else if(cal.get(Calendar.MONTH) != registDate.get(Calendar.MONTH)){
			return FormatUtil.FormatCalendarGetString(registDate, "MM.dd");
		}else if(cal.get(Calendar.DATE) != registDate.get(Calendar.DATE)){
			return FormatUtil.FormatCalendarGetString(registDate, "MM.dd");
		}else{
			return "오늘";
		}

	}

	/**
	 * 문자열의 길이 확인 영어는 하나당 1 한글 하나는 2로 취급
	 * @param value
	 * @return
	 */
	public static int getByteLength(String value) {
		if(FormatUtil.isNullorEmpty(value)) return 0;

		int characters = value.length();
		int bytes = 0;

		// Characters above U+00FF count as 2 and all others as 1, so "a가" gives 3.
		for(int i=0;i<characters;i++) {
			int unicode = value.codePointAt(i);
			bytes += (unicode > 0x00FF)?2:1;
		}

		return bytes;
	}

	/**
	 * 길이 제한과 허용 문자 제한 필터
	 * @param context
	 * @param size
	 * @return
	 */
	public static InputFilter[] characterNsizeFilter(final Context context, int size) {
		// The length limit comes first, then the character filter. Passing this array to
		// setFilters replaces any filters the field already had.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(size);
		InputFilter[] filters = new InputFilter[FilterArray.length + 1];

		System.arraycopy(FilterArray, 0, filters, 0, FilterArray.length);

		filters[FilterArray.length] = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {

				Pattern ps = Pattern.compile("^[a-zA-Z0-9\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\-\\_\\(\\)\\&\\s+\u318d\u119e\u11a2\u2022\u2025a\u00b7\ufe55]+$"); // 특수문자 -, _, (,), & 띄어쓰기만 가능함
				// Returning "" drops the whole inserted chunk, and returning null accepts it
				// unchanged. The toast is shown only when something non-empty was typed.
				if (!ps.matcher(source).matches()) {
					if(!source.equals("") && end >= 1){
						Alert.toastShort(context, "특수문자는 -,_,(,),&,띄어쓰기만 가능합니다.");
					}
					return "";
				}
				return null;
			}
		};

		return filters;
	}

	/**
	 * 입력에서 공백값 허용 x
	 * @param context
	 * @return
	 */
	public static InputFilter[] emptyFilter(final Context context) {
		InputFilter.LengthFilter FilterArray[] = new InputFilter.LengthFilter[0];
		InputFilter[] filters = new InputFilter[FilterArray.length + 1];
		System.arraycopy(FilterArray, 0, filters, 0, FilterArray.length);

		filters[FilterArray.length] = new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Returning "" discards the insertion, and returning source keeps it.
				if(source.equals(" ")){
					return "";
				}
				return source;
			}
		};

		return filters;
	}

	/**
	 * URL 값 형식체크
	 * @param url
	 * @return
	 */
	public static boolean isUrlFormatCheck(String url) {
		if (FormatUtil.isNullorEmpty(url)) {
			return false;
		}

		String replaceStr = url.toLowerCase();
		if (!replaceStr.startsWith("http")) {
			return false;
		}

		if (replaceStr.equals("undefined")) {
			return false;
		}

		return true;

	}
}
