/*
 * Copies the native libraries for the device's CPU architecture out of a plugin APK into one flat
 * directory so they can be loaded. extractNativeLibs creates or empties that directory, filters
 * zip entries by path, and hands each match to extractEntry, which copies it through
 * FileUtils2.copyStream.
 */
package sdk.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从插件（APK）里提取 so 用于加载
 */
public class SoExtractor {
    public static final String TAG = "case";

    /**
     * so 文件名
     *
     * @param soFilePathName so 路径
     */
    public static String getFileName(String soFilePathName) {
        // Returns everything after the last slash. With no slash, lastIndexOf gives -1, so the
        // whole string is returned.
        return soFilePathName.substring(soFilePathName.lastIndexOf("/") + 1);
    }

    /**
     * 复制当前 cpu 架构的 so 文件
     *
     * @param outputDir 复制目的路径（一般为 so 文件解压路径）
     */
    public static boolean extractNativeLibs(Context context, File apk, String outputDir) {
        File dir = new File(outputDir);
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // Existing entries are cleared so libraries from an earlier extraction do not remain
            // beside the new ones.
            for (String s : dir.list()) {
                File file = new File(dir, s);
                file.delete();
            }
        }

        boolean result = true;
        String cpu_architect = CpuUtils.getCpuArchitecture(context);
        Logger.logDebug(TAG, "cpu_architect " + cpu_architect);
        try (ZipFile zipFile = new ZipFile(apk)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String name = zipEntry.getName();

                // only extract so
                if (!name.endsWith(".so")) {
                    continue;
                }

                // An entry such as lib/arm64-v8a/libfoo.so splits into three parts, and its second
                // part is compared with the CPU architecture. Entries with two or fewer parts are
                // skipped, and deeper ones are flattened to their file name.
                String[] split = name.split("/");
                if (split.length <= 2) {
                    continue;
                }
                Logger.logDebug(TAG, Arrays.toString(split));
                if (!TextUtils.equals(split[1], cpu_architect)) {
                    continue;
                }
                Logger.logDebug(TAG, name);

                Logger.logDebug(TAG, "cpu_architect= " + cpu_architect);

                // A failed copy turns result false, but the remaining entries are still processed.
                result &= extractEntry(outputDir, zipFile, zipEntry);
                Logger.logDebug(TAG, "copy so " + result);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        String[] list = dir.list();
        for (String s : list) {
            Logger.logDebug(TAG, "so " + s);
        }

        return result;
    }

    public static boolean extractEntry(String outputDir, ZipFile zipFile, ZipEntry zipEntry) {
        InputStream inputStream;
        try {
            inputStream = zipFile.getInputStream(zipEntry);
            File newSoFile = new File(outputDir, getFileName(zipEntry.getName()));
            Logger.logDebug(TAG, String.format("newSoFile:%s", newSoFile.getAbsolutePath()));
            return FileUtils2.copyStream(inputStream, newSoFile);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
