/*
 * Base for detectors that wrap a DetectionTask with an executor and a result holder and tie
 * teardown to a lifecycle. The constructor increments detector.b and starts a preload through
 * detector.a with NullResultCallable, logging its failures via PreloadFailureListener. close, also
 * run on ON_DESTROY, calls resultHolder.b() and then hands an anetwork.channel.entity.d, built
 * from the detector and a new TaskCompletionSource, to detector.a.a on the same executor.
 */
package vision.detector;

import androidx.camera.core.impl.p1_2;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.common.internal.i_2;
import com.google.mlkit.common.sdkinternal.j_2;

import detection.DetectionTask;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

public class VisionDetectorBase<DetectionResultT> implements Closeable, LifecycleObserver {
    public static final f_2 LOGGER;
    public final AtomicBoolean closed;
    public final DetectionTask detector;
    public final androidx.core.splashscreen.c_2 resultHolder;
    public final Executor executor;

    static {
        LOGGER = new f_2("MobileVisionBase", "");
    }
    public VisionDetectorBase(final DetectionTask detector, final Executor executor) {
        this.closed = new AtomicBoolean(false);
        this.detector = detector;
        this.resultHolder = new androidx.core.splashscreen.c_2(16, false);
        this.executor = executor;
        detector.b.incrementAndGet();
        final Task task = detector.a(executor, NullResultCallable.INSTANCE, (p1_2) this.resultHolder.a);
        final PreloadFailureListener preloadFailureListener = PreloadFailureListener.INSTANCE;
        task.addOnFailureListener(TaskExecutors.DEFAULT, preloadFailureListener);
    }
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    @Override
    public synchronized void close() {
        // getAndSet lets only the first close do the teardown; later calls, including a lifecycle
        // close after a manual one, do nothing.
        if (!this.closed.getAndSet(true)) {
            this.resultHolder.b();
            final j_2 detector = this.detector;
            final Executor executor = this.executor;
            // Passes to i_2.h whether the count raised in the constructor is still above zero,
            // before any work is scheduled.
            i_2.h(detector.b.get() > 0);
            final TaskCompletionSource<Object> smartTask = new TaskCompletionSource<Object>();
            detector.a.a(new anetwork.channel.entity.d(detector, 2, smartTask, false), executor);
        }
    }
}
