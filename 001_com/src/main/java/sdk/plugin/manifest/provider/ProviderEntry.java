/*
 * Holds one provider's name, authority and two flags as plain public fields. toString prints all
 * four for logs.
 */
package sdk.plugin.manifest.provider;

/**
 * A &lt;provider&gt; of the plugin's manifest.
 */
public class ProviderEntry {
    public String name;
    public String authority;
    public boolean grantUriPermissions;
    public boolean exported;

    @Override
    public String toString() {
        return "ProviderEntry{name=" + name + ", authority=" + authority
                + ", grantUriPermissions=" + grantUriPermissions + ", exported=" + exported + "}";
    }
}
