package com.game.usdk.plugin.share;

import com.game.usdk.plugin.share.config.ShareOptions;

/**
 * The SDK's side of a share: fetches the platform ids when the game gave none, and reports each
 * share made.
 */
public interface IShareInnerParamsCallback {

    void reportShareData(ShareOptions shareOptions);

    void requestShareParams(ShareOptions shareOptions);
}
