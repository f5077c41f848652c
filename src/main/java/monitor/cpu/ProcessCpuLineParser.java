/*
 * Line callback for top-style process listings: it finds this process's row, splits it into
 * non-empty columns and stores the number in the percent column as the reader's cpuUsage. The
 * column index is found on the first usable row and reused for later rows.
 */
package monitor.cpu;

import java.util.LinkedList;

public final class ProcessCpuLineParser implements CpuUsageReader.LineCallback {
    public final CpuUsageReader owner;

    public int percentColumn;

    public ProcessCpuLineParser(CpuUsageReader owner) {
        this.owner = owner;
        percentColumn = -1;
    }

    @Override
    public void onLine(String line) {
        // A line matches when its first column, the PID column of top, is this process's pid.
        if (line.trim().startsWith(android.os.Process.myPid() + " ")) {
            String[] split = line.split(" ");
            LinkedList columns = null;
            if (split != null) {
                LinkedList tokens = new LinkedList();
                for (String str : split) {
                    if (!str.trim().equals("")) {
                        tokens.add(str);
                    }
                }
                columns = tokens;
            }
            if (columns != null) {
                // The first column holding a percent sign is taken as the CPU usage column
                if (percentColumn < 0) {
                    int i = 0;
                    while (true) {
                        if (i >= columns.size()) {
                            break;
                        } else if (((String) columns.get(i)).contains("%")) {
                            percentColumn = i;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                // Example: for pid 1234, the row "1234  u0_a5  12%  S" gives columns [1234, u0_a5,
                // 12%, S], so the column is 2 and cpuUsage becomes 12.0. A token without % is
                // parsed whole.
                if (percentColumn >= 0 && percentColumn < columns.size()) {
                    String value = (String) columns.get(percentColumn);
                    if (value.contains("%")) {
                        value = value.substring(0, value.indexOf("%"));
                    }
                    try {
                        owner.cpuUsage = Float.parseFloat(value);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
