/*
 * Gives the SDK fixed entry points for checking and requesting storage, activity-recognition and
 * camera permissions, each delegated to the shared PermissionsManager instance. Callers pass a
 * requestCode and a listener. The grouped storage request reports through
 * OnGroupPermissionsRequestListener and the single requests through OnPermissionRequestListener.
 */
package com.galrotor.component.sqpermissions;

import android.Manifest;
import android.content.Context;

import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionsManager;

/**
 * SDK 常用权限的申请入口
 */
public final class SQPermissions {

    private SQPermissions() {
    }

    public static boolean hasPermission(Context context, String permission) {
        // This only checks the current state and requests nothing.
        return PermissionsManager.getInstance().hasPermission(context, permission);
    }

    /**
     * 存储权限（读、写），结果顺序与此相同
     */
    public static void requestStoragePermissions(Context context, int requestCode,
                                                 OnGroupPermissionsRequestListener listener) {
        // Both storage permissions go out in one call under a single requestCode.
        PermissionsManager.getInstance().requestPermissions(context, requestCode, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, listener);
    }

    /**
     * 身体活动（计步）权限
     */
    public static void requestPhysicalActivityPermission(Context context, int requestCode,
                                                         OnPermissionRequestListener listener) {
        // ACTIVITY_RECOGNITION is a runtime permission only from Android 10 (API 29) onward.
        PermissionsManager.getInstance().requestPermission(context, requestCode,
                Manifest.permission.ACTIVITY_RECOGNITION, listener);
    }

    public static void requestCameraPermission(Context context, int requestCode,
                                               OnPermissionRequestListener listener) {
        PermissionsManager.getInstance().requestPermission(context, requestCode,
                Manifest.permission.CAMERA, listener);
    }
}
