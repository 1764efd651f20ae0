package com.game.usdk;

/**
 * @describe：当前SDK的检测清单类<br/>
 */

public class GameUSDKCheckList {

    /**
     * 是否debug模式下运行，默认true
     */
    public static boolean isDebug = true;

    /**
     * 是否沙箱环境，默认false
     */
    public static boolean isSandbox = false;

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = "3.18.7";

}
