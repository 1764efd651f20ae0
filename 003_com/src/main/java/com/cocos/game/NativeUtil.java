package com.cocos.game;

import android.content.Context;

import com.game.usdk.xutils.IpUtils;

/**
 * Device helpers the script asks for through NativeManager.
 */
public class NativeUtil {

    /**
     * The device's current IPv4 address as text (Wi-Fi or mobile), "" when it has none. The SDK
     * reports the same address, so both use IpUtils.
     */
    public static String getCurrentIpAddress(Context context) {
        return IpUtils.getIpAddressString();
    }
}
