/*
 * A pool factory that returns a new, empty ArrayList on every create() call.
 */
package pool;

import java.util.ArrayList;

public final class ArrayListFactory implements FactoryPools.Factory {
    @Override // pool.FactoryPools.Factory
    public final Object create() {
        return new ArrayList();
    }
}
