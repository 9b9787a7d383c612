/*
 * Thin wrapper in which every call names a Context, a preferences file and a key, and the instance
 * holds no state. Each call looks the file up again in private mode. Writes use apply, which
 * updates memory at once and saves to disk later. JSON values are stored as strings and parsed on
 * read, so a bad stored string reads back as null.
 */
package com.dranonia.tonglite.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 접근 기본 클래스. file 은 SharedPreferences 파일 이름,
 * JSON 값은 문자열로 저장한다.
 */
public class SPUtilBase {

    private SharedPreferences getPref(Context ctx, String file) {
        // MODE_PRIVATE limits the file to this app.
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean readBoolean(Context ctx, String file, String key, boolean def) {
        // As with the other typed getters, a value stored under this key with another type makes
        // the platform throw ClassCastException.
        return getPref(ctx, file).getBoolean(key, def);
    }

    public int readInt(Context ctx, String file, String key, int def) {
        return getPref(ctx, file).getInt(key, def);
    }

    public String readString(Context ctx, String file, String key, String def) {
        return getPref(ctx, file).getString(key, def);
    }

    // 값이 없으면 null
    public String readString(Context ctx, String file, String key) {
        return readString(ctx, file, key, null);
    }

    // 값이 없거나 JSON 이 아니면 null
    public JSONObject readJSONObject(Context ctx, String file, String key) {
        String value = readString(ctx, file, key);
        if (value == null) return null;
        try {
            // Parse errors are swallowed, so null means either missing or malformed.
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray readJSONArray(Context ctx, String file, String key) {
        String value = readString(ctx, file, key);
        if (value == null) return null;
        try {
            // A stored object string is not an array, so it also yields null here.
            return new JSONArray(value);
        } catch (JSONException e) {
            return null;
        }
    }

    public void writeBoolean(Context ctx, String file, String key, boolean value) {
        // apply does not report failure. Reads in this process see the new value at once.
        getPref(ctx, file).edit().putBoolean(key, value).apply();
    }

    public void writeInt(Context ctx, String file, String key, int value) {
        getPref(ctx, file).edit().putInt(key, value).apply();
    }

    // null 을 쓰면 키가 지워진다 (SharedPreferences.Editor.putString 규칙)
    public void writeString(Context ctx, String file, String key, String value) {
        getPref(ctx, file).edit().putString(key, value).apply();
    }

    public void writeJSONObject(Context ctx, String file, String key, JSONObject value) {
        // A null value removes the key, so a later readJSONObject returns null.
        writeString(ctx, file, key, value == null ? null : value.toString());
    }

    public void writeJSONArray(Context ctx, String file, String key, JSONArray value) {
        writeString(ctx, file, key, value == null ? null : value.toString());
    }

    public void deleteData(Context ctx, String file, String key) {
        // Removing a key that is not there changes nothing.
        getPref(ctx, file).edit().remove(key).apply();
    }

    public void clearData(Context ctx, String file) {
        // Empties only the named file and leaves other preference files untouched.
        getPref(ctx, file).edit().clear().apply();
    }
}
