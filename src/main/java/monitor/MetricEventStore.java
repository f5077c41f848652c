/*
 * An event store that keeps one event per metric in a synchronized map. clean() passes every
 * stored event to the shared recycler and then empties the map. fill() ignores its arguments and
 * only recreates the map when it is null.
 */
package monitor;

import android.support.v4.media.StringMapHelpers;

import com.alibaba.appmonitor.event.d;
import com.alibaba.appmonitor.model.Metric;

import eventpool.EventRecycler;
import eventpool.EventStore;

import java.util.Map;

public final class MetricEventStore implements EventStore {
    public Map<Metric, d> events;

    public MetricEventStore() {
        events = StringMapHelpers.newSynchronizedMap();
    }

    @Override // eventpool.EventStore
    public final void clean() {
        for (d event : events.values()) {
            EventRecycler recycler = EventRecycler.INSTANCE;
            recycler.recycle(event);
        }
        // Clearing happens after recycling, so the map is empty and the store can be filled again
        // by the same instance.
        events.clear();
    }

    @Override // eventpool.EventStore
    public final void fill(Object... args) {
        if (events == null) {
            events = StringMapHelpers.newSynchronizedMap();
        }
    }
}
