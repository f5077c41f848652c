// Stand-in for the Motu crash reporter SDK's configuration (package crashconfig): the application
// and the per-process directory name the crash files are kept under.
package crashconfig;

import android.app.Application;

public class CrashConfig {
    public final Application application;
    private final String processName;

    public CrashConfig(Application application, String processName) {
        this.application = application;
        this.processName = processName;
    }

    /** The process name with ':' replaced, usable as a directory name ("main" for the main process). */
    public String processDirName() {
        if (processName == null || processName.isEmpty()) {
            return "main";
        }
        return processName.replace(':', '_');
    }
}
