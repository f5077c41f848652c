/*
 * Holds the latest CPU usage and core count, shared by the line callbacks that write them, and
 * runs shell commands whose output lines those callbacks parse. The single instance is created
 * lazily by a holder class. The holder's first use also starts a background thread running a
 * MonitorTask over that instance.
 */
package monitor.cpu;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import app.monitor.MonitorTask;

public final class CpuUsageReader {
    public interface LineCallback {
        void onLine(String str);
    }

    // Runs the command and hands each output line to the callback; failures are ignored.
    public static void readCommandOutput(String command, LineCallback callback) {
        Process p = null;
        InputStreamReader fileReader = null;
        BufferedReader fileBufferedReader = null;
        String line;
        try {
            p = Runtime.getRuntime().exec(command);
            fileReader = new InputStreamReader(p.getInputStream());
            fileBufferedReader = new BufferedReader(fileReader);
            // Reading blocks until the command closes its output, and each line is delivered on
            // the calling thread.
            while ((line = fileBufferedReader.readLine()) != null) {
                callback.onLine(line);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (fileReader != null) fileReader.close();
                if (fileBufferedReader != null) fileBufferedReader.close();
                if (p != null) p.destroy();
            } catch (Throwable th) {
            }
        }
    }

    public static final class SingletonHolder {
        public static final CpuUsageReader instance = new CpuUsageReader();

        static {
            instance.cpuCount = 0;
            new Thread(new MonitorTask(instance, 2)).start();
        }
    }

    public float cpuUsage;
    public int cpuCount;
}
