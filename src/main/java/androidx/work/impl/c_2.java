/*
 * Adapts a Handler to the DelayedScheduler interface, posting each job either at once or after a
 * delay. The constructor chooses the Handler: kind 1 binds to the calling thread's Looper, and any
 * other kind uses one built by a helper from the main Looper.
 */
package androidx.work.impl;

import android.os.Handler;
import android.os.Looper;

import jobs.JobQueue;
import scheduling.DelayedScheduler;

public final class c_2 implements DelayedScheduler {
    public final Handler a;

    public c_2(int kind) {
        switch (kind) {
            case 1:
                // new Handler() uses the current thread's Looper and throws if that thread has
                // none.
                this.a = new Handler();
                return;
            default:
                this.a = androidx.core.os.d.a(Looper.getMainLooper());
                return;
        }
    }

    @Override
    public void e(JobQueue.Job runnable, long delayMillis) {
        Handler handler = this.a;
        // Zero or negative delays go through post, so a delay of -5 runs the job as soon as the
        // queue reaches it.
        if (delayMillis <= 0) {
            handler.post(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
