// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the link found in an intent and the
// minimum app version it asks for (0 when it names none).
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;
    private final int minimumAppVersion;

    PendingDynamicLinkData(Uri link, int minimumAppVersion) {
        this.link = link;
        this.minimumAppVersion = minimumAppVersion;
    }

    public Uri getLink() {
        return link;
    }

    public int getMinimumAppVersion() {
        return minimumAppVersion;
    }
}
