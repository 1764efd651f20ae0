package com.galrotor.base.permissions;

import android.content.Context;
import android.view.View;

/**
 * 提供申请权限时向用户说明用途的视图
 */
public interface PermissionsRequestRationaleViewHolder {

    /**
     * 返回 null 时不显示说明
     */
    View createView(Context context, String[] permissions);
}
