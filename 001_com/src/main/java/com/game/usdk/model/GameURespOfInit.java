/*
 * Holds the SDK initialization response as five optional config sections, each reached through a
 * getter and setter pair. The section references start out null, so a caller gets null for any
 * section that was never set. Inside each nested class, fields have defaults. An instance built
 * without values has ads shown before real-name verification (state 1), Bugly on, the agreement
 * pre-checked ("1") and shown after init, and empty strings for all texts and URLs.
 */
package com.game.usdk.model;

public class GameURespOfInit {

    // sdk初始化的接口返回参数类

    public static final int TYPE_AGREEMENT_SHOW_ON_INIT = 1; // 初始化成功后弹出
    public static final int TYPE_AGREEMENT_SHOW_ON_LOGIN = 2; // 登录时弹出

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public void setNoticeConfig(NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public AgreementConfig getAgreementConfig() {
        return agreementConfig;
    }

    public void setAgreementConfig(AgreementConfig agreementConfig) {
        this.agreementConfig = agreementConfig;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public void setUpdateConfig(UpdateConfig updateConfig) {
        this.updateConfig = updateConfig;
    }

    public BuglyConfig getBuglyConfig() {
        return buglyConfig;
    }

    public void setBuglyConfig(BuglyConfig buglyConfig) {
        this.buglyConfig = buglyConfig;
    }

    private AdConfig adConfig;
    private NoticeConfig noticeConfig;
    private AgreementConfig agreementConfig;
    private UpdateConfig updateConfig;
    private BuglyConfig buglyConfig;

    public static class BuglyConfig {
        public static final int STATE_OFF = 0; // 0:关闭bugly 1:开启bugly，默认是1
        public static final int STATE_ON = 1;
        /**
         * The default of 1 equals STATE_ON.
         */
        public int state = 1;
    }

    public static class AdConfig {
        public int state = 1; // 0:实名前无广告 1:实名前有广告 default: 1
    }

    public static class NoticeConfig {
        public String title = "";
        public String msg = "";
    }

    public static class AgreementConfig {
        public String title = "";
        public String msg = "";
        public String okText = "";
        public String url = "";
        public String showAgainTips = "";
        public String isCheck = "1"; // 是否默认勾选，默认"1"
        /**
         * TYPE_AGREEMENT_SHOW_ON_LOGIN (2) is the other value defined for this field.
         */
        public int type = TYPE_AGREEMENT_SHOW_ON_INIT;

    }

    public static class UpdateConfig {
        public String updateMsg = "";
        public String updateUrl = "";
    }

}
