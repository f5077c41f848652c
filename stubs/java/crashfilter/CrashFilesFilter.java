// Stand-in for the Motu crash reporter SDK (package crashfilter): the crash files waiting to be
// sent (regular files ending in ".log").
package crashfilter;

import java.io.File;
import java.io.FileFilter;

public class CrashFilesFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".log");
    }
}
