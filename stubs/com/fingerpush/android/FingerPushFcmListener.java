// Stand-in for the FingerPush SDK's FingerPushFcmListener, the service that receives push messages.
// There is no push server here: a message is delivered by starting the service with an intent whose
// extras are the message data ("data.title", "data.message", ...). Nothing is delivered while push
// is switched off through FingerPushManager.setPushEnable(false, ..).
package com.fingerpush.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FingerPushFcmListener extends Service {

    public abstract void onMessage(Context context, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent == null ? null : intent.getExtras();
        if (data != null && FingerPushManager.getInstance(this).isPushEnabled()) {
            onMessage(this, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
