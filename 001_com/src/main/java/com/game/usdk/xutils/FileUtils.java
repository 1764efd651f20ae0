/*
 * Stores and reads PNG images in a gameusdk folder, placed either in the app's cache (external if
 * available) or in the public Pictures directory. The constructor picks the cache root from a
 * Context and puts it in a static field shared by every instance. saveBitmap records whether to
 * prefer the Pictures root, and getStorageDirectory combines both to build each path. Because that
 * flag stays on the instance, later reads and deletes use whichever root the last save chose.
 */
package com.game.usdk.xutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 获取本地文件：图片
 *
 */
public class FileUtils {

    /**
     * Static, so each constructor call with a non-null context overwrites it for all instances.
     */
    private static String mDataRootPath = null;
    private static final String FOLDER_NAME = "/gameusdk";
    private static String mSdRootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    /**
     * Set only by the four-argument saveBitmap; it stays set for later getStorageDirectory calls
     * on this instance.
     */
    private boolean isForceSave2SDCard = false;

    public FileUtils(Context context) {
        if (context != null) {
            if(context.getExternalCacheDir() != null) {
                mDataRootPath = context.getExternalCacheDir().getPath();
            } else {
                mDataRootPath = context.getCacheDir().getPath();
            }
        }
    }

    /**
     * Appends .png unless it is already there, so "logo" becomes "logo.png"; an empty or null name
     * is returned unchanged.
     */
    private String getImgFileName(String name) {
        if (!TextUtils.isEmpty(name) && !name.endsWith(".png")) {
            name += ".png";
        }
        LoggerU.i("getBitmap name:" + name);
        return name;
    }

    /**
     * Uses the Pictures root only when external storage is mounted and the flag is true; otherwise
     * it uses the cache root.
     */
    private String getStorageDirectory() {
        return (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) && isForceSave2SDCard ? mSdRootPath : mDataRootPath) + FOLDER_NAME;
    }

    /**
     * Returns the absolute path written, or "" on missing input or any exception.
     */
    private String saveBitmapCore(String dir, String fileName, Bitmap bitmap) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName) || bitmap == null) {
            return "";
        }
        File root = new File(dir);
        if (!root.exists()) {
            // mkdir creates only the last directory level.
            root.mkdir();
        }
        File file = new File(dir + File.separator + fileName);
        FileOutputStream fileOutputStream = null;
        try {
            // A false result means the file already exists; the stream below then overwrites it.
            if(file.createNewFile()) {
                LoggerU.i("file:"+file.getAbsolutePath()+" create success!");
            }
            fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * Creates any missing parent directories, then writes the text in the platform default
     * charset; IO errors are printed, not thrown.
     */
    public static void saveFile(String path, String content){
        File file = new File(path);
        File parent = file.getParentFile();
        if(!parent.exists()){
            parent.mkdirs();
        }
        FileOutputStream outputStream = null;
        try {
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteFile() {
        File file = new File(getStorageDirectory());
        if (!file.exists()) {
            return;
        }
        // Deletes each direct entry before the folder itself, because File.delete removes only
        // empty directories.
        if (file.isDirectory()) {
            String[] fileName = file.list();
            for (int index = 0; index < fileName.length; index++) {
                new File(file, fileName[index]).delete();
            }
        }
        file.delete();
    }

    public Bitmap getBitmap(String imgName) {
        String filePath = getStorageDirectory() + File.separator + getImgFileName(imgName);
        return BitmapFactory.decodeFile(filePath);
    }

    public long getFileSize(String imgName) {
        File imgFile = new File(getStorageDirectory() + File.separator + getImgFileName(imgName));
        return imgFile.length();
    }

    public boolean isFileExists(String imgName) {
        File imgFile = new File(getStorageDirectory() + File.separator + getImgFileName(imgName));
        return imgFile.exists();
    }

    public String saveBitmap(final Context context, String name, Bitmap bitmap) {
        try {
            // Always uses the cache root and turns an IOException into "".
            return saveBitmap(context, name, bitmap, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
    
    public String saveBitmap(final Context context, String name, Bitmap bitmap, boolean isForceSave2SDCard) throws IOException {
    	if (context == null) {
    		return "";
    	}
        if (!name.endsWith(".png")) {
            name += ".png";
        }
        LoggerU.i("saveBitmap name:" + name + ",bitmap:" + bitmap + ",isForceSave2SDCard:" + isForceSave2SDCard);
        if (bitmap == null) {
            return "";
        }
        // Stored before the root is chosen, so this save, and every later lookup on this instance,
        // uses the same root.
        this.isForceSave2SDCard = isForceSave2SDCard;

        // Writes only for an Activity context; any other context returns "" without saving.
        if (context instanceof Activity) {
            return saveBitmapCore(getStorageDirectory(), name, bitmap);
        } else {
            return "";
        }
    }

}
