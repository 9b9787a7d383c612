// Stand-in for the FingerPush SDK's FingerPushManager, kept on the device: no vendor server. The
// device token and index are made once and kept in SharedPreferences, as are the identity, the
// tags and the push on/off flag. Listeners are answered on the main thread; code "200" means done,
// "201" a device that was already registered. getAttachedImageURL downloads the image it is given.
package com.fingerpush.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fingerpush.android.dataset.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class FingerPushManager {

    private static final String PREFS = "fingerpush";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DEVICE_IDX = "device_idx";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ENABLE = "push_enable";

    private static FingerPushManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FingerPushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FingerPushManager getInstance(Context context) {
        if (instance == null) {
            instance = new FingerPushManager(context);
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 기기 토큰: 처음 요청할 때 한 번 만들어 보관한다. */
    public static synchronized String getToken(Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }

    /** 기기 등록 번호: setDevice 전에는 null. */
    public static String getDeviceIdx(Context context) {
        return prefs(context).getString(KEY_DEVICE_IDX, null);
    }

    boolean isPushEnabled() {
        return prefs(context).getBoolean(KEY_ENABLE, true);
    }

    public void setDevice(NetworkUtility.ObjectListener listener) {
        getToken(context);
        boolean registered;
        synchronized (FingerPushManager.class) {
            registered = getDeviceIdx(context) != null;
            if (!registered) {
                // The device index is a random non-negative number made and stored on the device,
                // whereas the FingerPush SDK gets it from its server when it registers the device.
                // A second setDevice call finds it stored and answers "201".
                String idx = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
                prefs(context).edit().putString(KEY_DEVICE_IDX, idx).apply();
            }
        }
        complete(listener, registered ? "201" : "200", registered ? "already registered" : "registered", new JSONObject());
    }

    public void getDeviceInfo(NetworkUtility.ObjectListener listener) {
        JSONObject info = new JSONObject();
        try {
            info.put(DeviceInfo.DEVICE_TYPE, "android");
            info.put(DeviceInfo.ACTIVITY, isPushEnabled() ? "Y" : "N");
            info.put(DeviceInfo.IDENTITY, prefs(context).getString(KEY_IDENTITY, ""));
            info.put(DeviceInfo.TIMEZONE, TimeZone.getDefault().getID());
            info.put(DeviceInfo.COUNTRY, Locale.getDefault().getCountry());
            info.put(DeviceInfo.OSVER, Build.VERSION.RELEASE);
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put(DeviceInfo.VERCODE, String.valueOf(pi.versionCode));
            info.put(DeviceInfo.VERNAME, pi.versionName);
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            error(listener, "500", e.toString());
            return;
        }
        complete(listener, "200", "device info", info);
    }

    public void getDeviceTag(NetworkUtility.ObjectListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_TAGS, new JSONArray(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>())));
        } catch (JSONException e) {
            error(listener, "500", e.toString());
            return;
        }
        complete(listener, "200", "device tags", data);
    }

    /** 앱 정보: 서버가 없으므로 기기에서 알 수 있는 앱 이름만 담는다. */
    public void getAppReport(NetworkUtility.ObjectListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("app_name", String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo())));
        } catch (JSONException e) {
            error(listener, "500", e.toString());
            return;
        }
        complete(listener, "200", "app report", data);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        prefs(context).edit().putString(KEY_IDENTITY, identity).apply();
        complete(listener, "200", "identity set", new JSONObject());
    }

    public void removeIdentity(NetworkUtility.ObjectListener listener) {
        prefs(context).edit().remove(KEY_IDENTITY).apply();
        complete(listener, "200", "identity removed", new JSONObject());
    }

    public void setPushEnable(boolean enable, NetworkUtility.ObjectListener listener) {
        prefs(context).edit().putBoolean(KEY_ENABLE, enable).apply();
        complete(listener, "200", enable ? "push on" : "push off", new JSONObject());
    }

    public void setTag(String tag, NetworkUtility.ObjectListener listener) {
        synchronized (FingerPushManager.class) {
            // The stored tags are copied into a new set before adding, because Android does not
            // allow the set returned by getStringSet to be modified, and changes to it are not
            // reliably saved.
            Set<String> tags = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
            tags.add(tag);
            prefs(context).edit().putStringSet(KEY_TAGS, tags).apply();
        }
        complete(listener, "200", "tag set", new JSONObject());
    }

    /** 메시지의 줄바꿈 표시 "(LF)"를 실제 줄바꿈으로 바꾼다. */
    public String parseText(String text) {
        return text == null ? null : text.replace("(LF)", "\n");
    }

    /** 푸시에 붙은 이미지를 내려받아 메인 스레드에서 알린다 (성공 시 message는 null). */
    public void getAttachedImageURL(final String url, final NetworkUtility.NetworkBitmapListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String failure = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap == null) failure = "not an image";
                } catch (Exception e) {
                    failure = e.toString();
                } finally {
                    if (conn != null) conn.disconnect();
                }
                final Bitmap result = bitmap;
                final String message = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onComplete(url, null, result);
                        else listener.onError(url, message);
                    }
                });
            }
        }).start();
    }

    private void complete(final NetworkUtility.ObjectListener listener, final String code, final String message, final JSONObject data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(code, message, data);
            }
        });
    }

    private void error(final NetworkUtility.ObjectListener listener, final String code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code, message);
            }
        });
    }
}
