package com.game.usdk.plugin.share.scene;

import android.content.Context;

import com.game.usdk.plugin.share.config.ShareOptions;

/**
 * A share target (WeChat, QQ, Qzone or the system share).
 */
public interface IShareScene {

    void init(Context context, ShareOptions shareOptions);

    void share(ShareOptions shareOptions);
}
