package com.game.usdk.xutils;

import android.content.Context;

/**
 * The package's sub-channel id, as the manifest meta-data install_channel gives it ("" when none).
 */
public class ChannelUtil {

    private static final String KEY_INSTALL_CHANNEL = "install_channel";

    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        Object channel = SDKTools.getMetaData(context).get(KEY_INSTALL_CHANNEL);
        return channel == null ? "" : String.valueOf(channel);
    }
}
