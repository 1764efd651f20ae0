/*
 * String keys for the script bridge. Sdk37 is the only module name NativeManager.onJavaScript
 * accepts. FuncType values are matched against each incoming message's funcType field, and the
 * same value is written back as funcType in replies so the script can route them.
 */
package com.cocos.game;

public class ModuleType {
    public static final String Sdk37 = "Sdk37";
    /**
     * Matching in onJavaScript is an exact, case-sensitive String switch. Any funcType the script
     * sends that is not listed here matches no case and is silently dropped.
     */
    public static class FuncType{
        public static final String Login = "Login";
        public static final String Logout= "Logout";
        public static final String Init = "Init";
        public static final String Exit = "Exit";
        public static final String EnterGame = "EnterGame";
        public static final String CreateRole = "CreateRole";
        public static final String Pay = "Pay";
        public static final String InitAd = "InitAd";
        public static final String LoadAd = "LoadAd";
        public static final String ShowAd = "ShowAd";
        public static final String RoleUpgrade = "RoleUpgrade";
        public static final String SelectServer = "SelectServer";
        public static final String OpenWebView = "OpenWebView";
        public static final String PrivacyAgreement = "PrivacyAgreement";
        public static final String UserAgreement = "UserAgreement";
        public static final String UserCenter = "UserCenter";
        public static final String AdSet = "AdSet";
        public static final String GetNetWorkIp = "GetNetWorkIp";
        public static final String Forum = "Forum";
        public static final String ACELogin = "ACELogin";
        public static final String ACEReportComplaint = "ACEReportComplaint";
    }
}
