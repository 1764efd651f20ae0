/*
 * Process-wide holder, created lazily on the first getInstance call, that maps each provider
 * authority string to the ContentProvider instance created for it.
 */
package sdk.plugin.manifest.provider;

import android.content.ContentProvider;

import java.util.HashMap;
import java.util.Map;

public class ProviderRegistry {

    public static ProviderRegistry instance;

    public final Map<String, ContentProvider> providers = new HashMap<>();

    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized (ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }
        return instance;
    }

    public ContentProvider getProvider(String authority) {
        return providers.get(authority);
    }

    public void addProvider(String authority, ContentProvider provider) {
        // put replaces any provider already stored under the authority; ProviderParser calls
        // hasProvider first, so that never happens through it.
        providers.put(authority, provider);
    }

    public boolean hasProvider(String authority) {
        return providers.containsKey(authority);
    }
}
