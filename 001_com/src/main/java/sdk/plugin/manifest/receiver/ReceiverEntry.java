package sdk.plugin.manifest.receiver;

import java.util.List;

/**
 * A &lt;receiver&gt; of the plugin's manifest: its class, the priority and the actions of its
 * intent-filter.
 */
public class ReceiverEntry {
    public String name;
    public int priority;
    public List<String> actions;
}
