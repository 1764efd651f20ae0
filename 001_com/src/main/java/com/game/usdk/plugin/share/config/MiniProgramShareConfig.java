package com.game.usdk.plugin.share.config;

/**
 * 小程序分享配置 (type 4); no share path reads fields from it.
 */
public class MiniProgramShareConfig extends BaseShareConfig {
}
