/*
 * Stateless shared Callable returning null; VisionDetectorBase submits it as its preload task's
 * work.
 */
package vision.detector;

import java.util.concurrent.Callable;

public final class NullResultCallable implements Callable {

    // Static Fields

    public static final NullResultCallable INSTANCE = new NullResultCallable();

    // Execution

    @Override
    public final Object call() {
        return null;
    }
}
