package com.selvinex.sdk.base.plugin;

/**
 * Anti-cheat module, loaded by name when present.
 */
public interface ITP2SdkListener {
    void initTP2Sdk();

    void onAppResume();

    void onAppPause();

    void onUserLogin(int accountType, int serverId, String openId, String roleId);
}
