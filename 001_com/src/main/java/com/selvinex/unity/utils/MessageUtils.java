package com.selvinex.unity.utils;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Sends results of the device helpers to the game's script.
 */
public class MessageUtils {
    /**
     * The game object in the Unity scene that receives the SDK's messages.
     */
    public static final String UNITY_OBJECT = "YqPlatform";
    public static final String UNITY_METHOD = "OnSdkResultCallback";

    /**
     * Sends {"code":..,"msg":..,"data":..} to the script's OnSdkResultCallback.
     */
    public static void OnSdkResultCallback(int code, String msg, String data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MLog.i("OnSdkResultCallback: " + json);
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, json.toString());
    }
}
