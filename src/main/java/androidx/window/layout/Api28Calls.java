/*
 * Groups static one-line wrappers around Android platform calls, so each API can be reached
 * through one method that takes the target object; none of them returns a value or keeps state.
 */
package androidx.window.layout;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;
import android.view.WindowManager;

public final class Api28Calls {

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        // Overwrites any cutout mode already set on these params with a fixed constant, unlike the
        // caller-chosen mode in Api28Setters.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void setHardwareAllocator(ImageDecoder imageDecoder) {
        // Passes a fixed constant allocator selection to the decoder, replacing any earlier
        // choice.
        imageDecoder.setAllocator(3);
    }

    // Only casts; fails for values that are not an ImageDecoder.Source.
    public static void castToSource(Object value) {
        ImageDecoder.Source source = (ImageDecoder.Source) value;
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }
}
