/*
 * Holds the seventeen values that MockDataReportArgumentDialog displays and copies: app identity,
 * ad referral data and media channel data. Every field is public, final and set once by the
 * constructor, with no checks, so nulls pass straight through. toString prints all of them for
 * logging.
 */
package com.lanrato.h5gamessdk.mock;

public final class MockDataReportArguments {
    public final String packageName;
    public final String versionCode;
    public final String versionName;
    public final String sdkVersion;

    public final String childGameMark;
    public final String childGameId;
    public final String refererType;
    public final String referer;
    public final String refererParam;
    public final String adParam;
    public final String adType;
    public final String adBid;

    /**
     * Only the type and app id are ints; every other field is a String.
     */
    public final int mediaChannelType;
    public final String mediaChannelName;
    public final int mediaChannelAppId;
    public final String mediaChannelAppName;
    public final String mediaChannelAppKey;

    /**
     * All arguments are positional, and most are Strings, so two swapped String arguments still
     * compile and silently show the wrong labels in the dialog.
     */
    public MockDataReportArguments(String packageName, String versionCode, String versionName, String sdkVersion, String childGameMark, String childGameId, String refererType, String referer, String refererParam, String adParam, String adType, String adBid, int mediaChannelType, String mediaChannelName, int mediaChannelAppId, String mediaChannelAppName, String mediaChannelAppKey) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.sdkVersion = sdkVersion;

        this.childGameMark = childGameMark;
        this.childGameId = childGameId;
        this.refererType = refererType;
        this.referer = referer;
        this.refererParam = refererParam;
        this.adParam = adParam;
        this.adType = adType;
        this.adBid = adBid;

        this.mediaChannelType = mediaChannelType;
        this.mediaChannelName = mediaChannelName;
        this.mediaChannelAppId = mediaChannelAppId;
        this.mediaChannelAppName = mediaChannelAppName;
        this.mediaChannelAppKey = mediaChannelAppKey;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the two ints are not; a null String
        // prints as 'null', for example packageName='null'.
        return "MockDataReportArguments{" +
                "packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", childGameMark='" + childGameMark + '\'' +
                ", childGameId='" + childGameId + '\'' +
                ", refererType='" + refererType + '\'' +
                ", referer='" + referer + '\'' +
                ", refererParam='" + refererParam + '\'' +
                ", adParam='" + adParam + '\'' +
                ", adType='" + adType + '\'' +
                ", adBid='" + adBid + '\'' +
                ", mediaChannelType=" + mediaChannelType +
                ", mediaChannelName='" + mediaChannelName + '\'' +
                ", mediaChannelAppId=" + mediaChannelAppId +
                ", mediaChannelAppName='" + mediaChannelAppName + '\'' +
                ", mediaChannelAppKey='" + mediaChannelAppKey + '\'' +
                '}';
    }
}
