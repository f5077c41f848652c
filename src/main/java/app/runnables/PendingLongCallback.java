/*
 * Runnable that captures an int state and a long value at construction and, each time it runs,
 * hands both to onDroppedFrames on the owner's eventListener.this$0.r.
 */
package app.runnables;

public final class PendingLongCallback implements Runnable {

    // Fields

    public final long value;

    public final HandlerHolder owner;
    public final int state;

    // Constructor

    public PendingLongCallback(final int state, final long value, final HandlerHolder owner) {
        this.owner = owner;
        this.value = value;
        this.state = state;
    }

    @Override
    public final void run() {
        this.owner.eventListener.this$0.r.onDroppedFrames(this.state, this.value);
    }
}
