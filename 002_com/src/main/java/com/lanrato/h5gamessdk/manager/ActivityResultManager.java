/*
 * Turns activity results into file Uris for the WebView's pending file-chooser callbacks, which
 * are held as static fields on DWebView. For requestCode 100 the returned content Uri is resolved
 * to a file path through the MediaStore.Images DATA column; for 101 the path comes from
 * setTakePicUri, which has to be set before that result arrives. handleResponse answers whichever
 * callback is set and clears it, and non-OK results go to DWebView.onReceiveNullValue instead.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.branefen.baselibs.utils.Logger;

import java.io.File;
import java.util.Locale;

import wendu.dsbridge.DWebView;

public class ActivityResultManager {

    private static ActivityResultManager instance;

    private ActivityResultManager() {

    }

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public synchronized static ActivityResultManager getInstance() {
        if (instance == null) {
            instance = new ActivityResultManager();
        }

        return instance;
    }

    /**
     * Holds a file path string, not a Uri; handleResponse wraps it with Uri.fromFile.
     */
    private String picTakeUri = null;
    public void setTakePicUri(String picUri){
        picTakeUri = picUri;
    }

    public void process(int requestCode, int resultCode, Intent intent){
        Logger.i(String.format(Locale.getDefault(),
                "onActivityResult(),requestCode:%d,resultCode:%d", requestCode, resultCode));
        if (resultCode == Activity.RESULT_OK) {
            String filePath = "";
            // Any other request code leaves filePath empty, which ends in a null response below.
            if (requestCode == 100) {
                if(intent == null){
                    handleResponse(null);
                    return;
                }
                Uri data = intent.getData();
                if (data == null) {
                    filePath = null;
                }
                // 通过媒体库查询所选文件的实际路径
                String[] pathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA};
                try {
                    ContentResolver contentResolver = SDKAppManager.getInstance().getContext()
                            .getContentResolver();
                    Cursor cursor = contentResolver.query(data, pathColumn, null, null, null);
                    if (cursor == null) {
                        filePath = null;
                    } else {
                        try {
                            // Reads the DATA column of the first row as the file path.
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(pathColumn[0]);
                            filePath = cursor.getString(columnIndex);
                        } finally {
                            cursor.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleResponse(null);
                }
            } else if (requestCode == 101){
                filePath = picTakeUri;
                Logger.i("take pic filePath:" + filePath);
            }

            // An empty or null path still sends null, so the web page's pending callback gets an
            // answer.
            if (!TextUtils.isEmpty(filePath)) {
                handleResponse(filePath);
            } else {
                this.handleResponse(null);
            }

        } else {
            DWebView.onReceiveNullValue();
        }
    }

    /**
     * valueCallback gets a single Uri, while valueCallbackV5 gets an array of one Uri or null;
     * each is cleared after use, so a repeat call for the same request does nothing.
     */
    private void handleResponse(String filePath) {
        Uri newPath = TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath));
        Logger.i("newPath:"+ filePath);
        if (DWebView.valueCallback != null) {
            DWebView.valueCallback.onReceiveValue(newPath);
            DWebView.valueCallback = null;
        }
        if (DWebView.valueCallbackV5 != null) {
            if (newPath == null) {
                DWebView.valueCallbackV5.onReceiveValue(null);
            } else {
                Uri[] newPaths = new Uri[]{newPath};
                DWebView.valueCallbackV5.onReceiveValue(newPaths);
            }
            DWebView.valueCallbackV5 = null;
        }
    }
}
