// Stand-in for the Cocos engine's JS bridge (com.cocos.lib.JsbBridge). The engine is not rebuilt:
// a host hands the game script's calls in through sendToNative, and every message the app sends
// back to the script goes to the script side's callback, or is printed when none is set.
package com.cocos.lib;

public class JsbBridge {

    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback scriptCallback;

    /** Native side: the app registers the receiver of the script's calls. */
    public static void setCallback(ICallback cb) {
        callback = cb;
    }

    /** Script side: the host registers the receiver of what the app sends to the script. */
    public static void setScriptCallback(ICallback cb) {
        scriptCallback = cb;
    }

    /** A call from the script, as the engine passes it on; false when the app set no callback. */
    public static boolean sendToNative(String arg0, String arg1) {
        ICallback cb = callback;
        if (cb == null) {
            return false;
        }
        cb.onScript(arg0, arg1);
        return true;
    }

    /** A message from the app to the script. */
    public static void sendToScript(String arg0, String arg1) {
        ICallback cb = scriptCallback;
        if (cb != null) {
            cb.onScript(arg0, arg1);
        } else {
            System.out.println("[script] " + arg0 + " " + arg1);
        }
    }
}
