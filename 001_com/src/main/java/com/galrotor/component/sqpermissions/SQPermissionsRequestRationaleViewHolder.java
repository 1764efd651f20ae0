/*
 * Builds the view shown while permissions are requested. It is a centered TextView that fills a
 * named string resource with short permission names, and no view is built when the holder is
 * disabled.
 */
package com.galrotor.component.sqpermissions;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.base.permissions.PermissionsRequestRationaleViewHolder;

/**
 * 申请权限时的说明：一段文字，说明要申请的权限
 */
public class SQPermissionsRequestRationaleViewHolder implements PermissionsRequestRationaleViewHolder {

    private final boolean enabled;

    /**
     * @param enabled false 时不显示说明
     */
    public SQPermissionsRequestRationaleViewHolder(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public View createView(Context context, String[] permissions) {
        if (!enabled) {
            return null;
        }
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            // Only the part after the last dot is kept, so android.permission.CAMERA shows as
            // CAMERA. A name without a dot stays whole because lastIndexOf gives -1.
            names.append(permission.substring(permission.lastIndexOf('.') + 1));
        }
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The resource id is looked up by name at run time, and the comma-joined names fill its
        // format argument.
        textView.setText(context.getString(
                ResourceUtils.getStringId(context, "sq_permissions_request_rationale"), names));
        return textView;
    }
}
