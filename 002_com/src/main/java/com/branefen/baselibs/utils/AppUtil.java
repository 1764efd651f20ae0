/*
 * Reads the kernel's command-line record for a pid and returns the name part. Any failure is
 * logged and gives null, and the reader is closed on every path.
 */
package com.branefen.baselibs.utils;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * 应用进程工具类
 */
public class AppUtil {

    /**
     * The process name from /proc/<pid>/cmdline, null when it can't be read.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (processName != null) {
                processName = processName.trim();
                // cmdline separates arguments with NUL characters, so everything from the first
                // NUL on is cut off, leaving only the process name.
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            return processName;
        } catch (Throwable e) {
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
        return null;
    }
}
