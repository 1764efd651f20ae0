package com.sq.plugin.core.plugin;

/**
 * Fetches a newer plugin for {@link PluginManager#networkPlugin}.
 */
public interface IPluginHandler {
    /**
     * @return path of the fetched plugin APK
     */
    String handlePlugin();
}
