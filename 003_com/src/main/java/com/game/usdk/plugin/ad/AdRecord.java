package com.game.usdk.plugin.ad;

import android.app.Activity;

import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.model.GameUADConfig;

/**
 * A caller waiting for a load or a play: its activity, its ad config and its listener.
 */
public class AdRecord {

    public final Activity activity;
    public final GameUADConfig gameUADConfig;
    public final GameULoadAdListener listener;

    public AdRecord(Activity activity, GameUADConfig gameUADConfig, GameULoadAdListener listener) {
        this.activity = activity;
        this.gameUADConfig = gameUADConfig;
        this.listener = listener;
    }
}
