/*
 * Contract for a share plugin: it shares options from an activity, returns results through
 * IShareCallback and answers method-support checks.
 */
package com.game.usdk.interfaces;

import android.app.Activity;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.config.ShareOptions;

public interface IGameSharePluginApi {

    boolean isSupportMethod(String methodName);

    void share(Activity activity, ShareOptions shareOptions, IShareCallback callback);
}
