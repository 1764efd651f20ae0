/*
 * Groups static device and UI helpers called from the game: device ID, safe-area and disk queries,
 * clipboard, vibration, toasts, alerts, splash, store pages, URLs, APK install and process
 * restart. Every helper resolves its context through ActivityMgr.getActivity() at call time. Two
 * static fields carry state between calls: splashStartTime, written by showSplash and read by
 * getSplashTime, and alerting, which allows one alert dialog at a time. Install failures are
 * reported to the game through the nested ApkInstallErrorListener, and UI work is posted with
 * runOnUiThread.
 */
package com.selvinex.unity.plugin;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.selvinex.sdk.model.ReturnData;
import com.selvinex.sdk.utils.GUtils;
import com.selvinex.sdk.utils.ResUtil;
import com.selvinex.sdk.utils.YqLog;
import com.selvinex.unity.SplashActivity;
import com.selvinex.unity.SplashCnActivity;
import com.selvinex.unity.utils.MessageUtils;
import com.selvinex.unity.utils.SplashHelper;
import com.selvinex.unity.utils.ToastHelper;
import com.yq.sdk.installapk.IApkInstallErrorListener;
import com.yq.sdk.installapk.InstallAPK;
import com.yq.sdk.installapk.InstallHelper;
import com.yq.sdk.installapk.OpenAppStore;
import com.dratavan.game.NotchUtil;

import java.io.File;
import java.io.RandomAccessFile;

import org.json.JSONObject;

public class DeviceMgr {
    private static final String TAG = "DeviceMgr";
    /**
     * Set on the calling thread before the dialog is posted and cleared only by the dialog's
     * button, so repeat calls in between are dropped.
     */
    private static boolean alerting = false;
    /**
     * Epoch milliseconds of the last showSplash call; stays 0 if the splash was never shown.
     */
    private static long splashStartTime = 0;

    public static String GetDeviceID() {
        return GUtils.newId(ActivityMgr.getActivity());
    }

