/*
 * Static helpers that read text and properties from assets, the application meta-data and a
 * process's name. Each reader catches its own I/O failures and returns a fixed fallback instead of
 * throwing: null, "", an empty Properties, an empty map or an empty Bundle. Every stream is closed
 * in finally through close.
 */
package com.game.usdk.xutils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Readers for the configuration in assets and the manifest meta-data.
 */
public class SDKTools {

    /**
     * Whitespace counts as empty: "  " gives true, while " a " gives false.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The whole asset as text, or null when the asset is missing.
     */
    public static String getAssetConfigs(Context context, String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 4096-byte chunks until read returns -1, then decodes all the bytes at once
            // as UTF-8, so a multi-byte character split between two chunks still decodes whole.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LoggerU.w("asset " + assetName + " not found");
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The whole asset as text, "" when the asset is missing.
     */
    public static String readConfig2Str(Context context, String assetName) {
        String content = getAssetConfigs(context, assetName);
        return content == null ? "" : content;
    }

    /**
     * The asset read as a properties file (UTF-8); empty when the asset is missing.
     */
    public static Properties readPropertites(Context context, String assetName) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // Loading through a UTF-8 Reader keeps non-Latin values intact; Properties.load on an
            // InputStream would read ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            LoggerU.w("properties " + assetName + " not found");
        } finally {
            close(in);
        }
        return properties;
    }

    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Properties properties = readPropertites(context, assetName);
        Map<String, String> configs = new HashMap<>();
        // stringPropertyNames gives only the keys whose key and value are both Strings; a missing
        // asset gives an empty map.
        for (String key : properties.stringPropertyNames()) {
            configs.put(key, properties.getProperty(key));
        }
        return configs;
    }

    /**
     * The application's meta-data; an empty Bundle when it has none.
     */
    public static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (Exception e) {
            LoggerU.e("getMetaData error:" + e.getMessage());
        }
        // A new empty Bundle lets callers such as ChannelUtil call get without a null check.
        return new Bundle();
    }

    /**
     * The name of the process with this pid, "" when it cannot be found.
     */
    public static String getProcessName(int pid) {
        // Application.getProcessName covers only the calling process, and only on API 28 and
        // later; other pids and older versions read /proc.
        if (pid == Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        InputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            // cmdline holds the arguments separated by zero bytes, so stopping at the first byte
            // that is not positive keeps only the process name: "app:remote\0--x\0" gives
            // "app:remote". End of file (-1) also stops the loop.
            while ((b = in.read()) > 0) {
                out.write(b);
            }
            return out.toString("UTF-8").trim();
        } catch (IOException e) {
            // An unknown pid makes opening the file throw, which gives "".
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * Errors on close are ignored so they cannot replace a result that has already been produced.
     */
    private static void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
