/*
 * A single process-wide instance checks permissions. For a batch that is not fully granted, it
 * starts PermissionsRequestActivity and parks the caller's listener under a fresh integer key
 * until the activity hands the system's answer back through dispatchResult. The key travels in the
 * Intent because a listener object cannot. The font-size flag and the rationale view holder are
 * settings the activity reads from this same instance while it runs.
 */
package com.galrotor.base.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * 权限管理：检查权限，并通过 {@link PermissionsRequestActivity} 向系统申请权限，结果回调给申请方
 */
public final class PermissionsManager {

    private static final PermissionsManager INSTANCE = new PermissionsManager();

    /**
     * Listeners still waiting for an answer, keyed by the number sent in the Intent. Every access
     * goes through this map's own lock.
     */
    private final SparseArray<OnGroupPermissionsRequestListener> pendingRequests = new SparseArray<>();
    /**
     * The key is incremented before use, so the first key is 1. Key 0, which the activity falls
     * back to when the extra is missing, therefore never matches a listener.
     */
    private int nextRequestKey;
    private boolean followSystemFontSize = true;
    private PermissionsRequestRationaleViewHolder rationaleViewHolder;

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请权限的界面是否跟随系统字体大小
     */
    public void setFollowSystemFontSize(boolean followSystemFontSize) {
        this.followSystemFontSize = followSystemFontSize;
    }

    public boolean isFollowSystemFontSize() {
        return followSystemFontSize;
    }

    public void setPermissionsRequestRationaleViewHolder(PermissionsRequestRationaleViewHolder holder) {
        this.rationaleViewHolder = holder;
    }

    public PermissionsRequestRationaleViewHolder getPermissionsRequestRationaleViewHolder() {
        return rationaleViewHolder;
    }

    public void requestPermission(Context context, int requestCode, final String permission,
                                  final OnPermissionRequestListener listener) {
        requestPermissions(context, requestCode, new String[]{permission}, new OnGroupPermissionsRequestListener() {
            @Override
            public void onGroupPermissionsRequestResult(GroupPermissionsResult results) {
                // Only one permission was asked for, so its answer is at index 0 of the batch
                // result.
                listener.onPermissionRequestResult(new PermissionResult(permission, results.results[0]));
            }
        });
    }

    /**
     * Answers at once when every permission is already granted (always below API 23); otherwise
     * the system dialog is shown from a transparent activity and the listener gets its result.
     */
    public void requestPermissions(Context context, int requestCode, String[] permissions,
                                   OnGroupPermissionsRequestListener listener) {
        int[] results = new int[permissions.length];
        boolean allGranted = true;
        for (int i = 0; i < permissions.length; i++) {
            results[i] = hasPermission(context, permissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
        }
        // When everything is granted, or below API 23, no dialog is shown. The listener is called
        // at once, on the caller's thread, with the codes checkSelfPermission reported.
        if (allGranted || Build.VERSION.SDK_INT < 23) {
            listener.onGroupPermissionsRequestResult(new GroupPermissionsResult(permissions, results));
            return;
        }
        int key;
        synchronized (pendingRequests) {
            key = ++nextRequestKey;
            pendingRequests.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionsRequestActivity.class);
        intent.putExtra(PermissionsRequestActivity.EXTRA_REQUEST_KEY, key);
        intent.putExtra(PermissionsRequestActivity.EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(PermissionsRequestActivity.EXTRA_PERMISSIONS, permissions);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Removes the listener before calling it, so a second result for the same key is ignored. An
     * unknown key, such as 0, is dropped silently. It is package-private because
     * PermissionsRequestActivity is its caller.
     */
    void dispatchResult(int key, String[] permissions, int[] grantResults) {
        OnGroupPermissionsRequestListener listener;
        synchronized (pendingRequests) {
            listener = pendingRequests.get(key);
            pendingRequests.remove(key);
        }
        if (listener != null) {
            listener.onGroupPermissionsRequestResult(new GroupPermissionsResult(permissions, grantResults));
        }
    }
}
