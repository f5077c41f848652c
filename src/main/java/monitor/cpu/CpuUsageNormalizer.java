/*
 * Turns a usage total into a per-core figure on the shared reader. The line is parsed as a float
 * and divided by the core count, which is counted while cpuCount is not positive and then cached.
 * Example: "250" with 4 cores gives 62.5. A non-numeric line leaves cpuUsage unchanged.
 */
package monitor.cpu;

import java.io.File;

public final class CpuUsageNormalizer implements CpuUsageReader.LineCallback {
    public final CpuUsageReader owner;

    public CpuUsageNormalizer(CpuUsageReader owner) {
        this.owner = owner;
    }

    @Override
    public void onLine(String line) {
        CpuUsageReader cpuUsageReader = owner;
        int i = 1;
        try {
            float parseFloat = Float.parseFloat(line);
            if (cpuUsageReader.cpuCount <= 0) {
                // Falls back to a single core when the CPU directory cannot be listed
                try {
                    i = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreDirFilter()).length;
                } catch (Exception ignored) {
                }
                cpuUsageReader.cpuCount = i;
            }
            cpuUsageReader.cpuUsage = (parseFloat * 1.0f) / ((float) cpuUsageReader.cpuCount);
        } catch (Exception ignored) {
        }
    }
}
