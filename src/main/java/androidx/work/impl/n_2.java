/*
 * Tracks one operation's state in two forms: an observable holder c that receives every state, and
 * a future d that completes only on success or failure. The constructor publishes IN_PROGRESS
 * first, so observers see it before any later state, and method a updates both forms.
 */
package androidx.work.impl;

import work.Operation;

public final class n_2 implements Operation {
    public final androidx.lifecycle.h0_2<Operation.State> c;
    public final androidx.work.impl.utils.futures.a_2<Operation.State.Success> d;

    public n_2() {
        androidx.lifecycle.h0_2<Operation.State> liveData = new androidx.lifecycle.h0_2<>();
        this.c = liveData;
        this.d = new androidx.work.impl.utils.futures.a_2<>();
        a(Operation.IN_PROGRESS);
    }

    public final void a(Operation.State state) {
        this.c.l(state);
        boolean isSuccess = state instanceof Operation.State.Success;
        androidx.work.impl.utils.futures.a_2<Operation.State.Success> future = this.d;
        // Success completes d with the state itself and failure with its throwable; any other
        // state, such as IN_PROGRESS, leaves d pending.
        if (isSuccess) {
            future.k((Operation.State.Success) state);
        } else if (state instanceof Operation.State.Failure) {
            future.l(((Operation.State.Failure) state).throwable);
        }
    }
}
