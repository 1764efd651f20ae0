/*
 * Mutable holder for the floating ball's settings: whether it is shown, its side and vertical
 * position, which menu entries it offers with their URLs, and which entries carry a red-dot badge.
 * Each field has a plain getter and setter with no validation, so a value is read back exactly as
 * it was set, null included. The FLOAT_PAGETYPE constants give the floating pages numeric ids, and
 * toString renders most fields as a multi-line text block.
 */
package com.lanrato.h5gamessdk.floatview;

public class FloatConfig {

    /**
     * Defaults to 1; the setter takes any int and no mapping from values to sides is defined here.
     */
    private int floatSide = 1;
    /**
     * Defaults to 5; this class defines no unit or range for it.
     */
    private int floatY = 5;
    private boolean showUserInfoSettings = false;
    /**
     * The only flag here that defaults to true, so the ball shows unless a setter turns it off.
     */
    private boolean isShowFloat = true; //是否展示悬浮球
    /*悬浮球展示*/
    private boolean isFloatShowWelfares = false;
    private boolean isFloatShowBBS = false;
    private boolean isFloatShowActivity = false;
    private boolean isFloatShowShare = false;
    private boolean isFloatShowWX = false;
    private boolean isFloatShowDownload = false;

    /**
     * URL fields start as empty strings, not null, so getters return non-null until a setter
     * passes null.
     */
    private String floatWalfaresQRcodeUrl = "";
    private String floatShareQrcodeUrl = "";
    private String floatBbsUrl = "";
    private String floatActivityUrl = "";
    private String floatWXUrl = "";

    public boolean isFloatShowWX() {
        return isFloatShowWX;
    }

    /**
     * Setters for the is-prefixed boolean fields drop that prefix from their names, the usual bean
     * form for a boolean property.
     */
    public void setFloatShowWX(boolean floatShowWX) {
        isFloatShowWX = floatShowWX;
    }

    public String getFloatWXUrl() {
        return floatWXUrl;
    }

    public void setFloatWXUrl(String floatWXUrl) {
        this.floatWXUrl = floatWXUrl;
    }

    public String getFloatWalfaresQRcodeUrl() {
        return floatWalfaresQRcodeUrl;
    }

    public void setFloatWalfaresQRcodeUrl(String floatWalfaresQRcodeUrl) {
        this.floatWalfaresQRcodeUrl = floatWalfaresQRcodeUrl;
    }

    public String getFloatBbsUrl() {
        return floatBbsUrl;
    }

    public void setFloatBbsUrl(String floatBbsUrl) {
        this.floatBbsUrl = floatBbsUrl;
    }

    public String getFloatActivityUrl() {
        return floatActivityUrl;
    }

    public void setFloatActivityUrl(String floatActivityUrl) {
        this.floatActivityUrl = floatActivityUrl;
    }

    public int getFloatSide() {
        return floatSide;
    }

    public void setFloatSide(int floatSide) {
        this.floatSide = floatSide;
    }

    public int getFloatY() {
        return floatY;
    }

    /**
     * Negative or very large values are stored as given; no clamping is done here.
     */
    public void setFloatY(int floatY) {
        this.floatY = floatY;
    }

    /**
     * Unlike the other boolean fields, showUserInfoSettings has no is-prefix on the field itself,
     * though its getter still starts with is.
     */
    public boolean isShowUserInfoSettings() {
        return showUserInfoSettings;
    }

    public void setShowUserInfoSettings(boolean showUserInfoSettings) {
        this.showUserInfoSettings = showUserInfoSettings;
    }

    public boolean isShowFloat() {
        return isShowFloat;
    }

    public void setShowFloat(boolean showFloat) {
        isShowFloat = showFloat;
    }



    public boolean isFloatShowWelfares() {
        return isFloatShowWelfares;
    }

    public void setFloatShowWelfares(boolean floatShowWelfares) {
        isFloatShowWelfares = floatShowWelfares;
    }

    public boolean isFloatShowBBS() {
        return isFloatShowBBS;
    }

    public void setFloatShowBBS(boolean floatShowBBS) {
        isFloatShowBBS = floatShowBBS;
    }

    public boolean isFloatShowActivity() {
        return isFloatShowActivity;
    }

    public void setFloatShowActivity(boolean floatShowActivity) {
        isFloatShowActivity = floatShowActivity;
    }

    public boolean isFloatShowShare() {
        return isFloatShowShare;
    }

    public void setFloatShowShare(boolean floatShowShare) {
        isFloatShowShare = floatShowShare;
    }

    public String getFloatShareQrcodeUrl() {
        return floatShareQrcodeUrl;
    }

    public void setFloatShareQrcodeUrl(String floatShareQrcodeUrl) {
        this.floatShareQrcodeUrl = floatShareQrcodeUrl;
    }


    /**
     * Download has a visibility flag and a red-dot flag but no URL field.
     */
    public boolean isFloatShowDownload() {
        return isFloatShowDownload;
    }

    public void setFloatShowDownload(boolean floatShowDownload) {
        isFloatShowDownload = floatShowDownload;
    }

