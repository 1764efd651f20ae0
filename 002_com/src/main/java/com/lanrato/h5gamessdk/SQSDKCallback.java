/*
 * Adds nothing to BaseGameSDKCallback, so any implementation fits wherever that callback is taken.
 */
package com.lanrato.h5gamessdk;

public interface SQSDKCallback extends BaseGameSDKCallback
{

}
