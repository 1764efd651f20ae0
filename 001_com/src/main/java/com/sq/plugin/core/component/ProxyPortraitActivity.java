package com.sq.plugin.core.component;

/**
 * Hosts plugin screens; its orientation is set in the manifest.
 */
public class ProxyPortraitActivity extends ProxyBaseActivity {
}
