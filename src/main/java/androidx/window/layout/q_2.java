package androidx.window.layout;

import android.app.job.JobInfo;
import android.graphics.ImageDecoder;
import android.net.NetworkRequest;
import android.view.WindowManager;

public final class q_2 {

    public static void m(WindowManager.LayoutParams layoutParams) {
        // Overwrites any cutout mode that was set on these params before.
        layoutParams.layoutInDisplayCutoutMode = 1;
    }

    public static void i(ImageDecoder imageDecoder) {
        // The allocator value is fixed and replaces any allocator set earlier.
        imageDecoder.setAllocator(3);
    }

    // Only casts; fails for values that are not an ImageDecoder.Source.
    public static void n(Object value) {
        ImageDecoder.Source source = (ImageDecoder.Source) value;
    }

    public static void h(JobInfo.Builder builder, NetworkRequest networkRequest) {
        // The NetworkRequest is passed as is, with no check here.
        builder.setRequiredNetwork(networkRequest);
    }
}
