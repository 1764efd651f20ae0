/*
 * Abstract receiver for update-download progress: Downloader calls onStart when it enqueues a
 * task, onUpdate when the downloaded byte count changes, onPause on a paused status, and
 * onComplete or onError when the task ends.
 */
package com.lanrato.h5gamessdk.download;

public abstract class DownloadListener {
    public static final int UPDATE = 1;
    public static final int EXIST_FULL_APK = 101;  //apk已存在
    public static final int UNKNOW_ERROR = 100;  //未知错误
    public static final int GET_APK_SIZE_FAIL = 102;  //获取远程文件大小失败
    public static final int CREATE_APK_FILE_FAIL = 103;  //创建本地文件失败
    public static final int NETWORK_UNAVAILABLE_ERROR = 104;  //网络不可用

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onError();

    public abstract void onUpdate(long downloadSize, long totalSize);

    public abstract void onComplete();


}
