// Stand-in for TedPermission 2.x (gun0912): the callback told whether Android granted the
// permissions asked for.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
