/*
 * Pairs one permission name with its grant code. PermissionsManager.requestPermission builds it
 * from the first entry of a batch result.
 */
package com.galrotor.base.permissions;

/**
 * 单个权限的申请结果
 */
public final class PermissionResult {

    public final String permission;
    /**
     * 0 已授权（PackageManager.PERMISSION_GRANTED），-1 被拒绝（PackageManager.PERMISSION_DENIED）
     */
    public final int result;

    public PermissionResult(String permission, int result) {
        this.permission = permission;
        this.result = result;
    }
}
