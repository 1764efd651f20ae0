/*
 * Stand-in for ByteDance AppLog's start-up settings (com.bytedance.applog): holds what the app
 * sets; only the app id, the channel and the logger are used by the AppLog stand-in.
 */
package com.bytedance.applog;

public class InitConfig {

    final String appId;
    final String channel;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setAbEnable(boolean enable) {
    }

    public void setAutoStart(boolean enable) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }

    public void setGaidEnabled(boolean enable) {
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }
}
