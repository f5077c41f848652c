/*
 * The constructor pairs a kind with a target, and run casts that target to the type the kind
 * expects, so a mismatched pair fails with ClassCastException. Kind 0 replays queued stats into a
 * DefaultAppMonitor, kind 1 builds a ConnectionResult for a zact target, kind 2 samples this
 * process's CPU by running top, and every other kind hands work to a download listener's executor.
 */
package app.monitor;

import android.os.Build;

import androidx.camera.camera2.internal.TaggedHolder;

import anet.channel.statist.StatObject;

import app.network.log.AwcnLog;
import app.stats.StatCounter;
import app.stats.StatCounterSet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.z_2;
import com.google.android.gms.common.api.internal.zact;

import download.DownloadErrorListener;

import monitor.cpu.CpuUsageNormalizer;
import monitor.cpu.CpuUsageReader;
import monitor.cpu.ProcessCpuLineParser;

// Runs one of several unrelated tasks, selected by kind.
public final class MonitorTask implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Replays everything collected while waiting for the monitor.
                DefaultAppMonitor defaultAppMonitor = (DefaultAppMonitor) this.target;
                // Sets the shared static flag before the replay loops run.
                DefaultAppMonitor.flushed = true;
                AwcnLog.d("awcn.DefaultAppMonitor", "[flushWaitingMonitor]", null);
                // The queues are static and shared by all DefaultAppMonitor instances. They are
                // replayed in a fixed order: stats, then counters, then counter sets. They are not
                // cleared here.
                for (StatObject statObject : DefaultAppMonitor.waitingStats) {
                    defaultAppMonitor.recordStat(statObject);
                }
                for (StatCounter counter : DefaultAppMonitor.waitingCounters) {
                    defaultAppMonitor.recordCounter(counter);
                }
                for (StatCounterSet counterSet : DefaultAppMonitor.waitingCounterSets) {
                    defaultAppMonitor.recordCounterSet(counterSet);
                }
                return;
            }
            case 1: {
                zact zact = (zact) this.target;
                ((z_2) zact.zac((zact) zact)).b(new ConnectionResult(4));
                return;
            }
            case 2: {
                CpuUsageReader cpuUsageReader = (CpuUsageReader) this.target;
                // On API 26 and later, top is limited to this pid and the %CPU column; for
                // example, pid 1234 gives "top -p 1234 -o %CPU", and its output goes to
                // CpuUsageNormalizer.
                if (Build.VERSION.SDK_INT > 25) {
                    StringBuilder command = new StringBuilder("top -p ");
                    command.append(android.os.Process.myPid());
                    command.append(" -o %CPU");
                    CpuUsageReader.readCommandOutput(command.toString(), new CpuUsageNormalizer(cpuUsageReader));
                    return;
                }
                // Older releases run plain top, and its output goes to ProcessCpuLineParser
                // instead.
                CpuUsageReader.readCommandOutput("top", new ProcessCpuLineParser(cpuUsageReader));
                return;
            }
            default: {
                DownloadErrorListener downloadErrorListener = (DownloadErrorListener) this.target;
                // The work is not done inline; a new TaggedHolder built with the listener and 14
                // is queued on the listener's own executor.
                downloadErrorListener.executor.execute(new TaggedHolder(downloadErrorListener, 14));
            }
        }
    }

    /**
     * The target comes first and the kind second.
     */
    public MonitorTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }
}
