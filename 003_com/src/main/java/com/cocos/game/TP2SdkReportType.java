/*
 * Report category codes whose meanings are given in the comments. NativeManager passes the
 * script's reportType to TP2Sdk as the type field without checking it against these values.
 */
package com.cocos.game;

class TP2SdkReportType {
    /**
     * 作弊
     */
    public static final int REPORT_TYPE_CHEAT = 1;

    /**
     * 滥用bug
     */
    public static final int REPORT_TYPE_ABUSE_BUGS = 2;

    /**
     * 恶意行为，游戏损毁
     */
    public static final int REPORT_TYPE_NEGATIVE_GAME = 3;

    /**
     * 宣传广告
     */
    public static final int REPORT_TYPE_SPREAD_ADS = 4;

    /**
     * 辱骂，网络霸凌
     */
    public static final int REPORT_TYPE_INSULTING = 5;

    /**
     * 不当信息公开
     */
    public static final int REPORT_TYPE_VIOLATING_INFO = 6;

    /**
     * 其他
     */
    public static final int REPORT_TYP_OTHERS = 99;
}
