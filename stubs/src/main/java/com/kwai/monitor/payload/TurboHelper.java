/*
 * Stand-in for Kuaishou's channel reader (com.kwai.monitor.payload): the channel is the comment
 * of the installed APK (zip), "" when it has none or the APK can't be read.
 */
package com.kwai.monitor.payload;

import android.content.Context;

import java.util.zip.ZipFile;

public class TurboHelper {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
