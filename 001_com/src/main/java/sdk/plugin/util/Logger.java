/*
 * Static logging front end over android.util.Log with a global on/off switch and a minimum
 * priority; the one-argument methods use defaultTag.
 */
package sdk.plugin.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;
    /**
     * Threshold compared with Log's priority constants, which rise from DEBUG to ERROR. With the
     * default INFO, debug messages are dropped while info, warn and error messages pass.
     */
    public static int level = Log.INFO;
    public static String defaultTag = "ExampleSDKPlugin";

    public static void warn(String msg) {
        logWarn(defaultTag, msg);
    }

    public static void info(String msg) {
        logInfo(defaultTag, msg);
    }

    public static void error(String msg) {
        logError(defaultTag, msg);
    }

    /**
     * An alias for info, logged at INFO priority.
     */
    public static void log(String msg) {
        logInfo(defaultTag, msg);
    }

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            if (level <= Log.DEBUG) {
                Log.d(tag, msg);
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            if (level <= Log.INFO) {
                Log.i(tag, msg);
            }
        }
    }

    public static void logWarn(String tag, String msg) {
        if (enabled) {
            if (level <= Log.WARN) {
                Log.w(tag, msg);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            if (level <= Log.ERROR) {
                Log.e(tag, msg);
            }
        }
    }


}
