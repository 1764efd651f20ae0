/*
 * Contract for showing an update dialog, checking whether it is visible, and storing a per-update
 * "do not remind again" flag keyed by update id.
 */
package com.lanrato.h5gamessdk.module;

import android.content.Context;

import com.lanrato.h5gamessdk.model.UpdateConfig;

/**
 * 更新控制器
 */
public interface UpdateChannel {

    boolean isUpdateDialogShowed();

    void showUpdateDialog(Context context, UpdateConfig updateConfig);

    boolean isDontRemindAgain(Context context, String updateId);
    void setDontRemindAgain(Context context, String updateId);

}
