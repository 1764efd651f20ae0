/*
 * Turns a provider element into a ProviderEntry, then instantiates and attaches that provider
 * inside the host process. It records the provider in the ProviderRegistry singleton so each
 * authority is registered once.
 */
package sdk.plugin.manifest.provider;

import android.content.ContentProvider;
import android.content.Context;
import android.content.res.XmlResourceParser;

import sdk.plugin.util.Logger;

public final class ProviderParser {
    public static final String TAG = "for";
    private static final String MANIFEST_SCHEMA = "http://schemas.android.com/apk/res/android";

    /**
     * Reads the android-namespace attributes of the current start tag without advancing the
     * parser. A missing name or authorities gives null, and both flags default to false.
     */
    public ProviderEntry parseProvider(XmlResourceParser pullParser) {
        ProviderEntry info = new ProviderEntry();
        info.name = pullParser.getAttributeValue(MANIFEST_SCHEMA, "name");
        info.authority = pullParser.getAttributeValue(MANIFEST_SCHEMA, "authorities");
        info.grantUriPermissions = pullParser.getAttributeBooleanValue(MANIFEST_SCHEMA, "grantUriPermissions", false);
        info.exported = pullParser.getAttributeBooleanValue(MANIFEST_SCHEMA, "exported", false);
        Logger.logInfo(TAG, "parseFromXml(), providerInfo=" + info);
        return info;
    }

    public String getTagName() {
        return "provider";
    }

    public void registerProvider(Context context, ClassLoader classLoader, ProviderEntry info) {
        try {
            // An authority already in the registry keeps its first provider; the newcomer is
            // logged and never created.
            if (ProviderRegistry.getInstance().hasProvider(info.authority)) {
                Logger.error("重复添加 ContentProvider:" + ProviderRegistry.getInstance().getProvider(info.authority)
                        + ", authority:" + info.authority);
                return;
            }

            android.content.pm.ProviderInfo providerInfo = new android.content.pm.ProviderInfo();
            // The host's package name is used because the provider is attached to the host
            // context.
            providerInfo.packageName = context.getPackageName();
            providerInfo.name = info.name;
            providerInfo.authority = info.authority;
            providerInfo.grantUriPermissions = info.grantUriPermissions;
            providerInfo.exported = info.exported;

            // The class must come from the plugin's class loader and have an accessible
            // no-argument constructor. A failure here, in the cast or in attachInfo lands in the
            // catch below, and the provider is then simply not registered.
            ContentProvider provider = (ContentProvider) classLoader.loadClass(info.name).newInstance();
            // onCreate will be invoked by attachInfo method automatically
            provider.attachInfo(context, providerInfo);
            ProviderRegistry.getInstance().addProvider(info.authority, provider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
