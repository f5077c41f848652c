/*
 * Handles lifecycle events for sessions belonging to a request. On connect (512), it may dispatch
 * the request and then decides whether to accept the session. An accepted session is pooled,
 * pending listeners are woken, and the competing complex or fallback attempt is stopped; a
 * rejected one is closed, and finishConnect runs either way. On disconnect (2), a pooled session
 * is removed and may be recreated after a random delay through SessionRecreateTask, while a
 * session not in the pool is passed to the callback. After that, if accs is enabled and the accs
 * host has no usable pooled session, the request is dispatched with the disconnect code and
 * message. Event 256 goes straight to the callback.
 */
package app.alvinia;

import anet.channel.statist.SessionStatistic;
import anet.channel.status.NetworkStatusHelper;
import app.network.log.AwcnLog;
import log.UrlBuilder;
import session.SessionEvent;
import session.SessionEventListener;
import session.SessionType;
import task.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SessionConnectListener implements SessionEventListener {
    /**
     * The callback's holder is where connect results are pooled, where pending listeners are kept
     * and where reconnects start.
     */
    public final ActivityHolder.Callback callback;

    /**
     * The request holder supplies the accs config, the session pool and the session factory used
     * for the dispatch and lookup decisions.
     */
    public final ActivityHolder request;

    public SessionConnectListener(ActivityHolder request, ActivityHolder.Callback callback, long timeout) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void onEvent(final PushRouter session, int event, SessionEvent connectEvent) {
        // A null session is ignored, so no pool, listener or connect-finish state changes.
        if (session == null) {
            return;
        }

        // With a null event, code 0 and an empty message are what reach the callback and the
        // failure dispatch.
        int code = connectEvent == null ? 0 : connectEvent.code;
        String message = connectEvent == null ? "" : connectEvent.message;

        switch (event) {
            case 512: // connected
                AwcnLog.debug("awcn.SessionRequest", null, session.tag, "Session", session, "EventType", event, "Event", connectEvent);
                // With checkAccsPoolOnConnect set, dispatch happens only when accs is enabled and
                // the pool holds no sessions for the request. For example, accs is enabled and one
                // session is already pooled: this branch only logs. With the flag off, dispatch
                // happens whatever the accs config.
                if (NetworkConfig2.checkAccsPoolOnConnect) {
                    if (request.accsConfig != null && request.accsConfig.enabled) {
                        ArrayList<PushRouter> sessions = request.sessionPool.getSessions(request);
                        if (sessions != null && !sessions.isEmpty()) {
                            AwcnLog.info("awcn.SessionRequest", "[connected]sessionPool has accs session, will not send msg to accs!",
                                    session.tag, "size", sessions.size());
                        } else {
                            ActivityHolder.dispatch(request, session, 0, null);
                        }
                    }
                } else {
                    ActivityHolder.dispatch(request, session, 0, null);
                }

                // cancel other connecting session.
                AwcnLog.debug("awcn.SessionRequest", "Connect Success", callback.hostInfo.host, "session", session, "host", callback.holder.address);
                try {
                    // With ignoreLateConnect off, every connect is accepted. With it on, the
                    // connect is accepted only when its compareAndSet is the first to flip
                    // connectFinished, or when the session has forceAccept. The first flip also
                    // needs ready to be true. The flip happens even when ready is false, so one
                    // early connect with ready false closes that session, and every later one
                    // fails the compareAndSet unless forced.
                    if (!NetworkConfig2.ignoreLateConnect ||
                            (callback.holder.connectFinished.compareAndSet(false, true) && callback.holder.ready.get()) ||
                            session.forceAccept) {
                        AwcnLog.info("awcn.SessionRequest", "session connect Success", session.tag);


                        SessionPool pool = callback.holder.sessionPool;
                        ActivityHolder holder = callback.holder;
                        // The session is pooled before notifyConnected and the listener loop run,
                        // so the pool already holds it when those are reached.
                        pool.add(holder, session);

                        // notify
                        ActivityHolder.notifyConnected(callback.holder, session);

                        // Each pending entry's fired flag is claimed by compareAndSet, so
                        // onSessionReady runs at most once per entry. The entry is also removed
                        // from TaskScheduler.pending. Clearing the map afterwards inside the same
                        // lock means no listener is left waiting.
                        synchronized (callback.holder.pendingListeners) {
                            for (Map.Entry<ActivityQuizBinding, ActivityHolder.Pending> entry : callback.holder.pendingListeners.entrySet()) {
                                ActivityHolder.Pending sessionPending = entry.getValue();
                                if (sessionPending.fired.compareAndSet(false, true)) {
                                    TaskScheduler.pending.remove(sessionPending);
                                    entry.getKey().onSessionReady(session);
                                }
                            }
                            callback.holder.pendingListeners.clear();
                        }
                        // A complex winner closes the complex session if it is still not
                        // available. A plain winner first cancels an unfinished complex task; only
                        // when there is no such task does it close an unavailable fallback
                        // session.
                        if (session.isComplex) {
                            if (callback.holder.complexSession != null && !callback.holder.complexSession.isAvailable()) {
                                callback.holder.complexSession.statistic.isReported = false;
                                callback.holder.complexSession.close(false);
                                AwcnLog.info("awcn.SessionRequest", "Complex session is success, cancel connectingSession !", null, "host", callback.holder.host);
                            }
                        } else {
                            if (callback.holder.complexTask != null && !callback.holder.complexTask.isDone()) {
                                callback.holder.complexTask.cancel(true);
                                callback.holder.complexTask = null;
                                AwcnLog.info("awcn.SessionRequest", " session is success, remove complex task !", null, "host", callback.holder.host);
                            } else {
                                if (callback.holder.fallbackSession != null && !callback.holder.fallbackSession.isAvailable()) {
                                    callback.holder.fallbackSession.statistic.isReported = false;
                                    callback.holder.fallbackSession.close(false);
                                    AwcnLog.info("awcn.SessionRequest", " session is success, cancel complex session !", callback.holder.fallbackSession.tag, "host", callback.holder.host);
                                }
                            }
                        }
                    } else {
                        AwcnLog.info("awcn.SessionRequest", "session connect already finish", session.tag);
                        // The rejected late session is closed rather than pooled.
                        session.close(false);
                    }
                } catch (Exception e) {
                    AwcnLog.error("awcn.SessionRequest", "[onSuccess]:", callback.hostInfo.host, e);
                } finally {
                    // finishConnect runs even when pooling, notifying or a listener throws.
                    callback.holder.finishConnect();
                }
                break;
            case 2: // disconnected
                AwcnLog.debug("awcn.SessionRequest", null, session.tag, "Session", session, "EventType", event, "Event", connectEvent);

                // Pool membership is read under the pool lock, and indexOf matches by equals. This
                // decides between removal and recreation versus forwarding the event to the
                // callback.
                boolean inPool;
                SessionPool requestPool = request.sessionPool;
                requestPool.lock.lock();
                try {
                    List<PushRouter> pooled = requestPool.sessionsByHolder.get(request);
                    inPool = pooled != null && pooled.indexOf(session) != -1;
                } finally {
                    requestPool.lock.unlock();
                }

                if (inPool) {
                    boolean background = AppContext2.isBackground();
                    AwcnLog.debug("awcn.SessionRequest", "Connect Disconnect", callback.hostInfo.host, "session", session, "host", callback.holder.address, "appIsBg", background, "isHandleFinish", callback.handled);
                    // remove from session pool
                    SessionPool pool = callback.holder.sessionPool;
                    ActivityHolder holder = callback.holder;
                    pool.remove(holder, session);
                    // The handled flag limits removal-driven recreation to the first pooled
                    // disconnect seen by this callback.
                    if (!callback.handled) {
                        callback.handled = true;
                        // auto reCreate
                        if (session.autoRecreate) {
                            // In the background, recreation goes ahead only when accs is enabled
                            // and disableBgRecreate is off. Otherwise it stops here.
                            if (background && (callback.holder.accsConfig == null || !callback.holder.accsConfig.enabled || NetworkConfig2.disableBgRecreate)) {
                                AwcnLog.info("awcn.SessionRequest", "[onDisConnect]app background, don't Recreate", callback.hostInfo.host, "session", session);
                            } else if (!NetworkStatusHelper.g()) {
                                AwcnLog.info("awcn.SessionRequest", "[onDisConnect]no network, don't Recreate", callback.hostInfo.host, "session", session);
                            } else {
                                try {
                                    // 如果有其它类型的 session 处于连接中，不再发起重新建连
                                    PushRouter existSession = callback.holder.sessionPool.getSession(callback.holder, 1, SessionType.ANY);
                                    if (existSession != null) {
                                        AwcnLog.info("awcn.SessionRequest", "[onDisConnect]already have other session.", callback.hostInfo.host);
                                    } else {
                                        // 延迟一段随机时间后重建 session
                                        int recreateDelay = callback.holder.accsConfig != null && callback.holder.accsConfig.enabled ? NetworkConfig2.accsRecreateDelay : 10 * 1000;
                                        AwcnLog.info("awcn.SessionRequest", "session disconnected, try to recreate session.", callback.hostInfo.host, "delay period ", recreateDelay);
                                        TaskScheduler.schedule(new SessionRecreateTask(callback, session), (long) (Math.random() * recreateDelay), TimeUnit.MILLISECONDS);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    // session is not in the pool
                    callback.onSessionEvent(session, event, code);
                }

                // 如果没有可用的 accs session，通知失败回调
                if (request.accsConfig != null && request.accsConfig.enabled) {
                    SessionPool pool = request.sessionPool;
                    // The accs check looks up the holder for the https URL built from
                    // accsConfig.host, not the request itself.
                    ActivityHolder holder = request.sessionFactory.getHolder(UrlBuilder.build("https", "://", request.accsConfig.host));
                    PushRouter pushRouter = null;
                    pool.lock.lock();
                    try {
                        List<PushRouter> snapshot = pool.sessionsByHolder.get(holder);
                        if (snapshot == null || snapshot.isEmpty()) {
                            pushRouter = null;
                        } else {
                            // pick the first available session, skipping deprecated ones
                            for (PushRouter s : snapshot) {
                                if (s == null) {
                                    continue;
                                }
                                SessionStatistic statistic = s.statistic;
                                String tag = s.tag;
                                if (s.isAvailable()) {
                                    if (s.deprecated) {
                                        if (s.reusable) {
                                            s.deprecated = false;
                                            AwcnLog.info("awcn.SessionPool", "session is reused", tag);
                                        } else {
                                            s.abandoned = true;
                                            AwcnLog.info("awcn.SessionPool", "session is deprecated", tag);
                                            continue;
                                        }
                                    }

                                    // When the list's first entry is still deprecated, the chosen
                                    // session's selectSessionType is 1, or 2 if it sits at index
                                    // 1. Trace [A deprecated not reusable, B available]: A is
                                    // abandoned, B is chosen, A is still deprecated, so the type
                                    // is 1, and B's index is 1, so it becomes 2. A reusable first
                                    // entry is undeprecated before this test, so nothing is set.
                                    if (snapshot.get(0).deprecated) {
                                        statistic.selectSessionType = 1;
                                        if (1 == snapshot.indexOf(s)) {
                                            statistic.selectSessionType = 2;
                                        }
                                    }
                                    pushRouter = s;
                                    break;
                                }
                            }
                        }
                    } finally {
                        pool.lock.unlock();
                    }
                    // With no usable accs session, the request is dispatched with the disconnect
                    // code and message, and the method returns early.
                    if (pushRouter == null) {
                        ActivityHolder.dispatch(request, session, code, message);
                        return;
                    }
                }
                // Reaching here with accs enabled means a usable accs session was found, so
                // nothing is dispatched.
                if (request.accsConfig != null && request.accsConfig.enabled) {
                    AwcnLog.info("awcn.SessionRequest", "[disconnected] sessionPool has accs session, will not send msg to accs!", session.tag);
                }
                break;
            case 256:
                AwcnLog.debug("awcn.SessionRequest", null, session.tag, "Session", session, "EventType", event, "Event", connectEvent);
                callback.onSessionEvent(session, event, code);
                break;
            default:
                break;
        }
    }
}
