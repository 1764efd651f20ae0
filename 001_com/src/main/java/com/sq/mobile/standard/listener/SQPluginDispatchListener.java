package com.sq.mobile.standard.listener;

/**
 * Answer channel of ISdkFullFunction.dispatchAsync. No plugin answers through it yet.
 */
public interface SQPluginDispatchListener {
}
