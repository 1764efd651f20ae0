/*
 * Bridges the SDK's extension interface to the GameUSDK ad plugin. It also keeps the
 * personalized-ad choice in shared preferences under the key "cn_PersonalizedAd", using the
 * DrataVan context. setPersonalizedAd pushes the flag to the plugin and then stores it;
 * getPersonalizedAd reads only the stored value.
 */
package com.tordeno.support;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.base.plugin.ICnExtensionFeature;
import com.selvinex.sdk.utils.SDKTools;
import com.selvinex.sdk.utils.SPUtil;
import com.selvinex.sdk.utils.YqLog;

public class CnExtensionFeature implements ICnExtensionFeature{

    @Override
    public String getAdPlatform(Activity activity) {
        // Concatenating with "" turns whatever the plugin returns into a String. A null reference
        // becomes the text "null".
        String adPlatform = "" + GameUSDK.getInstance().getAdPlugin().getAdPlatform(activity);
        YqLog.d("getAdPlatform: " + adPlatform);
        return adPlatform;
    }

    @Override
    public boolean getPersonalizedAd() {
        try {
            Activity activity = DrataVan.getInstance().getContext();
            if (null != activity) {
                // Passes true as the default for this key. The null check and cast below turn the
                // stored object into the flag.
                Object value = SPUtil.get(activity, "cn_PersonalizedAd", true);
                return null != value && (boolean) value;
            }
        } catch (Exception e) {
            SDKTools.postException(e);
        }
        // Reached when there is no context or reading the preference threw. In both cases ads are
        // reported as not personalized.
        return false;
    }

    @Override
    public void setPersonalizedAd(boolean isPersonalizedAd) {
        // The plugin is updated even if no context is available afterwards. In that case the
        // choice is not saved for later getPersonalizedAd calls.
        GameUSDK.getInstance().getAdPlugin().setPersonalizedAd(isPersonalizedAd);
        try {
            Activity activity = DrataVan.getInstance().getContext();
            if (null != activity) {
                SPUtil.put(activity, "cn_PersonalizedAd", isPersonalizedAd);
            }
        } catch (Exception e) {
            SDKTools.postException(e);
        }
    }
}
