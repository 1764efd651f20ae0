package com.selvinex.sdk.base.plugin;

import android.app.Activity;

/**
 * Extension module: ad platform name and the personalised-ad switch.
 */
public interface ICnExtensionFeature {
    String getAdPlatform(Activity activity);

    boolean getPersonalizedAd();

    void setPersonalizedAd(boolean isPersonalizedAd);
}
