/*
 * Pairs a Handler with a b0_2.b_2 eventListener; the pending callbacks reach that listener's
 * this$0.r through this holder.
 */
package app.runnables;

import android.os.Handler;

import com.google.android.exoplayer2.b0_2;

public final class HandlerHolder {

    public final b0_2.b_2 eventListener;
    public final Handler handler;

    public HandlerHolder(final Handler handler, final b0_2.b_2 eventListener) {
        this.handler = handler;
        this.eventListener = eventListener;
    }
}
