/*
 * Produces one identifier per app install and records whether this process created it. id checks a
 * cached static, then a shared preference, then a legacy file under the app's files directory, and
 * generates a new value only when none of them has one. In the file branch, the value read or
 * generated is written back to the preference, so later runs take the preference path.
 */
package com.branefen.baselibs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.UUID;

/**
 * Description: 软件安装唯一标识
 */
public class Installation {
    private static final String INSTALLATION = "GAMESDK_INSTALLATION";
    private static String sID = null;
    private static boolean isFirst = false;

    public synchronized static String id(Context context) {
        if(sID == null) {
            //先取首选项的id
            String uuid = readInstallationSP(context);
            if(uuid != null){
                sID = uuid;
                isFirst = false;
            }else {
                File installation = new File(context.getFilesDir(), INSTALLATION);
                try {
                    if (!installation.exists()) {
                        sID = generateId(context);
                        isFirst = true;
                    }else {
                        sID = readInstallationFile(installation);
                        // The file is deleted once its value is read; from then on the preference
                        // is the only copy.
                        installation.delete();
                        isFirst = false;
                    }
                    // 读取成功后重新写入
                    writeInstallationSP(context, sID);
                } catch (Exception e) {
                    // Read, generate and write failures all surface as an unchecked exception; if
                    // the write fails, sID may already be set and is returned by later calls
                    // without being stored.
                    throw new RuntimeException(e);
                }
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        // Decodes the whole file with the platform default charset.
        return new String(bytes);
    }

    @SuppressWarnings("unused")
    private static void writeInstallationFile(File installation, Context context) throws IOException, PackageManager.NameNotFoundException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = generateId(context);
        out.write(id.getBytes());
        out.close();
    }

    private static String generateId(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        // On API 9 and up the id is the first-install time in milliseconds, a dash and the
        // absolute value of a random long; e.g. install time 1000 and random -42 give "1000-42".
        if (Build.VERSION.SDK_INT >= 9) {
            Long timestamp = info.firstInstallTime;
            Random random = new Random();
            Long randId = Math.abs(random.nextLong());
            return timestamp + "-" + randId;
        } else {
            return UUID.randomUUID().toString();
        }
    }
    private static String readInstallationSP(Context context){
        return ApplicationPrefUtils.getString(context, "SQSDK_INSTALLATION", null);
    }
    private static void writeInstallationSP(Context context) throws PackageManager.NameNotFoundException {
        writeInstallationSP(context, generateId(context));
    }

    private static void writeInstallationSP(Context context, String id) throws PackageManager.NameNotFoundException {
        ApplicationPrefUtils.setString(context, "SQSDK_INSTALLATION", id);
    }

    /**
     * The context is unused; the flag stays false until id has run in this process and is true
     * only when that run generated a new id.
     */
    public static boolean isFirstInstall(Context context){
        return isFirst;
    }
}
