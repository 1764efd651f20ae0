package sdk.plugin.manifest;

import sdk.plugin.manifest.provider.ProviderEntry;
import sdk.plugin.manifest.receiver.ReceiverEntry;

import java.util.List;

/**
 * What {@link ManifestParser} read from the plugin's manifest; a list stays null when the manifest
 * has no entry of its kind.
 */
public class ManifestInfo {
    public List<ReceiverEntry> receivers;
    public List<ProviderEntry> providers;
}
