/*
 * Wraps android.util.Log so that each entry gets a tag built from a calling stack frame (class,
 * method, file and line), and adds chunked logging of long messages, pretty-printed JSON dumps,
 * dumps of Intent extras and a dated log file that is only appended to. The static flag ENABLE
 * starts as false, the Java default, and gates most methods, but e(String), e(int), e(boolean),
 * d(int) and i(String) log whatever its value. Every tag parameter is ignored: each output path
 * calls tag() itself, so the frame it names depends on how many calls inside this class come
 * before it. The singleton also holds two static StringBuffers that collect API and web log text
 * for later reading.
 */
package com.dranonia.tonglite.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogUtil {
	/**
	 * Prefix of every generated tag; tag() sets it again before each use.
	 */
	private static String TAG = "APP#";
	private static boolean ENABLE;
	/**
	 * Chunk size for i(String, String); d(String, String) uses a fixed 4000 instead.
	 */
	private static int logMaxLength = 3000;
	/**
	 * Created while the class initializes, before the buffer fields near the end; those fields
	 * have no initializers, so the buffers this constructor creates are kept.
	 */
	private static LogUtil uniqueInstance = new LogUtil();

	private LogUtil() {
		mApiLogBuffer = new StringBuffer();
		mWebLogBuffer = new StringBuffer();
	}

	/**
	 * The buffers reached through this instance are static, so every caller shares them.
	 */
	public static LogUtil getInstance() {
		if (uniqueInstance == null) {
			uniqueInstance = new LogUtil();
		}
		return uniqueInstance;
	}

	/**
	 * Builds the tag from a fixed frame index plus the file and line, and shortens long results so
	 * that the "(file:line)" suffix survives.
	 */
	private static String tag() {
		TAG = "APP#";
		String classNm = null;
		String methodNm = null;
		int lineNm = 0;
		String fileNm = null;
		String msg = null;
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// Index 4 counts a fixed number of frames up from this method, so wrappers that add a hop
		// inside this class (d(boolean) into d(String), json(JSONObject) into json(String,
		// JSONObject)) move the chosen frame to a LogUtil method.
		StackTraceElement stack = ste[4];
		fileNm = stack.getFileName();
		classNm = stack.getClassName();
		// Drops the package, e.g. "com.x.ui.MainActivity" becomes "MainActivity".
		classNm = classNm.substring(classNm.lastIndexOf(".") + 1);
		methodNm = stack.getMethodName();
		lineNm = stack.getLineNumber();
		msg = "(" + fileNm + ":" + lineNm + ")";
		String tag = TAG + " " + classNm + "." + methodNm;
		int minLen = msg.length() + tag.length();
		// Example: a suffix of 23 chars cuts the tag to its first 57 chars, then adds "..." and
		// the suffix, giving 83 chars.
		if(minLen > 80){
			tag = tag.substring(0, 80-msg.length());
			tag += "...";
			tag += msg;
		}else{
			tag += msg;
		}
		return tag;
	}


	/**
	 * The tag argument is unused; tag() supplies the real tag.
	 */
	public static void e(String tag, String message) {
		if (ENABLE) Log.e(tag(), message);
	}

	public static void e(String tag, int message) {
		if (ENABLE) Log.e(tag(), "" + message);
	}

	public static void e(String tag, boolean message) {
		if (ENABLE) Log.e(tag(), "" + message);
	}

	/**
	 * Not gated by ENABLE, unlike the overloads that take a tag.
	 */
	public static void e(String message) {
		Log.e(tag(), "" + message);
	}

	public static void e(int message) {
		Log.e(tag(), "" + message);
	}

	public static void e(boolean message) {
		Log.e(tag(), "" + message);
	}

	public static void d(String tag, String message) {
		try {
			if (ENABLE) {
				// Splits output into 4000-char pieces, e.g. 9000 chars log as 4000, 4000 and 1000;
				// an empty message logs nothing.
				while (message.length() > 0) {
					if (message.length() > 4000) {
						Log.d(tag(), "\n" + message.substring(0, 4000));
						message = message.substring(4000);
					} else {
						Log.d(tag(), message);
						return;
					}
				}
			}
		} catch (Exception e) {
			// A null message throws on length() and ends up here instead of reaching the caller.
			Log.e("Exception", e.toString());
		}
	}

	public static void d(String tag, int message) {
		if (ENABLE) Log.d(tag(), "" + message);
	}

	public static void d(String tag, boolean message) {
		if (ENABLE) Log.d(tag(), "" + message);
	}

	public static void d(String message) {
		if (ENABLE) Log.d(tag(), "" + message);
	}

	/**
	 * Logs even when ENABLE is false.
	 */
	public static void d(int message) {
		Log.d(tag(), "" + message);
	}
	public static void d(boolean message) {
		// Goes through d(String), which checks ENABLE; the extra call shifts the frame that tag()
		// picks.
		d("" + message);
	}

	public static void i(String tag, String message) {
		if (ENABLE) {
			try {
				// Logs 3000-char pieces, each with two leading newlines, e.g. 7000 chars log as
				// 3000, 3000 and 1000.
				while (message.length() > 0) {
					if (message.length() > logMaxLength) {
						Log.i(tag(), "\n\n" + message.substring(0, logMaxLength));
						message = message.substring(logMaxLength);
					} else {
						Log.i(tag(), "\n\n" + message);
						return;
					}
				}
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
		}
	}

	public static void i(String message) {
		// Ungated; i(int) and i(boolean) also end here.
		Log.i(tag(), "" + message);
	}

	public static void i(int message) {
		i("" + message);
	}

	public static void i(boolean message) {
		i("" + message);
	}

	public static void w(Exception e) {
		if (ENABLE) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints the trace whatever ENABLE is; tag and errTraceCount are unused.
	 */
	public static void errorTrace(String tag, int errTraceCount, Exception e) {
		e.printStackTrace();
	}

	/**
	 * Appends a timestamped line to a per-day file in the external storage root, then echoes the
	 * message to the error log.
	 */
	public static void write(String message) {
		try {
			if (!ENABLE) {
				return;
			}
			try {
				//현재 년월일시분초를 문자형태로 가져온다
				String currentDate = FormatUtil.FormatDateGetString(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");

				//나중에 파일 쓰기할때 현재 처리된 시간도 같이 처리해야해서 현재 시간을 message 앞단에 붙임
				String line = currentDate + "\t" + message + "\n";

				//현재 년원일 형태로 파일명을 만든다  예)log_20210703.txt
				String filename = String.format("log_%s.txt", FormatUtil.FormatDateGetString(new Date(), "yyyyMMdd"));

				//sdcard storage 폴더 위치로 가져온다
				File sdCard = Environment.getExternalStorageDirectory();

				//위에서 만들어진 파일명을 기준으로 새롭게 file을 만든다 ->만들어진 파일위치는 위에서 가지고온 sdCard 경로다
				File myFile = new File(sdCard, filename);

				//이 파일이 없는 경우에는 새롭게 만든다는 의미
				if (!myFile.exists()) {
					myFile.createNewFile();
				}


				// Append mode lets every call on the same day add to the same file.
				FileWriter fw = new FileWriter(myFile, true);
				BufferedWriter bw = new BufferedWriter(fw);
				try {
					bw.write(line);
					bw.flush();
				} finally {
					bw.close();
				}

				// Goes through e(String), which does not check ENABLE, though the check above
				// already returned when logging is off.
				e("파일쓰기 : " + message);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// Rethrows unchanged, so any error other than an IOException reaches the caller.
			throw e;
		}
	}

	public static void json(JSONObject obj){
		// The caller's computed tag becomes the type label; the nested call computes its own tag
		// again.
		json(tag(), obj);
	}

	public static void json(String type, String message, JSONObject obj){
		if (!ENABLE) {
			return;
		}
		// A non-empty type is wrapped, e.g. "user" prints as "type : JsonObject(user)"; a null
		// type throws here.
		if(!type.equals(""))
			type = "(" + type + ")";
		if(obj == null){
			Log.d(tag(), " \n" +
					"JsonObject S ============================================================================================================================="+
					"\ntype : JsonObject"+ type +
					"\nmessage : " + message +
					"\nJsonObject is null" +
					"\nJsonObject E =============================================================================================================================");
		}else {
			// Re-parses the org.json text with Gson only to get indented output.
			Log.d(tag(), " \n" +
					"JsonObject S ============================================================================================================================="+
					"\ntype : JsonObject"+ type +
					"\nmessage : " + message +
					"\n" +new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(obj.toString()))+
					"\nJsonObject E =============================================================================================================================");
		}
	}

	public static void json(String type, JSONObject obj){
		if (!ENABLE) {
			return;
		}
		if(!type.equals(""))
			type = "(" + type + ")";
		if(obj == null){
			Log.d(tag(), " \n" +
					"JsonObject S ============================================================================================================================="+
					"\ntype : JsonObject"+ type +
					"\nJsonObject is null" +
					"\nJsonObject E =============================================================================================================================");
		}else {
			Log.d(tag(), " \n" +
					"JsonObject S ============================================================================================================================="+
					"\ntype : JsonObject"+ type +
					"\n" +new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(obj.toString()))+
					"\nJsonObject E =============================================================================================================================");
		}
	}

	public static void json(String type, String message, JSONArray arr){
		if (!ENABLE) {
			return;
		}
		if(!type.equals(""))
			type = "(" + type + ")";
		if(arr == null){
			Log.d(tag(), " \n" +
					"JsonArray S ============================================================================================================================="+
					"\ntype : JsonArray"+ type +
					"\nmessage : " + message +
					"\nJsonArray is null" +
					"\nJsonArray E =============================================================================================================================");
		}else {
			Log.d(tag(), " \n" +
					"JsonArray S ============================================================================================================================="+
					"\ntype : JsonArray"+ type +
					"\nmessage : " + message +
					"\n" +new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(arr.toString()))+
					"\nJsonArray E =============================================================================================================================");
		}
	}

	public static void json(String type, JSONArray arr){
		if (!ENABLE) {
			return;
		}
		if(!type.equals(""))
			type = "(" + type + ")";
		if(arr == null){
			Log.d(tag(), " \n" +
					"JsonArray S ============================================================================================================================="+
					"\ntype : JsonArray"+ type +
					"\nJsonArray is null" +
					"\nJsonArray E =============================================================================================================================");
		}else {
			Log.d(tag(), " \n" +
					"JsonArray S ============================================================================================================================="+
					"\ntype : JsonArray"+ type +
					"\n" +new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(arr.toString()))+
					"\nJsonArray E =============================================================================================================================");
		}
	}

	public static void intent(String type, Intent intent) {
		// The type argument is ignored.
		intent(intent);
	}
	public static void intent(Intent intent) {
		if (!ENABLE) {
			return;
		}
		String type = "intent";
		// The banners go through i(String, String), so they are gated, chunked and preceded by
		// blank lines.
		LogUtil.i(tag(), type + " S =============================================================================================================================");
		if(intent == null){
			Log.d(tag(), type + " is null");
			LogUtil.i(tag(), type + " E =============================================================================================================================");
			return;
		}

		if(intent.getData() != null){
			Log.d(tag(), type + " data : " + intent.getData().toString());
		}
		try {
			Log.d(tag(), type + " action : " + intent.getAction());

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Prints String, Integer, Boolean, Long and ArrayList values; any other type shows
				// "Unknown Type..".
				for (String key : bundle.keySet()) {
					Object value = bundle.get(key);
					if(value instanceof String) {
						Log.d(tag(), type + " " + key + " : " + (String)value);
					}else if(value instanceof Integer){
						Log.d(tag(), type + " " + key + " : " + (Integer)value);
					}else if(value instanceof Boolean){
						Log.d(tag(), type + " " + key + " : " + (Boolean)value);
					}else if(value instanceof Long){
						Log.d(tag(), type + " " + key + " : " + (Long)value);
					}else if(value instanceof ArrayList){
						Log.d(tag(), type + " " + key + " : " + ((ArrayList)value).toString());
					}else{
						Log.d(tag(), type + " " + key + " : " + "Unknown Type..");
					}
				}
			}
		} catch (Exception e) {
			// If reading the extras throws, the closing banner is still logged before returning.
			LogUtil.i(tag(), type + " E =============================================================================================================================");
			return;
		}
		LogUtil.i(tag(), type + " E =============================================================================================================================");
	}

	public static void test(String message) {
		// Uses a fixed tag at verbose level instead of tag().
		if (ENABLE)
			Log.v("TONG_TEST_LOG", message);
	}

	/**
	 * Static fields, so the instance methods below all work on one shared buffer pair.
	 */
	private static StringBuffer mApiLogBuffer;
	private static StringBuffer mWebLogBuffer;

	/**
	 * api log status repository
	 *
	 * @param
	 * - String str
	 */
	public void setApiLogBuffer(String str) {
		// When logging is off, the text is dropped, not buffered.
		if (ENABLE) {
			if (mApiLogBuffer == null) mApiLogBuffer = new StringBuffer();
			mApiLogBuffer.append(str);
		}
	}

	public String getApiLogBuffer() {
		// Returns a marker string instead of content when logging is off.
		if (!ENABLE) return "IS REAL";
		if (mApiLogBuffer == null) return "API LOG BUFFER NULL!!!";
		return mApiLogBuffer.toString();
	}

	public void clearApiLogBuffer() {
		// Swaps in a fresh buffer, so a string returned earlier by the getter is unaffected.
		mApiLogBuffer = new StringBuffer();
	}

	// Web View Log
	/**
	 * web log status repository
	 *
	 * @param
	 * - String log
	 */
	public void setWebLogBuffer(String log) {
		if (ENABLE) {
			if (mWebLogBuffer == null) mWebLogBuffer = new StringBuffer();

			// Skips null or empty input; lines starting with "window.callNativeMethod" get a
			// colored font tag, every entry ends with "<br><br>" for HTML display, and the entry
			// is also logged with "<br>" turned into newlines.
			if (!FormatUtil.isNullorEmpty(log)) {
				if (log.startsWith("window.callNativeMethod")) {
					log = "<font color='#1a0dab'>" + log + "</font>";
				}
				FormatUtil.FormatCalendarGetString(Calendar.getInstance(), "HH:mm:ss");
				mWebLogBuffer.append(log + "<br><br>");
				i("setWebLogBuffer >>> \n" + log.replace("<br>", "\n"));
			}
		}
	}

	public String getWebLogBuffer() {
		if (!ENABLE) {
			return "IS REAL";
		}
		if (mWebLogBuffer == null) {
			return "WEB LOG BUFFER NULL!!!";
		}
		return mWebLogBuffer.toString();
	}

	public void clearWebLogBuffer() {
		mWebLogBuffer = new StringBuffer();
	}
}
