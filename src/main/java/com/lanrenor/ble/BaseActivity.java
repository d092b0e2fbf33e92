package com.lanrenor.ble;

import android.app.Activity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of every screen. Permission results go on to EasyPermissions, which then runs the screen's
 * @AfterPermissionGranted method and its PermissionCallbacks.
 */
public class BaseActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
