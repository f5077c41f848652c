/*
 * Deletes one file off the calling thread by passing it to a static deleteFile helper, with false
 * as the second argument.
 */
package app.utils;

import com.xingin.xhssharesdk.XhsShareSdkTools;

import java.io.File;

public final class FileDeleteThread extends Thread {
    public final File file;

    public FileDeleteThread(File file) {
        super();
        this.file = file;
    }

    @Override
    public final void run() {
        super.run();
        XhsShareSdkTools.deleteFile(file, false);
    }
}
