/*
 * Runs after a disconnect delay to rebuild a session. It asks the callback's holder to reconnect
 * under the callback's key with the old session's host and 2 for an HTTPS config or 1 otherwise.
 * It also passes HostResolver.resolve of the session factory's appKey and 0L.
 */
package app.alvinia;

import log.HostResolver;

public final class SessionRecreateTask implements java.lang.Runnable {
    public final ActivityHolder.Callback callback;

    public final PushRouter              session;

    public SessionRecreateTask(ActivityHolder.Callback callback, PushRouter session) {
        this.callback = callback;
        this.session = session;
    }

    @Override
    public final void run() {
        PushRouter session = this.session;
        ActivityHolder.Callback callback = this.callback;
        try {
            callback.holder.reconnect(callback.key, session.config.getHost(), session.config.isHttps() ? 2 : 1, HostResolver.resolve(callback.holder.sessionFactory.appKey), 0L);
        } catch (Exception e) {
        }
    }
}
