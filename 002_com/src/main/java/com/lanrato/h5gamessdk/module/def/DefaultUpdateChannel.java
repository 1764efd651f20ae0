/*
 * Shows the update dialog unless the update is of type 0 and its id was saved as not to be
 * reminded, and keeps that choice in a private preferences file. Only one ignored id is stored, so
 * marking a new id replaces the old one. The dialog it creates is kept so its visibility can be
 * checked later.
 */
package com.lanrato.h5gamessdk.module.def;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.model.UpdateConfig;
import com.lanrato.h5gamessdk.module.UpdateChannel;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;
import com.branefen.baselibs.utils.Logger;

/**
 * 默认更新
 */

public class DefaultUpdateChannel implements UpdateChannel, SQUpdateDialog.OnUpdateInterceptCallback {

    private static final String SP_FILE_NAME = "sq_update";
    private static final String KEY_DONT_REMIND_AGAIN = "dont_remind_again";

    private SQUpdateDialog updateDialog;

    @Override
    public void showUpdateDialog(Context context, UpdateConfig updateConfig) {
        // Only type 0 updates can be skipped; any other type shows the dialog even if its id was
        // marked.
        if (updateConfig.getUpdateType() == 0 && isDontRemindAgain(context, updateConfig.getUpdateId())) {
            Logger.w("不再提醒更新: " + updateConfig.getUpdateId());
            return;
        }

        updateDialog = new SQUpdateDialog(context, updateConfig, this);
        updateDialog.show();
    }

    @Override
    public boolean isUpdateDialogShowed() {
        // Returns false before the first dialog is created.
        return updateDialog != null && updateDialog.isShowing();
    }

    private SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isDontRemindAgain(Context context, String updateId) {
        // A null default means nothing has ever been marked, which returns false before any
        // comparison.
        final String ignoreUpdateId = getSharedPreferences(context).getString(KEY_DONT_REMIND_AGAIN, null);
        if (ignoreUpdateId == null) {
            return false;
        }
        return TextUtils.equals(ignoreUpdateId, updateId);
    }

    @Override
    public void setDontRemindAgain(Context context, String updateId) {
        getSharedPreferences(context).edit().putString(KEY_DONT_REMIND_AGAIN, updateId).apply();
    }

    @Override
    public boolean onIntercept(UpdateConfig updateConfig) {
        return false;
    }
}
