// Stand-in for the Motu crash reporter SDK's file store (package crashstore): creating one points
// the shared dir at <app dir "crash">/<process dir name> and creates it.
package crashstore;

import android.content.Context;
import java.io.File;

public class CrashFileStore {
    public static File dir;

    public CrashFileStore(Context context, String processDirName) {
        dir = new File(context.getDir("crash", Context.MODE_PRIVATE), processDirName);
        dir.mkdirs();
    }
}
