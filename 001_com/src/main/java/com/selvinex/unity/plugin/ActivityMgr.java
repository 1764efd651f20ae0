package com.selvinex.unity.plugin;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class ActivityMgr {

    /**
     * The Unity activity that is running now.
     */
    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
