/*
 * Callback for a batch permission request, called with every permission's result.
 */
package com.galrotor.base.permissions;

public interface OnGroupPermissionsRequestListener {

    void onGroupPermissionsRequestResult(GroupPermissionsResult results);
}
