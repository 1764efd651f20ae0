// Stand-in for the Tencent anti-cheat SDK (com.tencent.tersafe2.TP2Sdk). It keeps the user the
// game logged in and answers commands for that user; before a login a command fails (null).
package com.tencent.tersafe2;

import android.util.Log;

public class TP2Sdk {

    private static final String TAG = "TP2Sdk";
    private static String loginOpenId;

    /** 0 when the user is taken, -1 when the open id is empty. */
    public static int onUserLogin(int entryId, int worldId, String openId, String roleId) {
        Log.d(TAG, "onUserLogin entryId=" + entryId + " worldId=" + worldId + " openId=" + openId + " roleId=" + roleId);
        if (openId == null || openId.isEmpty()) {
            return -1;
        }
        loginOpenId = openId;
        return 0;
    }

    /** The answer names the command and the user it ran for; null before a user logged in. */
    public static String ioctl(String command) {
        Log.d(TAG, "ioctl " + command);
        if (loginOpenId == null || command == null) {
            return null;
        }
        return command + ";openId=" + loginOpenId;
    }
}
