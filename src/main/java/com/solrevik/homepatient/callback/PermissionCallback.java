package com.solrevik.homepatient.callback;

/**
 * Result of BaseActivity.checkAndRequestPermissions: 1 when already granted, otherwise the
 * grant result (PackageManager.PERMISSION_GRANTED 0 or PERMISSION_DENIED -1).
 */
public interface PermissionCallback {
    void onPermissionResult(int status);
}
