// Stand-in for TedPermission 2.x (gun0912): the transparent activity that asks Android for the
// permissions TedPermission.check() found missing, shows the denied message (if any) when some are
// refused, and reports the answer to the waiting listener.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class TedPermissionActivity extends Activity {

    static final String EXTRA_REQUEST_ID = "tedpermission.request_id";
    static final String EXTRA_PERMISSIONS = "tedpermission.permissions";
    static final String EXTRA_DENIED_MESSAGE = "tedpermission.denied_message";

    private static final int REQ_PERMISSIONS = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQ_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQ_PERMISSIONS) return;

        final ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // 요청이 취소되면 결과가 비어 온다: 요청한 권한 모두 거부로 본다.
        if (permissions.length == 0) {
            for (String p : getIntent().getStringArrayExtra(EXTRA_PERMISSIONS)) denied.add(p);
        }

        String deniedMessage = getIntent().getStringExtra(EXTRA_DENIED_MESSAGE);
        if (denied.isEmpty() || deniedMessage == null || deniedMessage.isEmpty()) {
            report(denied);
            return;
        }
        // This denied-message dialog offers only a confirm button, while TedPermission's own
        // dialog, by default, also has a button that opens the app's settings screen.
        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setMessage(deniedMessage)
                .setPositiveButton("확인", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        report(denied);
                    }
                })
                .show();
    }

    private void report(ArrayList<String> denied) {
        int requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, 0);
        PermissionListener listener = TedPermission.pending.get(requestId);
        TedPermission.pending.remove(requestId);
        finish();
        if (listener == null) return;
        if (denied.isEmpty()) listener.onPermissionGranted();
        else listener.onPermissionDenied(denied);
    }
}
