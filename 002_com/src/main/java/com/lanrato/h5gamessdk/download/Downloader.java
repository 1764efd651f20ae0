/*
 * Downloads an update APK through the system DownloadManager and then starts its install. The
 * constructor restores the last task id from DBUtil storage and queries that task only when the
 * stored URL and version match. It then registers a completion receiver and a content observer.
 * Queries are posted to a main-looper handler, which maps each status to DownloadListener calls
 * and to the downloadStatus, isDownloading and isComplete flags. down() reads those flags to
 * choose between installing the finished file and starting a new download.
 */
package com.lanrato.h5gamessdk.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrato.h5gamessdk.view.SQAlertDialog;
import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.DBUtil;
import com.branefen.baselibs.utils.Logger;
import com.galrotor.component.sqfileprovider.SQFileProvider;

import java.io.File;

/**
 * 自动下载安装包
 */
public class Downloader {

    /**
     * Download provider URI watched by the content observer; any change under it or its
     * descendants triggers a fresh query of the saved task.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private DownloadManager downloadmanager = null;
    private Context context;
    private String downloadUrl;
    private String downloadVersion;
    private Handler handler;
    private long totalSize;
    private long downloadSize;
    private DownloadListener downloadListener;
    /**
     * Storage file and keys that let the task id, URL, file name and version survive across
     * instances; the constructor and installApk read them back.
     */
    private String DB_DOWNLOAD = "sdk_sq_db_download"; //数据库文件名
    private String KEY_DOWNLOAD_ID = "sdk_sq_key_downloadId"; //key：当前下载任务ID
    private String KEY_DOWNLOAD_URL = "sdk_sq_key_download_url"; //key：url
    private String KEY_DOWNLOAD_NAME = "sdk_sq_key_download_name"; //key：文件名称
    private String KEY_DOWNLOAD_VERSION = "sdk_sq_key_download_version"; //key：下载任务版本
    private DownloadChangeObserver downloadObserver;
    private DownloadManagerPro downloadManagerPro;
    private int downloadType = 1;
    /**
     * Id of the current DownloadManager task; 0 or less means none, and updateView then does
     * nothing.
     */
    private long downloadId = 0;
    private boolean isDownloading = false;
    private boolean isComplete = false;
    /**
     * Replaced by a timestamped name in realDown and reloaded from storage before installing.
     */
    private String download_file_name = "sdk_sq_update_temp.apk"; //download and install
    /**
     * Last status seen by callbackByStatus or the receiver; down() installs only when this is
     * STATUS_SUCCESSFUL and isComplete is set.
     */
    private int downloadStatus = DownloadManager.STATUS_PENDING;


