/*
 * One shared instance, built lazily with double-checked locking, keeps the application context and
 * a main-thread Handler. downloadImage starts a new thread per call with no queue or cache, so two
 * calls for one URL fetch and save it twice. saveBitmap runs only on that worker thread.
 */
package com.branefen.baselibs.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.branefen.baselibs.network.NetworkUtils;
import com.branefen.baselibs.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Downloads an image on a worker thread, saves it as a PNG in the app's pictures folder and
 * reports the bitmap and the saved file's path on the main thread (null, null when it failed).
 */
public class ImageDownLoader {

    private static final String TAG = "ImageDownLoader";
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ImageDownLoader sInstance;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnImageLoaderListener {
        void onImageLoaded(Bitmap bitmap, String url);
    }

    private ImageDownLoader(Context context) {
        // Keeping the application context rather than the caller's avoids holding an activity for
        // the singleton's lifetime.
        mContext = context.getApplicationContext();
    }

    /**
     * The context of the first call is the one kept, and later contexts are ignored.
     */
    public static ImageDownLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageDownLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageDownLoader(context);
                }
            }
        }
        return sInstance;
    }

    public void downloadImage(final String url, final OnImageLoaderListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String filePath = null;
                InputStream in = null;
                try {
                    in = NetworkUtils.getInstance().synGet(url);
                    // A null stream or an undecodable body leaves the bitmap null, so nothing is
                    // saved.
                    if (in != null) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    // If saving throws after decoding, the catch still lets the listener get the
                    // bitmap with a null path.
                    if (bitmap != null) {
                        filePath = saveBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Logger.i(TAG, "downloadImage " + url + " -> " + filePath);
                final Bitmap result = bitmap;
                final String path = filePath;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener still runs the download and the save, and only the
                        // callback is skipped.
                        if (listener != null) {
                            listener.onImageLoaded(result, path);
                        }
                    }
                });
            }
        }).start();
    }

    private String saveBitmap(Bitmap bitmap) throws Exception {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when external storage is unavailable, so the folder
        // goes under internal files instead.
        if (dir == null) {
            dir = new File(mContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }
}
