/*
 * Stand-in for the TapTap update SDK (com.taptap.services.update): shows a dialog offering the
 * update of this app in the TapTap store. "更新" opens the store page of the app's package,
 * "取消" answers onCancel on the given callback.
 */
package com.taptap.services.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

public class TapUpdate {

    public static void updateGame(final Activity activity, final TapUpdateCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("TapTap")
                .setMessage("前往 TapTap 更新 " + activity.getPackageName())
                .setCancelable(false)
                .setPositiveButton("更新", (dialog, which) -> {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .show();
    }
}
