/*
 * The delayed step of a debounced switch update: when it runs, it removes its own id from the
 * debouncer's pending updates and applies the stored enabled value for that notification id.
 */
package cn.pelrodor.ai.account.impl.profile.ui;



public final class DebouncedUpdateRunnable implements Runnable {
    public final UpdateDebouncer debouncer;
    public final int notificationId;
    public final boolean enabled;

    public DebouncedUpdateRunnable(UpdateDebouncer debouncer, int notificationId, boolean enabled) {
        this.debouncer = debouncer;
        this.notificationId = notificationId;
        this.enabled = enabled;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // While the debouncer is paused, the update is neither applied nor removed from
        // pendingUpdates.
        if (!debouncer.paused.get()) {
            debouncer.pendingUpdates.remove(notificationId);
            debouncer.performUpdate(notificationId, enabled);
        }
    }
}