    public Downloader(Context context, String url, String downloadVersion) {
        this.context = context;
        this.downloadUrl = url;
        this.downloadVersion = downloadVersion;
        downloadmanager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManagerPro = new DownloadManagerPro(downloadmanager);
        // Runs on the main looper so listener calls and toasts happen on the UI thread, even
        // though the observer is notified without a handler.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Fields as packed by updateView: arg1 is downloaded bytes, arg2 is total bytes,
                // and obj is the status boxed as an Integer.
                long downloadSize = msg.arg1;
                long totalSize = msg.arg2;
                int status = (int) msg.obj;
                Logger.d("downloadSize:" + downloadSize + ",totalSize:" + totalSize + ",status:" + status);
                callbackByStatus(status, downloadSize, totalSize);
            }
        };
        downloadId = DBUtil.getLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID);
        // Only a task started for the same URL and version is queried here; otherwise the saved id
        // is kept but not queried at construction.
        if (isSameDownloadUrl(url) && isSameUpdateVersion(downloadVersion)) {
            updateView();
        }
        registerObserver();
    }

    private void callbackByStatus(int downloadStatus, long downloadSize, long totalSize) {
        if (downloadStatus == 0) { //文件被删除
            // A vanished task is ignored while nothing has started or after it already failed.
            // Otherwise the user is told, and the status is rewritten to failed, so a second 0
            // status is then ignored.
            if (this.downloadStatus == DownloadManager.STATUS_PENDING) {
                return;
            }
            if (this.downloadStatus == DownloadManager.STATUS_FAILED) {
                return;
            }
            CommonUtils.showToast(context, "更新文件已被删除。");
            downloadStatus = DownloadManager.STATUS_FAILED;
        }
        // Stored before dispatch so down() and the checks above see the latest state.
        this.downloadStatus = downloadStatus;
        switch (downloadStatus) {
            case DownloadManager.STATUS_PENDING:
                Log.v("downloader", "STATUS_PENDING");
                break;
            case DownloadManager.STATUS_RUNNING:
                Log.v("downloader", "STATUS_RUNNING");
                if (this.downloadSize == downloadSize) { //进度是否发生变化
                    return;
                }
                // A query reporting 1024 bytes twice calls onUpdate once; the cached sizes change
                // only when the count moves.
                this.downloadSize = downloadSize;
                this.totalSize = totalSize;
                downloadListener.onUpdate(downloadSize, totalSize);
                break;
            case DownloadManager.STATUS_PAUSED:
                Log.v("downloader", "STATUS_PAUSED");
                downloadListener.onPause();
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                Log.v("downloader", "下载完成");
                isComplete = true;
                isDownloading = false;
                downloadListener.onComplete();
                break;
            case DownloadManager.STATUS_FAILED:
                Log.v("downloader", "STATUS_FAILED");
                // The failed task is removed from DownloadManager and isDownloading is cleared, so
                // the next down() can enqueue a fresh task.
                downloadmanager.remove(downloadId);
                isComplete = false;
                isDownloading = false;
                downloadListener.onError();
                break;
        }
    }

    /**
     * 下载
     */
    public void down() {
        Logger.i("call down(), downloadStatus:" + downloadStatus + ", isComplete:" + isComplete);
        // A finished download is installed from the stored file name instead of being fetched
        // again. If the status is successful but isComplete is unset, nothing starts and only the
        // observer registration below runs.
        if(downloadStatus == DownloadManager.STATUS_SUCCESSFUL){
            if(isComplete){
                download_file_name  = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
                Logger.i("download file:" + download_file_name);
                installApk();
                return;
            }
        }else{
            if (NetworkUtils.getNetWorkType(context) != 1) { //非wifi时计费网络提示弹框
                // On a non-wifi network the download starts only if the user confirms; cancel just
                // closes the dialog.
                new SQAlertDialog(context)
                        .setTitle("温馨提示")
                        .setMessage("当前处于2G/3G/4G网络，下载将耗费流量\n是否继续下载？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                realDown();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                realDown();
            }
        }
        // Has an effect only the first time, because registerObserver returns early once an
        // observer exists.
        registerObserver();
    }

    private void realDown() {
        // Keeps this instance from enqueuing a second task while its own task is still running.
        if (isDownloading) {
            CommonUtils.showToast(context, "下载更新中，请耐心等待。");
            return;
        }
        Uri uri = Uri.parse(downloadUrl);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdir();//创建文件夹
        // A new timestamped name each time keeps a fresh download from reusing an older file's
        // name in the same folder.
        download_file_name = context.getPackageName() +"_" +System.currentTimeMillis() + ".apk";
        Logger.i("开始下载操作:" + download_file_name);
        downloadListener.onStart();
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)// 设置下载条件 wifi和移动网络
                .setAllowedOverRoaming(false) // 不允许漫游下载
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)// 通知栏显示下载进度
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, download_file_name);//文件名称
        // enqueue returns the task id that the observer, the receiver and later instances use to
        // query this download.
        long downloadId = downloadmanager.enqueue(request);
        this.downloadId = downloadId;
        // Saving the id, URL, name and version lets a later Downloader for the same URL and
        // version resume reporting, and lets installApk find the file.
        DBUtil.setLong(context, DB_DOWNLOAD, KEY_DOWNLOAD_ID, downloadId); //download_id
        DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL, downloadUrl);
        DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME, download_file_name);
        DBUtil.setString(context, DB_DOWNLOAD, KEY_DOWNLOAD_VERSION, downloadVersion);
        isDownloading = true;
    }

    private void registerObserver() {
        if (downloadObserver != null) { // 已注册
            return;
        }
        // 注册广播监听系统的下载完成事件。
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context rather than on the context that was passed in.
        context.getApplicationContext().registerReceiver(downloadCompleteReceiver, intentFilter);
        if (downloadObserver == null) {
            // A null handler makes onChange run on the notifying thread; updateView then hands the
            // result to the main-looper handler.
            downloadObserver = new DownloadChangeObserver(null);
        }
        // 注册内容观察者，用于实时查看下载进度 observer our download progress
        context.getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }

    private void updateView() {
        // No task has been saved or enqueued yet.
        if (downloadId <= 0) {
            return;
        }
        // Indices 0 and 1 are sent as byte counts and index 2 as the status, matching what
        // handleMessage unpacks.
        int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
        handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    // 广播监听下载完成
    private final BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            long download_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            Log.e("downloader", "下载完成：" + download_id + ",action:" + intent.getAction());

            // The extra defaults to 0, so a broadcast without an id is dropped.
            if (download_id <= 0) {
                return;
            }
            // The status is queried for the id carried by the broadcast.
            int download_status = downloadManagerPro.getStatusById(download_id);
            if (downloadListener != null) {
                // Success installs at once. Any other final status resets downloadStatus to
                // pending, so a later down() downloads again instead of trying to install.
                boolean success = download_status == DownloadManager.STATUS_SUCCESSFUL;
                if (success) {
                    downloadStatus = DownloadManager.STATUS_SUCCESSFUL;
                    downloadListener.onComplete();
                    installApk();
                } else {
                    downloadStatus = DownloadManager.STATUS_PENDING;
                    downloadListener.onError();
                }
                // Set after installApk has run, and, like the state changes above, applied only
                // when a listener is set.
                isComplete = success;
                isDownloading = false;
            }
        }
    };

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 比较下载任务版本号是否一致
     *
     * @param downloadVersion
     * @return
     */
    private boolean isSameUpdateVersion(String downloadVersion) {
        // A version different from the stored one means the saved task is not queried by the
        // constructor.
        String lastVersion = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_VERSION);
        boolean isSameVersion = lastVersion.equals(downloadVersion);
        Logger.i("[downloader] isSameUpdateVersion:" + isSameVersion + "\n ,lastUrl:" + lastVersion + "\n ,newUrl:" + downloadVersion);
        return isSameVersion;
    }

    /**
     * Check the downloadUrl from last download query
     *
     * @param downloadUrl
     * @return
     */
    private boolean isSameDownloadUrl(String downloadUrl) {
        // Same comparison as isSameUpdateVersion but for the URL; the constructor needs both to
        // match.
        String url = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_URL);
        boolean isSame = url.equals(downloadUrl);
        Logger.i("[downloader] isSameDownloadUrl:" + isSame + "\n ,lastUrl:" + url + "\n ,newUrl:" + downloadUrl);
        return isSame;
    }


    /**
     * Used by the next realDown; the stored URL changes only when a task is enqueued.
     */
    public void setDownloadUrl(String newUrl) {
        this.downloadUrl = newUrl;
    }


    public void setDownloadVersion(String downloadVersion) {
        this.downloadVersion = downloadVersion;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * Each change in the downloads provider re-queries the saved task through updateView.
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

    private void installApk() {
        Log.i("downloader", "start installApk");
        // Reloads the stored name, so the file installed comes from the last enqueued task, even
        // in a new instance.
        download_file_name = DBUtil.getString(context, DB_DOWNLOAD, KEY_DOWNLOAD_NAME);
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String filePath = folder + File.separator + download_file_name;
        File installFile = new File(filePath);
        Logger.i("[downloader] installApk filePath:" + installFile.getAbsolutePath());
        if(installFile.exists()){
            try {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // NEW_TASK is required because the context may not be an activity.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri fileUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    String providerName = SQFileProvider.getAuthority(context);
                    fileUri = SQFileProvider.getUriForFile(context, providerName, installFile);
                } else {
                    fileUri = Uri.fromFile(installFile);
                }

                install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
                // If the installer cannot be started, the user is told to install from the
                // downloads app.
                CommonUtils.showToast(context, "更新已完成，请打开下载器安装最新游戏包。");
            }
        } else{
            Log.e("downloader", "file not exit ! download retry! " );
            CommonUtils.showToast(context, "文件不存在，将重新下载。");
            // For a missing file, the state is reset so down() skips the install branch and starts
            // a new download, including the mobile-data prompt.
            downloadStatus = DownloadManager.STATUS_PENDING;
            isComplete = false;
            down();
        }

    }


}
