/*
 * Declares six executor getters, one for each kind of work, and leaves it to implementations how
 * each is backed.
 */
package app.task;

import java.util.concurrent.ExecutorService;

public interface ExecutorSupplier {
    ExecutorService getBackgroundExecutor();

    ExecutorService getDecodeExecutor();

    ExecutorService getIoExecutor();

    ExecutorService getLightweightExecutor();

    ExecutorService getScheduledExecutor();

    ExecutorService getUiExecutor();
}
