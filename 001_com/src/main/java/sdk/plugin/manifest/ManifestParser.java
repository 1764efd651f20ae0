/*
 * Reads a plugin's AndroidManifest.xml through the host's AssetManager, turns its receiver and
 * provider elements into ManifestInfo lists, and later registers those components at runtime.
 * parseManifest walks the XML event stream and hands each matching start tag to the shared
 * ReceiverParser or ProviderParser instance, which also supplies the tag name to match.
 * registerComponents must run after parseManifest, with a class loader that can load the plugin's
 * classes, and passes each stored entry back to the same parser objects for registration.
 */
package sdk.plugin.manifest;

import android.content.Context;
import android.content.res.XmlResourceParser;

import sdk.plugin.manifest.provider.ProviderEntry;
import sdk.plugin.manifest.provider.ProviderParser;
import sdk.plugin.manifest.receiver.ReceiverEntry;
import sdk.plugin.manifest.receiver.ReceiverParser;

import java.util.ArrayList;

/**
 * 暂时简单解析，仅解析了receiver与provider
 */
public final class ManifestParser {
    /**
     * Shared parser instances; their getTagName values decide which start tags parseManifest
     * handles.
     */
    public static final ReceiverParser receiverParser = new ReceiverParser();
    public static final ProviderParser providerParser = new ProviderParser();

    /**
     * 加载并解析插件的 AndroidManifest.xml 文件为{@link ManifestInfo}
     *
     * @param context    host环境 context
     * @param cookie     插件的 assetPath cookie
     *
     */
    public static ManifestInfo parseManifest(Context context, int cookie) {
        ManifestInfo manifestInfo = new ManifestInfo();
        XmlResourceParser pullParser = null;
        try {
            // The cookie selects the plugin's asset path, so the manifest read is the plugin's
            // rather than the host's.
            pullParser = context.getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml");
            int eventType = pullParser.getEventType();
            // A do-while loop, so the event that is current when the parser opens is examined
            // before the first next() call.
            do {
                if (eventType == XmlResourceParser.START_TAG) {
                    //BroadcastReceiver
                    if (receiverParser.getTagName().equals(pullParser.getName())) {
                        // parseReceiver advances this same parser through the receiver's children
                        // and leaves it on the receiver's end tag. The next() below then resumes
                        // after that element, and the provider check that follows sees the end
                        // tag's name and does not match.
                        ReceiverEntry receiverInfo = receiverParser.parseReceiver(pullParser);
                        if (receiverInfo != null) {
                            // Lists are created only on the first match, so a manifest without
                            // receivers or providers leaves the field null; registerComponents
                            // checks for that.
                            if (manifestInfo.receivers == null) {
                                manifestInfo.receivers = new ArrayList<>();
                            }

                            manifestInfo.receivers.add(receiverInfo);
                        }
                    }

                    //ContentProvider
                    if (providerParser.getTagName().equals(pullParser.getName())) {
                        // parseProvider reads only attributes and does not move the parser.
                        ProviderEntry receiverInfo = providerParser.parseProvider(pullParser);
                        if (receiverInfo != null) {
                            if (manifestInfo.providers == null) {
                                manifestInfo.providers = new ArrayList<>();
                            }

                            manifestInfo.providers.add(receiverInfo);
                        }
                    }
                }

                eventType = pullParser.next();

            } while (eventType != XmlResourceParser.END_DOCUMENT);

        } catch (Throwable throwable) {
            // Any failure, including checked XML or IO exceptions, propagates unchanged to the
            // caller, so no partially filled ManifestInfo is returned.
            throw sneakyThrow(throwable);
        } finally {
            // Closing in finally releases the parser whether parsing finished or threw.
            if (pullParser != null) {
                pullParser.close();
            }
        }

        return manifestInfo;
    }


    /**
     * Registers every receiver first, then every provider, and skips null entries. Failures inside
     * the parsers are printed and swallowed, so one bad component does not stop the rest.
     */
    public static void registerComponents(Context context, ClassLoader classLoader, ManifestInfo mPluginInfo) {
        if (mPluginInfo.receivers != null) {
            for (int i = 0; i < mPluginInfo.receivers.size(); i++) {
                ReceiverEntry receiverInfo = mPluginInfo.receivers.get(i);

                if (receiverInfo == null) {
                    continue;
                }

                receiverParser.registerReceiver(context, classLoader, receiverInfo);
            }
        }

        if (mPluginInfo.providers != null) {
            for (int i = 0; i < mPluginInfo.providers.size(); i++) {
                ProviderEntry providerInfo = mPluginInfo.providers.get(i);

                if (providerInfo == null) {
                    continue;
                }

                providerParser.registerProvider(context, classLoader, providerInfo);
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }
}
