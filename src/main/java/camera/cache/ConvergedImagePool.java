/*
 * Keeps camera frames in the bounded pool only when their capture metadata shows a settled
 * capture. Any other frame is closed at once instead of being stored. The overridden release sends
 * each item through this check.
 */
package camera.cache;

import android.support.v4.media.StringMapHelpers;

import androidx.camera.core.impl.CameraCaptureMetaData$AeState;
import androidx.camera.core.impl.CameraCaptureMetaData$AfState;
import androidx.camera.core.impl.CameraCaptureMetaData$AwbState;
import androidx.camera.core.w0_2;

import capture.CaptureResultInfo;

public final class ConvergedImagePool extends ObjectPool {

    @Override
    public final void release(Object item) {
        releaseIfConverged((w0_2) item);
    }

    public final void releaseIfConverged(w0_2 image) {
        var info = image.f();
        
        var result = info instanceof CaptureResultInfo ? ((CaptureResultInfo) info).captureResult : null;
        // A frame is kept only if autofocus is locked or passively focused and both auto-exposure
        // and auto-white-balance are converged. The base release may then evict the oldest frame.
        if ((result.f() == CameraCaptureMetaData$AfState.LOCKED_FOCUSED || result.f() == CameraCaptureMetaData$AfState.PASSIVE_FOCUSED)
                && result.h() == CameraCaptureMetaData$AeState.CONVERGED && result.g() == CameraCaptureMetaData$AwbState.CONVERGED) {
            super.release(image);
            
        } else {
            // If callback is null, getClass throws NullPointerException before the frame is
            // closed.
            callback.getClass();
            image.close(); 
        }
    }

    public ConvergedImagePool(int capacity, StringMapHelpers callback) {
        super(capacity, callback);
    }

}
