/*
 * Reports free bytes as block size times available blocks. Internal data storage is returned as a
 * decimal string, external storage as a long.
 */
package com.cocos.game;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
    public static String getInternalStorageFreeSpace(){
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return ""+statFs.getBlockSizeLong()*statFs.getAvailableBlocksLong();
    }
    public static long getExternalStorageFreeSpace(){
        // Unmounted or read-only external storage reports 0 rather than a size.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        }
        return 0;
    }

}
