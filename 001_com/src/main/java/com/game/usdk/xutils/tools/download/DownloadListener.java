package com.game.usdk.xutils.tools.download;

/**
 * Progress of an update download.
 */
public interface DownloadListener {

    void onStart();

    void onUpdate(long downloaded, long total);

    void onPause();

    void onComplete();

    void onError();
}
