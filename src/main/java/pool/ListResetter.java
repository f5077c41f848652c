/*
 * A resetter that clears a pooled List on release; an object that is not a List throws
 * ClassCastException.
 */
package pool;

import java.util.List;

public final class ListResetter implements FactoryPools.Resetter {

    @Override // pool.FactoryPools.Resetter
    public final void reset(Object object) {
        ((List) object).clear();
    }
}
