/*
 * Downloads an APK through the system DownloadManager and starts the installer when it finishes.
 * The download id, URL and file name are persisted with DBUtil, so a new instance can pick up
 * tracking and install a download an earlier one enqueued. A ContentObserver on the downloads URI
 * queries bytes and status on each change. It posts them to a main-thread Handler, which passes
 * them to callbackByStatus and from there to the DownloadListener. A completion broadcast triggers
 * installApk. setDownloadListener must be called before any status message is handled, because
 * callbackByStatus calls the listener without a null check.
 */
package com.game.usdk.download;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.game.usdk.weidget.GameUSDKCommonDialog;
import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.download.DownloadManagerPro;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.io.File;

public class Downloader {

    private static final int PERMISSION_REQUEST_CODE_DOWNLOAD_STORE = 199;

    /**
     * Changes anywhere under this URI, including child URIs, trigger updateView through
     * DownloadChangeObserver.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private Context context;
    private DownloadManager downloadmanager = null;
    /**
     * Zero or less means no download is known; updateView then does nothing.
     */
    private long downloadId;
    private DownloadManagerPro downloadManagerPro;
    private Handler handler;
    private String DB_DOWNLOAD = "sdk_db_download";
    private String KEY_DOWNLOAD_ID = "sdk_key_downloadId";
    private String KEY_DOWNLOAD_URL = "sdk_key_download_url";
    private String KEY_DOWNLOAD_NAME = "sdk_key_download_name";

    private boolean isDownloading = false;
    private boolean isComplete = false;

    /**
     * Last byte count reported in the RUNNING state; used to drop updates where the count did not
     * change.
     */
    private long downloadSize;
    private long totalSize;
    private String downloadUrl;
    private DownloadChangeObserver downloadObserver;

    /**
     * apk download name
     */
    private String download_file_name = "sdk_sq_update_temp.apk";
    /**
     * apk download status
     */
    private int downloadStatus = DownloadManager.STATUS_PENDING;

    private DownloadListener downloadListener;

