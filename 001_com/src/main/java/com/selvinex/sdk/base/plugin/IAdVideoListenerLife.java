package com.selvinex.sdk.base.plugin;

import android.app.Activity;

/**
 * An ad manager that also follows the activity and takes a consent result listener.
 */
public interface IAdVideoListenerLife extends IAdVideoListener {
    void onPause(Activity activity);

    void onResume(Activity activity);

    void setConsentStatusResult(IAdVideoListenerResult listenerResult);
}
