// Stand-in for the Alibaba UT analytics SDK (com.ut.mini.UTTracker): records every hit it is
// given (see getHits) and sends nothing.
package com.ut.mini;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTTracker {
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<>());

    public void send(Map<String, String> hit) {
        if (hit != null) {
            hits.add(new HashMap<>(hit));
        }
    }

    /** The hits sent so far, oldest first. */
    public List<Map<String, String>> getHits() {
        synchronized (hits) {
            return new ArrayList<>(hits);
        }
    }

    public void clearHits() {
        hits.clear();
    }

    /** The app tells the SDK not to track this page automatically; nothing is recorded here. */
    public void skipPage(Object page) {
    }
}
