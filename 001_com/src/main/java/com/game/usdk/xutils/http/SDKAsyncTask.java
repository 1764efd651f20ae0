package com.game.usdk.xutils.http;

import android.os.AsyncTask;

/**
 * A background task for one request: doInBackground runs on a pool thread, the other steps on the
 * main thread.
 */
@SuppressWarnings("deprecation")
public abstract class SDKAsyncTask extends AsyncTask<String, Void, String> {

    public void asyncExecute(String... params) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
