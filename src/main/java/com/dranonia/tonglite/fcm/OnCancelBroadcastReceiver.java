/*
 * Logs every intent it receives and, only on Android versions before O (API 26), calls
 * FingerIntentService.doBadge with 0.
 */
package com.dranonia.tonglite.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dranonia.tonglite.util.LogUtil;

public class OnCancelBroadcastReceiver extends BroadcastReceiver {

    public static final String BROADCAST_ACTION = "com.dranonia.tonglite.OnCancelBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        LogUtil.d("OnCancelBroadcastReceiver >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
        LogUtil.intent(intent);

        // On O and later the doBadge call is skipped and only the log runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            FingerIntentService.doBadge(context, 0);
        }
    }
}
