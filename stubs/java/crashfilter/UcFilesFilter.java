// Stand-in for the Motu crash reporter SDK (package crashfilter): native tombstones and ANR logs in
// the log directory (names ending in "native.log" or "anr.log").
package crashfilter;

import java.io.File;
import java.io.FileFilter;

public class UcFilesFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && (name.endsWith("native.log") || name.endsWith("anr.log"));
    }
}
