/*
 * Holds an app package's details in the JSON object inherited from BaseBean. Each setter writes
 * its value straight under a fixed key, so the object fills as setters are called, and
 * toJSONObject hands it back. Text setters pass their value through the inherited isEmpty before
 * writing it, while numeric setters write the number as given. The icon is the one value kept in a
 * field instead of the JSON.
 */
package com.dratavan.game.devices.bean;

import android.graphics.drawable.Drawable;
import android.util.Log;

import org.json.JSONObject;

/**
 * The app's package values; each setter also writes its JSON key.
 */
public class PackageBean extends BaseBean {
    private static final String TAG = PackageBean.class.getSimpleName();

    /**
     * Kept for the caller but not written to the JSON.
     */
    private transient Drawable icon;

    public PackageBean() {
    }

    /**
     * Wraps JSONObject.put so that a failing write is logged and skipped instead of thrown, which
     * means no setter ever throws.
     */
    private void put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void setAppName(String appName) {
        put("appName", isEmpty(appName));
    }

    public void setPackageName(String packageName) {
        put("packageName", isEmpty(packageName));
    }

    public void setPackageSign(String packageSign) {
        put("packageSign", isEmpty(packageSign));
    }

    public void setDescription(CharSequence description) {
        put("description", isEmpty(description));
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /**
     * The version code is written as a long, so values beyond the int range keep their full width.
     */
    public void setAppVersionCode(long appVersionCode) {
        put("appVersionCode", appVersionCode);
    }

    public void setAppVersionName(String appVersionName) {
        put("appVersionName", isEmpty(appVersionName));
    }

    public void setTargetSdkVersion(int targetSdkVersion) {
        put("targetSdkVersion", targetSdkVersion);
    }

    public void setMinSdkVersion(int minSdkVersion) {
        put("minSdkVersion", minSdkVersion);
    }

    public void setLauncherAppName(String launcherAppName) {
        put("launcherAppName", isEmpty(launcherAppName));
    }

    /**
     * Times are written as the raw long the caller passes, with no unit conversion here.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        put("lastUpdateTime", lastUpdateTime);
    }

    public void setFirstInstallTime(long firstInstallTime) {
        put("firstInstallTime", firstInstallTime);
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
