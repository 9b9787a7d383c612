// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no reachable
// registry serves. Keeps the user id, custom keys and the last log lines in memory and writes them
// to android.util.Log; it sends nothing anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "Crashlytics";
    private static final int MAX_LOG_LINES = 64;

    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled = true;
    private String userId;
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final ArrayDeque<String> logLines = new ArrayDeque<>();

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier;
        if (collectionEnabled) Log.d(TAG, "userId = " + identifier);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        if (collectionEnabled) Log.d(TAG, key + " = " + value);
    }

    public synchronized void log(String message) {
        if (!collectionEnabled) return;
        if (logLines.size() == MAX_LOG_LINES) logLines.removeFirst();
        logLines.addLast(message);
        Log.d(TAG, message);
    }
}
