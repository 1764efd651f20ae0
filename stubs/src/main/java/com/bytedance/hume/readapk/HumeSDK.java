/*
 * Stand-in for ByteDance's channel reader (com.bytedance.hume.readapk): the channel is the
 * comment of the installed APK (zip), "" when it has none or the APK can't be read.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import java.util.zip.ZipFile;

public class HumeSDK {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
