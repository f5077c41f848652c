// Stand-in for the Motu crash reporter SDK's uploader (package crashupload). The app has no crash
// collection server, so upload() sends nothing: each file is reported to the callback as not sent
// and stays on disk.
package crashupload;

import android.util.Log;
import java.io.File;

public class CrashFileUploader {
    private final File[] files;
    private final UploadCallback callback;

    public CrashFileUploader(File[] files, UploadCallback callback) {
        this.files = files;
        this.callback = callback;
    }

    public void upload() {
        if (files == null) {
            return;
        }
        for (File file : files) {
            Log.i("CrashFileUploader", "no crash server; kept " + file.getAbsolutePath());
            if (callback != null) {
                callback.onUploaded(file, false);
            }
        }
    }
}
