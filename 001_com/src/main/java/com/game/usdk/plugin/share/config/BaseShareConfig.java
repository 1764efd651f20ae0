package com.game.usdk.plugin.share.config;

/**
 * Base of the content configs; ShareOptions carries one, and its class has to match the type.
 */
public class BaseShareConfig {
}
