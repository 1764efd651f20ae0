package com.lanrato.h5gamessdk.download;

import android.app.DownloadManager;

/**
 * Reads the progress and status of a download from the system DownloadManager, as the SDK's own
 * com.game.usdk.xutils.tools.download.DownloadManagerPro does.
 */
public class DownloadManagerPro extends com.game.usdk.xutils.tools.download.DownloadManagerPro {

    public DownloadManagerPro(DownloadManager downloadManager) {
        super(downloadManager);
    }

    public int getStatusById(long downloadId) {
        return getBytesAndStatus(downloadId)[2];
    }
}
