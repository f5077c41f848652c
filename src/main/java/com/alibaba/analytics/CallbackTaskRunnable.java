/*
 * Runnable that performs one of five callbacks selected by type, using two Object fields whose
 * roles depend on it. The callbacks set a global property remotely, report data-source progress,
 * or feed a request statistic to a network exception detector. The last two call B on a j_2
 * target, or deliver a task's failure to its listener. The two constructors differ only in
 * parameter order, so callers can pass either object first.
 */
package com.alibaba.analytics;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import anet.channel.statist.RequestStatistic;

import com.facebook.datasource.AbstractDataSource;
import com.google.android.gms.common.internal.i_2;

import kotlin.n_2;

import kotlinx.coroutines.j_2;
import kotlinx.coroutines.y0_2;

import tasks.FailureListener;
import tasks.FailureListenerHolder;
import tasks.ResultTask;

public final class CallbackTaskRunnable implements Runnable{
    // Selects which task run() performs.
    public final int type;
    public final Object argument;
    public final Object target;

    public CallbackTaskRunnable(Object argument, int type, Object target)
    {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (this.type) {
            case 0:
                try {
                    AnalyticsMgr.remoteService.setGlobalProperty((String) this.argument, (String) this.target);
                } catch (RemoteException e) {
                    // Remote errors go to AnalyticsMgr.onRemoteError instead of being printed.
                    AnalyticsMgr.onRemoteError(e);
                }
                return;
            case 1:
                ((com.facebook.datasource.e_2) this.argument).onProgressUpdate((AbstractDataSource) this.target);
                return;
            case 2:
                try {
                    RequestStatistic statistic = (RequestStatistic) this.argument;
                    if (statistic != null)
                    {
                        // An IP is recorded only for a successful request (ret 0) with a known IP
                        // whose host matches one of three hosts, each kept in its own detector
                        // field.
                        if ((!TextUtils.isEmpty(statistic.ip)) && (((RequestStatistic) this.argument).ret == 0))
                        {
                            if ("guide-acs.m.store.example".equalsIgnoreCase(((RequestStatistic) this.argument).host)) {
                                ((detect.ExceptionDetector) this.target).guideIp = ((RequestStatistic) this.argument).ip;
                            } else if ("msgacs.m.store.example".equalsIgnoreCase(((RequestStatistic) this.argument).host)) {
                                ((detect.ExceptionDetector) this.target).msgIp = ((RequestStatistic) this.argument).ip;
                            } else if ("gw.cdn-store.example".equalsIgnoreCase(((RequestStatistic) this.argument).host)) {
                                ((detect.ExceptionDetector) this.target).cdnIp = ((RequestStatistic) this.argument).ip;
                            }
                        }
                        // Every statistic with a URL adds a url/status pair, whatever its result.
                        if (!TextUtils.isEmpty(((RequestStatistic) this.argument).url)) {
                            ((detect.ExceptionDetector) this.target).urlStatusList.add(Pair.create(((RequestStatistic) this.argument).url, ((RequestStatistic) this.argument).statusCode));
                        }
                        // The pair is added before this check, so the check can take the current
                        // request's data into account.
                        if (detect.ExceptionDetector.needDetect((detect.ExceptionDetector) this.target))
                        {
                            detect.ExceptionDetector.detect((detect.ExceptionDetector) this.target);
                            registry.DetectRegistry.getInstance().getClass();
                        }
                    }
                } catch (Throwable e) {
                    // Any failure on this path is logged and swallowed so the calling thread
                    // carries on.
                    app.network.log.AwcnLog.error("anet.ExceptionDetector", "network detect fail.", null, e);
                }
                return;
            case 3:
                {
                    y0_2 dispatcher = (y0_2) this.argument;
                    // B is called on the j_2 target with the y0_2 argument and n_2.a.
                    n_2 result = n_2.a;
                    ((j_2) this.target).B(dispatcher, result);
                    return;
                }
            default:
                // The listener is read and called while the holder's lock is held; a null listener
                // means nothing is delivered.
                synchronized (((FailureListenerHolder) this.target).lock)
                {
                    FailureListener listener = ((FailureListenerHolder) this.target).listener;
                    if (listener != null)
                    {
                        Exception requestException = ((ResultTask) this.argument).getException();
                        // The task's exception goes through i_2.e before the listener receives it.
                        i_2.e(requestException);
                        listener.onFailure(requestException);
                    }
                }
                return;
        }
    }

    /**
     * Sets the same fields as the first constructor, with target and argument swapped in the
     * parameter list; the boolean only selects this overload.
     */
    public CallbackTaskRunnable(Object target, int type, Object argument, boolean swapped)
    {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