    /**
     * Page ids run 1 to 11 without gaps; no method in this class reads them.
     */
    public static final int FLOAT_PAGETYPE_USER = 1; // 用户
    public static final int FLOAT_PAGETYPE_GIFT = 2; // 礼包
    public static final int FLOAT_PAGETYPE_SERVICE = 3; // 客服
    public static final int FLOAT_PAGETYPE_NOTICE = 4; // 公告
    public static final int FLOAT_PAGETYPE_ACTIVITY = 5; // 活动
    public static final int FLOAT_PAGETYPE_VOUCHERS = 6; // 代金券
    public static final int FLOAT_PAGETYPE_BBS = 7; // 论坛
    public static final int FLOAT_PAGETYPE_WX_GZH = 8; // 微信公众号
    public static final int FLOAT_PAGETYPE_MSG = 9; // 消息
    public static final int FLOAT_PAGETYPE_DOWNLOAD = 10; // 下载
    public static final int FLOAT_PAGETYPE_USER_INFO_SETTINGS = 11; // 个人信息设置


    // 红点提示系列
    private boolean isFloatShowUserRedDot =false; //个人信息
    private boolean isFloatShowGiftRedDot =false; //礼包
    private boolean isFloatShowNewsRedDot =false; //公告
    private boolean isFloatShowActivityRedDot =false; //活动
    private boolean isFloatShowWelfaresRedDot=false; //福利
    private boolean isFloatShowBBSRedDot=false; //BBS
    private boolean isFloatShowDownloadRedDot=false; //下载

    public boolean isFloatShowUserRedDot() {
        return isFloatShowUserRedDot;
    }

    public void setFloatShowUserRedDot(boolean floatShowUserRedDot) {
        isFloatShowUserRedDot = floatShowUserRedDot;
    }

    public boolean isFloatShowGiftRedDot() {
        return isFloatShowGiftRedDot;
    }

    public void setFloatShowGiftRedDot(boolean floatShowGiftRedDot) {
        isFloatShowGiftRedDot = floatShowGiftRedDot;
    }

    public boolean isFloatShowNewsRedDot() {
        return isFloatShowNewsRedDot;
    }

    public void setFloatShowNewsRedDot(boolean floatShowNewsRedDot) {
        isFloatShowNewsRedDot = floatShowNewsRedDot;
    }

    public boolean isFloatShowActivityRedDot() {
        return isFloatShowActivityRedDot;
    }

    public void setFloatShowActivityRedDot(boolean floatShowActivityRedDot) {
        isFloatShowActivityRedDot = floatShowActivityRedDot;
    }


    public boolean isFloatShowWelfaresRedDot() {
        return isFloatShowWelfaresRedDot;
    }

    public void setFloatShowWelfaresRedDot(boolean floatShowWelfaresRedDot) {
        isFloatShowWelfaresRedDot = floatShowWelfaresRedDot;
    }

    public boolean isFloatShowBBSRedDot() {
        return isFloatShowBBSRedDot;
    }

    public void setFloatShowBBSRedDot(boolean floatShowBBSRedDot) {
        isFloatShowBBSRedDot = floatShowBBSRedDot;
    }

    public boolean isFloatShowDownloadRedDot() {
        return isFloatShowDownloadRedDot;
    }

    public void setFloatShowDownloadRedDot(boolean floatShowDownloadRedDot) {
        isFloatShowDownloadRedDot = floatShowDownloadRedDot;
    }

    /**
     * The text omits showUserInfoSettings, isFloatShowDownload and every URL field, so those
     * values never show up in it.
     */
    @Override
    public String toString() {
        // Starts with a newline so the block begins on a fresh line when concatenated, and a blank
        // line splits the entry flags from the red-dot flags.
        return "\n" +
                " [FloatConfig]:"+"\n" +
                " isShowFloat:"+ isShowFloat +"\n" +
                " floatSide:"+ floatSide +"\n" +
                " floatY:"+ floatY +"\n" +
                " isShowFloat:"+ isShowFloat +"\n" +
                " isFloatShowWelfares:"+ isFloatShowWelfares +"\n" +
                " isFloatShowBBS:"+ isFloatShowBBS +"\n" +
                " isFloatShowActivity:"+ isFloatShowActivity +"\n" +
                " isFloatShowShare:"+ isFloatShowShare +"\n" +
                " isFloatShowWX:"+ isFloatShowWX +"\n" +
                "\n"+
                " isFloatShowUserRedDot:"+ isFloatShowUserRedDot +"\n" +
                " isFloatShowGiftRedDot:"+ isFloatShowGiftRedDot +"\n" +
                " isFloatShowNewsRedDot:"+ isFloatShowNewsRedDot +"\n" +
                " isFloatShowActivityRedDot:"+ isFloatShowActivityRedDot +"\n" +
                " isFloatShowWelfaresRedDot:"+ isFloatShowWelfaresRedDot +"\n" +
                " isFloatShowBBSRedDot:"+ isFloatShowBBSRedDot +"\n" +
                " isFloatShowDownloadRedDot:"+ isFloatShowDownloadRedDot;
    }
}
