/*
 * Stand-in for UC GISM's event builders (com.gism.sdk): each builder collects the event's values
 * into a GismEvent.
 */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    public static EventBuilder onRegisterEvent() {
        return new EventBuilder("register");
    }

    public static EventBuilder onPayEvent() {
        return new EventBuilder("pay");
    }

    public static EventBuilder onRoleEVent() {
        return new EventBuilder("role");
    }

    public static EventBuilder onUpgradeEvent() {
        return new EventBuilder("upgrade");
    }

    public static class EventBuilder {
        private final String name;
        private final Map<String, Object> values = new LinkedHashMap<>();

        EventBuilder(String name) {
            this.name = name;
        }

        public EventBuilder isRegisterSuccess(boolean success) {
            values.put("isRegisterSuccess", success);
            return this;
        }

        public EventBuilder registerType(String type) {
            values.put("registerType", type);
            return this;
        }

        public EventBuilder contentNum(int num) {
            values.put("contentNum", num);
            return this;
        }

        public EventBuilder isPaySuccess(boolean success) {
            values.put("isPaySuccess", success);
            return this;
        }

        public EventBuilder payAmount(float amount) {
            values.put("payAmount", amount);
            return this;
        }

        public EventBuilder level(int level) {
            values.put("level", level);
            return this;
        }

        public GismEvent build() {
            return new GismEvent(name, values);
        }
    }

    public static class GismEvent {
        final String name;
        final Map<String, Object> values;

        GismEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }
}
