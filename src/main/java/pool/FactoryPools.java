/*
 * Object pooling built on a backing pool object. FactoryPool.acquire takes an object from that
 * pool and falls back to its Factory when the pool returns null. release runs the Resetter and
 * then hands the object back to the pool. For objects implementing Poolable, the release tracker's
 * flag is cleared on acquire and set on release, so checkNotReleased can detect use after release.
 * createPool wires a backing pool of the given size to a factory and the shared no-op resetter.
 */
package pool;

import android.util.Log;

public final class FactoryPools {
    /**
     * A shared resetter that leaves released objects unchanged; createPool gives it to every pool
     * it builds.
     */
    public static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override // pool.FactoryPools.Resetter
        public void reset(Object obj) {
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    public interface Poolable {
        PoolableStateBase.ReleaseTracker getStateHolder();
    }

    public static final class FactoryPool<T> implements androidx.core.util.c_2<T> {
        public final Factory<T> factory;
        public final androidx.core.util.d pool;
        public final Resetter<T> resetter;

        public FactoryPool(androidx.core.util.d pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override // androidx.core.util.c_2
        public T acquire() {
            Object acquire = this.pool.acquire();
            // When the backing pool returns null, the factory creates a fresh object instead.
            if (acquire == null) {
                acquire = this.factory.create();
                // Level 2 is Log.VERBOSE, so the class-name message is built only when verbose
                // logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    Log.v("FactoryPools", "Created new " + acquire.getClass());
                }
            }
            // Clearing the flag marks a reused object as live again, so its checkNotReleased()
            // passes until the next release.
            if (acquire instanceof Poolable) {
                ((Poolable) acquire).getStateHolder().released = false;
            }
            return (T) acquire;
        }

        @Override // androidx.core.util.c_2
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateHolder().released = true;
            }
            // The resetter runs before the hand-back, so every object returned through this method
            // is reset before the backing pool receives it.
            this.resetter.reset(instance);
            // The boolean comes straight from the backing pool's release and is passed through
            // unchanged.
            return this.pool.release(instance);
        }
    }

    // Builds a pool of the given size that creates missing items with the factory and resets nothing on release.
    public static FactoryPool createPool(int size, Factory factory) {
        androidx.core.util.d pool = new androidx.core.util.d<>(size);
        Resetter resetter = NO_OP_RESETTER;
        return new FactoryPool<>(pool, factory, resetter);
    }

}
