// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links). The service is
// retired, so nothing is resolved remotely: the link is read from the intent itself, either the
// `link` query parameter of its data URI or the data URI as it is (its `amv` parameter, when a
// number, is the minimum app version). No data gives a null result.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri link = data;
        int minimumAppVersion = 0;
        if (data.isHierarchical()) {
            String inner = data.getQueryParameter("link");
            if (inner != null && !inner.isEmpty()) {
                link = Uri.parse(inner);
            }
            String amv = data.getQueryParameter("amv");
            if (amv != null) {
                try {
                    minimumAppVersion = Integer.parseInt(amv);
                } catch (NumberFormatException e) {
                    // not a number: no minimum version (0)
                }
            }
        }
        return Tasks.forResult(new PendingDynamicLinkData(link, minimumAppVersion));
    }
}
