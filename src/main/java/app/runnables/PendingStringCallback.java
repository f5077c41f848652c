/*
 * Runnable that stores a text and two long times, then on run forwards them to
 * onDecoderInitialized on the owner's eventListener.this$0.r.
 */
package app.runnables;

public final class PendingStringCallback implements Runnable {

    // Fields

    public final long endTime;
    public final String text;

    public final long startTime;
    public final HandlerHolder owner;

    // Constructor

    public PendingStringCallback(final HandlerHolder owner, final String text, final long startTime, final long endTime) {
        this.owner = owner;
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    // Execution

    @Override
    public final void run() {
        // The argument order differs from the constructor's: startTime and endTime come first and
        // text comes last.
        this.owner.eventListener.this$0.r.onDecoderInitialized(this.startTime, this.endTime, this.text);
    }
}
