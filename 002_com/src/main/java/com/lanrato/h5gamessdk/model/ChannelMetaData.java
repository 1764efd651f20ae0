/*
 * Finds the app's distribution channel id and caches it in a static field. getChannel picks a
 * reader from the channelType string: "1" calls HumeSDK, "3" calls TurboHelper, and "6" reads the
 * installed APK file, found through getApkPath, with ChannelReader. Each reader catches its own
 * exceptions and returns an empty string on failure, and a null result is turned into "". A
 * channelType that matches none of these leaves the result empty.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.branefen.baselibs.utils.Logger;
import com.kwai.monitor.payload.TurboHelper;
import com.leon.channel.reader.ChannelReader;

import java.io.File;

public class ChannelMetaData {

    /**
     * The cache is shared across all calls. Only a non-empty value skips later lookups, so an
     * empty result leads to a fresh lookup on the next call.
     */
    private static String channel = "";

    private ChannelMetaData() {
    }

    public static String getChannel(Context context, String channelType) {
        if (context == null) {
            return "";
        }

        // Once a value is cached, it is returned for any channelType, even one that differs from
        // the call that filled the cache.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // The types are compared as strings, so "1" matches, but null or " 1" matches nothing and
        // the empty value is returned.
        if (String.valueOf(1).equals(channelType)) {
            try {
                channel = getChannelOfJRTT(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (String.valueOf(6).equals(channelType)) {
            try {
                channel = getChannelOfTencent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (String.valueOf(3).equals(channelType)) {
            try {
                channel = getChannelOfKS(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The APK-reading path can return null when both of ChannelReader's reads return null.
        // This line keeps the result of getChannel non-null.
        if (channel == null) channel = "";
        Logger.i(String.format("CHANNEL_TYPE is %s, get CHANNEL_ID: %s", channelType, channel));
        return channel;
    }

    private static String getChannelOfKS(Context context) {
        Logger.i("getChannelOfKS");
        String result = "";
        try {
            result = TurboHelper.getChannel(context);
        } catch (Exception e) {
            Logger.e("getChannelOfKS error! " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private static String getChannelOfJRTT(Context context) {
        Logger.i("getChannelOfJRTT");
        String result = "";
        try {
            result = HumeSDK.getChannel(context);
        } catch (Exception e) {
            Logger.e("getChannelOfJRTT error! " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private static String getChannelOfTencent(Context context) {
        Logger.i("getChannelOfTencent");
        String apkPath = getApkPath(context);
        // A null or empty path, for example when getApkPath returns null, skips the file read and
        // gives "".
        if (TextUtils.isEmpty(apkPath)) return "";
        String result = "";
        try {
            File ApkPathFile = new File(apkPath);
            result = ChannelReader.getChannelByV2(ApkPathFile);
            // The V1 read runs only when the V2 read returns null. A non-null V2 result is kept,
            // even if it is empty.
            if (result == null) result = ChannelReader.getChannelByV1(ApkPathFile);
        } catch (Exception e) {
            Logger.e("getChannelOfTencent error! " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    private static String getApkPath(Context context) {
        String apkPath = null;
        try {
            ApplicationInfo sysApplicationInfo = context.getApplicationInfo();
            // A null ApplicationInfo makes this method return null. getChannelOfTencent treats
            // that the same as an empty path.
            if (null == sysApplicationInfo) return null;
            apkPath = sysApplicationInfo.sourceDir;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apkPath;
    }
}
