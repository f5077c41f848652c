/*
 * Callable that runs the detector on one DetectorImage inside a trace object and returns the
 * detector's result list. call picks the trace, either ma_2.g or an na_2 cached in na_2.f under
 * "detectorTaskWithResource#run" and created on first use. It then calls d() on the trace, runs
 * the detector and closes the trace on both success and failure.
 */
package vision.detector;

import com.google.android.gms.internal.mlkit_vision_common.ab_2;
import com.google.android.gms.internal.mlkit_vision_common.ma_2;
import com.google.android.gms.internal.mlkit_vision_common.na_2;
import com.google.mlkit.common.MlKitException;

import detection.VisionDetector;

import input.DetectorImage;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public final class DetectorTaskCallable implements Callable {

    // Fields

    public final DetectorImage frame;
    public final VisionDetector detector;

    // Constructor

    public DetectorTaskCallable(final VisionDetector detector, final DetectorImage frame) {
        this.detector = detector;
        this.frame = frame;
    }

    // Execution

    @Override
    public final Object call() throws MlKitException {
        final DetectorImage frame = this.frame;
        final VisionDetectorBase visionDetectorBase = detector;

        na_2 trace;

        HashMap<String, na_2> traces = na_2.f;

        ab_2.a();
        ab_2.a();

        if (!Boolean.parseBoolean("")) {
            trace = ma_2.g;
        }
        else {
            if (traces.get("detectorTaskWithResource#run") == null) {
                traces.put("detectorTaskWithResource#run", new na_2("detectorTaskWithResource#run"));
            }

            trace = traces.get("detectorTaskWithResource#run");
        }

        trace.d();

        List list;

        try {
            list = visionDetectorBase.detector.run(frame);
        } catch (Throwable t) {
            // On failure the trace is still closed; an error from close is attached as suppressed,
            // so the detector's own throwable is the one rethrown.
            try {
                trace.close();
            } catch (Throwable suppressed) {
                t.addSuppressed(suppressed);
            }
            throw t;
        }

        trace.close();
        return list;
    }
}
