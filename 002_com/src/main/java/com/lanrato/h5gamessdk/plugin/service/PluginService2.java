package com.lanrato.h5gamessdk.plugin.service;

/**
 * Demo plugin service 2 of PluginActivity: a second service that works as PluginService does,
 * with the same IPluginService binder.
 */
public class PluginService2 extends PluginService {
}
