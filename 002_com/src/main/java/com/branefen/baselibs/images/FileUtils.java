/*
 * Deletes and reads named files directly under the external storage root, resolving the path the
 * same way in both methods. Both treat a missing file as done: delete reports success and read
 * returns an empty string.
 */
package com.branefen.baselibs.images;

import android.content.Context;
import android.os.Environment;

import com.branefen.baselibs.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Files the SDK keeps in the root of external storage.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Deletes the file; true when it is gone afterwards.
     */
    public static boolean deleteUserAccountFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            // A file that never existed counts as deleted.
            return true;
        }
        boolean deleted = file.delete();
        Logger.i(TAG, "deleteUserAccountFile " + file + " : " + deleted);
        return deleted;
    }

    /**
     * The text of the file, trimmed; "" when it does not exist or can't be read.
     */
    public static String readFile(Context context, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with \n and no trailing newline, so a file holding "a\r\nb\n"
                // reads back as "a\nb".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (Exception e) {
            // A read error keeps the lines read so far, so partial text can be returned.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // trim also drops leading and trailing blank lines.
        return sb.toString().trim();
    }
}
