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

    private final Map<Object, String> pageNames = Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** A page (an activity or fragment host) becomes visible. */
    public void pageAppearDonotSkip(Object page) {
        if (page != null) pageNames.put(page, page.getClass().getSimpleName());
    }

    /** Names the page that appeared last. */
    public void updatePageName(Object page, String name) {
        if (page != null) pageNames.put(page, name);
    }

    /** The page is no longer visible. */
    public void pageDisAppear(Object page) {
        if (page != null) pageNames.remove(page);
    }

    /** The name the page was last given, or null when it is not visible. */
    public String getPageName(Object page) {
        return pageNames.get(page);
    }
}
