/*
 * Integer account-channel ids for TP2Sdk calls, with meanings given in the comments. NativeManager
 * only ever sends ENTRY_ID_OTHERS, both as the login channel and as reportedType in complaint
 * commands.
 */
package com.cocos.game;

public class AceEntryid {
    // 微端工具侧：1-手Q空间；2-微信；3-facebook；4-twitter；5-line；6-whatsapp
    public static final int ENTRY_ID_QZONE     = 1;
    public static final int ENTRY_ID_MM        = 2;
    public static final int ENTRT_ID_FACEBOOK  = 3;
    public static final int ENTRY_ID_TWITTER   = 4;
    public static final int ENTRY_ID_LINE      = 5;
    public static final int ENTRY_ID_WHATSAPP  = 6;
    public static final int ENTRY_ID_GAMECENTER= 7;
    public static final int ENTRY_ID_GOOGLEPLAY  = 8; //googlePlay登录
    public static final int ENTRY_ID_VK          = 9;
    public static final int ENTRY_ID_KUAISHOU    = 10;
    public static final int ENTRY_ID_APPLE    = 11;
    // GLB侧: 99-其他
    public static final int ENTRY_ID_OTHERS     = 99;// others
}
