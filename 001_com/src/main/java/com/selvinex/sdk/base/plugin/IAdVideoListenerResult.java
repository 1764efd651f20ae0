package com.selvinex.sdk.base.plugin;

/**
 * Consent status result listener handed to an ad manager.
 */
public interface IAdVideoListenerResult {
}
