/*
 * A Runnable whose fixed kind, set at construction, picks its action: 0 calls
 * AnalyticsStarter.start(), 1 logs and calls onForeground, 2 calls turnOnDebug, and any other
 * value calls ActivityPodcastPlayerBinding.init().
 */
package app.analytics;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.analytics.AnalyticsMgr;

import app.network.log.ActivityPodcastPlayerBinding;

import app.compat.CancelTracker;

public final class AnalyticsTask implements Runnable {
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AnalyticsStarter.start();
                return;
            case 1:
                try {
                    CancelTracker.e("AnalyticsMgr", "onForeground");
                    AnalyticsMgr.b.onForeground();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                try {
                    AnalyticsMgr.b.turnOnDebug();
                    return;
                } catch (Throwable e) {
                    return;
                }
            default:
                ActivityPodcastPlayerBinding.init();
        }
    }

    /**
     * Builds the kind-0 task, which starts analytics when run.
     */
    public AnalyticsTask(Context context) {
        this.kind = 0;
    }

    public AnalyticsTask(int kind) {
        this.kind = kind;
    }
}
