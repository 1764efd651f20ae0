/*
 * Gives static access to one UpdateChannel, which shows update dialogs and keeps a per-update
 * "don't remind again" flag. The channel is loaded lazily from a class named in the app's manifest
 * meta-data, with DefaultUpdateChannel as the fallback. Every method that uses the channel calls
 * ensureUpdateChannel first, so the channel is built on first use. checkUpdateState holds its
 * callback back while a dialog is showing, and notifyCancelUpdate delivers it later.
 */
package com.lanrato.h5gamessdk.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanrato.h5gamessdk.model.UpdateConfig;
import com.lanrato.h5gamessdk.module.UpdateChannel;
import com.lanrato.h5gamessdk.module.def.DefaultUpdateChannel;
import com.branefen.baselibs.utils.Logger;

public class UpdateManager {
    private static final String KEY_UPDATE_CHANNEL = "sq_update_channel";
    private static UpdateChannel updateChannel = null;
    private static OnUpdateStateCallback updateStateCallback;
    private static final String TAG = UpdateManager.class.getSimpleName();

    public interface OnUpdateStateCallback {
        void onNoUpdateOrUpdateCancel();
    }

    private static void ensureUpdateChannel() {
        if (updateChannel != null) {
            return;
        }
        try {
            Context context = SDKAppManager.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 128);
            String className = appInfo.metaData.getString(KEY_UPDATE_CHANNEL);
            if (className != null) {
                Class<?> clazz = Class.forName(className);
                Object object = clazz.newInstance();
                updateChannel = (UpdateChannel) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure above falls through to the default channel: no meta-data bundle, an unknown
        // class, no usable no-arg constructor, or a class that is not an UpdateChannel.
        if (updateChannel == null) {
            updateChannel = new DefaultUpdateChannel();
        }
    }

    public static boolean isUpdateDialogShowed() {
        ensureUpdateChannel();
        return updateChannel.isUpdateDialogShowed();
    }

    /**
     * While a dialog is showing, the callback is stored, replacing any earlier one, and runs only
     * when notifyCancelUpdate is called. Otherwise it runs at once.
     */
    public static void checkUpdateState(OnUpdateStateCallback callback) {
        if (isUpdateDialogShowed()) {
            Logger.e("当前处于更新状态");
            updateStateCallback = callback;
            return;
        }
        callback.onNoUpdateOrUpdateCancel();
    }

    /**
     * Copies the arguments into an UpdateConfig and hands it to the channel without checking them.
     */
    public static void showUpdateDialog(Context context, String updateId, String updateMsg, String updateUrl, String updateVersion, int downloadWay, int updateType, int updateMethod) {
        ensureUpdateChannel();
        UpdateConfig updateConfig = new UpdateConfig();
        updateConfig.setUpdateId(updateId);
        updateConfig.setUpdateUrl(updateUrl);
        updateConfig.setUpdateMsg(updateMsg);
        updateConfig.setUpdateVersion(updateVersion);
        updateConfig.setDownloadWay(downloadWay);
        updateConfig.setUpdateType(updateType);
        updateConfig.setUpdateMethod(updateMethod);
        updateChannel.showUpdateDialog(context, updateConfig);
        Logger.printDebugLog(TAG, "message: " + updateMsg + ", url:" + updateUrl);
    }

    public static boolean isDontRemindAgain(Context context, String updateId) {
        ensureUpdateChannel();
        return updateChannel.isDontRemindAgain(context, updateId);
    }

    public static void setDontRemindAgain(Context context, String updateId) {
        ensureUpdateChannel();
        updateChannel.setDontRemindAgain(context, updateId);
    }

    /**
     * The stored callback is cleared before it runs, so each stored callback runs at most once.
     */
    public static void notifyCancelUpdate() {
        Logger.i("通知取消更新");
        OnUpdateStateCallback onUpdateStateCallback = updateStateCallback;
        updateStateCallback = null;
        if (onUpdateStateCallback != null) {
            onUpdateStateCallback.onNoUpdateOrUpdateCancel();
        }
    }
}
