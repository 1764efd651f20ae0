/*
 * Carries one batch's permission names and grant codes as parallel arrays for
 * OnGroupPermissionsRequestListener.
 */
package com.galrotor.base.permissions;

/**
 * 一组权限的申请结果，results[i] 对应 permissions[i]
 */
public final class GroupPermissionsResult {

    public final String[] permissions;
    /**
     * 0 已授权，-1 被拒绝
     */
    public final int[] results;

    public GroupPermissionsResult(String[] permissions, int[] results) {
        this.permissions = permissions;
        this.results = results;
    }
}
