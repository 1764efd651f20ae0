/*
 * Message text and resource names used by the network helpers.
 */
package com.branefen.baselibs.network;

/**
 * 用于网络方法处提示文字常量
 */

public class NetResConstant {

    /**
     * Message passed with every DataCallback error from DoRequestUtils.
     */
    public static final String SDK_NETWORK_ERROR = "网络异常，请检查后重试。";
    /**
     * proDialog 的默认实例LAYOUT ID
     */
    public static final String SDK_BASELIBS_PROGRESSDIALOG_LAYOUT = "sdk_baselibs_progressdialog_layout";
    /**
     * proDialog 的默认实例Style  ID
     */
    public static final String SDK_BASELIBS_PROGRESS_DIALOG_STYLE = "sdk_baselibs_progress_dialog_style";
}
