/*
 * Reads package metadata from an APK file without installing it. Also computes an MD5 hex
 * fingerprint of a file to compare against an expected value.
 */
package sdk.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PackageUtils {

    public static PackageInfo getPackageInfo(Context context, String apkPath) {
        PackageManager packageManager = context.getPackageManager();
        // Parses the archive at apkPath; null means it could not be read as a package.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (packageArchiveInfo != null) {
            return packageArchiveInfo;
        }
        return null;
    }

    public static String computeMd5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = fis.read(buffer)) != -1) {
                    md.update(buffer, 0, bytesRead);
                }
            } finally {
                fis.close();
            }
            byte[] digest = md.digest();
            // Signum 1 makes the 16 digest bytes an unsigned number. toString(16) drops leading
            // zeros, so a digest starting with byte 0x0a yields 31 characters, and the loop pads
            // it back to 32 lowercase hex characters.
            BigInteger bigInt = new BigInteger(1, digest);
            StringBuilder md5 = new StringBuilder(bigInt.toString(16));
            while (md5.length() < 32) {
                md5.insert(0, "0");
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        // An empty string signals that the digest could not be computed.
        return "";
    }

    public static boolean isMd5Match(String apkPath, String md5) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        String msg = computeMd5(file);
        // An exact, case-sensitive comparison with the lowercase hex from computeMd5; a missing
        // file or a null md5 gives false.
        return msg.equals(md5);
    }

    public static String getVersionName(Context context, String apkPath) {
        PackageInfo packageInfo = getPackageInfo(context, apkPath);
        // An unreadable APK reports version name 0.0.1 here and version code 0 below.
        return packageInfo != null ? packageInfo.versionName : "0.0.1";
    }

    public static int getVersionCode(Context context, String apkPath) {
        PackageInfo packageInfo = getPackageInfo(context, apkPath);
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

}
