/*
 * Static one-call wrappers around newer platform APIs: a blend-mode colour filter, an image reader
 * and writer, window inset building, a WebView render-process client, and view transition
 * visibility and animation matrix. No state is shared, and each method forwards its arguments.
 */
package blur;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Insets;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.view.Surface;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;

import java.util.concurrent.Executor;

public final class GraphicsApiHelper {

    public static BlendModeColorFilter createBlendModeFilter(
            int color,
            BlendMode blendMode
    ) {
        return new BlendModeColorFilter(color, blendMode);
    }

    public static ImageReader createPrivateImageReader(
            int width,
            int height
    ) {
        // Two is the most images this reader can have acquired at once, so one frame can be held
        // while the next arrives.
        return ImageReader.newInstance(
                width,
                height,
                // ImageFormat.PRIVATE
                34,
                2,
                // HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE
                0x0000000000000100L
        );
    }

    public static ImageWriter createImageWriter(Surface surface) {
        // The writer is bound to the given surface and can have at most two images dequeued at
        // once.
        return ImageWriter.newInstance(
                surface,
                2,
                // ImageFormat.YUV_420_888
                35
        );
    }


    /******************************
     * WindowInsets API migration *
     ******************************/

    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void setBuilderStableInsets(
            WindowInsets.Builder builder,
            Insets systemInsets
    ) {
        builder.setStableInsets(systemInsets);
    }

    public static void setRenderProcessClientWithExecutor(
            WebView webView,
            Executor executor
    ) {
        // This registers no client, paired with the given executor.
        webView.setWebViewRenderProcessClient(executor, null);
    }

    public static void setViewTransitionVisibility(
            int transitionVisibility,
            View view
    ) {
        view.setTransitionVisibility(transitionVisibility);
    }

    public static void clearAnimationMatrix(
            View view
    ) {
        // Passing null removes any animation matrix set on the view.
        view.setAnimationMatrix(null);
    }

}
