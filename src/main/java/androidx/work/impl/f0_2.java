/*
 * The int a, fixed at construction, picks the branch that run executes, and the fields c and b
 * carry that branch's operands, cast to the types it expects. Branches cover: starting work once a
 * prerequisite future settles, re-offering a held network task, completing a task from a
 * Callable's outcome, resuming a select clause, notifying a completion listener under its lock,
 * and chaining a continuation. The two constructors differ only in which field gets which
 * argument, so the caller must pick the one that matches the branch's layout.
 */
package androidx.work.impl;

import androidx.work.impl.utils.futures.AbstractFuture;

import anetwork.channel.unified.k_2;
import anetwork.channel.unified.l_2;

import async.ResultTask;
import callbacks.PodcastSpeedCallback;
import completion.CompletedTask;
import completion.CompletionListenerHolder;
import app.network.log.AwcnLog;
import tasks.CanceledCallback;
import tasks.CompletableTask;
import tasks.ContinuationListener;
import tasks.Task;
import tasks.TaskExecutor;
import tasks.TaskExecutors;
import tasks.TaskSource;
import work.Logger;

import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.signin.internal.zak;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.mlkit.common.MlKitException;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

// Runs one of several unrelated tasks, selected by a.
public final class f0_2 implements Runnable {
    /**
     * Values 0 to 6 each have their own case; any other value runs the continuation branch.
     */
    public final int a;
    public final Object c;
    public final Object b;

    public f0_2(Object first, int kind, Object second) {
        this.a = kind;
        this.c = first;
        this.b = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                // Does nothing if q's state already holds an AbstractFuture.b_2 value, so no work
                // is started for that wrapper.
                if (!(((h0_2) this.c).q.a instanceof AbstractFuture.b_2)) {
                    try {
                        ((androidx.work.impl.utils.futures.a_2) this.b).get();
                        Logger.get().log(h0_2.s, "Starting work for " + ((h0_2) this.c).e.c);
                        h0_2 wrapper = (h0_2) this.c;
                        // Hands the future returned by startWork to q through m; anything thrown
                        // in this block reaches q through l instead.
                        wrapper.q.m(wrapper.f.startWork());
                    } catch (Throwable th) {
                        ((h0_2) this.c).q.l(th);
                    }
                }
                return;
            case 1:
                {
                    l_2 held;
                    // The check and removal happen under the lock on h, so only one runner can
                    // claim a given task; held stays null if the task was already gone.
                    synchronized (((k_2) this.c).h) {
                        if (((k_2) this.c).h.contains((l_2) this.b)) {
                            ((k_2) this.c).h.remove((l_2) this.b);
                            held = (l_2) this.b;
                        } else {
                            held = null;
                        }
                    }
                    // Logging and re-offering run outside the lock, and only for a task this
                    // runner removed itself.
                    if (held != null) {
                        AwcnLog.d("RemoteFeatureQoS",
                                android.support.v4.media.StringMapHelpers.appendTwoAndBuild(new StringBuilder("re-offer hold-on task ["),
                                ((l_2) this.b).c, "]"),
                                ((l_2) this.b).c);
                        k_2.i.a((l_2) this.b);
                    }
                    return;
                }
            case 2:
                zact.zad((zact) this.c, (zak) this.b);
                return;
            case 3:
                {
                    Callable callable = (Callable) this.b;
                    CompletableTask task = ((TaskSource) this.c).task;
                    Object result;
                    try {
                        result = callable.call();
                    } catch (MlKitException e) {
                        task.setException(e);
                        return;
                    } catch (Exception e4) {
                        task.setException(new MlKitException("Internal error has occurred when executing ML Kit tasks", 13, e4));
                        return;
                    }
                    // Reached only when call returned normally.
                    task.setResult(result);
                    return;
                }
            case 4:
                {
                    PodcastSpeedCallback podcastSpeedCallback = (PodcastSpeedCallback) this.b;
                    ResultTask task = (ResultTask) podcastSpeedCallback.task;
                    try {
                        // If the task was already complete, the IllegalStateException thrown here
                        // is itself caught by the Exception handler below and passed to setError.
                        if (!task.trySetResult(((Callable) this.c).call())) {
                            throw new IllegalStateException("Cannot set the result of a completed task.");
                        }
                    } catch (CancellationException e) {
                        // A CancellationException from call cancels the task; if the task was
                        // already complete, this exception escapes run, unlike the one above.
                        if (!task.trySetCancelled()) {
                            throw new IllegalStateException("Cannot cancel a completed task.");
                        }
                    } catch (Exception e5) {
                        // Every other Exception, including the one from the completed-task check
                        // above, is reported through setError on the callback.
                        podcastSpeedCallback.setError(e5);
                    }
                    return;
                }
            case 5:
                {
                    kotlinx.coroutines.selects.a_2 clause = (kotlinx.coroutines.selects.a_2) this.c;
                    kotlin.n_2 unit = kotlin.n_2.a;
                    ((kotlinx.coroutines.selects.g_2) this.b).e(clause, unit);
                    return;
                }
            case 6:
                // The listener runs while lock is held, so it is serialized with other code that
                // synchronizes on that lock and holds it for as long as the listener takes.
                synchronized (((CompletionListenerHolder) this.c).lock) {
                    ((CompletionListenerHolder) this.c).listener.onComplete((CompletedTask) this.b);
                }
                return;
            default:
                {
                    ContinuationListener listener = (ContinuationListener) this.c;
                    CompletableTask next;
                    try {
                        // A RuntimeExecutionException with an Exception cause is unwrapped, so
                        // onFailure gets that cause; with any other cause, the wrapper itself is
                        // the failure.
                        next = listener.continuation.then(((Task) this.b).getResult());
                    } catch (RuntimeExecutionException e6) {
                        if (e6.getCause() instanceof Exception) {
                            listener.onFailure((Exception) e6.getCause());
                            return;
                        }
                        listener.onFailure(e6);
                        return;
                    } catch (CancellationException e) {
                        listener.onCanceled();
                        return;
                    } catch (Exception e7) {
                        listener.onFailure(e7);
                        return;
                    }
                    // Registers the same listener for success, failure and cancellation of the
                    // continuation's task on TaskExecutors.direct, and calls flushIfComplete only
                    // after all three are in place.
                    TaskExecutor executor = TaskExecutors.direct;
                    next.addOnSuccessListener(executor, listener);
                    next.addOnFailureListener(executor, listener);
                    CanceledCallback canceledCallback = new CanceledCallback(executor, listener);
                    next.listenerQueue.add(canceledCallback);
                    next.flushIfComplete();
                    return;
                }
        }
    }

    // Same as above, but the two objects are stored in swapped fields.
    public f0_2(Object first, int kind, Object second, boolean reversed) {
        this.a = kind;
        this.b = first;
        this.c = second;
    }
}
