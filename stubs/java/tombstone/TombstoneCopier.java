// Stand-in for the Motu crash reporter SDK (package tombstone): copies a tombstone or ANR log into
// the private crash directory (crashstore.CrashFileStore.dir) as <time>_<type>.log.
package tombstone;

import crashconfig.CrashConfig;
import crashstore.CrashFileStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TombstoneCopier {
    /** Returns the copy, or null when the copy failed. */
    public static File copyToPrivate(CrashConfig config, File source, String type) {
        if (CrashFileStore.dir == null) {
            new CrashFileStore(config.application, config.processDirName());
        }
        File target = new File(CrashFileStore.dir, source.lastModified() + "_" + type + ".log");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (Exception e) {
            target.delete();
            return null;
        }
    }
}
