// Stand-in for the Motu crash reporter SDK (package crashfilter): every file the given filter does
// not accept.
package crashfilter;

import java.io.File;
import java.io.FileFilter;

public class ExcludedFilesFilter implements FileFilter {
    private final FileFilter kept;

    public ExcludedFilesFilter(FileFilter kept) {
        this.kept = kept;
    }

    @Override
    public boolean accept(File file) {
        return !kept.accept(file);
    }
}
