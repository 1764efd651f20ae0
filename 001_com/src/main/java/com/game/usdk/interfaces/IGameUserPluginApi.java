/*
 * Contract for a user plugin that the SDK drives through the game's lifecycle. It covers init,
 * login, logout and exit, each with its own listener, plus reporting of scenes, game data and
 * events, and the opening of web pages and numbered features. Because it extends
 * IActivityCallbackApi, an implementation must also take that interface's activity callbacks.
 */
package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUGoPageListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUGameData;

import java.util.HashMap;

public interface IGameUserPluginApi extends IActivityCallbackApi {
    /**
     * Type tag for this kind of plugin; as an interface constant it is fixed at 1 for every
     * implementation.
     */
    int PLUGIN_TYPE = 1;

    void init(Context context, GameUInitListener initListener);

    void login(Context context, GameULoginListener callback);

    void logout(Context context, GameULogoutListener listener);


    /**
     * @param scene login logout exit init ...
     *              每个场景入口的上报数据
     */
    void reportScene(String scene);

    void reportData(GameUGameData info);

    void openWebView(String url, GameUGoPageListener listener);

    /**
     * The feature argument takes the FEATURE_ codes in IData; the listener is passed along with
     * the request.
     */
    void performFeature(int feature, GameUGoPageListener listener);

    boolean isFeatureSupported(int feature);

    /**
     * The two int flags and the extra string come before a map of string key–value pairs.
     */
    void reportEvent(int eventFlag, int eventType, String extra, HashMap<String, String> datas);

    void exit(Context context, GameUExitListener listener);

    void realNameRegister();

    void queryAntiAddiction(Context context, GameURealNameListener listener);

    void postGiftCode(String content);
}
