/*
 * Watches for frames passed as Bitmaps (format -1) and logs a warning that points to byte-array
 * formats when such frames arrive quickly. recordFrame keeps the elapsed-realtime stamps of the
 * last five bitmap frames in frameTimestamps. It warns when those five span under five seconds, at
 * most once every five seconds as tracked by lastWarningTime.
 */
package vision.detector;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.f_2;
import com.google.android.gms.common.internal.i_2;

import input.DetectorImage;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public final class StreamingFormatWarner {
    public static final f_2 LOGGER;

    public final LinkedList<Long> frameTimestamps;
    public long lastWarningTime;

    static {
        LOGGER = new f_2("StreamingFormatChecker", "");
    }
    public StreamingFormatWarner() {
        this.frameTimestamps = new LinkedList<Long>();
        // The value -1 marks that no warning has been logged yet, so the first fast burst warns at
        // once.
        this.lastWarningTime = -1L;
    }
    public final void recordFrame(final DetectorImage image) {
        if (image.format != -1) {
            return;
        }
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        this.frameTimestamps.add(elapsedRealtime);
        if (this.frameTimestamps.size() > 5) {
            this.frameTimestamps.removeFirst();
        }
        if (this.frameTimestamps.size() != 5) {
            return;
        }
        final Long oldest = (Long)this.frameTimestamps.peekFirst();
        i_2.e(oldest);
        // Warn at most every five seconds when five bitmap frames arrived within five seconds
        if (elapsedRealtime - oldest < 5000L && (this.lastWarningTime == -1L || elapsedRealtime - this.lastWarningTime >= TimeUnit.SECONDS.toMillis(5L))) {
            this.lastWarningTime = elapsedRealtime;
            if (Log.isLoggable(LOGGER.a, 5)) {
                Log.w("StreamingFormatChecker", LOGGER.a("ML Kit has detected that you seem to pass camera frames to the detector as a Bitmap object. This is inefficient. Please use YUV_420_888 format for camera2 API or NV21 format for (legacy) camera API and directly pass down the byte array to ML Kit."));
            }
        }
    }
}
