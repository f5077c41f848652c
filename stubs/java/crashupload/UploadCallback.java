// Stand-in for the Motu crash reporter SDK (package crashupload): told about each crash file.
package crashupload;

import java.io.File;

public interface UploadCallback {
    void onUploaded(File file, boolean success);
}
