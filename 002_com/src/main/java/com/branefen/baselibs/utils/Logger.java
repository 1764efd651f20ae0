/*
 * Gates Android logging behind a global on/off switch and a minimum priority: each method logs
 * only when logging is on and the threshold is at or below its own level. Overloads without a tag
 * use the settable default tag, and the printXLog helpers add a module prefix.
 */
package com.branefen.baselibs.utils;

import android.util.Log;

/**
 * Description: 游戏SDK日志类
 */

public class Logger {

    /**
	 * 是否打印日志
	 */
	private static boolean DEBUG = true;
	/**
	 * 默认LOG_LEVEL日志等级
	 */
	private static int LOG_LEVEL = Log.INFO;

	public static String TAG = "37SDK";

	/**
	 * 设置DEBUG,控制日志输出
	 *
	 * @param debug
	 *            是否输出日志
	 */
	public static void setDebug(boolean debug) {
		DEBUG = debug;
	}

	/**
	 * 重新设置LOG_LEVEL日志等级
	 *
	 * @param level
	 *            日志等级编号
	 */
	public static void setDebugLevel(int level) {
		// Takes an android.util.Log priority; e.g. Log.WARN lets only w and e through, while the
		// default INFO drops v and d.
		LOG_LEVEL = level;
	}

	public static void setLogTag(String tag) {
		TAG = tag;
	}

	public static void v(String tag, String msg) {
		if (DEBUG && LOG_LEVEL <= Log.VERBOSE) {
			Log.v(tag, msg);
		}
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG && LOG_LEVEL <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG && LOG_LEVEL <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG && LOG_LEVEL <= Log.WARN) {
			Log.w(tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG && LOG_LEVEL <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	// 打印条理信息
	public static void printLog(String userModule, String msg) {
		// Example: module "pay" and message "ok" log "[Module-pay] ok" at info level under the
		// default tag.
		i("[Module-" + userModule + "] " + msg);
	}

	public static void printErrorLog(String userModule, String msg) {
		e("[Module-" + userModule + "] " + msg);
	}

	public static void printDebugLog(String userModule, String msg) {
		d("[Module-" + userModule + "] " + msg);
	}

	public static void printWarningLog(String userModule, String msg) {
		w("[Module-" + userModule + "] " + msg);
	}

}
