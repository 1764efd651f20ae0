/*
 * Holds one shared OkHttp client with 30-second connect and read timeouts, downloads
 * asynchronously and saves through the FileUtils made for the latest context. Every outcome,
 * including an empty URL, a bad URL, a network failure or a body that cannot be decoded, ends in
 * one listener call on the main thread through answer.
 */
package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.game.usdk.xutils.http.net.NetworkUtils;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DigestUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image off the main thread, saves it through FileUtils and answers on the main
 * thread with the bitmap (null on failure) and the local file path ("" when it was not saved).
 */
public class ImageDownLoader {

    public interface OnImageLoaderListener {
        void onImageLoaded(Bitmap bitmap, String path);
    }

    /**
     * One instance for the process, created lazily under the class lock in getInstance.
     */
    private static ImageDownLoader instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private FileUtils fileUtils;

    private ImageDownLoader() {
    }

    /**
     * The loader saves with the context of the latest call (FileUtils writes only for an Activity).
     */
    public static synchronized ImageDownLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageDownLoader();
        }
        // A null context keeps the previous context and FileUtils, so a non-null context must have
        // been passed at least once for anything to be saved.
        if (context != null) {
            instance.context = context;
            instance.fileUtils = new FileUtils(context);
        }
        return instance;
    }

    public void downloadImage(String url, OnImageLoaderListener listener) {
        // Saves into the app's cache rather than the public Pictures folder.
        load(url, listener, false);
    }

    /**
     * @param isForceSave2SDCard save into the public Pictures folder instead of the app's cache
     */
    public void load(final String url, final OnImageLoaderListener listener, final boolean isForceSave2SDCard) {
        if (TextUtils.isEmpty(url)) {
            answer(listener, null, "");
            return;
        }
        // The current context and saver are copied before the asynchronous call, so a getInstance
        // call during the download does not change where this image is saved.
        final Context saveContext = context;
        final FileUtils saver = fileUtils;
        Request request;
        // Request.Builder.url throws IllegalArgumentException for a malformed URL; catching it
        // gives the listener a null bitmap instead of letting the call throw.
        try {
            request = new Request.Builder().url(NetworkUtils.serverUrl(url)).build();
        } catch (Exception e) {
            LoggerU.e("image url error:" + url);
            answer(listener, null, "");
            return;
        }
        // enqueue runs the callbacks on an OkHttp worker thread, which is why answer posts to the
        // main handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LoggerU.e("image download failed:" + url + ", " + e.getMessage());
                answer(listener, null, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = null;
                String path = "";
                try {
                    // A status that is not 2xx or a missing body leaves bitmap null, and
                    // BitmapFactory also returns null for bytes that are not an image; in either
                    // case nothing is saved and path stays "".
                    if (response.isSuccessful() && response.body() != null) {
                        byte[] bytes = response.body().bytes();
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                    if (bitmap != null && saver != null) {
                        // The file name comes from DigestUtil.md5 of the URL. A failed save keeps
                        // the decoded bitmap, so the listener can get a bitmap with an empty path.
                        path = saver.saveBitmap(saveContext, DigestUtil.md5(url), bitmap, isForceSave2SDCard);
                    }
                } catch (Exception e) {
                    LoggerU.e("image save failed:" + url + ", " + e.getMessage());
                } finally {
                    // Closing in finally releases the connection even when reading or saving
                    // throws.
                    response.close();
                }
                answer(listener, bitmap, path);
            }
        });
    }

    private void answer(final OnImageLoaderListener listener, final Bitmap bitmap, final String path) {
        // With a null listener the result is dropped and nothing is posted.
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onImageLoaded(bitmap, path);
            }
        });
    }
}
