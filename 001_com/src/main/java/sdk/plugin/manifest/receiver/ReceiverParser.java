/*
 * Extracts a receiver element's class name, intent-filter priority and actions from the manifest
 * stream. It then builds a matching IntentFilter and dynamically registers a new instance of the
 * receiver class with the given context.
 */
package sdk.plugin.manifest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.util.ArrayList;

//组件解析
public final class ReceiverParser {
    private static final String MANIFEST_SCHEMA = "http://schemas.android.com/apk/res/android";

    /**
     * Must be called while the parser is on a receiver start tag. It consumes the element's
     * children and returns with the parser on the receiver end tag.
     */
    public ReceiverEntry parseReceiver(XmlResourceParser pullParser) {
        ReceiverEntry info = new ReceiverEntry();
        info.name = pullParser.getAttributeValue(MANIFEST_SCHEMA, "name");
        try {
            int eventType = pullParser.next();
            // Only START_TAG events are inspected for children. The loop stops at the first other
            // event named receiver, which is the element's end tag, because text events carry no
            // name.
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                String tagName = pullParser.getName();
                if (pullParser.getEventType() == XmlResourceParser.START_TAG) {
                    if ("intent-filter".equals(tagName)) {
                        // Every intent-filter overwrites priority, while actions from all filters
                        // collect in one list. For example, filters with priority 5 then 10 and
                        // actions A and B give priority 10 with actions [A, B].
                        info.priority = pullParser.getAttributeIntValue(MANIFEST_SCHEMA, "priority", 0);
                    }
                    if ("action".equals(tagName)) {
                        if (info.actions == null) {
                            info.actions = new ArrayList<>();
                        }
                        String action = pullParser.getAttributeValue(MANIFEST_SCHEMA, "name");
                        if (!TextUtils.isEmpty(action)) {
                            info.actions.add(action);
                        }
                    }
                } else if (getTagName().equals(tagName)) {
                    break;
                }
                eventType = pullParser.next();
            }

        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

        return info;
    }

    public String getTagName() {
        return "receiver";
    }

    public void registerReceiver(Context context, ClassLoader classLoader, ReceiverEntry info) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(info.priority);
            // A receiver with no collected actions is skipped entirely: its class is neither
            // loaded nor registered.
            if (info.actions != null && !info.actions.isEmpty()) {
                for (String action : info.actions) {
                    intentFilter.addAction(action);
                }
                Class<?> clazz = classLoader.loadClass(info.name);
                Object target = clazz.newInstance();
                BroadcastReceiver broadcastReceiver = (BroadcastReceiver) target;
                context.registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
