/*
 * Application subclass whose start-up is entirely GameUSDKApplication's onCreate.
 */
package com.cocos.game;

import com.game.usdk.GameUSDKApplication;

public class GameApplication extends GameUSDKApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
