package com.dranonia.tonglite.util;

import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject 와 JSONArray Utility Class
 */
public class JSONUtil {

	// **************************************************************************
	//
	// ********** JSONObject 와 JSONArray NEW Method **********
	//
	// **************************************************************************

	/**
	 * 문자열을 이용해 JSONObject을 만든다.<br>
	 * 문자열이 JSONObject Format에 벋어나는 경우 null을 리턴한다.
	 * (인자가 null이거나 빈 문자열일경우, 생성을 하지 않고 null을 return 한다.)<br>
	 * @param jsonString JSONObject로 만들 문자열
	 * @return JSONObject
	 */
	public static JSONObject createObject(String jsonString) {
		// Null or "" returns null without parsing. Text that is not a valid object, such as "[1]",
		// is logged and also gives null, so callers cannot tell bad input from no input.
		JSONObject json = null;

		if (jsonString == null || "".equals(jsonString)) {
			return null;
		}

		try {
			json = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 문자열을 이용해 JSONArray을 만든다.<br>
	 * 문자열이 JSONArray Format에 벋어나는 경우 null을 리턴한다.
	 * (인자가 null이거나 빈 문자열일경우, 생성을 하지 않고 null을 return 한다.)<br>
	 * @param jsonString JSONArray로 만들 문자열
	 * @return JSONArray
	 */
	public static JSONArray createArray(String jsonString) {
		// Same contract as createObject: null, "" and malformed text all give null.
		JSONArray json = null;

		if (jsonString == null || "".equals(jsonString)) {
			return null;
		}

		try {
			json = new JSONArray(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}


	/**
	 * 여러 개의 JSONArray를 concat해 새로운 1개의 JSONArray를 만든다.
	 * @param jsonArrays [JSONArray...] 이어 붙일 JSONArray들
	 * @return JSONArray
	 */
	public static JSONArray concatArray(JSONArray... jsonArrays) throws JSONException {
		// Elements are appended in argument order. For [1,2] and [3] the result is [1,2,3]. Every
		// argument must be non-null.
		JSONArray result = new JSONArray();
		for (JSONArray jsonArray : jsonArrays) {

			for (int i = 0; i < jsonArray.length(); i++) {
				result.put(jsonArray.get(i));
			}
		}

		return result;
	}

	// **************************************************************************
	//
	// ********** JSONObject 에서 JSONArray 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * 주어진 문자열과 key를 이용해 JSONArray을 생성한다.
	 * @param jsonString [String] JSONArray를 구성할 문자열
	 * @param key [String] key
	 * @return JSONArray
	 */
	public static JSONArray getJSONArray(String jsonString, String key) {
		// Malformed text becomes null here, and the overload below turns that into null.
		return getJSONArray(createObject(jsonString), key);
	}

	/**
	 * JSONArray와 index를 이용하여 JSONArray배열 중 한개를 가져온다.
	 * 해당 값이 JSONArray가 아닌 경우 빈 JSONArray를 리턴한다.
	 * @param json [JSONArray]
	 * @param index [int] index
	 * @return JSONArray
	 */
	public static JSONArray getJSONArray(JSONArray json, int index) {
		// json must be non-null. An index out of range or a non-array element gives an empty
		// array, never null.
		JSONArray temp = null;
		try {
			temp = json.getJSONArray(index);
		} catch (JSONException e) {
			e.printStackTrace();
			temp = new JSONArray();
		}
		return temp;
	}

	/**
	 * 주어진 JSONObject에서 key를 이용해 JSONArray를 생성한다.
	 * @param json [JSONObject]
	 * @param key [String] key
	 * @return JSONArray
	 */
	public static JSONArray getJSONArray(JSONObject json, String key) {
		// Returns null when the key is absent, holds JSON null, or holds a value that is not an
		// array. An empty array comes back as an empty array.
		if (json == null) {
			return null;
		}

		JSONArray jsonArray = null;
		try {
			if (json.has(key)) {
				jsonArray = (json.isNull(key)) ? null : json.getJSONArray(key);
				if (jsonArray == null) {
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	// **************************************************************************
	//
	// ********** JSONArray 에서 JSONObject 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * 주어진 JSONArray에서 index 위치의 JSONObject를 찾아서 리턴한다.<br>
	 * @param json [JSONArray]
	 * @param index [int] index
	 * @return JSONObject <br>
	 *         JSONArray가 null이거나 비어 있거나 해당 값이 JSONObject가 아닌경우 null 을 리턴한다.
	 */
	public static JSONObject getJSONObject(JSONArray json, int index) {
		if (json == null) {
			return null;
		}

		// Any index on an empty array gives null before the lookup.
		if (json.length() == 0) {
			return null;
		}

		JSONObject jsonObject = null;
		// An index out of range or an element that is not an object is swallowed and gives null.
		try {
			jsonObject = json.getJSONObject(index);
		} catch (JSONException e) {
		}

		return jsonObject;
	}

	// **************************************************************************
	//
	// ********** String 에서 JSONObject 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * JSONObject를 생성해서 JSONObject를 리턴한다.<br>
	 * JSONObject의 Format에 벋어나는 문자열일 경우, null을 리턴한다.
	 * @param jsonString (JSONObject) [String] JSONObject를 구성할 문자열
	 * @param key (JSONObject) [String] key값
	 * @return JSONObject
	 */
	public static JSONObject getJSONObject(String jsonString, String key) {
		return getJSONObject(createObject(jsonString), key);
	}

	// **************************************************************************
	//
	// ********** JSONObject 에서 JSONObject 로의 데이터 변환 **********
	//
	// **************************************************************************
	/**
	 * 주어진 JSONObject에서 key를 이용해 JSONObject를 찾아서 리턴한다.<br>
	 * @param json [JSONObject]
	 * @param key [String] key
	 * @return JSONObject <br>
	 *         key에 해당하는 값이 없거나 해당 값이 JSONObject가 아닌경우 null 을 리턴한다.
	 */
	public static JSONObject getJSONObject(JSONObject json, String key) {
		if (json == null) {
			return null;
		}

		JSONObject jsonObject = null;
		try {
			jsonObject = json.getJSONObject(key);
		} catch (JSONException e) {
		}

		return jsonObject;
	}

	// **************************************************************************
	//
	// ********** JSONArray 에서 String 로의 데이터 변환 **********
	//
	// **************************************************************************
	/**
	 * 주어진 JSONArray에서 key의 값이 query와 같은 JSONObject를 찾아서 그 JSONObject의 resultKey 값을 리턴한다.<br>
	 * 여러 개가 일치하면 마지막으로 일치한 JSONObject의 값을 리턴한다.<br>
	 * @param json [JSONArray]
	 * @param key [String] key
	 * @param query Query String
	 * @param resultKey Result Key(Query String)
	 * @return String <br>
	 *         일치하는 JSONObject가 없으면 빈 문자열을, 일치한 JSONObject에 resultKey가 없으면 null 을 리턴한다.
	 */
	public static String getString(JSONArray json, String key, String query, String resultKey){
		// Stays "" when nothing matches. Null elements and elements that are not objects read as
		// key "", so they match only a query of "".
		String retStr = "";
		if ( json != null ){
			for (int i = 0;i < json.length();i++){
				JSONObject object = JSONUtil.getJSONObject(json, i);
				String keyStr = JSONUtil.getString(object, key, "");
				// The loop does not stop at a hit, so the last matching element wins. resultKey
				// missing there gives null.
				if ( keyStr.equals(query) ){
					retStr = JSONUtil.getString(object, resultKey);							
				}
			}
		}	
		
		return retStr;
	}	
	
	// **************************************************************************
	//
	// ********** JSONObject 에서 String 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * JSONObject에 키의 값이 string으로 변환하여 리턴한다.
	 * 	   둘 다 null일경우 null반환<br>
	 *
	 * 예)<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "b", "2") -> "2"<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "a", "2") -> "1"<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "b", null) -> null
	 *
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @param defaultValue (JSONObject) [String] 이 값이 null이 아닌 경우 key 값이 정의되지 않을 때 return 된다.
	 * @return String
	 */
	public static String getString(JSONObject json, String key, String defaultValue) {

		String result = null;
		if (json != null && json.has(key)) {
			try {
				// The library returns JSON null as the text "null". That text, and a literal
				// string "null", both become "".
				result = json.getString(key).replaceAll("^null$", "");
				// An empty result is replaced only by a non-null default. For {'a':null} with
				// default "x" the result is "x". With default null the result is "".
				if (result.equals("") && defaultValue != null) {
					result = defaultValue;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * JSONObject에 키의 값이 string으로 변환하여 리턴한다.
	 * 	   키가 없을 때는 null반환.<br>
	 *
	 * 예)<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "b", "2") -> "2"<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "a", "2") -> "1"<br>
	 * JSONUtil.getString(new JSONObject("{'a':1}"), "b", null) -> null
	 *
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return String
	 */
	public static String getString(JSONObject json, String key) {

		return getString(json, key, null);
	}

	/**
	 * JSONObject에 키의 값이 integer로 변환하여 리턴한다.
	 *       키가 없을 때 defaultValue 로 정의
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @param defaultValue (JSONObject) [int] key 값이 정의되지 않을 때 return 된다.
	 * @return int
	 */
	public static int getInteger(JSONObject json, String key, int defaultValue) {

		// The default also covers a value that cannot be read as a number. Such a value is logged
		// and the default is kept.
		int result = defaultValue;

		if (json != null && json.has(key)) {
			try {
				result = json.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * JSONObject에 키의 값이 integer로 변환하여 리턴한다.
	 *       키가 없을 때 0 으로 정의
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return int
	 */
	public static int getInteger(JSONObject json, String key) {

		return getInteger(json, key, 0);
	}

	/**
	 * JSONObject에 키의 값이 boolean으로 변환하여 리턴한다.
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @param defaultValue (JSONObject) [boolean] key 값이 정의되지 않을 때 return 된다.
	 * @return boolean
	 */
	public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {

		// The false here is always overwritten: a present key yields its boolean or the default,
		// and an absent key yields the default.
		boolean result = false;

		if (json != null && json.has(key)) {
			try {
				result = json.getBoolean(key);
			} catch (JSONException e) {
				e.printStackTrace();
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * JSONObject에 키의 값이 boolean으로 변환하여 리턴한다.
	 *
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return boolean
	 */
	public static boolean getBoolean(JSONObject json, String key) {

		return getBoolean(json, key, false);
	}

	// **************************************************************************
	//
	// ********** JSONObject 에서 long 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * JSONObject에 키의 값이 long으로 변환하여 리턴한다.
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @param defaultValue (JSONObject) [long] key 값이 정의되지 않을 때 return 된다.
	 * @return long
	 */
	public static long getLong(JSONObject json, String key, long defaultValue) {
		// The MIN_VALUE start is always overwritten. The real default comes from defaultValue on
		// every path.
		long result = Long.MIN_VALUE;

		if (json != null && json.has(key)) {
			try {
				result = json.getLong(key);
			} catch (JSONException e) {
				e.printStackTrace();
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * JSONObject에 키의 값이 long으로 변환하여 리턴한다.
	 *
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return long
	 */
	public static long getLong(JSONObject json, String key) {

		// Long.MIN_VALUE is the "absent or unreadable" marker for callers of this overload.
		return getLong(json, key, Long.MIN_VALUE);
	}

	// **************************************************************************
	//
	// ********** JSONObject 에서 double 로의 데이터 변환 **********
	//
	// **************************************************************************

	/**
	 * JSONObject에 키의 값이 double로 변환하여 리턴한다.
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @param defaultValue (JSONObject) [double] key 값이 정의되지 않을 때 return 된다.
	 * @return double
	 */
	public static double getDouble(JSONObject json, String key, double defaultValue) {
		// The start value is always overwritten, as in getLong.
		double result = Double.MIN_VALUE;

		if (json != null && json.has(key)) {
			try {
				result = json.getDouble(key);
			} catch (JSONException e) {
				e.printStackTrace();
				result = defaultValue;
			}
		} else {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * JSONObject에 키의 값이 double으로 변환하여 리턴한다.
	 *
	 * @param json (JSONObject) [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return double
	 */
	public static double getDouble(JSONObject json, String key) {

		// Double.MIN_VALUE is the smallest positive double, about 4.9e-324, not a negative number.
		// Callers checking for "absent" must compare against it exactly.
		return getDouble(json, key, Double.MIN_VALUE);
	}

	// **************************************************************************
	//
	// ********** JSONObject 에 JSONObect 를 넣는 메소드 **********
	//
	// **************************************************************************

	/**
	 * JSONObect에 값을 넣는다<br>
	 * JSONObect가 null일 경우, 아무 작업도 하지 않고 null을 리턴하고,<br>
	 * JSONObject에 문제가 없는 경우 JSONObect에 값을 넣어 리턴한다.<br>
	 * <br>
	 * 예)<br>
	 * JSONUtil.put(null, ...) -> null<br>
	 * JSONUtil.put(new JSONObject("{'a':1}"), "b", "2") ->
	 * "{'a':1, 'b':'2'}"
	 *
	 * @param json [JSONObject]
	 * @param key [String] key값
	 * @param value (JSONObject <li>[JSONObject] </li><li>[String]</li><li>
	 *            [int]</li><li>[long]</li><li>[boolean]</li><li>[double]</li>)
	 * @return JSONObject <br>
	 *
	 */
	public static JSONObject put(JSONObject json, String key, Object value) {

		// A null object is returned as null, so chained calls keep returning null instead of
		// throwing.
		if (json == null) {
			return null;
		}

		// Any failure is logged and the object comes back unchanged.
		try {
			json.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * 특정 KEY에 값을 삽입하는 것이 아니라 수정 / 삽입을 한다.<br>
	 * 기존에 있다면 REMOVE 후 PUT 하고 아니라면 PUT을 한다.
	 * @param json [JSONObject]
	 * @param key [String] key값
	 * @param value (JSONObject <li>[JSONObject] </li><li>[String]</li><li>
	 * 	           [int]</li><li>[long]</li><li>[boolean]</li><li>[double]</li>)
	 * @return JSONObject
	 */
	public static JSONObject puts(JSONObject json, String key, Object value){
		if ( json == null ) return null;
		
		try{
			// Both branches leave exactly one mapping for key, holding value. A failure is logged
			// and the object is returned as it stands.
			if ( !json.has(key) ){
				json.put(key, value);
			}else{
				json.remove(key);
				json.put(key, value);
			}
		}catch ( Exception e ){
			LogUtil.w(e);
		}
		return json;
	}

	// **************************************************************************
	//
	// ********** JSONObject 에서 Object 를 가져오는 메소드 **********
	//
	// **************************************************************************
	/**
	 * JSONObect에서 값을 가져온다<br>
	 * JSONObject가 null일 경우, 아무 작업도 하지 않고 null을 리턴하고,<br>
	 * JSONObject에 문제가 없는 경우 JSONObject에 key를 이용해 값을 가져와서 리턴한다.<br>
	 * <br>
	 * 예)<br>
	 * JSONUtil.get(null, 'key') -> null<br>
	 * JSONUtil.get(json, 'correctKey') -> 알맞은값 <br>
	 *
	 * @param json [JSONObject]
	 * @param key (JSONObject) [String] key값
	 * @return Object | JSONObect | JSONArray | String | Int |
	 *         Long | Double ...등
	 */
	public static Object get(JSONObject json, String key) {
		if (json == null) {
			return null;
		}

		Object result = null;
		if (json.has(key)) {
			try {
				result = json.get(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * JSONObect에서 키가 존재하는지 체크한다
	 *
	 * 예)<br>
	 * JSONUtil.has(null, 'key') -> false<br>
	 * JSONUtil.has(json, 'correctKey') -> true <br>
	 *
	 * @param json [JSONObject]
	 * @param key [String] key값
	 * @return boolean
	 */
	public static boolean has(JSONObject json, String key) {
		boolean result = false;
		if (json != null) {
			result = json.has(key);
		}
		return result;
	}

	/**
	 * JSONArray에서 index 위치의 값을 삭제한다.<br>
	 * KITKAT 미만에서는 JSONArray.remove가 없으므로 List로 옮겨 삭제 후 다시 만든다.
	 * @param jsonarray [JSONArray]
	 * @param index [int] 삭제할 index
	 * @return JSONArray
	 */
    public static JSONArray removeJsonArray ( JSONArray jsonarray , int index )
    {
    	try{
    		if ( jsonarray != null ) {
    			LogUtil.d ( "JsonArray 삭제 전 = " + jsonarray );
                
                // JSONArray.remove exists only from KITKAT on. Older devices copy, drop and
                // rebuild instead.
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                	List<JSONObject> list = new ArrayList<JSONObject>();
                    int len = jsonarray.length();
                    for( int i = 0; i < len; i++ ) {
                    	// Elements that are not objects become null entries in the rebuilt array.
                    	list.add(getJSONObject(jsonarray, i));
                    }

                    list.remove(index);
                    // On older devices the caller's array is left untouched. Callers must use the
                    // returned array on every version.
                    jsonarray = new JSONArray(list);
                } else {
                	jsonarray.remove(index);
                }
                
    			LogUtil.d ( "JsonArray 삭제 후 = " + jsonarray );
    		}
    		// On failure the array is logged and returned in the state it had reached.
    		return jsonarray;
    	}catch ( Exception e ){
    		LogUtil.e ( e.toString() );
    		return jsonarray;
    	}
    }
    
    /**
     * JSONArray에 JSONOBject add
     */
    public static JSONArray add(JSONArray jsonArray, JSONObject jsonObject, int index) {
    	// Builds a new array, and the input array is not modified. Every element must be a
    	// JSONObject, index must be 0..length(), and jsonArray must be non-null. Other errors are
    	// not caught here.
    	JSONArray rtnArray = new JSONArray();
    	try {
    		int len = jsonArray.length();
    		List<JSONObject> list = new ArrayList<JSONObject>(); 
    		for (int i = 0; i < len; i++) {
    			list.add((JSONObject) jsonArray.get(i));
    		}
    		// Shifts later elements right. Adding at index 1 to [a,b] gives [a,new,b].
    		list.add(index, jsonObject);
    		
    		len = list.size();
    		for(int i = 0; i < len; i++) {    			
    			rtnArray.put(list.get(i));
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	
    	return rtnArray;
    }
    
}
