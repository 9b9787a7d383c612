// Stand-in for the FingerPush SDK's NetworkUtility: the two listener types through which
// FingerPushManager answers.
package com.fingerpush.android;

import android.graphics.Bitmap;

import org.json.JSONObject;

public class NetworkUtility {

    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject data);

        void onError(String code, String message);
    }

    public interface NetworkBitmapListener {
        void onError(String url, String message);

        void onComplete(String url, String message, Bitmap bitmap);
    }
}
