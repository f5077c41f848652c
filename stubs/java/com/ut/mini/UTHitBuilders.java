// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.UTHitBuilders): hit builders that turn
// page, event id, args and properties into the map UTTracker.send takes.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        public static final String FIELD_PAGE = "_field_page";
        public static final String FIELD_EVENT_ID = "_field_event_id";
        public static final String FIELD_ARG1 = "_field_arg1";
        public static final String FIELD_ARG2 = "_field_arg2";
        public static final String FIELD_ARG3 = "_field_arg3";

        protected final Map<String, String> properties = new HashMap<>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                properties.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> values) {
            if (values != null) {
                for (Map.Entry<String, String> e : values.entrySet()) {
                    setProperty(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public String getProperty(String key) {
            return properties.get(key);
        }

        public Map<String, String> build() {
            return new HashMap<>(properties);
        }
    }

    /** A custom event (event id 19999) named by its label. */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            properties.put(FIELD_EVENT_ID, "19999");
            properties.put(FIELD_ARG1, eventLabel);
        }
    }

    /** A click (event id 2101) on a control of a page. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String pageName, String controlName) {
            properties.put(FIELD_PAGE, pageName);
            properties.put(FIELD_EVENT_ID, "2101");
            properties.put(FIELD_ARG1, controlName);
        }
    }
}
