// Stand-in for the Motu crash reporter SDK's reporter (package crashreport): holds the callback that
// is told about each crash file sent.
package crashreport;

import crashupload.UploadCallback;

public class CrashReporter {
    public UploadCallback uploadCallback;

    public CrashReporter(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }
}
