/*
 * Immutable holder of the twelve app and SDK identifiers that go with every event and into crash
 * records. CrashFiles.readCrash rebuilds one from a saved crash file using the same field names.
 * The values are plain strings set once with no checks, so any may be null when built by hand, or
 * "" when read back from a file that lacks the key.
 */
package com.galrotor.component.appquality;

/**
 * 应用配置，随每个事件上报
 */
public final class Config {

    private final String activationCode;
    private final String activationTime;
    private final String sqActivationCode;
    private final String polymerizationSdkVersion;
    private final String sqSdkVersion;
    private final String pid;
    private final String gameId;
    private final String childGameId;
    private final String guid;
    private final String referer;
    private final String refererParams;
    private final String mediaChannelId;

    /**
     * All arguments are positional Strings, so swapping two still compiles. readCrash passes them
     * in this same order.
     */
    public Config(
            String activationCode,
            String activationTime,
            String sqActivationCode,
            String polymerizationSdkVersion,
            String sqSdkVersion,
            String pid,
            String gameId,
            String childGameId,
            String guid,
            String referer,
            String refererParams,
            String mediaChannelId) {
        this.activationCode = activationCode;
        this.activationTime = activationTime;
        this.sqActivationCode = sqActivationCode;
        this.polymerizationSdkVersion = polymerizationSdkVersion;
        this.sqSdkVersion = sqSdkVersion;
        this.pid = pid;
        this.gameId = gameId;
        this.childGameId = childGameId;
        this.guid = guid;
        this.referer = referer;
        this.refererParams = refererParams;
        this.mediaChannelId = mediaChannelId;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public String getSqActivationCode() {
        return sqActivationCode;
    }

    public String getPolymerizationSdkVersion() {
        return polymerizationSdkVersion;
    }

    public String getSqSdkVersion() {
        return sqSdkVersion;
    }

    public String getPid() {
        return pid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public String getGuid() {
        return guid;
    }

    public String getReferer() {
        return referer;
    }

    public String getRefererParams() {
        return refererParams;
    }

    public String getMediaChannelId() {
        return mediaChannelId;
    }
}
