// Stand-in for the KCP payment helper kr.co.kcp.util.PackageState: tells whether a package is
// installed on the device, asking PackageManager.
package kr.co.kcp.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageState {

    private final Context context;

    public PackageState(Context context) {
        this.context = context;
    }

    public boolean getPackageDownloadInstallState(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
