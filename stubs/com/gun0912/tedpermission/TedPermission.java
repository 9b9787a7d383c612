// Stand-in for TedPermission 2.x (gun0912): checks the permissions with ContextCompat and asks
// Android for those not yet granted through TedPermissionActivity, then tells the listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {

    /** 요청 중인 권한 확인: 요청 번호 → 결과를 받을 리스너. */
    static final SparseArray<PermissionListener> pending = new SparseArray<>();
    private static int nextRequestId = 1;

    private final Context context;
    private PermissionListener listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // An empty permission list leaves nothing needed, so onPermissionGranted runs at once, and
        // a null listener fails here or is skipped later; TedPermission instead throws
        // IllegalArgumentException when no listener or no permissions were set.
        if (needed.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        int requestId = nextRequestId++;
        pending.put(requestId, listener);
        Intent intent = new Intent(context, TedPermissionActivity.class)
                .putExtra(TedPermissionActivity.EXTRA_REQUEST_ID, requestId)
                .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, needed.toArray(new String[0]))
                .putExtra(TedPermissionActivity.EXTRA_DENIED_MESSAGE, deniedMessage);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