    public Downloader(Context context, String downloadUrl) {
        downloadId = 0;
        this.context = context;
        this.downloadUrl = downloadUrl;
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);
        // The message carries arg1 = downloaded bytes, arg2 = total bytes and obj = boxed status,
        // as packed by updateView from getBytesAndStatus. Handling it on the main looper means
        // listener calls always run on the main thread, even though the observer fires elsewhere.
        this.handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int downloadSize = msg.arg1;
                int totalSize = msg.arg2;
                int status = (int) msg.obj;
                LoggerU.d("downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",status:" + status);
                callbackByStatus(status, downloadSize, totalSize);
            }

        };
        // 获取已下载的ID
        downloadId = DBUtil.getLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID);
        // The constructor posts the stored download's current state. It is handled later on the
        // main looper, so the listener must be set by then.
        updateView();
        registeObserver();
    }

    /**
     * Records the status first, so down() sees it even in cases that return early. Example: two
     * RUNNING updates at 1024 bytes give a single onUpdate call. FAILED removes the entry from
     * DownloadManager and clears both flags, so the next down() enqueues again.
     */
    private void callbackByStatus(int status, long downloadSize, long totalSize) {
        downloadStatus = status;
        switch (status) {
            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                break;
            case DownloadManager.STATUS_RUNNING:
                long _downloadSize = downloadSize;
                long _totalSize = totalSize;
                Log.v("downloader", "STATUS_RUNNING");
                if (this.downloadSize == downloadSize) {
                    return;
                }
                this.downloadSize = downloadSize;
                this.totalSize = totalSize;
                downloadListener.onUpdate(_downloadSize, _totalSize);
                break;
            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                downloadListener.onPause();
                break;
            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                downloadmanager.remove(downloadId);
                isComplete = false;
                isDownloading = false;
                downloadListener.onError();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                isComplete = true;
                isDownloading = false;
                downloadListener.onComplete();
                break;
        }
    }

    /**
     * install update apk
     */
    private void installApk() {
        Log.i("downloader", "start installApk");
        // The name is read back from storage because this instance may not be the one that
        // enqueued the download.
        download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
        String filePathStr = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + download_file_name;
        File file = new File(filePathStr);
        LoggerU.i("[downloader] installApk filePath:" + download_file_name);
        if (file.exists()) {
            try {
                // intent to install apk
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                Uri downloadFileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? downloadmanager.getUriForDownloadedFile(downloadId) : uri;
                intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(context, "更新已完成，请打开下载器安装最新游戏包。");
            }
        } else {
            Log.e("downloader", "file not exit ! download retry! ");
            // Resets to PENDING so the down() call below takes the download branch instead of
            // trying to install again.
            CommonUtils.showToast(context, "文件不存在，将重新下载。");
            isComplete = false;
            downloadStatus = DownloadManager.STATUS_PENDING;
            down();
        }
    }

    private boolean isDownloadUrlDiff(String nUrl) {
        // Compares the URL saved by the last realDown with the given one.
        String lastUrl = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL);
        boolean diff = !lastUrl.equals(nUrl);
        LoggerU.i("Downloader, isDownloadUrlDiff:" + diff + ",lastUrl:" + lastUrl + " = nurl:" + nUrl);
        return diff;
    }

    private boolean isSameDownloadUrl(String nUrl) {
        return !isDownloadUrlDiff(nUrl);
    }

    private void realDown() {
        // Without storage permission, this asks for it and re-enters realDown once it is granted.
        // Only the first result in the group is checked; denial just shows a toast.
        if (!SQPermissions.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            SQPermissions.requestStoragePermissions(context, PERMISSION_REQUEST_CODE_DOWNLOAD_STORE, new OnGroupPermissionsRequestListener() {
                @Override
                public void onGroupPermissionsRequestResult(GroupPermissionsResult groupPermissionsResult) {
                    switch (groupPermissionsResult.results[0]) {
                        case PackageManager.PERMISSION_GRANTED:
                            realDown();
                            break;
                        case PackageManager.PERMISSION_DENIED:
                            CommonUtils.showToast(context, "请前往手机-设置中开启存储权限。");
                            break;
                    }
                }
            });
        } else {
            // Blocks a second enqueue while this instance is downloading; the flag is cleared only
            // by a FAILED or SUCCESSFUL status.
            if (isDownloading) {
                CommonUtils.showToast(context, "下载更新中，请耐心等待。");
                return;
            }

            // check down_url
            Uri uri = Uri.parse(downloadUrl);
            String scheme = uri.getScheme();
            if (scheme == null || !scheme.equals("http") && !scheme.equals("https")) {
                CommonUtils.showToast(context, "文件格式错误，请检查配置。");
                return;
            }
            // create download folder
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            file.mkdir();
            // basic config
            download_file_name = context.getPackageName() + "_" + System.currentTimeMillis() + ".apk";
            LoggerU.i("开始下载操作:" + download_file_name);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // set allow download network
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            // download no roaming
            request.setAllowedOverRoaming(false);
            // set visiable to user
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // set download file path
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, download_file_name);
            // Persisting id, URL and name lets a later instance, through the constructor and
            // installApk, track and install this download.
            downloadId = downloadmanager.enqueue(request);
            DBUtil.setLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID, downloadId);
            DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL, downloadUrl);
            DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME, download_file_name);
            downloadListener.onStart();
            isDownloading = true;
        }
    }

    private void registeObserver() {
        // The non-null observer is the guard, so calls from both the constructor and down()
        // register the receiver and observer only once.
        if (downloadObserver != null) {
            return;
        }
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // A null handler means onChange is not tied to the main thread; updateView hands the
        // result to the main handler instead.
        downloadObserver = new DownloadChangeObserver(null);
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Does nothing unless a listener is set. Otherwise it reports completion, installs on
            // ACTION_DOWNLOAD_COMPLETE and marks the download complete.
            Log.e("downloader", "下载完成：" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) + ",action:" + intent.getAction());
            if (downloadListener != null) {
                downloadListener.onComplete();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    installApk();
                }
                isComplete = true;
            }
        }
    };

    private void updateView() {
        if (downloadId <= 0) {
            return;
        }
        // Index 0 holds downloaded bytes, index 1 total bytes and index 2 the status, matching how
        // the handler unpacks the message.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * start down
     */
    public void down() {
        // If the status is SUCCESSFUL but isComplete is false, nothing is started; only the
        // observer registration below runs.
        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {// install
            if (isComplete) {
                download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
                LoggerU.i("download file:" + download_file_name);
                installApk();
                return;
            }
        } else {
            int simpleNetWorkType = NetworkUtil.getSimpleNetWorkType(context);
            // Any network type other than 1 shows a confirmation dialog. The download starts only
            // if the user presses the second button; cancelling does nothing.
            if (simpleNetWorkType != 1) {// not wifi: ask before downloading
                final GameUSDKCommonDialog normalDialog = new GameUSDKCommonDialog(context);
                normalDialog.show();
                normalDialog.setTitle("温馨提示");
                normalDialog.setMessage("当前处于移动网络，下载将耗费流量\n是否继续下载？");
                normalDialog.setButton1("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                    }
                });
                normalDialog.setButton2("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        normalDialog.dismiss();
                        realDown();
                    }
                });
                normalDialog.setCancelable(true);
            } else {// no tips
                realDown();
            }
        }
        registeObserver();
    }

    /**
     * setDownloadUrl
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Any change under CONTENT_URI triggers a fresh status query for the stored download id.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }
}
