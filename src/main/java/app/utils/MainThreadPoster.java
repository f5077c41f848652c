/*
 * Posts tasks to the main thread: post lazily creates one handler on the main looper and wraps
 * each task so it is held only through a SoftReference.
 */
package app.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public final class MainThreadPoster {

    public static final class MainLooperHandler extends Handler {
        public MainLooperHandler(Looper looper) {
            super(looper);
        }
    }

    // Runs the wrapped task only if it has not been reclaimed yet
    public static final class WeakRunnable implements Runnable {

        public final SoftReference<Runnable> ref;

        public WeakRunnable(Runnable ref) {
            this.ref = new SoftReference<>(ref);
        }

        @Override
        public final void run() {
            // If the task was reclaimed before the handler ran it, nothing happens, so a caller
            // holding no other reference may see the task skipped.
            Runnable runnable = ref.get();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static volatile MainLooperHandler handler;

    public static void post(Runnable runnable) {
        if (handler == null) {
            handler = new MainLooperHandler(Looper.getMainLooper());
        }
        handler.post(new WeakRunnable(runnable));
    }
}
