/*
 * Callback for a single-permission request, given that one permission's result.
 */
package com.galrotor.base.permissions;

public interface OnPermissionRequestListener {

    void onPermissionRequestResult(PermissionResult result);
}
