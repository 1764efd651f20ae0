/*
 * Produces a lowercase hex MD5 fingerprint of an installed package's signing certificate. getSign
 * fetches the package's signatures through the PackageManager and takes the first one's bytes. It
 * then passes them to getMessageDigest for hashing and hex encoding. Every failure path ends in
 * null rather than an exception.
 */
package com.dratavan.game.devices;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PackageSignUtil {
    /**
     * Despite the parameter name, the input is raw data that gets hashed here; it is not a
     * finished digest. Each of the 16 MD5 bytes becomes two hex characters. For example, byte -85
     * (0xAB) yields 'a' then 'b', and the 0xf masks discard the sign extension.
     */
    private static String getMessageDigest(byte[] digest) {
        //十六进制字符表
        char[] c = "0123456789abcdef".toCharArray();
        try {
            MessageDigest messagedigest = java.security.MessageDigest.getInstance("MD5");
            messagedigest.update(digest);
            byte[] mDigest = messagedigest.digest();
            char str[] = new char[mDigest.length * 2];
            int k = 0;
            // 下面生成32位的十六进制串：其实就是把之前生成的字节数组改为Char型字符串
            for (byte byte0 : mDigest) { // 遍历数组
                str[k++] = c[byte0 >>> 4 & 0xf]; //无符号右移4位，在和1111相与，表示取字节的高4位，然后把这4位数字作为指向字符字节的索引值，从而这4位表示的数字就对应相应的字符了
                str[k++] = c[byte0 & 0xf];//表示直接取该字节的低4位
            }
            return new String(str); // 换后的结果转换为字符串
        } catch (Exception e) {
            e.printStackTrace();
            // Callers receive null if MD5 is unavailable, so getSign can also return null.
            return null;
        }
    }


    /**
     * Returns null for a null or empty name, or for a package the PackageManager cannot find.
     */
    private static Signature[] getRawSignature(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }


    public static String getSign(Context context, String packageName) {
        Signature[] signatures = getRawSignature(context, packageName);
        if ((signatures == null) || (signatures.length == 0)) {
            return null;
        }
        // Only the first signature is used. For a package with several signers, the hash reflects
        // just that one certificate.
        byte[] cert = signatures[0].toByteArray();
        return getMessageDigest(cert);
    }
}