    /**
     * Builds a JSON object of string values. For example, a 1080x2340 notched screen with an
     * 80-pixel status bar gives width "1080", height "2340", left, right and bottom "0", and top
     * "80". Without a notch, all four insets stay "0".
     */
    public static String appSafeArea() {
        JSONObject jsonObject = new JSONObject();
        DisplayMetrics dm = ActivityMgr.getActivity().getResources().getDisplayMetrics();
        try {
            jsonObject.put("width", dm.widthPixels + "");
            jsonObject.put("height", dm.heightPixels + "");
            jsonObject.put("left", "0");
            jsonObject.put("right", "0");
            jsonObject.put("bottom", "0");
            jsonObject.put("top", "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the top inset is ever changed, and only on screens NotchUtil reports as notched.
        if (NotchUtil.IsNotchScreen(ActivityMgr.getActivity())) {
            try {
                jsonObject.put("top", NotchUtil.getStatusBarHeight(ActivityMgr.getActivity()) + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    public static void copyClipboard(String clipString) {
        try {
            ClipboardManager clipboard = (ClipboardManager) ActivityMgr.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", clipString);
            clipboard.setPrimaryClip(clip);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the same builder as installAPK, with the URL as the APK path. An exception from the
     * chain is reported through the listener as error -1, i.e. code 114 to the game.
     */
    public static void downloadApk(String apkUrl) {
        ApkInstallErrorListener errorListener = new ApkInstallErrorListener();
        try {
            InstallAPK.Builder.builder().setActivity(ActivityMgr.getActivity()).setApkPath(apkUrl)
                    .setErrorListener(errorListener)
                    .installApk();
        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onError(-1);
        }
    }

    /**
     * Returns bytes free on external storage as a decimal string, or "-1" when it is not mounted.
     * For example, 1,000,000 available blocks of 4096 bytes give "4096000000", logged as 4000000
     * KB. Below API 18 both factors stay 0, so the result is "0".
     */
    public static String getFreeDiskSpace() {
        long freeSpace = -1;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = 0;
            long availableBlocks = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            }
            freeSpace = availableBlocks * blockSize;
            YqLog.d("可用的block数目：:" + availableBlocks + ",剩余空间:" + freeSpace / 1024 + "KB");
        } else {
            YqLog.d("未挂载");
        }
        return String.valueOf(freeSpace);
    }

    /**
     * Returns the recorded start time itself, not the elapsed time; the elapsed milliseconds are
     * only logged.
     */
    public static String getSplashTime() {

        long endTime = System.currentTimeMillis();
        long useTime = endTime - splashStartTime;
        YqLog.d("===getSplashTime -> startTime：" + splashStartTime + " now：" + endTime + " -> " + useTime);
        return String.valueOf(splashStartTime);
    }

    /**
     * 获取总内存
     *
     * @return
     */
    private static int getTotalMemory() {
        // Fallback used when /proc/meminfo cannot be read or parsed.
        int totalMemory = 1000;
        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
            // The first line has the form "MemTotal: 3906744 kB". Splitting at " kB" and then at
            // spaces leaves the number as the last token, and integer division by 1024 gives 3815
            // (MB) before Math.round sees it.
            String load = reader.readLine();
            String[] totrm = load.split(" kB");
            String[] trm = totrm[0].split(" ");
            totalMemory = Integer.parseInt(trm[trm.length - 1]);
            totalMemory = Math.round(totalMemory / 1024);

        } catch (Exception e) {
            e.printStackTrace();
        }
        YqLog.d("totalMemory: " + totalMemory);
        return totalMemory;
    }

    /**
     * 获取应用版本号
     *
     * @return
     */
    private static String getVersionName() {
        PackageManager manager = ActivityMgr.getActivity().getPackageManager();
        String version;
        try {
            PackageInfo info = manager.getPackageInfo(ActivityMgr.getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback version when the package lookup fails.
            version = "1.0.0.0";
        }

        YqLog.d("version: " + version);
        return version;
    }

    public static void hideSplash() {
        YqLog.d("===hideSplash");
        SplashHelper.hideSplash(ActivityMgr.getActivity());
    }

    /**
     * The listener is used only for exceptions thrown synchronously by InstallHelper, reported as
     * -1.
     */
    public static void installAPK(String apkPath) {
        ApkInstallErrorListener errorListener = new ApkInstallErrorListener();
        try {
            InstallHelper.installAPK(ActivityMgr.getActivity(), null, apkPath);
        } catch (Exception e) {
            e.printStackTrace();
            errorListener.onError(-1);
        }
    }

    /**
     * Returns the text of the first item in the primary clip, or an empty string when there is no
     * clipboard, no clip, no items, empty text or any exception.
     */
    public static String invokeClipboard() {
        try {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) ActivityMgr.getActivity().getApplication().getSystemService(Context.CLIPBOARD_SERVICE);

            if (myClipboard != null) {
                if (myClipboard.hasPrimaryClip()) {
                    if (myClipboard.getPrimaryClip() != null) {
                        if (myClipboard.getPrimaryClip().getItemCount() > 0) {
                            String str = String.valueOf(myClipboard.getPrimaryClip().getItemAt(0).getText());
                            if (!TextUtils.isEmpty(str)) {
                                return str;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void jumpToComment() {
        OpenAppStore.jump2Comment(ActivityMgr.getActivity());
    }

    public static void keepScreenOn(final boolean b) {
        // Window flags are changed on the UI thread; the call itself returns at once.
        ActivityMgr.getActivity().runOnUiThread(() -> {
            Log.d("keepScreenOn", "=======需要设置的状态=========: " + b);
            Window win = ActivityMgr.getActivity().getWindow();
            if (b) {
                win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                win.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void launchMarket(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String marketPackage = jsonObject.optString("marketPkg", "");
            String appPackage = jsonObject.optString("appPkg", "");
            appPackage = TextUtils.isEmpty(appPackage) ? ActivityMgr.getActivity().getPackageName() : appPackage;
            InstallHelper.launchAppDetail(ActivityMgr.getActivity(), appPackage, marketPackage);

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the ApkInstallMgr version, a failure is recorded in ReturnData with code 112
            // instead of a callback.
            ReturnData.setResultFailed(112, e.getMessage());

        }
    }

    public static void openAppStore() {
        OpenAppStore.openAppStore(ActivityMgr.getActivity(), ActivityMgr.getActivity().getPackageName());
    }

    /**
     * Returns true once startActivity returns without throwing; an exception, such as no app
     * handling the URL, is printed and gives false.
     */
    public static boolean openURL(String url) {
        boolean result = false;
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            ActivityMgr.getActivity().startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return result;
    }


    public static void restartGameActivity() {

        // Starts the splash activity in a new task, flagged as a restart, and then kills the
        // current process. The start must come first, because nothing runs after killProcess.
        Intent i = new Intent(ActivityMgr.getActivity(), SplashActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("isRestart", true);
        ActivityMgr.getActivity().startActivity(i);
        ActivityMgr.getActivity().overridePendingTransition(0, 0);
        Process.killProcess(Process.myPid());
    }
    /**
     * Same restart sequence, but through SplashCnActivity.
     */
    public static void restartGameCnActivity() {

        Intent i = new Intent(ActivityMgr.getActivity(), SplashCnActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("isRestart", true);
        ActivityMgr.getActivity().startActivity(i);
        ActivityMgr.getActivity().overridePendingTransition(0, 0);
        Process.killProcess(Process.myPid());
    }

    public static void showAlert(final String msg) {
        if (alerting) {
            return;
        }
        alerting = true;
        ActivityMgr.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String okStr = "ok";
                try {
                    // Looks up the button and title strings by resource name; if either lookup
                    // fails, the English defaults "ok" and "Tips" are used.
                    int okStrId = ResUtil.getString( "yq_dialog_text_14");
                    okStr = ActivityMgr.getActivity().getResources().getString(okStrId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                String tipStr = "Tips";
                try {
                    int tipStrId = ResUtil.getString("yq_dialog_text_13");
                    tipStr = ActivityMgr.getActivity().getResources().getString(tipStrId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                AlertDialog alertDialog = new AlertDialog.Builder(ActivityMgr.getActivity()).create();
                alertDialog.setTitle(tipStr);
                // The dialog cannot be dismissed by back or outside taps, so its button is the
                // only path that clears alerting.
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.setButton(okStr, (dialog, which) -> alerting = false);
                alertDialog.show();
            }
        });
    }

    public static void showSplash() {

        YqLog.d("===showSplash");
        // Recorded before the splash is shown; getSplashTime returns this value.
        splashStartTime = System.currentTimeMillis();
        SplashHelper.showSplash(ActivityMgr.getActivity());
    }

    /**
     * 显示Toast
     * @param msg
     */
    public static void showToast(final String msg) {
        // Posted to the UI thread so it can be called from any thread.
        ActivityMgr.getActivity().runOnUiThread(new Runnable() {//使子线程运行在主线程中
            @Override
            public void run() {
                ToastHelper.showShort(ActivityMgr.getActivity(), msg);
            }
        });
    }

    public static void showToastId(final int messageId) {
        ActivityMgr.getActivity().runOnUiThread(new Runnable() {//使子线程运行在主线程中
            @Override
            public void run() {
                ToastHelper.showShort(ActivityMgr.getActivity(), messageId);
            }
        });
    }

    public static void vibrate(int _milliseconds) {
        try {
            Vibrator vibrator = (Vibrator) ActivityMgr.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(_milliseconds);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports an install failure to the game with code 114, the fixed message "installErrorReturn"
     * and the error code as the third argument.
     */
    public static class ApkInstallErrorListener implements IApkInstallErrorListener {
        @Override
        public void onError(int i) {
            MessageUtils.OnSdkResultCallback(114, "installErrorReturn", String.valueOf(i));
        }
    }
}
