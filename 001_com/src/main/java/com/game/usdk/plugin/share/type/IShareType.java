/*
 * One method per content config (text, image, URL and mini program). An implementer receives only
 * the config that matches the kind of content being shared.
 */
package com.game.usdk.plugin.share.type;

import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;

/**
 * One handler per kind of content a scene can share.
 */
public interface IShareType {

    void textShare(TextShareConfig shareConfig);

    void imageShare(ImageShareConfig shareConfig);

    void urlShare(UrlShareConfig shareConfig);

    void miniProgramShare(MiniProgramShareConfig shareConfig);
}
