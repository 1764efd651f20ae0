package com.branefen.baselibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.security.MessageDigest;

/**
 * 通用工具类
 */
public class CommonUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast; a call from another thread (a JS bridge call) is moved to the main
     * thread, where a Toast has to be made.
     */
    public static void showToast(final Context context, final String msg) {
        if (context == null || msg == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; "" for null input or a failure.
     */
    public static String getMd5EncryptionStr(String str) {
        if (str == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSystemTimeMillis() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getSystemTimeSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The password is never sent in plain text: register and login both send its MD5.
     */
    public static String encryptPwd(String pwd) {
        return getMd5EncryptionStr(pwd);
    }
}
