/*
 * Tracks whether a pooled object was released, so that checkNotReleased() can reject a stale
 * object with IllegalStateException.
 */
package pool;

public abstract class PoolableStateBase {

    public static final class ReleaseTracker extends PoolableStateBase {
        public volatile boolean released;

        public final void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
