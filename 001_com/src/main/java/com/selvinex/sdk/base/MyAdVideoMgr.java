/*
 * Default ad-video manager whose methods only write a debug log, for subclasses to override as
 * needed. The activity from the constructor is kept in a protected field so subclasses can use it.
 * The consent listener passed to setConsentStatusResult is also stored. The two V2 entry points
 * log their parameter and then call initAd or showAd. getAdPlatform returns null and
 * isVideoAvailable returns false.
 */
package com.selvinex.sdk.base;

import android.app.Activity;

import com.selvinex.sdk.base.plugin.IAdVideoListenerLife;
import com.selvinex.sdk.base.plugin.IAdVideoListenerResult;
import com.selvinex.sdk.utils.YqLog;

public class MyAdVideoMgr implements IAdVideoListenerLife {
    private static final String TAG = MyAdVideoMgr.class.getName();
    private IAdVideoListenerResult listenerResult;
    /**
     * Protected so subclasses can use the activity that was passed to the constructor.
     */
    protected Activity activity;

    public MyAdVideoMgr(Activity activity) {
        this.activity = activity;
    }

    /**
     * ad platform
     * @return show in which ad
     */
    @Override
    public String getAdPlatform() {
        YqLog.d("AdVideoMgr => getAdPlatform");
        return null;
    }

    /**
     * init ad
     */
    @Override
    public void initAd() {
        YqLog.d("AdVideoMgr => initAd");
    }
    @Override
    public void initV2Ad( String param) {
        YqLog.d("AdVideoMgr => initV2Ad" + param);
        // Delegates to initAd, so a subclass that overrides only initAd also handles V2
        // initialisation.
        initAd();
    }

    /**
     * video ad is loaded
     * @return loaded
     */
    @Override
    public boolean isVideoAvailable() {
        YqLog.d("AdVideoMgr => isVideoAvailable");
        // A subclass must override this to report a loaded video, or callers always see none
        // available.
        return false;
    }

    /**
     * load video
     */
    @Override
    public void loadVideo() {
        YqLog.d("AdVideoMgr => loadVideo");
    }

    /**
     * pause
     */
    @Override
    public void onPause(Activity activity) {
        YqLog.d("AdVideoMgr => onPause");
    }

    /**
     * resume
     */
    @Override
    public void onResume(Activity activity) {
        YqLog.d("AdVideoMgr => onResume");
    }

    /**
     * set user id
     */
    @Override
    public void setAdUserId(String userId) {
        YqLog.d("AdVideoMgr => setAdUserId" + userId);
    }

    /**
     * set consent status result listener
     */
    @Override
    public void setConsentStatusResult(IAdVideoListenerResult listenerResult) {
        YqLog.d("AdVideoMgr => setConsentStatusResult");
        this.listenerResult = listenerResult;
    }

    /**
     * set dynamic user id
     */
    @Override
    public void setDynamicUserId(String dynamicUserId) {
        YqLog.d("AdVideoMgr => setDynamicUserId" + dynamicUserId);
    }

    /**
     * show ad
     */
    @Override
    public void showAd() {
        YqLog.d("AdVideoMgr => showAd");
    }
    @Override
    public void showV2Ad( String param) {
        YqLog.d("AdVideoMgr => showV2Ad" + param);
        // Delegates to showAd, so a subclass that overrides only showAd also handles V2 show
        // requests.
        showAd();
    }

    /**
     * validate integration
     */
    @Override
    public void validateIntegration() {
        YqLog.d("AdVideoMgr => validateIntegration");
    }
}
