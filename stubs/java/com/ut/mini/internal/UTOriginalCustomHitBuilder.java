// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.internal.UTOriginalCustomHitBuilder):
// a hit with page, event id and args given as they are.
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;
import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {
    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3,
                                      Map<String, String> args) {
        properties.put(FIELD_PAGE, page);
        properties.put(FIELD_EVENT_ID, String.valueOf(eventId));
        properties.put(FIELD_ARG1, arg1);
        properties.put(FIELD_ARG2, arg2);
        properties.put(FIELD_ARG3, arg3);
        setProperties(args);
    }
}
