/*
 * Shared failure listener that VisionDetectorBase attaches to its preload task; it logs the
 * exception under "MobileVisionBase" with "Error preloading model resource" when Log.isLoggable
 * allows it.
 */
package vision.detector;

import android.util.Log;

import com.google.android.gms.common.internal.f_2;

import tasks.FailureListener;

public final class PreloadFailureListener implements FailureListener {

    // Static Fields

    public static final PreloadFailureListener INSTANCE = new PreloadFailureListener();

    // Execution

    @Override
    public final void onFailure(Exception exception) {
        final f_2 logger = VisionDetectorBase.LOGGER;
        if (Log.isLoggable(logger.a, 6)) {
            Log.e("MobileVisionBase", logger.a("Error preloading model resource"), exception);
        }
    }
}
