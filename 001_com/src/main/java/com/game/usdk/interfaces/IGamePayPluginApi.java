package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

public interface IGamePayPluginApi {
    /**
     * The value is fixed at 2 for this plugin type.
     */
    int PLUGIN_TYPE = 2;

    boolean isSupportMethod(String methodName);

    void pay(Context context, GameUOrder order, GameUPayListener listener);

    void manageAllSubscriptions(Context context);
}
